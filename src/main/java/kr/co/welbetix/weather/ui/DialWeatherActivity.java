/*
 * Shows a wheel of saved areas read from hp_area.dat, always headed by a fixed current-location
 * entry, and returns the user's choice to the caller. onCreate reads the file, fills the wheel
 * with display text and selects the entry equal to the app's mCurrentArea. The three buttons go
 * through ButtonPress to actionButtonPress. That method puts the raw area string, or the token
 * CANCEL or AREA_ADD, in the ADDR extra with RESULT_OK and finishes. Choosing current location on
 * API 23 and later first checks fine location permission and may wait for
 * onRequestPermissionsResult.
 */
package kr.co.welbetix.weather.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import kr.co.welbetix.weather.ExternalApp;
import kr.co.welbetix.weather.R;
import kr.co.welbetix.weather.util.HP_File;
import kr.co.welbetix.weather.util.HP_Func;
import kr.co.welbetix.weather.util.sharedPreferences;
import kr.co.welbetix.widget.ArrayWheelAdapter;
import kr.co.welbetix.widget.OnWheelChangedListener;
import kr.co.welbetix.widget.WheelView;

public class DialWeatherActivity extends Activity {
	/**
	 * Raw entries as stored, and these are what ADDR returns. Index 0 is the current-location
	 * entry.
	 */
	private String[] mDataArea;
	/**
	 * Same entries as mDataArea at the same indexes, with each '|' shown as a space.
	 */
	private String[] mViewArea;

	private int mAreaWheelIndex = 0;
	private WheelView	mAreaWheel;
	private ImageButton 	mCancel;
	private ImageButton 	mFinish;
	private ImageButton		mAreaAdd;
	
	protected sharedPreferences preferences;
	private String 		mChosenAddr;
	
	Bundle 	mExtra;
	Intent 	mIntent;
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
		preferences = new sharedPreferences(DialWeatherActivity.this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mExtra = new Bundle();
		mIntent = new Intent();
        setContentView(R.layout.act_wheel_weather);
        
        mCancel = (ImageButton) findViewById(R.id.btn_cancel);
		mFinish = (ImageButton) findViewById(R.id.btn_finish);
		mAreaAdd = (ImageButton) findViewById(R.id.btn_area_add);
		
		mCancel.setOnClickListener(mImgBtnClickListener);
		mFinish.setOnClickListener(mImgBtnClickListener);
		mAreaAdd.setOnClickListener(mImgBtnClickListener);
		
		mAreaWheel = (WheelView) findViewById(R.id.wheel_area);
		
        DataRead();
		
        float density = getResources().getDisplayMetrics().density;
        mAreaWheel.density = density;
		
        mAreaWheel.setAdapter(new ArrayWheelAdapter<String>(mViewArea));
        mAreaWheel.setVisibleItems(7);
		
        mAreaWheel.addChangingListener(mWheelChangedListener);
		
        String currArea = ((ExternalApp)getApplicationContext()).mCurrentArea;
        // The comparison uses the raw strings in mDataArea, so mCurrentArea must be in the stored
        // form, with '|' included.
        for(int idx = 0; idx < mDataArea.length; idx++)
        {
        	if(mDataArea[idx].equals(currArea))
        	{
        		mAreaWheel.setCurrentItem(idx);
        		break;
        	}
        }
	}
	
	private void DataRead()
	{
		HP_File hpFile = new HP_File(this);

		if(hpFile.ExistFile("hp_area.dat") == false){
			mDataArea = new String[1];
			mViewArea = new String[1];

			mDataArea[0] = "현재위치";
			mViewArea[0] = "현재위치";
		}else
			ByteToData(hpFile.DataRead("hp_area.dat"));
	}
	
	/**
	 * Parses a count, then that many entries, each a length followed by that many bytes;
	 * HP_Func.Ntohl builds each number from four bytes. Example: count 2 with lengths 5 and 7 puts
	 * the first length at offset 4 and its text at 8, then the next length at 13 and its text at
	 * 17, ending at 24. Entry idx lands at idx+1 because slot 0 is reserved.
	 */
	private void ByteToData(byte[] data)
	{
		int count = HP_Func.Ntohl(data[0], data[1], data[2], data[3]);
		int offset = 4;
		
		mDataArea = new String[count+1];
		mViewArea = new String[count+1];
		
		mDataArea[0] = "현재위치";
		mViewArea[0] = "현재위치";
		
		for(int idx = 0; idx < count; idx++)
		{
			int length = HP_Func.Ntohl(data[offset+0], data[offset+1], data[offset+2], data[offset+3]);
			
			byte[] buf = new byte[length];
			System.arraycopy(data, offset+4, buf, 0, buf.length);
			
			// new String(byte[]) decodes with the platform's default charset.
			mDataArea[idx+1] = new String(buf);
			mViewArea[idx+1] = mDataArea[idx+1].replace("|", " ");
			offset += (4+buf.length);
		}
	}
	
	private void ButtonPress(String addr)
	{
		mChosenAddr = addr;

		if(mChosenAddr.equals("현재위치")){
			// Runtime permission checks exist only from API 23; older versions return the choice
			// at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int permissionResult = ContextCompat.checkSelfPermission(DialWeatherActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
				if (permissionResult == PackageManager.PERMISSION_DENIED) {
					// The result goes to onRequestPermissionsResult with request code 102.
					// mChosenAddr keeps the choice until then.
					ActivityCompat.requestPermissions(DialWeatherActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 102);
				}else{
					preferences.setGrantedLocation(true);
					actionButtonPress(mChosenAddr);
				}
			}else{
				actionButtonPress(mChosenAddr);
			}
		}else{
			actionButtonPress(mChosenAddr);
		}
	}
	
	/**
	 * RESULT_OK is set for every outcome, cancel included, so callers tell outcomes apart by the
	 * ADDR value.
	 */
	private void actionButtonPress(String addr){
		mExtra.putString("ADDR", addr);
		mIntent.putExtras(mExtra);
		setResult(RESULT_OK, mIntent);
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		switch (requestCode) {
			case 102:
				// grantResults[0] is the fine-location result, since that permission was requested
				// first. The choice is returned whether or not permission was granted; only a
				// grant is recorded in preferences.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					preferences.setGrantedLocation(true);
				}
				actionButtonPress(mChosenAddr);
				break;
		}
	}

	View.OnClickListener mImgBtnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.btn_cancel:
				ButtonPress("CANCEL");
				break;
			case R.id.btn_finish:
				// The wheel index picks the raw entry, so the caller gets the '|' form, not the
				// display text.
				ButtonPress(mDataArea[mAreaWheelIndex]);
				break;
			case R.id.btn_area_add:
				ButtonPress("AREA_ADD");
				break;
			}
		}
	};
	
    OnWheelChangedListener mWheelChangedListener = new OnWheelChangedListener() {
        @Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
        	if(wheel.getId() == R.id.wheel_area)
        	{
        		// This field is the only record of the selection. It starts at 0, which matches
        		// the first entry.
        		mAreaWheelIndex = newValue;
        	}
        }
    };
}
