/*
 * A screen for keeping a saved list of areas (SET_UP_TYPE 0) or themes (any other value), stored
 * in a local binary file. The mode extra picks the title, list adapter and file name. The same
 * mode then steers every later branch. The list is loaded from the file in onCreate. Entries are
 * added from DialActivity results or, in area mode, from a current-position lookup through
 * TGpsToAddr. Entries are removed through a modify mode that tracks checked rows in mDeleteIndex.
 * Each add or delete rewrites the whole file, and theme mode also fetches the theme catalogue in
 * the background into mApp.mThemeInfoList.
 */
package kr.co.welbetix.weather.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.welbetix.weather.Act_Base;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.dto.TGpsToAddr;
import kr.co.welbetix.weather.dto.ThemeSubInfo;
import kr.co.welbetix.weather.hp_interface.IGpsStatus;
import kr.co.welbetix.weather.network.ThemeParser;
import kr.co.welbetix.weather.network.base.Requestor;
import kr.co.welbetix.weather.ui.adapter.AreaSubInfoListAdapter;
import kr.co.welbetix.weather.ui.adapter.ThemeSubInfoListAdapter;
import kr.co.welbetix.weather.util.CommonUtil;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;

public class AreaThemeSetUp extends Act_Base implements IGpsStatus {
	/**
	 * Request code that onActivityResult matches to recognise the DialActivity result.
	 */
	private final static int DIAL_ACTIVITY = 0;

	private ThemeSubInfoListAdapter mThemeSubInfoAdapter;
	private AreaSubInfoListAdapter mAreaSubInfoAdapter;
	private ArrayList<ThemeSubInfo> mThemeSubInfos = new ArrayList<ThemeSubInfo>();
	private ArrayList<String> mAreaSubInfos = new ArrayList<String>();
	/**
	 * Checked rows in delete mode, keyed by the row position as a string. The value is the same
	 * position, and the same map is handed to the adapter after each toggle.
	 */
	private HashMap<String, Integer> mDeleteIndex = new HashMap<String, Integer>();

	private ImageButton mBtnAdd; 
	private ImageButton mBtnDelete;
	private ImageButton mBtnModify;
	private ImageButton mBtnCancel;
	private ListView mList;

	private ProgressDialog gpsDialog;

	/**
	 * 0 selects area mode, and any other value selects theme mode, though the add handler tests
	 * theme mode with == 1.
	 */
	private int mSetUpType; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSetUpType = getIntent().getIntExtra("SET_UP_TYPE", 0);
		setContent(R.layout.act_set_up_type);

		if(mSetUpType == 0) {
			setTitle(false, "지역설정", false);
			TextView txtSetupName = (TextView)findViewById(R.id.txt_setup_name);
			txtSetupName.setText("설정된 지역");
		}else {
			setTitle(false, "테마설정", false);
			TextView txtSetupName = (TextView)findViewById(R.id.txt_setup_name);
			txtSetupName.setText("설정된 테마");
			
			// Theme mode starts the catalogue download before the views are wired; the progress
			// dialog it shows is created in onPreExecute.
			getThemeData();
		}

		mBtnAdd = (ImageButton)findViewById(R.id.btn_add);
		mBtnDelete = (ImageButton)findViewById(R.id.btn_del);
		mBtnModify = (ImageButton)findViewById(R.id.btn_modify);
		mBtnCancel = (ImageButton)findViewById(R.id.btn_cancel);

		mBtnAdd.setOnClickListener(mImgBtnClickListener);
		mBtnDelete.setOnClickListener(mImgBtnClickListener);
		mBtnModify.setOnClickListener(mImgBtnClickListener);
		mBtnCancel.setOnClickListener(mImgBtnClickListener);

		mBtnDelete.setVisibility(View.GONE);
		mBtnModify.setVisibility(View.VISIBLE);
		mBtnCancel.setVisibility(View.GONE);

		mList = (ListView)findViewById(R.id.list_theme_item);

