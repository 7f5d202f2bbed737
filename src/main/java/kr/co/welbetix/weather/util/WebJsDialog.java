/*
 * Turns a WebView's JavaScript alert and confirm calls into platform AlertDialogs, one per call,
 * each built on the context given at construction.
 */
package kr.co.welbetix.weather.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Shows a web page's JavaScript alert and confirm as dialogs. The JsResult is always answered,
 * also when the dialog is closed with Back.
 */
public class WebJsDialog {
	private Context mContext;

	public WebJsDialog(Context context) {
		mContext = context;
	}

	public void showWebAlert(String url, String message, final JsResult result) {
		new AlertDialog.Builder(mContext).setTitle("알림").setMessage(message)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Back counts as a cancel here, but the result is still confirmed so that
						// the page's alert() call returns.
						result.confirm();
					}
				}).show();
	}

	public void showWebConfirm(String url, String message, final JsResult result) {
		new AlertDialog.Builder(mContext).setTitle("확인").setMessage(message)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cancel button makes the page's confirm() return false; only the
						// positive button gives true.
						result.cancel();
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Back also answers with cancel, so a dismissed confirm reads as false on
						// the page.
						result.cancel();
					}
				}).show();
	}
}
