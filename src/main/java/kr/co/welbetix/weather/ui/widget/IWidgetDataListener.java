/*
 * Callback through which widget helpers report a status code with string payloads.
 */
package kr.co.welbetix.weather.ui.widget;

public interface IWidgetDataListener {
	void WidgetDataListener(int msg, String... data);
}