		if(mSetUpType == 0) {
			// Each adapter is given the same list object that ByteToData and the handlers mutate,
			// so notifyDataSetChanged is enough to refresh the rows.
			mAreaSubInfoAdapter = new AreaSubInfoListAdapter(mCtx, R.layout.list_area_setup, mAreaSubInfos);
			mList.setAdapter(mAreaSubInfoAdapter);
		}else {
			mThemeSubInfoAdapter = new ThemeSubInfoListAdapter(mCtx, R.layout.list_theme_setup, mThemeSubInfos);
			mList.setAdapter(mThemeSubInfoAdapter);
		}

		mList.setOnItemClickListener(mItemClickListener);

		DataRead();
	}

	private void DataRead() {
		HP_File hpFile = new HP_File(mCtx);
		String file_name = null;

		if(mSetUpType == 0) {
			file_name = "hp_area.dat";
		}else {
			file_name = "hp_theme.dat";
		}

		// With no saved file the list stays empty, which is the first-run state.
		if(!hpFile.ExistFile(file_name)) {
			return;
		}

		ByteToData(hpFile.DataRead(file_name));
	}

	private void ByteToData(byte[] data) {
		byte[] byte_l;
		int index = 0;
		int entry_len = 0;
		// The file starts with a 4-byte entry count, followed by that many entries. Each entry is
		// a 4-byte length and then that many bytes, which are a string in area mode or handed
		// whole to ThemeSubInfo.setByteToData in theme mode.
		int entry_count = HP_Func.Ntohl(data[0], data[1], data[2], data[3]);

		index += 4;

		if(mSetUpType == 0) {
			// The list is cleared first because DataRead is also called after a delete to reload
			// the list from the file just written.
			mAreaSubInfos.clear();
			for(int i = 0; i < entry_count; i++) {
				entry_len = HP_Func.Ntohl(data[index], data[index + 1], data[index + 2], data[index + 3]);
				index += 4;
				byte_l = new byte[entry_len];

				System.arraycopy(data, index, byte_l, 0, byte_l.length);
				mAreaSubInfos.add(new String(byte_l));

				index += byte_l.length;
			}
		}else {
			mThemeSubInfos.clear();
			for(int i = 0; i < entry_count; i++) {
				entry_len = HP_Func.Ntohl(data[index], data[index + 1], data[index + 2], data[index + 3]);
				index += 4;
				byte_l = new byte[entry_len];
				System.arraycopy(data, index, byte_l, 0, byte_l.length);

				ThemeSubInfo thText = new ThemeSubInfo();
				thText.setByteToData(byte_l);
				mThemeSubInfos.add(thText);

				index += byte_l.length;
			}
		}
	}

	private void DataSave() {
		HP_File hpFile = new HP_File(mCtx);
		String file_name = null;

		if(mSetUpType == 0) {
			file_name = "hp_area.dat";
		}else {
			file_name = "hp_theme.dat";
		}

		// The old file is deleted before writing, so the new content replaces the file rather than
		// being written over it.
		hpFile.FileDelete(file_name);
		hpFile.DataWrite(file_name, AreaDataToByte());
	}

	private byte[] AreaDataToByte() {
		int index = 0;
		int byte_all = 0;
		byte[] byte_l = null;


		if(mSetUpType == 0) {
			for(int i = 0; i < mAreaSubInfos.size(); i++) {
				byte_all += mAreaSubInfos.get(i).getBytes().length;
			}
			// Adds the 4-byte count plus one 4-byte length per entry. For example, "AB" and "CDE"
			// give 2+3 payload bytes, 4 for the count and 8 for the lengths, 17 bytes in all.
			byte_all += 4 + (4 * (mAreaSubInfos.size()));
			byte_l = new byte[byte_all];

			System.arraycopy(HP_Func.Htonl(mAreaSubInfos.size()), 0, byte_l, index, 4);
			index += 4;

			for(int i = 0; i < mAreaSubInfos.size(); i++) {
				System.arraycopy(HP_Func.Htonl(mAreaSubInfos.get(i).getBytes().length), 0, byte_l, index, 4);
				index += 4;
				System.arraycopy(mAreaSubInfos.get(i).getBytes(), 0, byte_l, index, mAreaSubInfos.get(i).getBytes().length);
				index += mAreaSubInfos.get(i).getBytes().length;
			}
		}else {
			for(int i = 0; i < mThemeSubInfos.size(); i++) {
				byte_all += mThemeSubInfos.get(i).getTotalByteLen();
			}
			// Theme entries add only the 4-byte count here. Each entry's bytes come whole from
			// getTotalByte, with no length written by this method.
			byte_all += 4;
			byte_l = new byte[byte_all];

			System.arraycopy(HP_Func.Htonl(mThemeSubInfos.size()), 0, byte_l, index, 4);
			index += 4;

			for(int i = 0; i < mThemeSubInfos.size(); i++) {
				System.arraycopy(mThemeSubInfos.get(i).getTotalByte(), 0, byte_l, index, mThemeSubInfos.get(i).getTotalByteLen());
				index += mThemeSubInfos.get(i).getTotalByteLen();
			}
		}

		return byte_l;
	}

	private boolean SameCheck(String pr_area_code) {
		if(mSetUpType == 0) {
			// Area entries match after every "|" is removed from both sides, so "A|B" counts as
			// the same entry as "AB". Themes match on exact sub-code.
			String code_l = pr_area_code.replace("|", "");
			String code_c;

			for(int i = 0; i < mAreaSubInfos.size(); i++) {
				code_c = mAreaSubInfos.get(i);
				code_c = code_c.replace("|", "");
				if(code_c.equals(code_l)) {
					return true;
				}
			}
		}else {
			for(int i = 0; i < mThemeSubInfos.size(); i++) {
				if(mThemeSubInfos.get(i).getThemeSubCode().equals(pr_area_code)) {
					return true;
				}
			}
		}
		return false;
	}

	View.OnClickListener mImgBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.btn_add:
				// If delete mode is open, it is closed and its checkboxes are hidden before the
				// picker starts.
				if(mSetUpType == 0 && mAreaSubInfoAdapter.getDeleteButtonShow()) { 
					mBtnDelete.setVisibility(View.GONE);
					mBtnModify.setVisibility(View.VISIBLE);
					mBtnCancel.setVisibility(View.GONE);

					mAreaSubInfoAdapter.setDeleteButtonShow(false);
					mAreaSubInfoAdapter.notifyDataSetChanged();
				}else if(mSetUpType == 1 && mThemeSubInfoAdapter.getDeleteButtonShow()) {
					mBtnDelete.setVisibility(View.GONE);
					mBtnModify.setVisibility(View.VISIBLE);
					mBtnCancel.setVisibility(View.GONE);

					mThemeSubInfoAdapter.setDeleteButtonShow(false);
					mThemeSubInfoAdapter.notifyDataSetChanged();
				}

				Intent intent = new Intent(mCtx, DialActivity.class);
				intent.putExtra("SET_UP_TYPE", mSetUpType);
				startActivityForResult(intent, DIAL_ACTIVITY);
				break;
			case R.id.btn_cancel:
				mBtnAdd.setVisibility(View.VISIBLE);
				mBtnDelete.setVisibility(View.GONE);
				mBtnModify.setVisibility(View.VISIBLE);
				mBtnCancel.setVisibility(View.GONE);

				if(mSetUpType == 0) {
					mAreaSubInfoAdapter.setDeleteButtonShow(false);
					mAreaSubInfoAdapter.notifyDataSetChanged();
				}else {
					mThemeSubInfoAdapter.setDeleteButtonShow(false);
					mThemeSubInfoAdapter.notifyDataSetChanged();
				}

				break;
			case R.id.btn_del:
				mBtnAdd.setVisibility(View.VISIBLE);
				mBtnDelete.setVisibility(View.GONE);
				mBtnModify.setVisibility(View.VISIBLE);
				mBtnCancel.setVisibility(View.GONE);

				HP_File hpFile = new HP_File(mCtx);
				int del_size = mDeleteIndex.size();
				String file_name = null;
				if(mSetUpType == 0) {
					file_name = "hp_area.dat";
				}else {
					file_name = "hp_theme.dat";
				}

				if(del_size > 0) {
					Object[] del_key = null;
					ArrayList<ThemeSubInfo> th_inf = new ArrayList<ThemeSubInfo>();
					ArrayList<String> area_inf = new ArrayList<String>();
					// Checked positions are looked up in snapshot copies taken before any removal.
					// This way, removing one entry cannot shift the meaning of the other keys. For
					// example, with [X, Y, Z] and rows 0 and 2 checked, X and Z are resolved first
					// and removed by value, in whatever order the keys come out.
					del_key = mDeleteIndex.keySet().toArray();
					th_inf.addAll(mThemeSubInfos);
					area_inf.addAll(mAreaSubInfos);

					for(int i = 0; i < del_size; i++) {
						if(mSetUpType == 0) {
							String area = area_inf.get(Integer.parseInt(del_key[i].toString()));

							// Removes only the first entry equal to the resolved value, so one
							// copy goes per checked row.
							for(int j = 0; j < mAreaSubInfos.size(); j++) {
								if(mAreaSubInfos.get(j).equals(area)) {
									mAreaSubInfos.remove(j);
									break;
								}
							}
						}else {
							String code = th_inf.get(Integer.parseInt(del_key[i].toString())).getThemeSubCode();

							for(int j = 0; j < mThemeSubInfos.size(); j++) {
								if(mThemeSubInfos.get(j).getThemeSubCode().equals(code)) {
									mThemeSubInfos.remove(j);
									break;
								}
							}
						}
					}

					if(mSetUpType == 0) {
						if(mAreaSubInfos.size() < 1) {
							hpFile.FileDelete(file_name);
						}

						// Saving and then reading back keeps the in-memory list in the same form
						// as the file.
						DataSave();
						DataRead();
					}else {
						if(mThemeSubInfos.size() < 1) {
							hpFile.FileDelete(file_name);
						}

						DataSave();
						DataRead();
					}
				}

				if(mSetUpType == 0) {
					mAreaSubInfoAdapter.setDeleteButtonShow(false);
					mAreaSubInfoAdapter.notifyDataSetChanged();
				}else {
					mThemeSubInfoAdapter.setDeleteButtonShow(false);
					mThemeSubInfoAdapter.notifyDataSetChanged();
				}

				break;
			case R.id.btn_modify:
				// Every pass through modify mode starts with no rows checked. Delete mode is
				// entered only when the list has at least one entry.
				mDeleteIndex.clear();

				if(mSetUpType == 0) {
					if(mAreaSubInfos.size() > 0) {
						mBtnAdd.setVisibility(View.GONE);
						mBtnDelete.setVisibility(View.VISIBLE);
						mBtnModify.setVisibility(View.GONE);
						mBtnCancel.setVisibility(View.VISIBLE);

						mAreaSubInfoAdapter.setDeleteButtonShow(true);
						mAreaSubInfoAdapter.notifyDataSetChanged();
					}
				}else {
					if(mThemeSubInfos.size() > 0) {
						mBtnAdd.setVisibility(View.GONE);
						mBtnDelete.setVisibility(View.VISIBLE);
						mBtnModify.setVisibility(View.GONE);
						mBtnCancel.setVisibility(View.VISIBLE);

						mThemeSubInfoAdapter.setDeleteButtonShow(true);
						mThemeSubInfoAdapter.notifyDataSetChanged();
					}
				}

				break;
			}
		}
	};

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			CheckBox chkDel;

			if(mSetUpType == 0) {
				// Row taps do nothing unless delete mode is showing checkboxes.
				if(!mAreaSubInfoAdapter.getDeleteButtonShow())return; 
			}else {
				if(!mThemeSubInfoAdapter.getDeleteButtonShow())return; 
			}

			chkDel = (CheckBox)v.findViewById(R.id.chk_del);
			// A second tap on the same position unchecks it and removes its key, so each position
			// is held in the map at most once.
			if(mDeleteIndex.get(String.valueOf(position)) != null) {
				chkDel.setChecked(false);
				mDeleteIndex.remove(String.valueOf(position));

				if(mSetUpType == 0) {
					mAreaSubInfoAdapter.setDeleteIndex(mDeleteIndex);
				}else {
					mThemeSubInfoAdapter.setDeleteIndex(mDeleteIndex);
				}
			}else {
				chkDel.setChecked(true);
				mDeleteIndex.put(String.valueOf(position), position);

				if(mSetUpType == 0) {
					mAreaSubInfoAdapter.setDeleteIndex(mDeleteIndex);
				}else {
					mThemeSubInfoAdapter.setDeleteIndex(mDeleteIndex);
				}
			}

		}
	};

	private boolean AcceptPoint() {
		HP_File hpFile = new HP_File(mCtx);
		// With no config file, position use counts as not allowed.
		if(!hpFile.ExistFile("hp_config.dat"))return false;

		byte[] data = hpFile.DataRead("hp_config.dat");

		// Permission depends only on the second byte of the config file equalling 0x31, so the
		// file must hold at least two bytes.
		if(data[1] == 0x31) { 
			return true;
		}else {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
		case DIAL_ACTIVITY:
			if(resultCode == RESULT_OK) {
				if(mSetUpType == 0) {
					String pr_space_addr = data.getExtras().getString("ADDR").trim();

					// CANCEL, CURR_POINT and EXIT are control values from the picker rather than
					// addresses. Of these, only CURR_POINT does anything: it starts a position
					// lookup, or shows a notice when the config does not allow it.
					if(pr_space_addr.equals("CANCEL") || pr_space_addr.equals("CURR_POINT") || pr_space_addr.equals("EXIT")) {
						if(pr_space_addr.equals("CURR_POINT")) {
							if(AcceptPoint()) {
								mGps = new TGpsToAddr(this, this);
								mGps.init();
							}else {
								new AlertDialog.Builder(this)
								.setTitle("안내!")
								.setMessage("환경 설정에서 위치 정보 허용 상태를 변경해 주세요.")
								.setPositiveButton("확인", null).show();
							}
						}
					}else {
						// Duplicates are dropped silently, leaving the list and file unchanged.
						if(SameCheck(pr_space_addr))return;

						mAreaSubInfos.add(pr_space_addr);
						mAreaSubInfoAdapter.notifyDataSetChanged();

						DataSave();
					}
				}else {
					String pr_theme = data.getExtras().getString("THEME").trim();

					if(pr_theme.equals("CANCEL") || pr_theme.equals("EXIT"))return;

					// The theme result is split on a literal "|", which is escaped because split
					// takes a regular expression. It must yield code, name and address in that
					// order, so at least three parts are needed.
					String split_theme[] = pr_theme.split("\\|");

					ThemeSubInfo thText = new ThemeSubInfo();
					thText.setThemeSubType(1);
					thText.setThemeSubCode(split_theme[0]);
					thText.setThemeSubName(split_theme[1]);
					thText.setThemeSubAddr(split_theme[2]);

					// The duplicate check uses only the code, after the object has been built.
					if(SameCheck(split_theme[0]))return;

					mThemeSubInfos.add(thText);
					mThemeSubInfoAdapter.notifyDataSetChanged();

					DataSave();
				}
			}
			break;
		}
	}

	private void getThemeData() {
		// AsyncTask.execute must be called on the main thread, and runOnUiThread makes sure of
		// that wherever this is called from.
		this.runOnUiThread(new Runnable() {
			public void run() {
				new GetThemeTask().execute();
			}
		});
	}

	private class GetThemeTask extends AsyncTask<Void, Void, Requestor> {
		private ProgressDialog dialog;

		@Override
		protected Requestor doInBackground(Void... params) {
			Requestor requestor = null;
			try {
				// Every exception is caught and logged. The returned requestor can therefore be
				// null, or set but not successful, and onPostExecute handles both.
				Thread.sleep(100);
				String url = mApp.initUrlMap.get("theme");
				requestor = new Requestor();
				requestor.setUrl(url);

				ThemeParser handler = new ThemeParser();
				requestor.setHandler(handler);
				requestor.send();
			} catch (InterruptedException e) {
				Log.d("my", Log.getStackTraceString(e));
			} catch (Exception e) {
				Log.d("my", Log.getStackTraceString(e));
			} finally {
				// requestor is null if the URL lookup throws; onPostExecute then shows the failure.
				Log.d("my", "news p : "+requestor);
			}
			return requestor;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = CommonUtil.createWaitDialog(AreaThemeSetUp.this, R.string.msg_wait);
			dialog.show();
		}

		@Override
		protected void onPostExecute(Requestor requestor) {
			super.onPostExecute(requestor);

			// On success the parsed catalogue is stored in the shared application object for other
			// screens. On failure the previous value is left as it was.
			if (requestor != null && requestor.isSuccess()) {
				ThemeParser handler = (ThemeParser) requestor.getHandler();
				mApp.mThemeInfoList = handler.getThemeInfoList();
			} else {
				Toast.makeText(mCtx, "정보를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show();
			}

			// The wait dialog is dismissed on both paths, so it never outlives the task's result.
			dialog.dismiss();
		}
	}


	/**
	 * State of the current position lookup. mGps is non-null only while a lookup is running, and
	 * mGpsStatus holds -2 when no lookup is active.
	 */
	private TGpsToAddr mGps = null;
	private static final int GPS_STATE_CANCEL	= -1;
	private static final int GPS_STATE_ING		= 1;
	private static final int GPS_STATE_STOP		= 2;
	private static final int GPS_STATE_RESULT	= 0;
	private int mGpsStatus = -2;

	/**
	 * Callback from TGpsToAddr. The ING state creates and shows gpsDialog, and the CANCEL and
	 * RESULT cases dismiss that dialog without a null check, so they rely on ING having arrived
	 * first.
	 */
	public void GpsStatusListener(int nStatus, String... sParam) {
		mGpsStatus = nStatus;
		switch (nStatus) {
		case GPS_STATE_CANCEL:
			gpsDialog.dismiss();

			new AlertDialog.Builder(this)
			.setTitle("알림 !!!")
			.setMessage("현재 위치를 가져오지 못했습니다.")
			.setPositiveButton("확인", null).show();

			// After a cancel or a result, the state goes back to idle and the helper is dropped,
			// so a later CURR_POINT choice builds a fresh one.
			mGpsStatus = -2;
			mGps = null;

			break;
		case GPS_STATE_ING:
			gpsDialog = CommonUtil.createWaitDialog(this, R.string.msg_wait);
			gpsDialog.show();
			break;
		case GPS_STATE_STOP:
			if(gpsDialog != null) {
				gpsDialog.dismiss();
			}
			break;
		case GPS_STATE_RESULT:
			gpsDialog.dismiss();

			// The address is read from the helper before mGps is set to null below.
			String curr_address = mGps.getCurrPointAddr();
			GpsToAddrSave(curr_address);

			mGpsStatus = -2;
			mGps = null;

			break;
		}
	}

	private void GpsToAddrSave(String addr) {
		// Skips an address that is already saved or is empty. This runs only in area mode, because
		// only the area branch starts a lookup.
		if(SameCheck(addr))return;
		if(addr.length() < 1)return;

		mAreaSubInfos.add(addr);
		mAreaSubInfoAdapter.notifyDataSetChanged();

		DataSave();
	}

	public void onBackPressed() {
		if(mGps != null) {
			// A lookup is stopped on back only when it is still running or has just delivered a
			// result. After a cancel, mGps is already null.
			if(mGpsStatus == GPS_STATE_ING || mGpsStatus == GPS_STATE_RESULT) {
				mGps.GPSStop(false);
				mGps = null;
			}
		}
		super.onBackPressed();
	}

}
