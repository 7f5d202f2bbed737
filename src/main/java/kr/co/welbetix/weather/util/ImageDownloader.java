package kr.co.welbetix.weather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.WeakHashMap;

import kr.co.welbetix.weather.R;

/**
 * Loads an image URL into an ImageView off the UI thread, showing a placeholder until it arrives
 * or when it fails. Each view is mapped to the URL it asked for last (not its tag, which list rows
 * use for their holder), so a recycled row shows only its own image.
 */
public class ImageDownloader {
	// 기본 이미지
	public static final int noImageThumbnail = R.drawable.no_image_thumbnail;
	public static final int noImageProgram = R.drawable.no_image_program;
	public static final int noIcon = R.drawable.no_icon;
	public static final int noImage = R.drawable.no_image;

	/**
	 * Weak keys let views that are gone be collected without an explicit removal.
	 */
	private WeakHashMap<ImageView, String> mViewUrl = new WeakHashMap<ImageView, String>();

	public ImageDownloader(Context context) {
	}

	public void download(final String url, final ImageView view, int placeholder) {
		// Recorded before the empty-URL return, so a pending download for an earlier URL no longer
		// lands on this view.
		mViewUrl.put(view, url);
		view.setImageResource(placeholder);
		if (url == null || url.length() == 0)
			return;

		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return CommonUtil.getBitmapFromUrl(url);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// Checked on the UI thread after the load; a view that has since been given
				// another URL keeps that URL's image or placeholder.
				if (bitmap != null && url.equals(mViewUrl.get(view)))
					view.setImageBitmap(bitmap);
			}
		}.execute();
	}
}
