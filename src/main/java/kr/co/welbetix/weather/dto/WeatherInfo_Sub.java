/*
 * Groups four string fields with an ordered list of WeatherInfo_Sub_Detail children, forming the
 * middle level below the WeatherInfo and WeatherInfo_Head lists; mCount is set on its own and is
 * not derived from the list size.
 */
package kr.co.welbetix.weather.dto;

import java.util.ArrayList;

public class WeatherInfo_Sub {
	private String mDayType;
	private String mDateTime;
	private String mNextDayNum;
	private String mCount;
	
	/**
	 * Starts empty and never null; setAddSubDetails appends and getSubDetail reads by zero-based
	 * insertion position.
	 */
	private ArrayList<WeatherInfo_Sub_Detail> mSubDetails = new ArrayList<WeatherInfo_Sub_Detail>();

	public void setDayType(String pDayType)
	{
		this.mDayType = pDayType;
	}

	public String getDayType()
	{
		return mDayType;
	}

	public void setDateTime(String pDateTime)
	{
		this.mDateTime = pDateTime;
	}

	public String getDateTime()
	{
		return mDateTime;
	}

	public void setNextDayNum(String pNextDayNum)
	{
		this.mNextDayNum = pNextDayNum;
	}

	public String getNextDayNum()
	{
		return mNextDayNum;
	}

	public void setCount(String pCount)
	{
		this.mCount = pCount;
	}

	public String getCount()
	{
		return mCount;
	}
	
	
	
	public void SubDetailsClear()
	{
		mSubDetails.clear();
	}

	public void setAddSubDetails(WeatherInfo_Sub_Detail pSubDetail)
	{
		this.mSubDetails.add(pSubDetail);
	}

	/**
	 * Returns the live list, so a caller's changes to it change this object.
	 */
	public ArrayList<WeatherInfo_Sub_Detail> getSubDetails()
	{
		return mSubDetails;
	}

	public WeatherInfo_Sub_Detail getSubDetail(int pPosition)
	{
		return mSubDetails.get(pPosition);
	}



}
