/*
 * Plain holder of eleven String values: today's icon, heat, rain, humidity and wind, plus an icon,
 * low and high for tomorrow and for the day after. Setters store the given reference and getters
 * return it unchanged, so values keep whatever units and format the producer used. Unset values
 * read as null.
 */
package kr.co.welbetix.weather.dto;

public class TSimpleWeather
{
	private String	mTodayIcon;
	private String	mTodayHeat;
	private String	mTodayRain;
	private String	mTodayHumidity;
	private String	mTodayWind;
	private String	mTomorrowIcon;
	private String	mTomorrowLow;
	private String	mTomorrowHigh;
	private String	mDayOfTomorrowIcon;
	private String	mDayOfTomorrowLow;
	private String	mDayOfTomorrowHigh;
	
	/**
	 * Though the parameter is named iconurl, the value is stored as given and nothing checks that
	 * it is a URL.
	 */
	public void setTodayIcon( String iconurl )
	{
		mTodayIcon = iconurl;
	}

	public String getTodayIcon()
	{
		return mTodayIcon;
	}

	/**
	 * Heat is stored as text, so callers parse it if they need a number.
	 */
	public void setTodayHeat( String heat )
	{
		mTodayHeat = heat;
	}

	public String getTodayHeat()
	{
		return mTodayHeat;
	}

	public void setTodayRain( String rain )
	{
		mTodayRain = rain;
	}

	public String getTodayRain()
	{
		return mTodayRain;
	}

	public void setTodayHumidity( String humidity )
	{
		mTodayHumidity = humidity;
	}

	public String getTodayHumidity()
	{
		return mTodayHumidity;
	}

	public void setTodayWind( String wind )
	{
		mTodayWind = wind;
	}

	public String getTodayWind()
	{
		return mTodayWind;
	}

	public void setTomorrowIcon( String iconurl )
	{
		mTomorrowIcon = iconurl;
	}

	public String getTomorrowIcon()
	{
		return mTomorrowIcon;
	}

	public void setTomorrowLow( String low )
	{
		mTomorrowLow = low;
	}

	public String getTomorrowLow()
	{
		return mTomorrowLow;
	}

	public void setTomorrowHigh( String high )
	{
		mTomorrowHigh = high;
	}

	public String getTomorrowHigh()
	{
		return mTomorrowHigh;
	}

	public void setDayOfTomorrowIcon( String iconurl )
	{
		mDayOfTomorrowIcon = iconurl;
	}

	public String getDayOfTomorrowIcon()
	{
		return mDayOfTomorrowIcon;
	}

	public void setDayOfTomorrowLow( String low )
	{
		mDayOfTomorrowLow = low;
	}

	public String getDayOfTomorrowLow()
	{
		return mDayOfTomorrowLow;
	}

	public void setDayOfTomorrowHigh( String high )
	{
		mDayOfTomorrowHigh = high;
	}

	public String getDayOfTomorrowHigh()
	{
		return mDayOfTomorrowHigh;
	}
}
