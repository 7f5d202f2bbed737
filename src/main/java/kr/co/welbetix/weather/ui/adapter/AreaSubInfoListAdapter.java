/*
 * Lists area names given as strings, showing each with "|" turned into a space. A delete checkbox
 * appears only in the list_area_setup layout. The caller toggles delete mode with
 * setDeleteButtonShow and passes the checked rows through setDeleteIndex; getView reads both each
 * time a row is drawn.
 */
package kr.co.welbetix.weather.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import kr.co.welbetix.weather.R;

public class AreaSubInfoListAdapter extends ArrayAdapter<String>
{
	static class ViewHolder
	{
		TextView	mName;
		CheckBox	mDelCheck;
	}

	private LayoutInflater				mInflater;
	private int							mResourceId;

	private boolean						mDelBtnShow			= false;
	/**
	 * Keys are row positions written as strings; only a key's presence marks a row checked, and
	 * the values are not read here.
	 */
	private HashMap<String, Integer>	mDeleteIndex		= new HashMap<String, Integer>();

	public AreaSubInfoListAdapter(Context context, int textViewResourceId, List<String> areaSubInfos)
	{
		super(context, textViewResourceId, areaSubInfos);
		mInflater = LayoutInflater.from(context);
		mResourceId = textViewResourceId;
	}

	/**
	 * Switching the mode either way drops every checked position.
	 */
	public void setDeleteButtonShow(boolean show)
	{
		mDeleteIndex.clear();
		mDelBtnShow = show;
	}

	public boolean getDeleteButtonShow()
	{
		return mDelBtnShow;
	}

	public void setDeleteIndex(HashMap<String, Integer> index)
	{
		mDeleteIndex.clear();
		// Copies the entries into this adapter's own map; rows show the new checks when they are
		// next drawn.
		mDeleteIndex.putAll(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String areaSubInfo = getItem(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(mResourceId, null);

			holder = new ViewHolder();
			holder.mName = (TextView) convertView.findViewById(R.id.txt_name);
			holder.mDelCheck = (CheckBox) convertView.findViewById(R.id.chk_del);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Other layouts skip this block, and their checkbox is left as it was.
		if (mResourceId == R.layout.list_area_setup) {
			if (mDelBtnShow) {
				holder.mDelCheck.setVisibility(View.VISIBLE);

				if (mDeleteIndex.get(String.valueOf(position)) != null) {
					holder.mDelCheck.setChecked(true);
				}
				else {
					holder.mDelCheck.setChecked(false);
				}
			}
			else {
				holder.mDelCheck.setVisibility(View.GONE);
				holder.mDelCheck.setChecked(false);
			}
		}

		// Example: "A|B" is shown as "A B".
		holder.mName.setText(areaSubInfo.replace("|", " "));

		return convertView;
	}
}
