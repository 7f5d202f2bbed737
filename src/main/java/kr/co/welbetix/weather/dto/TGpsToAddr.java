/*
 * Gets one location fix and turns it into an address string, reporting progress through
 * IGpsStatus.GpsStatusListener codes. init requests updates every second from GPS when it is
 * enabled and starts a timer in mHandler, or else uses the best enabled provider. If GPS gives no
 * fix within about ten ticks, the timer switches to the network provider. The first fix goes to
 * updateWithNewLocation, which stops updates through GPSStop and asks the device Geocoder, falling
 * back to an HTTP geocoding query read by Response when that finds nothing. mSuccess and mGpsStop
 * are shared by the listener, the timer and these steps.
 */
package kr.co.welbetix.weather.dto;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.co.welbetix.weather.hp_interface.IGpsStatus;
import kr.co.welbetix.weather.util.HP_Func;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TGpsToAddr
{

	// 지역 준비
	private LocationManager	mLocManager;
	private String			mBestProvider		= "";
	/**
	 * Result of the last GPSStop; read by isSuccess and by the timer and fallback tests.
	 */
	private boolean			mSuccess			= false;
	private boolean			mGPSEnable;
	private boolean			mNetworkEnable;
	private Location		mLocation;
	/**
	 * Once true, onLocationChanged ignores further fixes, so only the first fix is handled.
	 */
	private boolean			mGpsStop			= false;
	private int				mGpsStatus;
	private int				mBearing;

	private Context			mContext;

	protected Geocoder		mGeoCoder;
	private double			mLat;
	private double			mLong;
	private String			mCurrPointAddr		= "";
	private List<Address>	mAddrList;

	private IGpsStatus		mIGpsStatus;
	private int				mCount	= 0;
	/**
	 * Each message with what 1 is one tick: init posts the first at once and each later tick
	 * re-posts itself after 1000 ms, so the timeout test first passes on the eleventh tick, about
	 * ten seconds in.
	 */
	Handler					mHandler	= new Handler()
										{
											public void handleMessage( Message msg )
											{
												mCount++;
												// On timeout it reports 2, drops the GPS updates,
												// reports 1 and switches to the network provider.
												if ( mCount > 10 && mSuccess == false ) // 타임아웃
												{
													mIGpsStatus
															.GpsStatusListener( 2 );
													if ( mLocManager != null )
													{
														mLocManager
																.removeUpdates( mLocListener );
														mLocManager = null;
													}
													mIGpsStatus
															.GpsStatusListener( 1 );
													mLocManager = (LocationManager) mContext
															.getSystemService( Context.LOCATION_SERVICE );
													mNetworkEnable = mLocManager
															.isProviderEnabled( LocationManager.NETWORK_PROVIDER );
													// With the network provider off too, the search ends
													// through GPSStop(false) and -1.
													if ( mNetworkEnable == true )
													{
														mBestProvider = LocationManager.NETWORK_PROVIDER;
														if ( mBestProvider
																.length() < 0 )
														{
															GPSStop( false );
															mIGpsStatus
																	.GpsStatusListener( -1 );
														}
														else
														{
															// No tick is posted on this branch, so the timer
															// ends here and the network request has no timeout
															// of its own.
															mLocManager
																	.requestLocationUpdates(
																			mBestProvider,
																			1000,
																			0,
																			mLocListener );
														}
													}
													else
													{
														GPSStop( false );
														mIGpsStatus
																.GpsStatusListener( -1 );
													}
												}
												else
												{
													// same "what" as the first message so GPSStop can cancel the timer
													sendEmptyMessageDelayed( 1,
															1000 );
												}

											}
										};

	/**
	 * istatus is called on every path without a null check, so it must not be null; the Geocoder
	 * uses the Korean locale.
	 */
	public TGpsToAddr( Context ct, IGpsStatus istatus )
	{
		mContext = ct;
		mIGpsStatus = istatus;
		mGeoCoder = new Geocoder( mContext, Locale.KOREA );
	}

	/**
	 * Starts the search after construction. It reports 1 first, and any exception during setup
	 * ends with GPSStop(false) and the two-argument -1 report carrying the exception message.
	 */
	public void init( )
	{
		try
		{
			mIGpsStatus.GpsStatusListener( 1 );
			mLocManager = (LocationManager) mContext
					.getSystemService( Context.LOCATION_SERVICE );
			mGPSEnable = mLocManager
					.isProviderEnabled( LocationManager.GPS_PROVIDER );
			mNetworkEnable = mLocManager
					.isProviderEnabled( LocationManager.NETWORK_PROVIDER );

			// Only the GPS branch starts the timeout timer; a provider chosen by Criteria gets no
			// timeout and no network fallback.
			if ( mGPSEnable == true )
			{
				mBestProvider = LocationManager.GPS_PROVIDER;
				mHandler.sendEmptyMessage( 1 );
			}
			else
			{
				Criteria criteria = new Criteria();
				criteria.setAccuracy( Criteria.NO_REQUIREMENT );
				criteria.setPowerRequirement( Criteria.NO_REQUIREMENT );
				mBestProvider = mLocManager.getBestProvider( criteria, true );
			}

			if ( mBestProvider.length() < 0 )
			{
				GPSStop( false );
				mIGpsStatus.GpsStatusListener( -1 );
			}
			else
			{
				mLocManager.requestLocationUpdates( mBestProvider, 1000, 0,
						mLocListener );
			}
		}
		catch ( Exception e )
		{
			GPSStop( false );
			mIGpsStatus.GpsStatusListener( -1, e.getMessage() );
		}
	}

	private LocationListener	mLocListener	= new LocationListener()
												{
													@Override
													public void onProviderDisabled(
															String provider )
													{
													}
													
													@Override
													public void onProviderEnabled(
															String provider )
													{
													}
													
													@Override
													public void
															onStatusChanged(
																	String provider,
																	int status,
																	Bundle extras )
													{
														switch ( status )
														{
															case LocationProvider.OUT_OF_SERVICE:
							                             		mGpsStatus = LocationProvider.OUT_OF_SERVICE;
							                             		break;
							                                 case LocationProvider.AVAILABLE:
							                                 	mGpsStatus = LocationProvider.AVAILABLE;
							                                	break;
							                                 case LocationProvider.TEMPORARILY_UNAVAILABLE:
							                                 	mGpsStatus = LocationProvider.TEMPORARILY_UNAVAILABLE;
							                                 	break;
														}
														
													}
													
													@Override
													public void onLocationChanged(
															Location location )
													{
														try
														{
															// Drops fixes that arrive after the first one or
															// after a stop, even if the provider still delivers
															// them.
															if ( mGpsStop == true )
																return;
															mGpsStop = true;
															updateWithNewLocation( location );
														}
														catch ( Exception e )
														{
															GPSStop( false );
															mIGpsStatus
																	.GpsStatusListener( -1 );
															e.printStackTrace();
														}
													}
												};
	
	private void updateWithNewLocation( Location location )
	{
		if ( location != null )
		{
			float distance[] = new float[3];
			// Location.getSpeed is in metres per second and the cast truncates the converted
			// value; distance and bearing are taken only while moving, measured from the previous
			// mLat/mLong, which are 0,0 before the first fix.
			int speed = (int) HP_Func.ms_to_kmh( location.getSpeed() );

			if ( speed > 0 )
			{
				Location
						.distanceBetween( mLat, mLong, location.getLatitude(),
								location.getLongitude(), distance );
				mBearing = (int) location.getBearing();
			}

			mLat = location.getLatitude();
			mLong = location.getLongitude();
			// GPSStop(true) runs before geocoding, so mSuccess stays true into the fallback test
			// unless getAddr hits an IOException, which clears it.
			GPSStop( true );

			mCurrPointAddr = getFirstAddr( mLat, mLong );
			try
			{
				// An empty result from the device geocoder falls back to the web geocoding
				// service; a geocoder failure has already been reported.
				if ( mCurrPointAddr != null && mCurrPointAddr.length() >= 1 )
				{
					mIGpsStatus.GpsStatusListener( 0 );
				}
				else if ( mSuccess )
				{
					getGoogleHttpToAddr( mLat, mLong );
				}
			}
			catch ( Exception e )
			{
				GPSStop( false );
				mIGpsStatus.GpsStatusListener( -1 );
				e.printStackTrace();
			}
		}
	}

	/**
	 * success is the result; this clears the timeout timer and releases location updates, and runs
	 * more than once without harm.
	 */
	public void GPSStop( boolean success )
	{
		try
		{
			// What 1 is the tick used by init and mHandler, so removing it stops the timeout.
			mHandler.removeMessages( 1 );
			mGpsStop = true;
			mSuccess = success;
			if ( mLocManager != null )
			{
				mLocManager.removeUpdates( mLocListener );
				mLocManager = null;
			}
		}
		catch ( Exception e )
		{
			mSuccess = false;
			mGpsStop = true;
			mIGpsStatus.GpsStatusListener( -1 );
		}
	}

	// 위도, 경도로 주소 얻기
	public String getFirstAddr( double lat, double lng )
	{
		// getAddr reads the mLat and mLong fields set by updateWithNewLocation; a null list, from
		// no results or an IOException, yields an empty string.
		final List<String> list = getAddr();
		if ( list != null )
		{
			return list.get( 0 );
		}
		else
		{
			return "";
		}
	}

	/**
	 * Asks the Geocoder for up to three results at mLat/mLong and builds one string per result
	 * from admin area, locality, sub-locality, thoroughfare and sub-thoroughfare, skipping null
	 * parts, dropping exact duplicates and keeping first-seen order.
	 */
	public List<String> getAddr()
	{
		List<String> list = new ArrayList<String>();

		try
		{
			mAddrList = mGeoCoder.getFromLocation( mLat, mLong, 3 );

			// No results give null rather than an empty list, so a non-null list always holds at
			// least one entry, which getFirstAddr relies on for get(0).
			if ( mAddrList.size() < 1 )
				return null;

			String currentAddress = "";
			for ( int i = 0; i < mAddrList.size(); i++ )
			{
				currentAddress = "";
				if ( mAddrList.get( i ).getAdminArea() != null )
					currentAddress = mAddrList.get( i ).getAdminArea();
				// With a null admin area and locality L the string is " L" with a leading space,
				// which getCurrPointAddr later trims.
				if ( mAddrList.get( i ).getLocality() != null )
					currentAddress = currentAddress + " "
							+ mAddrList.get( i ).getLocality();
				if ( mAddrList.get( i ).getSubLocality() != null )
					currentAddress = currentAddress + " "
							+ mAddrList.get( i ).getSubLocality();
				if ( mAddrList.get( i ).getThoroughfare() != null )
					currentAddress = currentAddress + " "
							+ mAddrList.get( i ).getThoroughfare();
				if ( mAddrList.get( i ).getSubThoroughfare() != null )
					currentAddress = currentAddress + " "
							+ mAddrList.get( i ).getSubThoroughfare();
				boolean SameName = false;
				for ( int k = 0; k < list.size(); k++ )
				{
					if ( list.get( k ).equals( currentAddress ) )
					{
						SameName = true;
						break;
					}
				}

				if ( SameName == false )
				{
					list.add( currentAddress );
				}
			}
		}
		catch ( IOException e )
		{
			mSuccess = false;
			mIGpsStatus.GpsStatusListener( -1 );
			return null;
		}
		return list;
	}

	/**
	 * Normalizes the stored address in place: trims it, removes the country name with its
	 * following space, turns spaces into '|' and keeps at most four parts, so "A B C D E" becomes
	 * "A|B|C|D". Consecutive spaces leave empty parts that count toward the four, and a second
	 * call returns the same value.
	 */
	public String getCurrPointAddr()
	{
		mCurrPointAddr = mCurrPointAddr.trim();
		
		if ( mCurrPointAddr.indexOf( "대한민국" ) > -1 )
			mCurrPointAddr = mCurrPointAddr.replace( "대한민국 ", "" );

		mCurrPointAddr = mCurrPointAddr.replace( " ", "|" );

		String strAdd[] = mCurrPointAddr.split( "\\|" );
		if ( strAdd.length > 3 )
		{
			mCurrPointAddr = strAdd[0] + "|" + strAdd[1] + "|" + strAdd[2]
					+ "|" + strAdd[3];
		}
		return mCurrPointAddr;
	}

	/**
	 * True after GPSStop(true), which updateWithNewLocation and Response call; false after a
	 * failed stop or a geocoder IOException.
	 */
	public boolean isSuccess()
	{
		return mSuccess;
	}

	/**
	 * Blocks the calling thread for the HTTP request and the parse; each failure caught here
	 * reports -1.
	 */
	private void getGoogleHttpToAddr( double lat, double lng )
	{
		String strUrl = "http://maps.googleapis.com/maps/api/geocode/xml?latlng=";
		// Locale.US keeps '.' as the decimal mark and %f prints six decimals, so 37.5,127 becomes
		// "37.500000,127.000000".
		strUrl += String.format( Locale.US, "%f,%f", lat, lng );
		strUrl += "&sensor=false";
		try
		{
			URL url = new URL( strUrl );
			InputStream in = url.openStream();

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput( in, "UTF-8" );
			Response( parser );
			in.close();
		}
		catch ( XmlPullParserException e )
		{
			e.printStackTrace();
			mIGpsStatus.GpsStatusListener( -1 );
		}
		catch ( MalformedURLException e )
		{
			e.printStackTrace();
			mIGpsStatus.GpsStatusListener( -1 );
		}
		catch ( IOException e )
		{
			e.printStackTrace();
			mIGpsStatus.GpsStatusListener( -1 );
		}
	}

	/**
	 * Takes the text of the first "address" element; bAddress is cleared after one read. Without
	 * one, or on a parse error before it, the failure is reported.
	 */
	public void Response( XmlPullParser parser )
	{
		boolean bFound = false;
		try
		{
			int eventType = parser.getEventType();
			boolean bAddress = false;
			while ( eventType != XmlPullParser.END_DOCUMENT )
			{
				switch ( eventType )
				{
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ( parser.getName().equals( "address" ) )
						{
							bAddress = true;
						}
						break;
					case XmlPullParser.END_TAG:
						if ( parser.getName().equals( "address" ) )
						{
							bAddress = false;
						}
						break;
					case XmlPullParser.TEXT:
						HP_Func.Debug( "TEXT = %s", parser.getText() );
						if ( bAddress )
						{
							bAddress = false;
							bFound = true;
							// Whitespace-only text still has length 1 or more and is taken as the
							// address.
							mCurrPointAddr = parser.getText();
							if ( mCurrPointAddr != null
									&& mCurrPointAddr.length() >= 1 )
							{
								GPSStop( true );
								mIGpsStatus.GpsStatusListener( 0 );
							}
							else
							{
								mIGpsStatus.GpsStatusListener( -1 );
							}
						}
						break;
				}
				eventType = parser.next();
			}

		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		// An empty first address has already reported -1 above, and bFound being true keeps it
		// from being reported twice.
		if ( !bFound )
			mIGpsStatus.GpsStatusListener( -1 );
	}

}
