/*
 * Shows the VOD screen with three tabs: a program list in the main list view, and latest or
 * recommended news in a shared sub list view. A tab click sets mTabIndex and calls TabTouchStatus,
 * which hides every tab view, shows the chosen tab's views, binds a fresh adapter over
 * mProgramList or mNewsList and asks for data. Fetched lists are cached on mApp. getProgramData
 * and getNewsData show the cached copy when there is one; otherwise they start a background task
 * that stores its result in mApp before displayList or displayNewsList copies it into the
 * adapter's list. A click on an item opens VodProgramList for a program or NewsDetail for a news
 * item.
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
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.welbetix.weather.ListActivity;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.Downloadable;
import kr.co.welbetix.weather.dto.ImageDownloader;
import kr.co.welbetix.weather.dto.VodProgram;
import kr.co.welbetix.weather.dto.WeatherNews;
import kr.co.welbetix.weather.network.InitParser;
import kr.co.welbetix.weather.network.NewsListParser;
import kr.co.welbetix.weather.network.ProgramListParser;
import kr.co.welbetix.weather.network.base.Requestor;
import kr.co.welbetix.weather.ui.adapter.NewsListAdapter;
import kr.co.welbetix.weather.ui.adapter.ProgramListAdapter;
import kr.co.welbetix.weather.util.CommonUtil;
import kr.co.welbetix.weather.util.HP_Func;

public class VodMain extends ListActivity implements AdapterView.OnItemClickListener {
	private int mTabIndex = 0;								// 프로그램 : 0, 최신 : 1, 추천 : 2

	private ImageView mBgProgram;
	private ImageView mBgLatest;
	private ImageView mBgRecommand;
	private ImageView mChoiceProgram;
	private ImageView mChoiceLatest;
	private ImageView mChoiceRecommand;
	private ListView mListItemMain;
	private ListView mListItemSub;
	
	private ProgramListAdapter programListAdapter;
	/**
	 * Backing lists given to the adapters. The display methods refill them in place and then
	 * notify, so the adapters keep pointing at the same list objects.
	 */
	private ArrayList<VodProgram> mProgramList = new ArrayList<VodProgram>();
	private ArrayList<WeatherNews> mNewsList = new ArrayList<WeatherNews>();
	
	private NewsListAdapter mNewsListAdapter;
	/**
	 * Holds InitParser.LatestNews or InitParser.RecommendNews. It is read both as the URL key for
	 * the fetch and to choose the cache slot in mApp.
	 */
	private String mNewsType;
	
	public VodMain() {
		super(R.layout.act_vod);
	}

	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		setTitle(true,"VOD",false);
		mBgProgram	= (ImageView)findViewById(R.id.bg_program);
		mBgLatest 	= (ImageView)findViewById(R.id.bg_latest);
		mBgRecommand= (ImageView)findViewById(R.id.bg_recommand);

		mChoiceProgram= (ImageView)findViewById(R.id.choice_program);
		mChoiceLatest = (ImageView)findViewById(R.id.choice_latest);
		mChoiceRecommand = (ImageView)findViewById(R.id.choice_recommand);
		
		mListItemMain = (ListView)findViewById(R.id.list_item);
		mListItemSub = (ListView)findViewById(R.id.list_item_sub);

		// mTabIndex starts at 0, so the program tab is drawn first and its load starts here.
		TabTouchStatus();
	}

	/**
	 * Every view is hidden first, so only the selected tab's background, marker and list are
	 * visible after the switch below.
	 */
	private void TabTouchStatus(){
		mBgProgram.setVisibility(View.GONE);
		mBgLatest.setVisibility(View.GONE);
		mBgRecommand.setVisibility(View.GONE);
		mChoiceProgram.setVisibility(View.GONE);
		mChoiceLatest.setVisibility(View.GONE);
		mChoiceRecommand.setVisibility(View.GONE);
		mListItemMain.setVisibility(View.GONE);
		mListItemSub.setVisibility(View.GONE);
		
		switch(mTabIndex)
		{
		case 0 :
			mBgProgram.setVisibility(View.VISIBLE);
			mChoiceProgram.setVisibility(View.VISIBLE);
			mListItemMain.setVisibility(View.VISIBLE);
			
			// On a network error the program tab stays visible but gets no adapter and no fetch.
			if(HP_Func.NetWorkError(this)) {
				return;
			}
			
			// A new adapter is made on each visit to this tab, wrapping the same mProgramList.
			ListView listView = (ListView) findViewById(R.id.list_item);
			programListAdapter = new ProgramListAdapter(mCtx, R.layout.list_weather_item,
					mProgramList);
			listView.setAdapter(programListAdapter);
			listView.setOnItemClickListener(this);
			
			getProgramData();
			break;
		case 1 :
			mBgLatest.setVisibility(View.VISIBLE);
			mChoiceLatest.setVisibility(View.VISIBLE);
			mListItemSub.setVisibility(View.VISIBLE);
			
			// Both news tabs share the sub list and mNewsList. mNewsType is what later tells
			// getNewsData, the task and displayNewsList which feed and which cache slot to use.
			mNewsType = InitParser.LatestNews;
			break;
		case 2 :
			mBgRecommand.setVisibility(View.VISIBLE);
			mChoiceRecommand.setVisibility(View.VISIBLE);
			mListItemSub.setVisibility(View.VISIBLE);
			
			mNewsType = InitParser.RecommendNews;
			break;
		default:break;
		}
		
		// Tabs 1 and 2 continue here after setting mNewsType. The network check comes after the
		// views are switched, so on an error the tab is shown but nothing is loaded.
		if(mTabIndex > 0) {
			if(HP_Func.NetWorkError(this)) {
				return;
			}
			ListView subListView = (ListView) findViewById(R.id.list_item_sub);
			mNewsListAdapter = new NewsListAdapter(mCtx, R.layout.list_news_item,
					mNewsList);
			subListView.setAdapter(mNewsListAdapter);
			subListView.setOnItemClickListener(this);
			
			getNewsData();
		}
	}
	
	/**
	 * A click on the tab that is already selected returns at once, so it neither logs nor reloads.
	 * Any other click logs the tab's code, updates mTabIndex and redraws through TabTouchStatus. A
	 * view id that matches no case leaves mTabIndex unchanged but still redraws.
	 */
	public void tab_click(View view){
		int id = view.getId();
		switch(id)
		{
		case R.id.txt_program :
			if(mTabIndex == 0)
				return;

			mApp.SendLog(mCtx, "W003");
			mTabIndex = 0;
			break;
		case R.id.txt_latest :
			if(mTabIndex == 1) {
				return;
			} else {
				mApp.SendLog(mCtx, "W004");
				mTabIndex = 1;
				break;
			}
		case R.id.txt_recommand :
			if(mTabIndex == 2) {
				return;
			} else {
				mApp.SendLog(mCtx, "W005");
				mTabIndex = 2;
				break;
			}
		}
		TabTouchStatus();
	}

	/**
	 * These ListActivity hooks do nothing here; this screen loads its news through getNewsData.
	 */
	@Override
	public ArrayList<WeatherNews> getWeatherNewsList() {
		return null;
	}

	@Override
	public void getNewsList() {
	}

	
	@Override
	protected void onResume() {
		// Logs the code of the current tab on every resume, including the first one after
		// onCreate. These are the same codes tab_click sends on a switch.
		switch(mTabIndex) {
			case 0 : mApp.SendLog(mCtx, "W003");
					 break;
			case 1 : mApp.SendLog(mCtx, "W004");
					 break;
			case 2 : mApp.SendLog(mCtx, "W005");
					 break;
			default: break;
		}
		super.onResume();
	}


	@Override
	public void reload() {
		
	}
	
	// 이미지 다운로드와 관련된 리스너
	protected class ImageDownloadListener implements ImageDownloader.Listener 
	{
		@Override
		public void onDownloadFinish(Downloadable d, boolean success,
				boolean requested)
		{
		}

		/**
		 * For example, nTries of 0, 1 or 2 asks for another try, and 3 or more stops.
		 */
		@Override
		public boolean onQueryRetry(Downloadable d, int nTries) 
		{
			// 3회까지 재시도함
			if (nTries < 3){
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Uses the program list cached in mApp.mProgramListInfo when it is non-null, so after one
	 * successful fetch, returning to this tab shows it without a request. An empty cached list
	 * still counts as cached. runOnUiThread runs the Runnable at once when called on the UI
	 * thread, so execute always starts on the UI thread as AsyncTask requires.
	 */
	private void getProgramData() {
		if(mApp.mProgramListInfo != null) {
			displayList();
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new GetProgramTask().execute();
				}
			});
		}
	}
	
	/**
	 * onPreExecute shows a wait dialog. doInBackground waits one second and then sends a request
	 * to the ProgramList URL from mApp.initUrlMap, parsed by a ProgramListParser. onPostExecute
	 * caches and shows the result.
	 */
	private class GetProgramTask extends AsyncTask<Void, Void, Requestor> {
		private ProgressDialog waitDialog;

		@Override
		protected Requestor doInBackground(Void... params) {
			// Stays null if the sleep is interrupted or the Requestor constructor throws;
			// onPostExecute treats null as a failure.
			Requestor requestor = null;
			try {
				Thread.sleep(1000);
				requestor = new Requestor();
				requestor.setUrl(mApp.initUrlMap.get(InitParser.ProgramList));
				requestor.setHandler(new ProgramListParser());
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
			waitDialog = CommonUtil.createWaitDialog(VodMain.this,
					R.string.msg_wait_program);
			waitDialog.show();
		}

		@Override
		protected void onPostExecute(Requestor requestor) {
			super.onPostExecute(requestor);
			// A null requestor, a null parser or isSuccess false all lead to the toast. The dialog
			// is dismissed in both branches.
			ProgramListParser parser = requestor == null ? null : (ProgramListParser) requestor.getHandler();
			if (parser != null && requestor.isSuccess()) {
				// Stored in mApp before displayList runs, because displayList reads only from that
				// cache.
				mApp.mProgramListInfo = parser.getProgramData();
				displayList();
			} else {
				Toast.makeText(mCtx, "프로그램정보를 가져오지 못했습니다.",
						Toast.LENGTH_SHORT).show();
			}
			waitDialog.dismiss();
		}
	}
	
	/**
	 * Does nothing while the cache is null; otherwise it refills mProgramList and notifies the
	 * adapter.
	 */
	private void displayList() {
		if(mApp.mProgramListInfo != null) {
			mProgramList.clear();
			// An empty list or a null first element leaves the list empty, but the adapter is
			// still notified.
			if(!mApp.mProgramListInfo.isEmpty() && mApp.mProgramListInfo.get(0) != null) {
				mProgramList.addAll(mApp.mProgramListInfo);
			}
			programListAdapter.notifyDataSetChanged();
		}
	}
	
	private void getNewsData() {
		// LatestNews selects mLatestListInfo, and any other type selects mRecommandListInfo. A
		// non-null slot is shown at once; a null one starts GetNewsTask.
		ArrayList<WeatherNews> newsList = mNewsType.equals(InitParser.LatestNews ) ? mApp.mLatestListInfo : mApp.mRecommandListInfo;
		if(newsList != null) {
			displayNewsList();
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new GetNewsTask().execute();
				}
			});
		}
	}
	
	/**
	 * Follows the same flow as GetProgramTask. The URL key, the wait message and the cache slot
	 * are each chosen from mNewsType as it stands when that step runs.
	 */
	private class GetNewsTask extends AsyncTask<Void, Void, Requestor> {
		private ProgressDialog waitDialog;

		@Override
		protected Requestor doInBackground(Void... params) {
			Requestor requestor = null;
			try {
				
				Thread.sleep(1000);
				requestor = new Requestor();
				requestor.setUrl(mApp.initUrlMap.get(mNewsType));
				requestor.setHandler(new NewsListParser());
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
			int msgID = mNewsType.equals(InitParser.LatestNews ) ? R.string.msg_wait_latest : R.string.msg_wait_recommand;
			waitDialog = CommonUtil.createWaitDialog(VodMain.this,
					msgID);
			waitDialog.show();
		}

		@Override
		protected void onPostExecute(Requestor requestor) {
			super.onPostExecute(requestor);
			NewsListParser parser = requestor == null ? null : (NewsListParser) requestor.getHandler();
			if (parser != null && requestor.isSuccess()) {
				// The parsed list goes into the slot matching mNewsType, so latest and recommended
				// news stay cached separately.
				if(mNewsType.equals(InitParser.LatestNews )) {
					mApp.mLatestListInfo = parser.getNewsData();
				} else {
					mApp.mRecommandListInfo = parser.getNewsData();
				}
				displayNewsList();
			} else {
				if(mNewsType.equals(InitParser.LatestNews )) {
					Toast.makeText(mCtx, "최신뉴스를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mCtx, "추천뉴스를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
				}
			}
			waitDialog.dismiss();
		}
	}
	
	/**
	 * Refills mNewsList from the cache slot for mNewsType. A null slot leaves the list and adapter
	 * untouched.
	 */
	private void displayNewsList() {
		ArrayList<WeatherNews> newsList = mNewsType.equals(InitParser.LatestNews ) ? mApp.mLatestListInfo : mApp.mRecommandListInfo;
		if(newsList != null) {
			mNewsList.clear();
			// Same first-element rule as displayList: an empty list or a null first entry shows an
			// empty list.
			if(!newsList.isEmpty() && newsList.get(0) != null) {
				// The emptiness check uses the local newsList, while addAll reads the same slot
				// again from mApp.
				if(mNewsType.equals(InitParser.LatestNews )) {
					mNewsList.addAll(mApp.mLatestListInfo);
				} else {
					mNewsList.addAll(mApp.mRecommandListInfo);
				}
			}
			mNewsListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Program and news lists share this listener. The clicked list is identified by comparing the
	 * parent's adapter with programListAdapter, and any other adapter is treated as a news list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if(parent.getAdapter().equals(programListAdapter)) {
			VodProgram program = programListAdapter.getItem(position);
			// The program code goes into the log tag as W007_ followed by the code, and into
			// PROGRAM_CODE for VodProgramList.
			mApp.SendLog(mCtx, "W007_" + program.getProCode());
			Intent intent = new Intent(mCtx, VodProgramList.class);
			intent.putExtra("PROGRAM_CODE", program.getProCode());
			startActivity(intent);
		} else {
			
			Intent intent = new Intent(mCtx, NewsDetail.class);
			intent.putExtra("LIST_POSITION", position);
			
			// DETAIL_TYPE is 1 on the latest tab and 2 on any other news tab; VodProgramList uses
			// 0. The item is read from mNewsList, the adapter's own list, at the clicked position.
			if(mTabIndex == 1) {
				mApp.SendLog(mCtx, "W009");
				intent.putExtra("DETAIL_TYPE", 1);
				intent.putExtra("PROGRAM_CODE",  mNewsList.get(position).getProCode());
				intent.putExtra("NEWS_KEY",  mNewsList.get(position).getNewsKey());
			} else {
				mApp.SendLog(mCtx, "W010");
				intent.putExtra("DETAIL_TYPE", 2);
				intent.putExtra("PROGRAM_CODE",  mNewsList.get(position).getProCode());
				intent.putExtra("NEWS_KEY",  mNewsList.get(position).getNewsKey());
			}
			startActivity(intent);
		}
	}
}
