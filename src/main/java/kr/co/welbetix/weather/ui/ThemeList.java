/*
 * Lists the sub-items of one theme, picked by THEME_INDEX, an index into the 16 names in mTheme.
 * Each onResume clears the list and refills it. Indexes below 15 fetch it from the theme's detail
 * URL through GetThemeListTask, while index 15 reads it from the local file hp_theme.dat. Tapping
 * an item opens WorldWeather or ThemeWeather with the theme name and the item's code, name and
 * address.
 */
package kr.co.welbetix.weather.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.ThemeSubInfo;
import kr.co.welbetix.weather.network.ThemeListParser;
import kr.co.welbetix.weather.network.base.Requestor;
import kr.co.welbetix.weather.ui.adapter.ThemeSubInfoListAdapter;
import kr.co.welbetix.weather.util.CommonUtil;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;

public class ThemeList extends Act_Base implements AdapterView.OnItemClickListener {

	/**
	 * Runs from 0 to 15 into mTheme; 15 is the last entry and the only one read from the local
	 * file.
	 */
	private int mThemeIndex;
	/**
	 * The same index also selects the entry of mApp.mThemeInfoList and the number in the log key.
	 */
	private String[] mTheme={
			"\uc57c\uad6c\uc7a5", "\ucd95\uad6c\uc7a5", "\uace8\ud504\uc7a5", "\uc2a4\ud0a4\uc7a5",
			"\ub4f1\uc0b0", "\ub808\ud504\ud305", "\ub4dc\ub77c\uc774\ube0c", "\ubbfc\ubb3c\ub09a\uc2dc",
			"\ubc14\ub2e4\ub09a\uc2dc", "\ud734\uc591\ub9bc", "\ucf58\ub3c4", "\ud14c\ub9c8\ud30c\ud06c",
			"\ud574\uc218\uc695\uc7a5", "\ubb38\ud654\uc720\uc801\uc9c0", "\uc138\uacc4\ub0a0\uc528", "MY\ud14c\ub9c8"
	};
	
	private ArrayList<ThemeSubInfo> mThemeSubInfos=new ArrayList<ThemeSubInfo>();
	private ThemeSubInfoListAdapter mThemeSubInfoAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent=getIntent();
		mThemeIndex=intent.getIntExtra("THEME_INDEX", 0);
		
		setContent(R.layout.act_theme_list);
		
		// The third setTitle argument is true only for index 15.
		if ( mThemeIndex == 15 )
			setTitle(false,mTheme[mThemeIndex],true);
		else setTitle(false,mTheme[mThemeIndex],false);
		
