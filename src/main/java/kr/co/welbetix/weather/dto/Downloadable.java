/*
 * Contract for an item that fetches its own content; load returns true on success and false on
 * failure.
 */
package kr.co.welbetix.weather.dto;

public interface Downloadable
{
	public boolean load();
}
