package kr.co.welbetix.weather.hp_interface;

/**
 * Receives GPS results as a code plus any number of string values.
 */
public interface IGpsStatus
{
	/**
	 * GPS 정보 결과를 리턴한다.
	 */
	public void GpsStatusListener(int status, String... params);
}
