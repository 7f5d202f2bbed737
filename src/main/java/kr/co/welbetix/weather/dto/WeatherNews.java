/*
 * Holds one news entry as twelve string fields, set and read through paired accessors, with
 * toString listing every field in declaration order. No value is parsed, validated or derived from
 * another. The three live URL fields, the two image fields and the update time are independent
 * strings, and each stays null until its setter runs.
 */
package kr.co.welbetix.weather.dto;

public class WeatherNews
{
    private String mProCode;
    private String mProIconUrl;
    /**
     * Kept as text, so any date or time format is left to whoever sets and reads it.
     */
    private String mUpdateTime;
    /**
     * A string despite the No suffix; nothing in this class converts it to a number.
     */
    private String mLiveCurrNo;
    /**
     * The live URLs are separate fields; no getter falls back from one to another when a field is
     * null.
     */
    private String mLiveWifiUrl;
    private String mLive3GUrl;
    private String mLiveUrl;
    private String mImgBig;
    private String mImgSmall;
    /**
     * Stored and returned as given; nothing in this class checks it for uniqueness.
     */
    private String mNewsKey;
    private String mTitle;
    private String mDescription;

    public String getProCode()
    {
        return mProCode;
    }

    public void setProCode(String pProCode)
    {
        this.mProCode = pProCode;
    }

    public String getProIconUrl()
    {
        return mProIconUrl;
    }

    public void setProIconUrl(String pProIconUrl)
    {
        this.mProIconUrl = pProIconUrl;
    }

    public String getUpdateTime()
    {
        return mUpdateTime;
    }

    public void setUpdateTime(String pUpdateTime)
    {
        this.mUpdateTime = pUpdateTime;
    }

    public String getLiveCurrNo()
    {
        return mLiveCurrNo;
    }

    public void setLiveCurrNo(String pLiveCurrNo)
    {
        this.mLiveCurrNo = pLiveCurrNo;
    }

    public String getLiveWifiUrl()
    {
        return mLiveWifiUrl;
    }

    public void setLiveWifiUrl(String pLiveWifiUrl)
    {
        this.mLiveWifiUrl = pLiveWifiUrl;
    }

    public String getLive3GUrl()
    {
        return mLive3GUrl;
    }

    public void setLive3GUrl(String pLive3GUrl)
    {
        this.mLive3GUrl = pLive3GUrl;
    }

    public String getLiveUrl()
    {
        return mLiveUrl;
    }

    public void setLiveUrl(String pLiveUrl)
    {
        this.mLiveUrl = pLiveUrl;
    }

    public String getImgBig()
    {
        return mImgBig;
    }

    public void setImgBig(String pImgBig)
    {
        this.mImgBig = pImgBig;
    }

    public String getImgSmall()
    {
        return mImgSmall;
    }

    public void setImgSmall(String pImgSmall)
    {
        this.mImgSmall = pImgSmall;
    }

    public String getNewsKey()
    {
        return mNewsKey;
    }

    public void setNewsKey(String pNewsKey)
    {
        this.mNewsKey = pNewsKey;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String pTitle)
    {
        this.mTitle = pTitle;
    }

    public String getDescription()
    {
        return mDescription;
    }

    public void setDescription(String pDescription)
    {
        this.mDescription = pDescription;
    }

    /**
     * Builds the text by concatenation, so a null field appears as null and mDescription is
     * included in full, however long.
     */
    @Override
    public String toString()
    {
        return "WeatherNews [mProCode=" + mProCode + ", mProIconUrl=" + mProIconUrl + ", mUpdateTime=" + mUpdateTime
                + ", mLiveCurrNo=" + mLiveCurrNo + ", mLiveWifiUrl=" + mLiveWifiUrl + ", mLive3GUrl=" + mLive3GUrl
                + ", mLiveUrl=" + mLiveUrl + ", mImgBig=" + mImgBig + ", mImgSmall=" + mImgSmall + ", mNewsKey="
                + mNewsKey + ", mTitle=" + mTitle + ", mDescription=" + mDescription + "]";
    }



}
