/*
 * Parses a nationwide weather response into a list with one WeatherInfo per city. Opening area_no
 * starts a new city and appends it to mWeatherList, day_no adds a numbered day to that city, and
 * w_info adds a detail to the current day. Closing tags copy the element text into whichever city,
 * day or detail is current, so the elements must nest in that order. After parsing, mWeatherList
 * holds every city in document order and mWeather points to the last one.
 */
package kr.co.welbetix.weather.network;

import java.util.ArrayList;

import kr.co.welbetix.weather.dto.WeatherInfo;
import kr.co.welbetix.weather.dto.WeatherInfo_Sub;
import kr.co.welbetix.weather.dto.WeatherInfo_Sub_Detail;

import org.xml.sax.Attributes;

/**
 * @brief 전국 날씨를 위한 파서
 * @details 도시별 날씨 정보를 목록으로 추출한다.
 */
public class WholeWeatherListParser extends HeaderParser {
    /**
     * The end-element chain addresses these by index. area_no (0), day_no (14) and w_info (18) are
     * acted on only when they open.
     */
    private static final String[] keys = {"area_no", "curr_ico", "curr_heat", "today_icon", "today_heat", "today_rain", "today_humidity", "today_wind",
            "tomorrow_icon", "tomorrow_low", "tomorrow_high", "day_of_tomorrow_icon", "day_of_tomorrow_low",
            "day_of_tomorrow_high",
            "day_no", "date_time", "next_day_num", "w_cnt", "w_info",
            "time", "icon", "heat", "heat_low", "heat_high", "rain", "humidity", "wind"};

    public WeatherInfo mWeather;
    public ArrayList<WeatherInfo> mWeatherList;

    private WeatherInfo_Sub mSub;
    private WeatherInfo_Sub_Detail mSubDetail;


    /**
     * Running city number: the first area_no gets 0, the next 1, and so on. Both this counter and
     * mWeatherList are set only at construction, so parsing again with the same instance appends
     * to the list and continues the numbering.
     */
    private int mAreaIndex = 0;
    /**
     * Counts the days of the current city, starting at 0 for each city.
     */
    private int mSubIndex = 0;

    /**
     * 상세 컬럼 생성자
     */
    public WholeWeatherListParser() {
        super(keys);
        mWeatherList = new ArrayList<WeatherInfo>();
    }

    @Override
    protected void manageElementAtStartElement(String uri, String localName,
                                               String qName, Attributes attributes) {
        // Besides creating the city, this resets mSubIndex so each city's days start at "0". For
        // two cities with two days each, the dayTypes run 0, 1 and then 0, 1 again, with area
        // indices 0 and 1.
        if ("area_no".equals(localName)) { // 도시별구분
            mWeather = new WeatherInfo();
            mWeather.mAreaIndex = mAreaIndex++;
            mSubIndex = 0;
            mWeatherList.add(mWeather);

        } else if ("day_no".equals(localName)) { // 일자별구분
            mSub = new WeatherInfo_Sub();
            mSub.setDayType(String.valueOf(mSubIndex++));
            mWeather.setAddSubs(mSub);
        } else if ("w_info".equals(localName)) { // 세부날씨정보
            mSubDetail = new WeatherInfo_Sub_Detail();
            mSub.setAddSubDetails(mSubDetail);
        }
        super.manageElementAtStartElement(uri, localName, qName, attributes);
    }

    @Override
    protected void manageElementAtEndElement(String uri, String localName,
                                             String qName) {
        super.manageElementAtEndElement(uri, localName, qName);
        String value = strBuilder.toString();
        // curr_ico and curr_heat are checked apart from the chain below. Since all names differ,
        // at most one branch matches any tag.
        if (keys[1].equals(localName)) {
            mWeather.setCurrIcon(value);
        } else if (keys[2].equals(localName)) {
            mWeather.setCurrHeat(value);
        }
        if (keys[3].equals(localName)) {
            mWeather.setTodayIcon(value);
        } else if (keys[4].equals(localName)) {
            mWeather.setTodayHeat(value);
        } else if (keys[5].equals(localName)) {
            mWeather.setTodayRain(value);
        } else if (keys[6].equals(localName)) {
            mWeather.setTodayHumidity(value);
        } else if (keys[7].equals(localName)) {
            mWeather.setTodayWind(value);
        } else if (keys[8].equals(localName)) {
            mWeather.setTomorrowIcon(value);
        } else if (keys[9].equals(localName)) {
            mWeather.setTomorrowLow(value);
        } else if (keys[10].equals(localName)) {
            mWeather.setTomorrowHigh(value);
        } else if (keys[11].equals(localName)) {
            mWeather.setDayOfTomorrowIcon(value);
        } else if (keys[12].equals(localName)) {
            mWeather.setDayOfTomorrowLow(value);
        } else if (keys[13].equals(localName)) {
            mWeather.setDayOfTomorrowHigh(value);
        } else if (keys[15].equals(localName)) {
            mSub.setDateTime(value);
        } else if (keys[16].equals(localName)) {
            mSub.setNextDayNum(value);
        } else if (keys[17].equals(localName)) {
            mSub.setCount(value);
        } else if (keys[19].equals(localName)) {
            mSubDetail.setTime(value);
        } else if (keys[20].equals(localName)) {
            mSubDetail.setIcon(value);
        } else if (keys[21].equals(localName)) {
            mSubDetail.setHeat(value);
        } else if (keys[22].equals(localName)) {
            mSubDetail.setHeatLow(value);
        } else if (keys[23].equals(localName)) {
            mSubDetail.setHeatHigh(value);
        } else if (keys[24].equals(localName)) {
            mSubDetail.setRain(value);
        } else if (keys[25].equals(localName)) {
            mSubDetail.setHumidity(value);
        } else if (keys[26].equals(localName)) {
            mSubDetail.setWind(value);
        }

    }

}
