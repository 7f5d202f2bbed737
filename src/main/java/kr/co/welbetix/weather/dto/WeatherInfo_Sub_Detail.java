/*
 * Stores one set of string values (a time, icon, heat with separate low and high, rain, humidity
 * and wind) as the leaf of the WeatherInfo_Sub lists. Each setter keeps its argument as given and
 * each getter returns it; nothing is parsed or related, so any field reads null until set.
 */
package kr.co.welbetix.weather.dto;

public class WeatherInfo_Sub_Detail {
	private String mTime;
	private String mIcon;
	private String mHeat;
	private String mRain;
	private String mHumidity;
	private String mWind;
	private String mHeatLow;
	private String mHeatHigh;	

	public void setTime(String pTime)
	{
		this.mTime = pTime;
	}

	public String getTime()
	{
		return mTime;
	}

	public void setIcon(String pIcon)
	{
		this.mIcon = pIcon;
	}

	public String getIcon()
	{
		return mIcon;
	}

	public void setHeat(String pHeat)
	{
		this.mHeat = pHeat;
	}

	public String getHeat()
	{
		return mHeat;
	}
	
	/**
	 * Independent of setHeat; no check keeps the low value below the high one or mHeat between
	 * them.
	 */
	public void setHeatLow(String pHeatLow)
	{
		this.mHeatLow = pHeatLow;
	}

	public String getHeatLow()
	{
		return mHeatLow;
	}
	
	public void setHeatHigh(String pHeatHigh)
	{
		this.mHeatHigh = pHeatHigh;
	}

	public String getHeatHigh()
	{
		return mHeatHigh;
	}

	public void setRain(String pRain)
	{
		this.mRain = pRain;
	}

	public String getRain()
	{
		return mRain;
	}

	public void setHumidity(String pHumidity)
	{
		this.mHumidity = pHumidity;
	}

	public String getHumidity()
	{
		return mHumidity;
	}

	public void setWind(String pWind)
	{
		this.mWind = pWind;
	}

	public String getWind()
	{
		return mWind;
	}

}
