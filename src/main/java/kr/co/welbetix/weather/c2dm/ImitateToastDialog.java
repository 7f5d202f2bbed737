/*
 * Wraps an AlertDialog that either behaves like a toast, with no buttons and a timed auto-dismiss,
 * or offers OK, OK/Cancel or Yes/No buttons. Callers set captions, listeners and an optional
 * checkbox through the setters and then call showDialog. Captions and the checkbox are read only
 * in showDialog, so they must be set before it. Button clicks go to the caller's click listener
 * before the dialog is dismissed, and each later dismissal reaches the caller's dismiss listener
 * if one is set.
 */
package kr.co.welbetix.weather.c2dm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

public class ImitateToastDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {
	public enum DialogType {
		Dialog_Ok,
		Dialog_OkCancel,
		Dialog_YesNo,
		Dialog_Toast
	}
	
	/**
	 * Milliseconds before a toast-style dialog closes itself: 3*1000 gives three seconds unless
	 * the constructor taking an interval sets another value.
	 */
	private int interval=3*1000;	//default
	
	private String title="";
	private String message="";
	private Context context=null;
	private AlertDialog dialog=null;
	private DialogType type=DialogType.Dialog_Toast;
	private String[] buttonCaptions=null;
	private String checkBoxTitle=null;
	private View.OnClickListener checkBoxListener=null;
	private DialogInterface.OnClickListener clickListener=null;
	private DialogInterface.OnDismissListener dismissListener=null;
	

	Handler handler=new Handler();
	/**
	 * Posted by showDialog only for the toast style; any exception from dismiss is swallowed.
	 */
	Runnable toastRunnable=new Runnable() {
		@Override
		public void run() {
			try {
				dialog.dismiss();	
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Both this constructor and the next leave the type as Dialog_Toast.
	 */
	public ImitateToastDialog(Context context, String title, String message) {
		this.context=context;
		this.title=title;
		this.message=message;
	}
	
	public ImitateToastDialog(Context context, String title, String message, int interval) {
		this.context=context;
		this.title=title;
		this.message=message;
		this.interval=interval;
	}
	
	public ImitateToastDialog(Context context, DialogType type, String title, String message) {
		this.context=context;
		this.type=type;
		this.title=title;
		this.message=message;
	}
	
	public void showDialog() {
		try {
			AlertDialog.Builder builder=new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setMessage(message);
			
			if(checkBoxTitle!=null) {
				CheckBox chkBox=new CheckBox(context);
				chkBox.setText(checkBoxTitle);
				chkBox.setOnClickListener(checkBoxListener);
				builder.setView(chkBox);
			}
			
			if(type== DialogType.Dialog_Ok) {
				if(buttonCaptions!=null && buttonCaptions.length>=1)
					builder.setPositiveButton(buttonCaptions[0], this);
				else 
					builder.setPositiveButton(android.R.string.ok, this);
			} else if(type== DialogType.Dialog_OkCancel) {
				// Fewer than two captions fall back to the system OK and Cancel strings for both
				// buttons, so a one-element array still gives plain OK/Cancel.
				if(buttonCaptions!=null && buttonCaptions.length>=2) {
					builder.setPositiveButton(buttonCaptions[0], this);
					builder.setNegativeButton(buttonCaptions[1], this);
				} else {
					builder.setPositiveButton(android.R.string.ok, this);
					builder.setNegativeButton(android.R.string.cancel, this);
				}
			} else if(type== DialogType.Dialog_YesNo) {
				// Yes/No uses only the system strings and ignores buttonCaptions.
				builder.setPositiveButton(android.R.string.yes, this);
				builder.setNegativeButton(android.R.string.no, this);
			}
			
			dialog=builder.show();
			// The dismiss listener is attached after show, so onDismiss forwards only dismissals
			// from that point on.
			dialog.setOnDismissListener(this);
			// Dialog_Toast adds no buttons, and this timed runnable closes it after interval ms.
			if(type==DialogType.Dialog_Toast) {
				handler.postDelayed(toastRunnable, interval);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * DialogInterface.OnClickListener
	 */
	@Override
	public void onClick(final DialogInterface dialogInterface, final int which) {
		if(clickListener!=null) {
			clickListener.onClick(dialogInterface, which);
		}
		// The caller's listener runs first, and the dismiss follows 200 ms later through a new
		// handler.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, 200);
	}
	
	/**
	 * DialogInterface.OnDismissListener
	 */
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		if(dismissListener!=null) {
			dismissListener.onDismiss(dialogInterface);
		}
	}
	
	public ImitateToastDialog setClickListener(DialogInterface.OnClickListener clickListener) {
		this.clickListener=clickListener;
		return this;
	}
	
	public ImitateToastDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener=dismissListener;
		return this;
	}
	
	public ImitateToastDialog setButtonCaptions(String []captions) {
		this.buttonCaptions=captions;
		return this;
	}
	
	/**
	 * Must be called before showDialog; the checkbox becomes the dialog's custom view, and the
	 * listener receives each click on it.
	 */
	public void setCheckBoxInfo(String title, View.OnClickListener listener) {
		checkBoxTitle=title;
		checkBoxListener=listener;
	}
}
