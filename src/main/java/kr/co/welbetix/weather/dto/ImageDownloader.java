/*
 * Runs one Downloadable's load on a background thread, after an optional delay, and repeats it
 * while the listener agrees to retry. The result is then reported to the listener on the UI
 * thread. doInBackground keeps the last load result in success, and onPostExecute passes that flag
 * on. A cancel reports through onCancelled instead, with a null item.
 */
package kr.co.welbetix.weather.dto;

import android.os.AsyncTask;

public class ImageDownloader extends AsyncTask<Downloadable, Downloadable, Downloadable>
{
	// Listener
	private Listener	listener		= null;
	private boolean		success			= false;
	private int			sleep			= 0;
	private int			retryCount		= 0;
	
	public interface Listener
	{
		public boolean onQueryRetry( Downloadable downloader, int count );
		public void onDownloadFinish( Downloadable downloader, boolean success, boolean isCancelled );
	}

	public ImageDownloader( Listener listener, int sleep )
	{
		this.listener = listener;
		this.sleep = sleep;
	}

	@Override
	protected Downloadable doInBackground( Downloadable... downloader )
	{
		// sleep is in milliseconds; an interrupt only cuts the wait short, and the load still
		// runs.
		if ( this.sleep != 0 )
		{
			try
			{
				Thread.sleep( this.sleep );
			}
			catch ( InterruptedException e )
			{
				e.printStackTrace();
			}
		}

		retryCount = 0;
		while ( true )
		{
			success = downloader[0].load();
			
			// count is 0 after the first failed load, so a listener answering count < 3 allows
			// four loads in all.
			if ( success )
				break;
			else if ( !listener.onQueryRetry( downloader[0], retryCount ) )
				break;
			
			retryCount++;
		}

		return ( downloader[0] );
	}

	@Override
	protected void onProgressUpdate( Downloadable... values )
	{
		super.onProgressUpdate( values );
	}

	@Override
	protected void onPostExecute( Downloadable result )
	{
		super.onPostExecute( result );

		if ( listener != null )
			listener.onDownloadFinish( result, success, isCancelled() );
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();

		if ( listener != null )
			listener.onDownloadFinish( null, false, true );
	}
}
