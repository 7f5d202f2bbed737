/*
 * Shows VOD programs as image-only rows, loading each program's picture through the shared
 * Act_Base.imageDownloader into a recycled ImageView.
 */
package kr.co.welbetix.weather.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.VodProgram;
import kr.co.welbetix.weather.util.ImageDownloader;

public class ProgramListAdapter	extends ArrayAdapter<VodProgram>
{
	static class ViewHolder
	{
		ImageView	image;
	}

	private LayoutInflater inflater;
	private int resourceId;

	public ProgramListAdapter(Context context, int textViewResourceId, List<VodProgram> programs) {
		super(context, textViewResourceId, programs);
		inflater = LayoutInflater.from(context);
		resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VodProgram program = getItem(position);
		ViewHolder holder = null;
		// A new row is inflated and its ImageView cached in a ViewHolder tag; recycled rows reuse
		// that holder and skip findViewById.
		if( convertView == null)	{
			convertView = inflater.inflate(resourceId, null);

			holder = new ViewHolder();
			holder.image = (ImageView)convertView.findViewById(R.id.program_image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// A null URL shows the placeholder, so a recycled view drops the image of an earlier
		// program.
		Act_Base.imageDownloader.download(program.getProImgUrl(), holder.image, ImageDownloader.noImageProgram);

		
		
		return convertView;
		
	}
}
