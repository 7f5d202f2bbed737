/*
 * Parses a weather XML response into one WeatherInfo, in one of two layouts. In the default layout
 * the top-level summary elements have distinct today_ names. In the theme layout the summary
 * reuses the same element names (icon, heat, rain, humidity, wind) as the per-time details. The
 * constructor picks the key list given to the superclass, and mThemeKey records which one. Opening
 * day_no starts a new day attached to mWeather, and opening w_info starts a detail attached to the
 * current day. Closing tags copy the text into whichever object is current, and callers read the
 * result from mWeather.
 */
package kr.co.welbetix.weather.network;

import kr.co.welbetix.weather.dto.WeatherInfo;
import kr.co.welbetix.weather.dto.WeatherInfo_Sub;
import kr.co.welbetix.weather.dto.WeatherInfo_Sub_Detail;

import org.xml.sax.Attributes;

/**
 * @brief 날씨 정보 파서
 * @details xml에 명시된 값에 따라서 값을 추출해준다.
 */
public class WeatherListParser extends HeaderParser {

    /**
     * Element names for the default layout. The end-element chain addresses them by index, so
     * inserting or reordering entries changes which setter each name reaches. day_no (12) and
     * w_info (16) are acted on only when they open.
     */
    private static final String[] keys = {"today_icon", "today_heat", "today_rain", "today_humidity", "today_wind",
            "tomorrow_icon", "tomorrow_low", "tomorrow_high", "day_of_tomorrow_icon", "day_of_tomorrow_low",
            "day_of_tomorrow_high", "whole_url", "day_no", "date_time", "next_day_num", "w_cnt", "w_info",
            "time", "icon", "heat", "heat_low", "heat_high", "rain", "humidity", "wind"};
    /**
     * Theme layout names: icon, heat, rain, humidity and wind appear twice, at 0 to 4 and again at
     * 17, 18, 21, 22 and 23. The first copy is used while mMainData is true and the second after
     * it. day_no and w_info sit at 11 and 15.
     */
    private static final String[] theme_keys = {"icon", "heat", "rain", "humidity", "wind",
            "tomorrow_icon", "tomorrow_low", "tomorrow_high", "day_of_tomorrow_icon", "day_of_tomorrow_low",
            "day_of_tomorrow_high",
            "day_no", "date_time", "next_day_num", "w_cnt", "w_info",
            "time", "icon", "heat", "heat_low", "heat_high", "rain", "humidity", "wind"};

    public WeatherInfo mWeather;
    public WeatherInfo_Sub mSub;
    private WeatherInfo_Sub_Detail mSubDetail;

    /**
     * Next day number to assign; each day_no increments it, so days get dayType "0", "1", "2" in
     * document order. Nothing resets it, so numbering continues if the same instance parses again.
     */
    private int mSubIndex = 0;

    /**
     * Stays true until the first day_no opens and is never set back. So in theme mode only summary
     * elements that close before the first day are stored on mWeather, and later icon, heat and
     * similar names go to the current detail.
     */
    private boolean mMainData = true; // for theme code

    /**
     * Chooses which end-element chain runs; it is set once, by whichever constructor was used.
     */
    private int mThemeKey; // 0: 기본, 1: 테마
    /**
     * 기본 생성자
     */
    public WeatherListParser() {
        // Default layout: registers keys with the superclass and starts an empty result.
        super(keys);
        mThemeKey = 0;
        mWeather = new WeatherInfo();
    }

    /**
     * 테마 코드용 생성자
     *
     * @param isThemeList
     */
    public WeatherListParser(String isThemeList) {
        // Calling this constructor selects the theme layout.
        super(theme_keys);
        mThemeKey = 1;
        mWeather = new WeatherInfo();
    }

    @Override
    protected void manageElementAtStartElement(String uri, String localName,
                                               String qName, Attributes attributes) {
        // A day_no opening clears mMainData, creates the next day with its running index as
        // dayType and appends it to mWeather, so the date and detail elements that follow attach
        // to it.
        if ("day_no".equals(localName)) {
            mMainData = false;
            mSub = new WeatherInfo_Sub();
            mSub.setDayType(String.valueOf(mSubIndex++));
            mWeather.setAddSubs(mSub);
        } else if ("w_info".equals(localName)) {
            // Each w_info opens a new detail on the current day. This relies on a day_no having
            // opened earlier, since mSub is otherwise null.
            mSubDetail = new WeatherInfo_Sub_Detail();
            mSub.setAddSubDetails(mSubDetail);
        }
        // The day and detail objects are created before the superclass sees the tag, so they
        // already exist when their child elements close.
        super.manageElementAtStartElement(uri, localName, qName, attributes);
    }

