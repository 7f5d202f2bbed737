/*
 * Shows saved theme entries as the bracketed first word of the address plus the theme name. A
 * delete checkbox appears only in the list_theme_setup layout. The caller sets delete mode and the
 * checked rows through setDeleteButtonShow and setDeleteIndex, and getView reads both when drawing
 * each row.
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
import kr.co.welbetix.weather.dto.ThemeSubInfo;

public class ThemeSubInfoListAdapter extends ArrayAdapter<ThemeSubInfo>
{
	static class ViewHolder
	{
		TextView	mAddr;
		TextView	mName;
		CheckBox	mDelCheck;
	}
	
	private LayoutInflater				mInflater;
	private int							mResourceId;
	
	private boolean						mDelBtnShow			= false;
	/**
	 * Row positions as string keys; a key's presence alone means the row is checked.
	 */
	private HashMap<String, Integer>	mDeleteIndex		= new HashMap<String, Integer>();
	
	public ThemeSubInfoListAdapter(Context context, int textViewResourceId, List<ThemeSubInfo> themeSubInfos)
	{
		super(context, textViewResourceId, themeSubInfos);
		mInflater = LayoutInflater.from(context);
		mResourceId = textViewResourceId;
	}
	
	/**
	 * Any change of mode clears the checked rows.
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
		// Copies the caller's entries into this adapter's own map, replacing earlier ones.
		mDeleteIndex.putAll(index);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ThemeSubInfo themeSubInfo = getItem(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(mResourceId, null);

			holder = new ViewHolder();
			holder.mAddr = (TextView) convertView.findViewById(R.id.txt_addr);
			holder.mName = (TextView) convertView.findViewById(R.id.txt_name);
			holder.mDelCheck = (CheckBox) convertView.findViewById(R.id.chk_del);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the first space-separated word is shown, so "A B C" becomes "[A]". An address with
		// no space is shown whole in brackets.
		String[] sAddr = themeSubInfo.getThemeSubAddr().split(" ");
		
		// In any other layout the checkbox is not touched here.
		if(mResourceId == R.layout.list_theme_setup){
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
		holder.mAddr.setText("[" + sAddr[0] + "]");
		holder.mName.setText(themeSubInfo.getThemeSubName());

		return convertView;
	}
}
