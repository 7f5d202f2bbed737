/*
 * Holds one program entry as plain mutable fields, set and read through paired accessors, with a
 * toString for a one-line dump; nothing is checked or derived, so each string stays null, and the
 * count stays zero, until its setter runs.
 */
package kr.co.welbetix.weather.dto;

public class VodProgram
{
    private int mItemsCnt;
    private String mProCode;
    private String mProName;
    private String mProListUrl;
    private String mProImgUrl;

    /**
     * The accessor pair for mItemsCnt carries a Pro prefix that the field itself lacks.
     */
    public int getProItemsCnt()
    {
        return mItemsCnt;
    }

    public void setProItemsCnt(int pItemsCnt)
    {
        this.mItemsCnt = pItemsCnt;
    }

    public String getProCode()
    {
        return mProCode;
    }

    public void setProCode(String pProCode)
    {
        this.mProCode = pProCode;
    }

    public String getProName()
    {
        return mProName;
    }

    public void setProName(String pProName)
    {
        this.mProName = pProName;
    }

    public String getProListUrl()
    {
        return mProListUrl;
    }

    public void setProListUrl(String pProListUrl)
    {
        this.mProListUrl = pProListUrl;
    }

    public String getProImgUrl()
    {
        return mProImgUrl;
    }

    public void setProImgUrl(String pProImgUrl)
    {
        this.mProImgUrl = pProImgUrl;
    }

    /**
     * Labels each value by its field name, and string concatenation turns an unset field into the
     * text null.
     */
    @Override
    public String toString()
    {
        return "VodProgram [mItemsCnt=" + mItemsCnt + ", mProCode=" + mProCode + ", mProName=" + mProName
                + ", mProListUrl=" + mProListUrl + ", mProImgUrl=" + mProImgUrl + "]";
    }



}