    @Override
    protected void manageElementAtEndElement(String uri, String localName,
                                             String qName) {
        // The superclass end handling runs first; the text is then read from strBuilder and routed
        // by element name.
        super.manageElementAtEndElement(uri, localName, qName);
        String value = strBuilder.toString();
        // Default layout: every name is distinct, so no flag is needed, and keys 12 and 16 are
        // skipped because they only matter on open.
        if (mThemeKey == 0) { // 테마명 없다면
            if (keys[0].equals(localName)) {
                mWeather.setTodayIcon(value);
            } else if (keys[1].equals(localName)) {
                mWeather.setTodayHeat(value);
            } else if (keys[2].equals(localName)) {
                mWeather.setTodayRain(value);
            } else if (keys[3].equals(localName)) {
                mWeather.setTodayHumidity(value);
            } else if (keys[4].equals(localName)) {
                mWeather.setTodayWind(value);
            } else if (keys[5].equals(localName)) {
                mWeather.setTomorrowIcon(value);
            } else if (keys[6].equals(localName)) {
                mWeather.setTomorrowLow(value);
            } else if (keys[7].equals(localName)) {
                mWeather.setTomorrowHigh(value);
            } else if (keys[8].equals(localName)) {
                mWeather.setDayOfTomorrowIcon(value);
            } else if (keys[9].equals(localName)) {
                mWeather.setDayOfTomorrowLow(value);
            } else if (keys[10].equals(localName)) {
                mWeather.setDayOfTomorrowHigh(value);
            } else if (keys[11].equals(localName)) {
                mWeather.setWholeUrl(value);
            } else if (keys[13].equals(localName)) {
                mSub.setDateTime(value);
            } else if (keys[14].equals(localName)) {
                mSub.setNextDayNum(value);
            } else if (keys[15].equals(localName)) {
                mSub.setCount(value);
            } else if (keys[17].equals(localName)) {
                mSubDetail.setTime(value);
            } else if (keys[18].equals(localName)) {
                mSubDetail.setIcon(value);
            } else if (keys[19].equals(localName)) {
                mSubDetail.setHeat(value);
            } else if (keys[20].equals(localName)) {
                mSubDetail.setHeatLow(value);
            } else if (keys[21].equals(localName)) {
                mSubDetail.setHeatHigh(value);
            } else if (keys[22].equals(localName)) {
                mSubDetail.setRain(value);
            } else if (keys[23].equals(localName)) {
                mSubDetail.setHumidity(value);
            } else if (keys[24].equals(localName)) {
                mSubDetail.setWind(value);
            }

        } else { // 테마명 있다면
            // Theme layout: the summary branches also test mMainData, so a repeated name inside a
            // day falls through to the detail branches below. For example, an icon closing before
            // any day_no sets the today icon, while the same tag inside a w_info sets the detail
            // icon. date_time and next_day_num are stored only once a day exists.
            if (mMainData && theme_keys[0].equals(localName)) {
                mWeather.setTodayIcon(value);
            } else if (mMainData && theme_keys[1].equals(localName)) {
                mWeather.setTodayHeat(value);
            } else if (mMainData && theme_keys[2].equals(localName)) {
                mWeather.setTodayRain(value);
            } else if (mMainData && theme_keys[3].equals(localName)) {
                mWeather.setTodayHumidity(value);
            } else if (mMainData && theme_keys[4].equals(localName)) {
                mWeather.setTodayWind(value);
            } else if (mMainData && theme_keys[5].equals(localName)) {
                mWeather.setTomorrowIcon(value);
            } else if (mMainData && theme_keys[6].equals(localName)) {
                mWeather.setTomorrowLow(value);
            } else if (mMainData && theme_keys[7].equals(localName)) {
                mWeather.setTomorrowHigh(value);
            } else if (mMainData && theme_keys[8].equals(localName)) {
                mWeather.setDayOfTomorrowIcon(value);
            } else if (mMainData && theme_keys[9].equals(localName)) {
                mWeather.setDayOfTomorrowLow(value);
            } else if (mMainData && theme_keys[10].equals(localName)) {
                mWeather.setDayOfTomorrowHigh(value);
            } else if (mSub != null && theme_keys[12].equals(localName)) {
                mSub.setDateTime(value);
            } else if (mSub != null && theme_keys[13].equals(localName)) {
                mSub.setNextDayNum(value);
            } else if (theme_keys[14].equals(localName)) {
                mSub.setCount(value);
            } else if (theme_keys[16].equals(localName)) {
                mSubDetail.setTime(value);
            } else if (theme_keys[17].equals(localName)) {
                mSubDetail.setIcon(value);
            } else if (theme_keys[18].equals(localName)) {
                mSubDetail.setHeat(value);
            } else if (theme_keys[19].equals(localName)) {
                mSubDetail.setHeatLow(value);
            } else if (theme_keys[20].equals(localName)) {
                mSubDetail.setHeatHigh(value);
            } else if (theme_keys[21].equals(localName)) {
                mSubDetail.setRain(value);
            } else if (theme_keys[22].equals(localName)) {
                mSubDetail.setHumidity(value);
            } else if (theme_keys[23].equals(localName)) {
                mSubDetail.setWind(value);
            }

        }

    }

}
