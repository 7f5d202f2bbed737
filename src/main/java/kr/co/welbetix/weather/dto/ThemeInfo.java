package kr.co.welbetix.weather.dto;

public class ThemeInfo
{
	private String	mCode;
	private String	mName;
	private String	mImgUrl;
	private String	mDetailUrl;

	/**
	 * 주제별/계절별 코드
	 * @param code
	 */
	public void setThemeCode( String code )
	{
		mCode = code;
	}

	/**
	 * 주제별/계절별 코드
	 * @return
	 */
	public String getThemeCode()
	{
		return mCode;
	}

	/**
	 * 주제별/계절별 테마명
	 * @param name
	 */
	public void setThemeName( String name )
	{
		mName = name;
	}

	/**
	 * 주제별/계절별 테마명
	 * @return
	 */
	public String getThemeName()
	{
		return mName;
	}
	
	/**
	 * 주제별/계절별 이미지 URL
	 * @param imgUrl
	 */
	public void setThemeImgUrl( String imgUrl )
	{
		mImgUrl = imgUrl;
	}
	
	/**
	 * 주제별/계절별 이미지 URL
	 * @return
	 */
	public String getThemeImgUrl()
	{
		return mImgUrl;
	}
	
	/**
	 * 주제별/계절별 상세설명 URL
	 * @param detailUrl
	 */
	public void setThemeDetailUrl( String detailUrl )
	{
		mDetailUrl = detailUrl;
	}
	
	/**
	 * 주제별/계절별 상세설명 URL
	 * @return
	 */
	public String getThemeDetailUrl()
	{
		return mDetailUrl;
	}
	
}
