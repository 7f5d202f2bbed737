/*
 * Holds three boolean settings with getters and setters; each starts false.
 */
package kr.co.welbetix.weather.dto;

public class TConfig
{
	private boolean	m3gAccept;
	private boolean	mPointAccept;
	private boolean	mAlarmAccept;

	public void set3gAccept( boolean accept )
	{
		this.m3gAccept = accept;
	}
	
	public void setPointAccept( boolean accept )
	{
		this.mPointAccept = true;
	}
	
	public void setAlarmAccept( boolean accept )
	{
		this.mAlarmAccept = accept;
	}
	
	/**
	 * Getters return the stored flags directly; nothing is persisted, so values last only as long
	 * as this object.
	 */
	public boolean get3gAccept()
	{
		return this.m3gAccept;
	}

	public boolean getPointAccept()
	{
		return this.mPointAccept;
	}
	
	public boolean getAlarmAccept()
	{
		return this.mAlarmAccept;
	}
}
