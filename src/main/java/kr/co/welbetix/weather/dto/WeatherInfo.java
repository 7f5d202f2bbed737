/*
 * Collects one set of weather values as strings: flat fields for the current, today, tomorrow and
 * day-after-tomorrow slots, a whole-URL field, and an ordered list of WeatherInfo_Sub children.
 * Callers fill it with the setters and setAddSubs, then read it back through the getters. No value
 * is parsed, checked or converted, so every string field reads null until set. SubsClear empties
 * the child list and leaves the object's other fields unchanged.
 */
package kr.co.welbetix.weather.dto;

import java.util.ArrayList;

public class WeatherInfo {

	private String mCurrIcon;
	private String mCurrHeat;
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
	 * Created with the object, so the list is never null and starts empty; setAddSubs appends in
	 * call order, which is the order getSub indexes by.
	 */
	private ArrayList<WeatherInfo_Sub> mSubs = new ArrayList<WeatherInfo_Sub>();
	/**
	 * Public and read or written directly, with no accessor; as an int it is 0 until assigned.
	 */
	public int mAreaIndex;

	public void setCurrIcon(String pCurrIcon)
	{
		this.mCurrIcon = pCurrIcon;
	}

	public String getCurrIcon()
	{
		return mCurrIcon;
	}

	public void setCurrHeat(String pCurrHeat)
	{
		this.mCurrHeat = pCurrHeat;
	}

	public String getCurrHeat()
	{
		return mCurrHeat;
	}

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
	 * Empties only the child list; the string fields and mAreaIndex keep their values.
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
	 * Returns the object's own list, not a copy, so adding to or clearing the result changes this
	 * WeatherInfo.
	 */
	public ArrayList<WeatherInfo_Sub> getSubs()
	{
		return mSubs;
	}

	/**
	 * Positions follow insertion order from zero; ArrayList.get throws IndexOutOfBoundsException
	 * for a negative position or one at or past the size, e.g. position 2 after two setAddSubs
	 * calls.
	 */
	public WeatherInfo_Sub getSub(int pPosition)
	{
		return mSubs.get(pPosition);
	}

}
