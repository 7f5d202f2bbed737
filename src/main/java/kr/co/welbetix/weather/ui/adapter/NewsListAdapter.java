/*
 * Shows weather news rows with a title, update time, thumbnail and a new mark for items dated
 * today or later. getView reuses recycled rows through a ViewHolder stored as the view's tag, so
 * findViewById runs only for newly inflated rows. Thumbnails load through the shared
 * Act_Base.imageDownloader.
 */
package kr.co.welbetix.weather.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.WeatherNews;
import kr.co.welbetix.weather.util.HP_Func;
import kr.co.welbetix.weather.util.ImageDownloader;

public class NewsListAdapter	extends ArrayAdapter<WeatherNews>
{
	static class ViewHolder
	{
		ImageView	image, image_new;
		TextView	title, date;
	}

	private LayoutInflater inflater;
	private int resourceId;

	public NewsListAdapter(Context context, int textViewResourceId, List<WeatherNews> newsList) {
		super(context, textViewResourceId, newsList);
		inflater = LayoutInflater.from(context);
		resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		WeatherNews news = getItem(position);
		ViewHolder holder = null;
		if( convertView == null)	{
			convertView = inflater.inflate(resourceId, null);

			holder = new ViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.thumbnail_image);
			holder.image_new = (ImageView)convertView.findViewById(R.id.new_image);
			holder.title = (TextView)convertView.findViewById(R.id.news_title);
			holder.date = (TextView)convertView.findViewById(R.id.news_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.title.setText(news.getTitle());

		String date = news.getUpdateTime();
		holder.date.setText(date);

		// Today as eight digits, the same form the update time is cut down to below.
		String sToday =  new HP_Func().Today("yyyyMMdd");

		// Takes the first ten characters (the yyyy-MM-dd part) and removes the dashes to get
		// yyyyMMdd; an update time shorter than ten characters makes substring throw. Both strings
		// are then eight digits, so text order equals date order, and a later date also shows the
		// mark.
		date = date.substring(0, 10).replace("-", "");
		if(date.compareTo(sToday) >= 0){
			holder.image_new.setVisibility(View.VISIBLE);
		}
		else{
			holder.image_new.setVisibility(View.GONE);
		}
		
		// With no image URL the recycled ImageView shows the placeholder, not the previous row's
		// picture.
		Act_Base.imageDownloader.download(news.getImgSmall(), holder.image, ImageDownloader.noImageThumbnail);

		return convertView;
	}
}
