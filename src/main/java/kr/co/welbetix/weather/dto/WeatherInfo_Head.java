/*
 * Carries the same today, tomorrow and day-after-tomorrow string fields, whole-URL field and
 * WeatherInfo_Sub list as WeatherInfo, without its current-conditions fields and area index.
 * Values go in through the setters and setAddSubs and come out unchanged through the getters, with
 * no parsing or checks, so each string field reads null until its setter runs. SubsClear resets
 * only the list.
 */
package kr.co.welbetix.weather.dto;

import java.util.ArrayList;

public class WeatherInfo_Head {

	private String mTodayIcon;
	private String mTodayHeat;
	private String mTodayRain;
	private String mTodayHumidity;
	private String mTodayWind;
	private String mTomorrowIcon;
	private String mTomorrowLow;
	private String mTomorrowHigh;
	private String mDayOfTomorrowIcon;
	private String mDayOfTomorrowLow;
	private String mDayOfTomorrowHigh;
	private String mWholeUrl;
	
	/**
	 * Initialized at construction, so it is never null and starts empty; entries stay in the order
	 * setAddSubs added them.
	 */
	private ArrayList<WeatherInfo_Sub> mSubs = new ArrayList<WeatherInfo_Sub>();

	public void setTodayIcon(String pTodayIcon)
	{
		this.mTodayIcon = pTodayIcon;
	}

	public String getTodayIcon()
	{
		return mTodayIcon;
	}

	public void setTodayHeat(String pTodayHeat)
	{
		this.mTodayHeat = pTodayHeat;
	}

	public String getTodayHeat()
	{
		return mTodayHeat;
	}

	public void setTodayRain(String pTodayRain)
	{
		this.mTodayRain = pTodayRain;
	}

	public String getTodayRain()
	{
		return mTodayRain;
	}

	public void setTodayHumidity(String pTodayHumidity)
	{
		this.mTodayHumidity = pTodayHumidity;
	}

	public String getTodayHumidity()
	{
		return mTodayHumidity;
	}

	public void setTodayWind(String pTodayWind)
	{
		this.mTodayWind = pTodayWind;
	}

	public String getTodayWind()
	{
		return mTodayWind;
	}

	public void setTomorrowIcon(String pTomorrowIcon)
	{
		this.mTomorrowIcon = pTomorrowIcon;
	}

	public String getTomorrowIcon()
	{
		return mTomorrowIcon;
	}

	public void setTomorrowLow(String pTomorrowLow)
	{
		this.mTomorrowLow = pTomorrowLow;
	}

	public String getTomorrowLow()
	{
		return mTomorrowLow;
	}

	public void setTomorrowHigh(String pTomorrowHigh)
	{
		this.mTomorrowHigh = pTomorrowHigh;
	}

	public String getTomorrowHigh()
	{
		return mTomorrowHigh;
	}

	public void setDayOfTomorrowIcon(String pDayOfTomorrowIcon)
	{
		this.mDayOfTomorrowIcon = pDayOfTomorrowIcon;
	}

	public String getDayOfTomorrowIcon()
	{
		return mDayOfTomorrowIcon;
	}

	public void setDayOfTomorrowLow(String pDayOfTomorrowLow)
	{
		this.mDayOfTomorrowLow = pDayOfTomorrowLow;
	}

	public String getDayOfTomorrowLow()
	{
		return mDayOfTomorrowLow;
	}

	public void setDayOfTomorrowHigh(String pDayOfTomorrowHigh)
	{
		this.mDayOfTomorrowHigh = pDayOfTomorrowHigh;
	}

	public String getDayOfTomorrowHigh()
	{
		return mDayOfTomorrowHigh;
	}

	public void setWholeUrl(String pWholeUrl)
	{
		this.mWholeUrl = pWholeUrl;
	}

	public String getWholeUrl()
	{
		return mWholeUrl;
	}

	
	/**
	 * Clears the child list alone; every string field keeps its value.
	 */
	public void SubsClear()
	{
		mSubs.clear();
	}

	public void setAddSubs(WeatherInfo_Sub pSub)
	{
		this.mSubs.add(pSub);
	}

	/**
	 * Hands out the live list rather than a copy, so edits made through it show up in getSub and
	 * in later getSubs calls.
	 */
	public ArrayList<WeatherInfo_Sub> getSubs()
	{
		return mSubs;
	}

	/**
	 * Zero-based in insertion order; ArrayList.get throws IndexOutOfBoundsException when the
	 * position is negative or not below the list size.
	 */
	public WeatherInfo_Sub getSub(int pPosition)
	{
		return mSubs.get(pPosition);
	}

}
