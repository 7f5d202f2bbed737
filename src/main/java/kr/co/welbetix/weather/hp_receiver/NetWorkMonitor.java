/*
 * A broadcast receiver that turns each broadcast it gets, whatever the intent, into one listener
 * call with the network status read anew; with no listener set, the broadcast is dropped.
 */
package kr.co.welbetix.weather.hp_receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.welbetix.weather.util.HP_Func;

/**
 * Tells its listener the network status (HP_Func.NetWorkStatus) when the Wi-Fi state changes.
 */
public class NetWorkMonitor extends BroadcastReceiver {
	private Context mContext;
	private OnChangeNetworkStatusListener mListener = null;

	public interface OnChangeNetworkStatusListener {
		public void OnChangeNetWork(int nStatus);
	}

	public NetWorkMonitor(Context context) {
		mContext = context;
	}

	public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener listener) {
		mListener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mListener != null) {
			// The status is read from the context given at construction, not the one passed in
			// with the broadcast.
			mListener.OnChangeNetWork(HP_Func.NetWorkStatus(mContext));
		}
	}
}
