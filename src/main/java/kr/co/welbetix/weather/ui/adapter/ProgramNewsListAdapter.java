/*
 * Shows program news rows: title, update time, thumbnail, and a new mark when the update date is
 * today or later. Rows are recycled through a ViewHolder kept in each view's tag. Thumbnails come
 * from the shared Act_Base.imageDownloader.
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
import kr.co.welbetix.weather.dto.ProgramNews;
import kr.co.welbetix.weather.util.HP_Func;
import kr.co.welbetix.weather.util.ImageDownloader;

public class ProgramNewsListAdapter	extends ArrayAdapter<ProgramNews>
{
	static class ViewHolder
	{
		ImageView	image, newImg;
		TextView	title, date;
	}

	private LayoutInflater inflater;
	private int resourceId;

	public ProgramNewsListAdapter(Context context, int textViewResourceId, List<ProgramNews> newsList) {
		super(context, textViewResourceId, newsList);
		inflater = LayoutInflater.from(context);
		resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ProgramNews news = getItem(position);
		ViewHolder holder = null;
		if( convertView == null)	{
			convertView = inflater.inflate(resourceId, null);

			holder = new ViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.thumbnail_image);
			holder.title = (TextView)convertView.findViewById(R.id.news_title);
			holder.date = (TextView)convertView.findViewById(R.id.news_date);
			holder.newImg = (ImageView)convertView.findViewById(R.id.new_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.title.setText(news.getTitle());
		
		String date = news.getUpdateTime();
		holder.date.setText(date);
		
		// Today as yyyyMMdd, for comparison with the update date cut to the same eight-digit form.
		String sToday =  new HP_Func().Today("yyyyMMdd");
		
		// Expects the first ten characters as yyyy-MM-dd; removing the dashes gives yyyyMMdd,
		// where text order matches date order. An update time shorter than ten characters makes
		// substring throw.
		date = date.substring(0, 10).replace("-", "");
		// Uses >= rather than equality, so dates after today also get the mark.
		if(date.compareTo(sToday) >= 0){
			holder.newImg.setVisibility(View.VISIBLE);
		}
		else{
			holder.newImg.setVisibility(View.GONE);
		}

		// A missing small image shows the placeholder, not what the recycled view showed before.
		Act_Base.imageDownloader.download(news.getImgSmall(), holder.image, ImageDownloader.noImageThumbnail);

		return convertView;
		
	}
}
