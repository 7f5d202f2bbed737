/*
 * Shows sixteen theme buttons, loads theme data from the "theme" URL in mApp.initUrlMap each time
 * the screen resumes, and opens ThemeList for the chosen theme. onResume calls getThemeData, which
 * checks the URL and starts GetThemeTask. The task shows a wait dialog, sends a Requestor with a
 * ThemeParser off the UI thread, then stores the parsed list in mApp.mThemeInfoList. Button clicks
 * read that shared list and only show a failure toast until it holds an entry. After a successful
 * load, a positive ExternalApp.EXTERNAL_APP opens that theme directly.
 */
package kr.co.welbetix.weather.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.ExternalApp;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.network.ThemeParser;
import kr.co.welbetix.weather.network.base.Requestor;
import kr.co.welbetix.weather.util.CommonUtil;
import kr.co.welbetix.weather.util.HP_Func;

public class ThemeMain extends Act_Base
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Content View Setting
		setContent(R.layout.act_theme);

		// Title Setting
		setTitle(true, "테마날씨", false);

 		mApp.SendLog(mCtx, "W012");
 		
 	    // Listeners are registered before the network check, so the buttons are wired even when
 	    // that check returns early.
 	    ButtonClickRegist();
        
 		if (HP_Func.NetWorkError(this))
		{
 			return;
		}

	}

	/***************************************************
	 * Activity Override Method
	 ***************************************************/

	@Override
	protected void onResume()
	{
		super.onResume();
	    
	    // Runs on every resume, including the return from ThemeList, so the theme list is fetched
	    // again each time.
	    getThemeData();
	}
	
	/***************************************************
	 * Button Listener Class
	 ***************************************************/

	View.OnClickListener mButtonClickListener = new View.OnClickListener()
	{
		// Array order sets the zero-based theme index: btn_th1 gives 0 and btn_th16 gives 15. It
		// must match the array in ButtonClickRegist.
		int[] aBtn = {R.id.btn_th1,  R.id.btn_th2,  R.id.btn_th3,  R.id.btn_th4,
					  R.id.btn_th5,  R.id.btn_th6,  R.id.btn_th7,  R.id.btn_th8,
					  R.id.btn_th9,  R.id.btn_th10, R.id.btn_th11, R.id.btn_th12,
					  R.id.btn_th13, R.id.btn_th14, R.id.btn_th15, R.id.btn_th16};

		@Override
		public void onClick(View v)
		{
			// Only requires a non-empty list. The clicked index is not compared with the list size
			// here before it goes to ThemeList.
			if (mApp.mThemeInfoList != null && mApp.mThemeInfoList.size() >= 1)
			{
				for (int i=0; i<aBtn.length; i++)
				{
					if (v.getId() == aBtn[i])
					{
						// The log code uses the one-based number, so btn_th3 sends "W013_3" while
						// the intent carries index 2.
						mApp.SendLog(mCtx, "W013_" + String.valueOf(i+1));
						
						Intent intent = new Intent(mCtx, ThemeList.class);
						intent.putExtra("THEME_INDEX", i);
						startActivity(intent);
	
						break;
					}
				}
			}
			else
			{
				Toast.makeText(mCtx, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/***************************************************
	 * Regist Listener
	 ***************************************************/

	private void ButtonClickRegist()
	{
		int[] aBtn = {R.id.btn_th1,  R.id.btn_th2,  R.id.btn_th3,  R.id.btn_th4,
					  R.id.btn_th5,  R.id.btn_th6,  R.id.btn_th7,  R.id.btn_th8,
					  R.id.btn_th9,  R.id.btn_th10, R.id.btn_th11, R.id.btn_th12,
					  R.id.btn_th13, R.id.btn_th14, R.id.btn_th15, R.id.btn_th16};

		for (int i=0; i<aBtn.length; i++)
		{
			ImageButton btn = (ImageButton)findViewById(aBtn[i]);
			btn.setOnClickListener(mButtonClickListener);
		}
	}

	/***************************************************
	 * Data Call
	 ***************************************************/

	private void getThemeData()
	{
		// Creates the map on demand so the lookups below never run on a null map.
		if (mApp.initUrlMap == null)
		{
			mApp.initUrlMap = new HashMap<String, String>();
		}
	    
	    // A missing or empty URL shows the failure toast and starts no task.
	    if (mApp.initUrlMap.get("theme") == null || mApp.initUrlMap.get("theme").length() < 1)
	    {
	    	Toast.makeText(mCtx, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
	    } 
	    else
	    {
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					new GetThemeTask().execute();
				}
			});
	    }

	}

	/***************************************************
	 * Async Task
	 ***************************************************/

	private class GetThemeTask extends AsyncTask<Void, Void, Requestor>
	{
		private ProgressDialog waitDialog;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is created before the background work starts and is dismissed at the end
			// of onPostExecute.
			waitDialog = CommonUtil.createWaitDialog(ThemeMain.this, R.string.msg_wait_theme_url);
			waitDialog.show();
		}

		@Override
		protected Requestor doInBackground(Void... params)
		{
			Requestor requestor = null;
			try {
				// short pause before the request
				Thread.sleep(100L);
	
				// get Theme data
				requestor = new Requestor();
				// The URL was confirmed non-empty in getThemeData before this task was started.
				requestor.setUrl(mApp.initUrlMap.get("theme"));
				
				ThemeParser handler = new ThemeParser();
				// The parser is attached to the requestor so onPostExecute can read the parsed
				// list back through getHandler.
				requestor.setHandler(handler);
				requestor.send();
			} catch (InterruptedException e) {
				Log.d("my", Log.getStackTraceString(e));
			} catch (Exception e1) {
				Log.d("my", Log.getStackTraceString(e1));
			} finally {
				// Runs after any exception too; if the Requestor constructor itself threw, requestor is
				// still null here and this line throws.
				Log.d("my", "news p : " + requestor.toString());
			}
			
			return requestor;
		}

		@Override
		protected void onPostExecute(Requestor result)
		{
			super.onPostExecute(result);
			
			if (result.isSuccess())
			{
				ThemeParser resultParser = (ThemeParser)result.getHandler();
				// Replaces the shared list that the click listener checks, so buttons work only
				// after a successful load.
				mApp.mThemeInfoList = resultParser.getThemeInfoList();
				
				Log.i("hptop", "ThemeMain : " + ExternalApp.EXTERNAL_APP);
				// EXTERNAL_APP holds a one-based theme number, so 3 opens index 2. Setting it to
				// -1 afterwards stops later resumes from opening it again.
				if (ExternalApp.EXTERNAL_APP > 0)
				{
					Intent intent = new Intent(mCtx, ThemeList.class);
					intent.putExtra("THEME_INDEX", ExternalApp.EXTERNAL_APP-1);
					startActivity(intent);
					
					ExternalApp.EXTERNAL_APP = -1;
				}
			}
			else
			{
				Toast.makeText(mCtx, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
			}

			// Runs on both the success and failure branches, so the dialog always closes once a
			// result arrives.
			waitDialog.dismiss();
		}

	}

	/***************************************************
	 * UTIL Method
	 ***************************************************/

	public String getEncoding(String input)
	{
		String output = "";

		try
		{
			// Percent-encodes the text as EUC-KR bytes, with spaces becoming '+'. If the charset
			// is unsupported, the empty initial value is returned.
			output = URLEncoder.encode(input, "EUC-KR");
			output = output.trim();
		}
		catch (UnsupportedEncodingException e) { }

		return output;
	}
}
