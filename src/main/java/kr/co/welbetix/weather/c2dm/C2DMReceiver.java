/*
 * Handles the two C2DM broadcasts: a registration result and an incoming push. On registration it
 * stores the id and reads the three stored settings, creating defaults if they are absent. It
 * turns the settings and the id into a request URL and runs the request on a new thread, whose
 * outcome reaches c2dmHandler. On a push it splits the message into title and contents and starts
 * C2DMDialog to show them. The context from the latest onReceive is kept in a field for the
 * settings file helpers and the handler.
 */
package kr.co.welbetix.weather.c2dm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import kr.co.welbetix.weather.ExternalApp;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.TConfig;
import kr.co.welbetix.weather.network.UrlFactory;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;

public class C2DMReceiver extends BroadcastReceiver{
	/**
	 * Set at the start of each onReceive; DataRead, DataWrite and c2dmHandler all rely on it.
	 */
	private Context context=null;
	private HttpRequestRunnable c2dmRunnable=null;
	private Thread c2dmThread=null;
	private TConfig mConfig=new TConfig();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		if(intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent);
		} else if(intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			handleMessage(context, intent);
		}
	}

	private void DataWrite(){
		HP_File mFile=new HP_File(context);
		// One ASCII '0' or '1' per flag, in the order 3G, point, alarm; for example, the defaults
		// set in DataRead are stored as "011".
		byte configBytes[]=new byte[3];
		
		if(mConfig.get3gAccept())
			configBytes[0]='1';
		else
			configBytes[0]='0';
		
		if(mConfig.getPointAccept())
			configBytes[1]='1';
		else
			configBytes[1]='0';
		
		if(mConfig.getAlarmAccept())
			configBytes[2]='1';
		else
			configBytes[2]='0';
		
		mFile.DataWrite("hp_config.dat", configBytes);
	}

	private void DataRead(){
		HP_File mFile=new HP_File(context);
		
		// A missing file gets the defaults (3G off, point and alarm on), which are written back so
		// later reads find the file.
		if( !mFile.ExistFile("hp_config.dat")){
			mConfig.set3gAccept(false);
			mConfig.setPointAccept(true);
			mConfig.setAlarmAccept(true);
			DataWrite();
		}else{
			byte configBytes[]=mFile.DataRead("hp_config.dat");
			
			// Any byte other than '1' at a position reads as false.
			if(configBytes[0]=='1')
				mConfig.set3gAccept(true);
			else
				mConfig.set3gAccept(false);
			
			if(configBytes[1]=='1')
				mConfig.setPointAccept(true);
			else
				mConfig.setPointAccept(false);
			
			if(configBytes[2]=='1')
				mConfig.setAlarmAccept(true);
			else
				mConfig.setAlarmAccept(false);
		}
	}

	private String ConfigSend(String regId){
		DataRead();
		String str3gAccept		=mConfig.get3gAccept()?"1":"0";
		String strPntAccept		=mConfig.getPointAccept()?"1":"0";
		String strAlarmAccept	=mConfig.getAlarmAccept()?"1":"0";

		// The three flags come first and the registration id last, matching the order the URL
		// builder receives them.
		String params[]={str3gAccept, strPntAccept, strAlarmAccept, regId};
		return UrlFactory.getInstance().getWeatherUrl(1004, context, params);
	}

	
	private void handleRegistration(Context context, Intent intent) {
		try {
			String regId=intent.getStringExtra("registration_id");
			ExternalApp app=(ExternalApp) context.getApplicationContext();
			// The id is stored on the application class even when the error extra is set.
			ExternalApp.YTN_WEATHER_REGISTRATION_ID=regId;
			
			// An error result only broadcasts a bare "ERROR" action, and no request is started.
			if(intent.getStringExtra("error")!=null) {
				context.sendBroadcast(new Intent("ERROR"));
			} else {
				String url=ConfigSend(regId);
				HP_Func.Debug("%s", url);

				c2dmRunnable=new HttpRequestRunnable();
				c2dmRunnable.setHandler(c2dmHandler);
				c2dmRunnable.setUrl(url);
				c2dmThread=new Thread(c2dmRunnable);
				c2dmThread.start();
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	private String ellipsizeString(String msg) {
		int msgLen=msg.length();
		Log.d("ytn_weather_c2dm", String.format(" message len : %d", msgLen));
		if(msgLen<=18) {
			return msg;
		}
		else {
			return msg.substring(0, 16)+"...";
		}
	}
	
	private void handleMessage(Context context, Intent intent) {
		try {
			if(!intent.hasExtra("msg")) {
				DebugHelper.notifyMessage(context, context.getResources().getString(R.string.c2dm_message_empty));
				return;
			}
			
			String msg=intent.getExtras().getString("msg");
			String parts[]=msg.split("\\|");
			String title=parts[0];

			// The first part is the title, the rest the contents; the push opens the special-weather page.
			((ExternalApp) context.getApplicationContext()).mSpecialWeatherGo=true;
			Intent dialog=new Intent(context, C2DMDialog.class);
			dialog.putExtra("title", title);
			// Skips the title and one separator, and Math.min keeps the index in range when there
			// is no '|'; "Rain|Heavy|Seoul" gives contents "Heavy|Seoul", while "Rain" gives empty
			// contents.
			dialog.putExtra("contents", msg.substring(Math.min(title.length()+1, msg.length())));
			// A receiver context is not an activity, so NEW_TASK is needed to start an activity
			// from it.
			dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dialog);
		}
		catch (Exception e) { 
			DebugHelper.showError(context, e);
		}
	}
	
	/**
	 * Bound to the looper of the thread that constructs the receiver; on any message it reads the
	 * latest request runnable's result and reports a nonzero code as "message [code]", which
	 * notifyMessage shows in debuggable builds only.
	 */
	private Handler c2dmHandler=new Handler(){
		public void handleMessage(Message msg){
			try {
				int code=c2dmRunnable.getResultCode();
				
				if(code!=0) {
					String debugMsg=String.format("%s [%d]", c2dmRunnable.getResultMsg(), c2dmRunnable.getResultCode());
					DebugHelper.notifyMessage(context, debugMsg);
				}
			}
			catch (Exception e) {
				DebugHelper.showError(context, e);
			}
		}
	};
}
