/*
 * Parses a world weather response into a flat list of detail entries, with no per-day grouping.
 * Each opening w_info adds a new detail to mSubDetails. Closing time, icon, low and high heat,
 * rain, humidity and wind tags fill the most recently added detail, and getData returns the list.
 */
package kr.co.welbetix.weather.network;

import java.util.ArrayList;

import kr.co.welbetix.weather.dto.WeatherInfo_Sub_Detail;

import org.xml.sax.Attributes;

/**
 * @brief 세계 날씨를 위한 파서
 * @details 상세정보만 추출한다.
 */
public class WorldWeatherParser extends HeaderParser {
    /**
     * date_time, w_cnt and w_info are registered with the superclass but never stored at close. A
     * plain heat element is not in this list.
     */
    private static final String[] world_keys = {"date_time", "w_cnt", "w_info", "time", "icon", "heat_low", "heat_high", "rain", "humidity", "wind"};

    private WeatherInfo_Sub_Detail mSubDetail;
    private ArrayList<WeatherInfo_Sub_Detail> mSubDetails;

    /**
     * 기본 생성자
     */
    public WorldWeatherParser() {
        super(world_keys);
        mSubDetails = new ArrayList<WeatherInfo_Sub_Detail>();
    }

    @Override
    protected void manageStartDocument() {
        super.manageStartDocument();
        // The list is replaced at the start of each document, so getData reflects only the latest
        // parse, and a list obtained earlier is left as it was.
        mSubDetails = new ArrayList<WeatherInfo_Sub_Detail>();
    }

    @Override
    protected void manageElementAtStartElement(String uri, String localName,
                                               String qName, Attributes attributes) {
        if ("w_info".equals(localName)) {
            mSubDetail = new WeatherInfo_Sub_Detail();
            mSubDetails.add(mSubDetail);
        }
        super.manageElementAtStartElement(uri, localName, qName, attributes);
    }

    @Override
    protected void manageElementAtEndElement(String uri, String localName,
                                             String qName) {
        super.manageElementAtEndElement(uri, localName, qName);
        String value = strBuilder.toString();

        if (world_keys[3].equals(localName)) {
            mSubDetail.setTime(value);
        } else if (world_keys[4].equals(localName)) {
            mSubDetail.setIcon(value);
        } else if (world_keys[5].equals(localName)) {
            mSubDetail.setHeatLow(value);
        } else if (world_keys[6].equals(localName)) {
            mSubDetail.setHeatHigh(value);
        } else if (world_keys[7].equals(localName)) {
            mSubDetail.setRain(value);
        } else if (world_keys[8].equals(localName)) {
            mSubDetail.setHumidity(value);
        } else if (world_keys[9].equals(localName)) {
            mSubDetail.setWind(value);
        }

    }

    /**
     * @return ArrayList<WeatherInfo_Sub_Detail>
     * @brief ArrayList로 WeatherInfo_Sub_Detail를 return
     */
    public ArrayList<WeatherInfo_Sub_Detail> getData() {
        // Returns the field itself, the same list the parser filled.
        return mSubDetails;
    }

}