		ListView list=(ListView)findViewById(R.id.list_theme_item);
		mThemeSubInfoAdapter=new ThemeSubInfoListAdapter(mCtx, R.layout.list_theme_sub, mThemeSubInfos);
		list.setAdapter(mThemeSubInfoAdapter);
		list.setOnItemClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Clearing first stops a return from a child activity from duplicating the rows.
		mThemeSubInfos.clear();
		mThemeSubInfoAdapter.notifyDataSetChanged();
		// With no network the list stays empty and nothing is requested.
		if ( mThemeIndex < 15 ) {
			if ( HP_Func.NetWorkError(this) ) return;
			getListData();
		} else {
			// Read on the main thread; a missing file leaves the list empty.
			DataRead();
			mThemeSubInfoAdapter.notifyDataSetChanged();
		}
	}
	
	private void DataRead() {
		HP_File file=new HP_File(mCtx);
		if ( !file.ExistFile("hp_theme.dat") ) return;
		byte[] tmp=file.DataRead("hp_theme.dat");
		
		ByteToData(tmp);
	}
	
	// Stored format: item count, then per item a length-prefixed record
	private void ByteToData(byte[] bData) {
		int nOffset=0;
		// The first four bytes, combined by HP_Func.Ntohl, give the record count, and the records
		// follow from offset 4.
		int cnt=HP_Func.Ntohl(bData[0], bData[1], bData[2], bData[3]);
		nOffset=4;
		ThemeSubInfo info;
		int nLen;
		byte[] tmp;
		
		for (int i=0; i < cnt; i++) {
			nLen=HP_Func.Ntohl(bData[nOffset + 0], bData[nOffset + 1], bData[nOffset + 2], bData[nOffset + 3]);
			tmp=new byte[nLen];
			System.arraycopy(bData, nOffset+4, tmp, 0, tmp.length);
			info=new ThemeSubInfo();
			info.setByteToData(tmp);
			mThemeSubInfos.add(info);
			// For example, nOffset 4 with nLen 10 places the record in bytes 8 to 17, and the next
			// length starts at 18.
			nOffset+=4+nLen;
		}
	}
	
	private void getListData() {
		// AsyncTask.execute must be called on the main thread; onResume already runs there, so the
		// task starts straight away.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GetThemeListTask themeListTask=new GetThemeListTask();
				themeListTask.execute();
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// WorldWeather opens for a saved item of sub-type 2 in the index-15 list, or for any item
		// of the theme whose name matches mTheme entry 14; everything else opens ThemeWeather.
		if ( ( mThemeIndex == 15 && mThemeSubInfos.get(position).getThemeSubType() == 2 )
			|| mTheme[mThemeIndex].equals("\uc138\uacc4\ub0a0\uc528") ) {
			// Both branches send the same key, built from the 1-based index: index 3 gives
			// "W013_4_1".
			mApp.SendLog(mCtx, "W013_"+String.valueOf(mThemeIndex+1)+"_1");
			intent=new Intent(mCtx, WorldWeather.class);
		} else {
			mApp.SendLog(mCtx, "W013_"+String.valueOf(mThemeIndex+1)+"_1");
			intent=new Intent(mCtx, ThemeWeather.class);
		}
		intent.putExtra("THEME_TYPE", mTheme[mThemeIndex]);
		intent.putExtra("THEME_CODE", mThemeSubInfos.get(position).getThemeSubCode());
		intent.putExtra("THEME_NAME", mThemeSubInfos.get(position).getThemeSubName());
		intent.putExtra("THEME_ADDR", mThemeSubInfos.get(position).getThemeSubAddr());
		startActivity(intent);
	}
	
	private class GetThemeListTask extends AsyncTask<Void, Void, Requestor> {
		private ProgressDialog waitDialog;
		@Override
		protected Requestor doInBackground(Void... params) {
			Requestor requestor=null;
			try {
				Thread.sleep(100);
				
				// Runs on a worker thread; the index that names the theme in mTheme also picks the
				// detail URL here.
				String url=mApp.mThemeInfoList.get(mThemeIndex).getThemeDetailUrl();
				
				requestor=new Requestor();
				requestor.setUrl(url);
				requestor.setHandler(new ThemeListParser());
				
				// The parser set just above is read back from the requestor in onPostExecute once
				// isSuccess confirms the request.
				requestor.send();
			} catch (InterruptedException e) {
				Log.d("my", Log.getStackTraceString(e));
			} catch (Exception e) {
				Log.d("my", Log.getStackTraceString(e));
			} finally {
				// requestor is null if sleep is interrupted or the theme lookup throws; onPostExecute then
				// shows the failure.
				Log.d("my", "news p : "+ requestor);
			}
			return requestor;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the main thread before the worker starts, and dismissed in onPostExecute on
			// both success and failure.
			waitDialog=CommonUtil.createWaitDialog(ThemeList.this, R.string.msg_wait_theme_list);
			waitDialog.show();
		}
		
		@Override
		protected void onPostExecute(Requestor result) {
			super.onPostExecute(result);
			
			if ( result != null && result.isSuccess() ) {
				ThemeListParser handler=(ThemeListParser)result.getHandler();
				
				// Rows are appended to the list that onResume cleared, so the adapter shows only
				// this fetch.
				mThemeSubInfos.addAll(handler.getThemeSubInfoList());
				mThemeSubInfoAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(mCtx, "\uc815\ubcf4\ub97c \uac00\uc838\uc624\uc9c0 \ubabb\ud588\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
			}
			
			waitDialog.dismiss();
		};
	}
	
}
