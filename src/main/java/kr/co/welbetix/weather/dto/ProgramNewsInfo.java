/*
 * Mutable holder of seven String fields describing one program, with a getter and setter per field
 * and no checks; unset fields read as null.
 */
package kr.co.welbetix.weather.dto;

public class ProgramNewsInfo
{
	/**
	 * Codes and times are kept as text, and no format is enforced on them.
	 */
	private String	mProCode;	// 프로그램 코드
	private String	mProName;	// 프로그램 명
	private String	mProTime;	// 프로그램 시간
	private String	mProMc;		// 프로그램 진행
	private String	mProSynopsis;
	private String	mProIconUrl;// 로고이미지 URL
	/**
	 * The item count is kept as a String, so callers parse it themselves; nothing here rejects a
	 * missing or non-numeric value.
	 */
	private String	mItemsCnt;	// 기사항목 갯수
	
	public String getProCode()
	{
		return mProCode;
	}
	public void setProCode( String proCode )
	{
		mProCode = proCode;
	}
	public String getProName()
	{
		return mProName;
	}
	public void setProName( String proName )
	{
		mProName = proName;
	}
	public String getProTime()
	{
		return mProTime;
	}
	public void setProTime( String proTime )
	{
		mProTime = proTime;
	}
	public String getProMc()
	{
		return mProMc;
	}
	public void setProMc( String proMc )
	{
		mProMc = proMc;
	}
	public String getProSynopsis()
	{
		return mProSynopsis;
	}
	public void setProSynopsis( String proSynopsis )
	{
		mProSynopsis = proSynopsis;
	}
	public String getProIconUrl()
	{
		return mProIconUrl;
	}
	public void setProIconUrl( String proIconUrl )
	{
		mProIconUrl = proIconUrl;
	}
	public String getItemsCnt()
	{
		return mItemsCnt;
	}
	public void setItemsCnt( String itemsCnt )
	{
		mItemsCnt = itemsCnt;
	}
}
