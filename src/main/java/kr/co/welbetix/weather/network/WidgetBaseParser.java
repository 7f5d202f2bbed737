package kr.co.welbetix.weather.network;

import java.util.HashMap;

/**
 * @brief 진입 시 기본 정보 파서
 * @details 위젯의 기본정보를 가져오기 위해 사용되는 파서
 *
 */
public class WidgetBaseParser extends HeaderParser {

    /**
     * Key under which this parser's map is stored in dataMap.
     */
    public static String BASE = "BASE";
    private static String[] keys = {"icon", "heat",
            "rain", "humidity", "wind"};

    private HashMap<String, String> mBaseWeather;

    /**
     * 기본 키 값을 설정
     */
    public WidgetBaseParser() {
        super(keys);

    }

    /**
     * @return 필요한 각각의 String값이 들어있는 HashMap을 return.
     */
    public HashMap<String, String> getBaseWeather() {
        return mBaseWeather;
    }

    @Override
    protected void manageStartDocument() {
        super.manageStartDocument();
        // A new map is created for each parsed document, so getBaseWeather returns null before any
        // parse has started.
        mBaseWeather = new HashMap<String, String>();
        dataMap.put(BASE, mBaseWeather);
    }

    @Override
    protected void manageElementAtEndElement(String uri, String localName,
                                             String qName) {
        super.manageElementAtEndElement(uri, localName, qName);
        // A tag that appears more than once keeps only its last text.
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(localName)) {
                mBaseWeather.put(localName, strBuilder.toString());
            }
        }
    }

}
