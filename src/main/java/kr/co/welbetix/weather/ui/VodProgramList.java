/*
 * Shows the news of one program, chosen by the PROGRAM_CODE extra, under a header with the
 * program's icon and time text. onCreate binds an adapter over mProgramNewsList and starts
 * GetNewsTask. The task appends the code to a URL from UrlFactory, parses the answer with
 * ProgramNewsListParser and stores the news list and program info on mApp. DisplayList then copies
 * both from mApp into the adapter's list and the header, and a click on a row opens NewsDetail
 * with that row's news key.
 */
package kr.co.welbetix.weather.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.ProgramNews;
import kr.co.welbetix.weather.dto.ProgramNewsInfo;
import kr.co.welbetix.weather.network.ProgramNewsListParser;
import kr.co.welbetix.weather.network.UrlFactory;
import kr.co.welbetix.weather.network.base.Requestor;
import kr.co.welbetix.weather.ui.adapter.ProgramNewsListAdapter;
import kr.co.welbetix.weather.util.CommonUtil;
import kr.co.welbetix.weather.util.HP_Func;
import kr.co.welbetix.weather.util.ImageDownloader;

public class VodProgramList extends Act_Base
{
	private LinearLayout mHeadBg;
	private ImageView 	 mHeadIcon;
	private TextView	 mHeadTime;
	
	private ProgramNewsListAdapter mProgramNewsListAdapter;
	private ArrayList<ProgramNews> mProgramNewsList = new ArrayList<ProgramNews>();
	
	/**
	 * Read from the PROGRAM_CODE extra in onCreate. It is used both to build the request URL and
	 * to pass on to NewsDetail.
	 */
	private String  mProgramCode;
	private ProgramNewsInfo mProgramInfo;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		mProgramCode = intent.getStringExtra("PROGRAM_CODE");

		setContent(R.layout.act_vod_program);
		setTitle(false, "프로그램", false);

		mHeadBg = (LinearLayout)findViewById(R.id.lay_program);
		mHeadIcon = (ImageView)findViewById(R.id.img_program_icon);
		mHeadTime = (TextView)findViewById(R.id.txt_program_time);

		// On a network error the header views are found but no adapter is set and nothing is
		// fetched.
		if(HP_Func.NetWorkError(this)) {
			return;
		}

		ListView listView = (ListView) findViewById(R.id.list_pro);
		mProgramNewsListAdapter = new ProgramNewsListAdapter(mCtx, R.layout.list_news_item,
				mProgramNewsList);
		listView.setAdapter(mProgramNewsListAdapter);
		listView.setOnItemClickListener(mItemClickListener);
		
		getProgramNewsData();
	}
	
	/**
	 * Unlike VodMain, there is no cache check here: each onCreate fetches again and overwrites the
	 * program news held in mApp.
	 */
	private void getProgramNewsData() {

		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new GetNewsTask().execute();
			}
		});
	}
	
	private class GetNewsTask extends AsyncTask<Void, Void, Requestor> {
		private ProgressDialog waitDialog;

		@Override
		protected Requestor doInBackground(Void... params) {
			Requestor requestor = null;
			try {
				Thread.sleep(1000);
				// The program code is appended to the end of the URL that UrlFactory returns.
				String url = UrlFactory.getInstance().getWeatherUrl(1005, mCtx, null) + mProgramCode;
				requestor = new Requestor();
				requestor.setUrl(url);
				Log.e("VodProgramList :: ", url);
				requestor.setHandler(new ProgramNewsListParser());
				requestor.send();
			} catch (InterruptedException e) {
				Log.d("my", Log.getStackTraceString(e));
			} catch (Exception e) {
				Log.d("my", Log.getStackTraceString(e));
			} finally{
				Log.d("my", "news p : " + requestor);
			}
			return requestor;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitDialog = CommonUtil.createWaitDialog(VodProgramList.this,
					R.string.msg_wait_program_news);
			waitDialog.show();
		}
	
		@Override
		protected void onPostExecute(Requestor requestor) {
			super.onPostExecute(requestor);
			// The dialog is dismissed before the result is checked, so it closes on success and
			// failure alike.
			waitDialog.dismiss();
			ProgramNewsListParser parser = requestor == null ? null : (ProgramNewsListParser) requestor
					.getHandler();
			if (parser != null && requestor.isSuccess()) {
				// Both the news list and the program info are stored on mApp before DisplayList,
				// which reads them back from there.
				mApp.mProgramNewsListInfo = parser.getNewsData();
				mApp.mProgramNewsInfo = parser.getNewsInfoData();
				DisplayList();
			} else {
				Toast.makeText(mCtx,
						"정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Does nothing while mApp.mProgramNewsListInfo is null. Otherwise it refills the list and
	 * header and notifies the adapter.
	 */
	private void DisplayList() {
		if(mApp.mProgramNewsListInfo != null)
		{
			mProgramNewsList.clear();
			// The program info comes with the answer even when it holds no news; an answer
			// without it leaves mProgramInfo null.
			mProgramInfo = mApp.mProgramNewsInfo;
			if(!mApp.mProgramNewsListInfo.isEmpty() && mApp.mProgramNewsListInfo.get(0) != null)
			{
				mProgramNewsList.addAll(mApp.mProgramNewsListInfo);
			}

			// The header is hidden when there is no program info or both the icon URL and the time
			// are empty. Otherwise each part is filled only if it is present.
			if(mProgramInfo == null || mProgramInfo.getProIconUrl().length() < 1 && mProgramInfo.getProTime().length() < 1)
			{
				mHeadBg.setVisibility(View.GONE);
				
			}else
			{
				if(mProgramInfo.getProIconUrl().length() > 0)
				{
					imageDownloader.download(mProgramInfo.getProIconUrl(),  mHeadIcon, ImageDownloader.noImageThumbnail);
				}
				
				if(mProgramInfo.getProTime().length() > 0)
				{
					mHeadTime.setText(mProgramInfo.getProTime());
				}
			}
			mProgramNewsListAdapter.notifyDataSetChanged();
		}
	}
	
	public AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mApp.SendLog(mCtx, "W008");
			Intent intent = new Intent(mCtx, NewsDetail.class);
			intent.putExtra("LIST_POSITION", position);
			// DETAIL_TYPE 0 marks program news, alongside the values 1 and 2 that VodMain's news
			// tabs send.
			intent.putExtra("DETAIL_TYPE", 0);
			intent.putExtra("PROGRAM_CODE",  mProgramCode);
			// The row is looked up in mApp.mProgramNewsListInfo, the list DisplayList copied into
			// the adapter, so a position maps to the same item as long as that cache is unchanged.
			intent.putExtra("NEWS_KEY",  mApp.mProgramNewsListInfo.get(position).getNewsKey());
			startActivity(intent);
		}
	};
}
