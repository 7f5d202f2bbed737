/*
 * Callback that receives a single integer status value from data work.
 */
package kr.co.welbetix.weather.hp_interface;

public interface IWeatherStatus
{
	public void DataStatusListener(int num);
}
