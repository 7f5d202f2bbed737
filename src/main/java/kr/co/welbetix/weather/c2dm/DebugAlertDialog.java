/*
 * Builds a debug error dialog whose layout and view ids are looked up by resource name at runtime,
 * so the package needs a layout named layout_debug_helper with the three named ids. The message
 * view starts with the short error text. The call-stack button flips it to the detailed text and
 * back, and the close button cancels the dialog. Failures while building or clicking are logged
 * rather than thrown.
 */
package kr.co.welbetix.weather.c2dm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

class DebugAlertDialog implements View.OnClickListener {
	private String msg                              =null;
	private String detailMsg                        =null;
	private Context context                         =null;
	private AlertDialog dialog                      =null;
	private TextView viewMessage                    =null;
	private Button btnClose                         =null;
	private Button btnCallStack                     =null;
	/**
	 * Tracks which text is shown: false means msg, true means detailMsg.
	 */
	private boolean isViewCallStack                 =false;

	public DebugAlertDialog(Context context, String msg, String detailMsg) {
		this.msg =msg;
		this.detailMsg =detailMsg;
		this.context =context;
	}

	public void showDialog() {
		try {
			AlertDialog.Builder builder =new AlertDialog.Builder(context);
			builder.setTitle("Exception!!");

			Context appContext =context.getApplicationContext();
			String pkgName =appContext.getPackageName();
			Resources res =appContext.getResources();
			// getIdentifier returns 0 for a name it cannot find, so a missing layout or id makes
			// inflation or listener setup fail inside the try, and no dialog appears.
			int id_dlg_view =res.getIdentifier("layout_debug_helper", "layout", pkgName);
			int id_message  =res.getIdentifier("id_debug_message", "id", pkgName);
			int id_close    =res.getIdentifier("id_debug_close", "id", pkgName);
			int id_callStack=res.getIdentifier("id_debug_callstack", "id", pkgName);

			LayoutInflater inflater=LayoutInflater.from(context);
			View alertView =inflater.inflate(id_dlg_view, null);
			viewMessage    =(TextView) alertView.findViewById(id_message);
			btnClose       =(Button) alertView.findViewById(id_close);
			btnCallStack   =(Button) alertView.findViewById(id_callStack);
			btnClose.setOnClickListener(this);
			btnCallStack.setOnClickListener(this);

			viewMessage.setText(msg);
			btnCallStack.setText("show callstack");
			viewMessage.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			builder.setView(alertView);
			dialog=builder.show();
		} catch (Exception e) {
			Log.e("DebugAlertDialog", "Exception", e);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			if(v.equals(btnClose)) {
				dialog.cancel();
			}

			if(v.equals(btnCallStack)) {
				// Each press flips the flag, so odd presses show the stack text and even presses
				// bring the error back.
				isViewCallStack=!isViewCallStack;
				if(isViewCallStack) {
					viewMessage.setText(detailMsg);
					btnCallStack.setText("show error");
				}
				else {
					viewMessage.setText(msg);
					btnCallStack.setText("show callstack");
				}
			}
		}
		catch (Exception e) {
			Log.e("DebugAlertDialog", "Exception", e);
		}
	}
}
