/*
 * Mutable holder of ten String fields for one news item, read and written only through paired
 * getters and setters that store and return the reference as given. Nothing is parsed or checked,
 * and each field stays null until its setter runs.
 */
package kr.co.welbetix.weather.dto;

public class ProgramNews
{
	private String	mUpdateTime;
	private String	mLiveurlCurrNo;
	private String	mLiveurlWifi;
	private String	mLiveUrl3g;
	private String	mLiveUrl;
	private String	mImgBig;
	private String	mImgSmall;
	private String	mNewsKey;
	private String	mTitle;
	private String	mDescription;

	public String getUpdateTime()
	{
		return mUpdateTime;
	}

	public void setUpdateTime( String updateTime )
	{
		mUpdateTime = updateTime;
	}

	/**
	 * The live accessors are named differently from their fields: LiveCurrNo maps to
	 * mLiveurlCurrNo, LiveWifiUrl to mLiveurlWifi and Live3GUrl to mLiveUrl3g.
	 */
	public String getLiveCurrNo()
	{
		return mLiveurlCurrNo;
	}

	public void setLiveCurrNo( String liveurlCurrNo )
	{
		mLiveurlCurrNo = liveurlCurrNo;
	}

	public String getLiveWifiUrl()
	{
		return mLiveurlWifi;
	}

	public void setLiveWifiUrl( String liveurlWifi )
	{
		mLiveurlWifi = liveurlWifi;
	}

	public String getLive3GUrl()
	{
		return mLiveUrl3g;
	}

	public void setLive3GUrl( String liveUrl3g )
	{
		mLiveUrl3g = liveUrl3g;
	}

	/**
	 * getLiveUrl is separate from the Wi-Fi and 3G variants, and no accessor here chooses between
	 * them.
	 */
	public String getLiveUrl()
	{
		return mLiveUrl;
	}

	public void setLiveUrl( String liveUrl )
	{
		mLiveUrl = liveUrl;
	}

	public String getImgBig()
	{
		return mImgBig;
	}

	public void setImgBig( String imgBig )
	{
		mImgBig = imgBig;
	}

	public String getImgSmall()
	{
		return mImgSmall;
	}

	public void setImgSmall( String imgSmall )
	{
		mImgSmall = imgSmall;
	}

	public String getNewsKey()
	{
		return mNewsKey;
	}

	public void setNewsKey( String newsKey )
	{
		mNewsKey = newsKey;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public void setTitle( String title )
	{
		mTitle = title;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public void setDescription( String description )
	{
		mDescription = description;
	}
	

}
