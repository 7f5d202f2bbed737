/*
 * Adapter for WeatherInfo items that builds no row views of its own.
 */
package kr.co.welbetix.weather.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import kr.co.welbetix.weather.dto.WeatherInfo;

public class WholeWeatherListAdapter extends ArrayAdapter<WeatherInfo>
{
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private int resourceId;

	public WholeWeatherListAdapter(Context context, int textViewResourceId, List<WeatherInfo> weatherInfos) {
		super(context, textViewResourceId, weatherInfos);
		inflater = LayoutInflater.from(context);
		resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Returns the recycled view unchanged, so nothing is inflated or bound, and the stored
		// inflater and resourceId are not read.
		return convertView;
	}
}
