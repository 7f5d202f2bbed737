/*
 * Gathers unrelated helper routines used across the app: screen size and view capture to JPEG
 * files, date strings and Korean weekday lists, big-endian byte packing for binary buffers,
 * distance, bearing and coordinate formatting, network checks with alert dialogs, and simple touch
 * hit tests. No method keeps state between calls, so they can run in any order. The weekday list
 * methods all build on FirstDayToWeek, and ScreenShot names its files through DateTime.
 */
package com.renbedor.android.ytn.ytn_live_home.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Declares no fields, so an instance exists only to reach the non-static methods.
 */
public class HP_Func {

	public int getLcdWidth(Context pContext) { 
        return ((WindowManager)pContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(); 
    }
    
    public int getLcdHeight(Context pContext) { 
        return ((WindowManager)pContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight(); 
    }
    
	/**
	 * pName is used as the format string, so a literal '%' in it must be written as '%%'.
	 */
	public static void Debug(String pName,Object... pList) {
		Log.d("hptop", String.format(pName,pList));
	}
    
	/**
	 * nextInt's bound is exclusive, so the result lies between 0 and pCount-2. A pCount of 1 or
	 * less makes nextInt throw IllegalArgumentException.
	 */
	public static int RandInt(int pCount) {
		int retCount = 0;
		Random r = new Random(System.currentTimeMillis());
		retCount = r.nextInt(pCount-1); 
		return retCount;
	}
	
	public void ExistDirectory(String pPath) {
		File mDir = new File(pPath);
		if(!mDir.isDirectory()) {
			// mkdir creates only the last path level and its result is ignored, so a missing
			// parent leaves no directory and raises no error.
			mDir.mkdir();
		}
	}
	
	public String CommentPhoto(View pView,String pString) {
		pView.setDrawingCacheEnabled(true); //드로잉 캐시를 허용한다.
		Bitmap screenBitmap = pView.getDrawingCache(); //캐시를 비트맵으로 변환
		// The path is returned even when storage is not writable or the write fails, so a caller
		// cannot tell from the result whether the file exists.
		String tString = "/sdcard/dytn/weather/temp/"+pString+".jpg";
		//외장메모리에 쓸 수 있는지 확인
		if(Environment.getExternalStorageDirectory().canWrite()) {
			File mSaveFile = new File("/sdcard/dytn/weather/temp");
			if(!mSaveFile.exists())	{
				mSaveFile.mkdirs();
			}
			try {
				FileOutputStream fos = new FileOutputStream(tString);
				screenBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 화면을 JPEG로 변환!
				fos.close();		
			} catch (IOException ex) {
				Debug("Excetption : %s",ex.getMessage());
			}
		}
		// Turning the cache off again after the write keeps the view from holding a cached bitmap
		// between captures.
		pView.setDrawingCacheEnabled(false);
		return tString;
	}
	public void ScreenShot(View pView) throws Exception {
		pView.setDrawingCacheEnabled(true); //드로잉 캐시를 허용한다.
		Bitmap screenBitmap = pView.getDrawingCache(); //캐시를 비트맵으로 변환
		// Names have one-second resolution, so two captures in the same second write the same file
		// and the later one overwrites the first.
		String tString = "/sdcard/dytn/weather/screenshot/"+DateTime("yyyyMMddHHmmss")+".jpg";
		//외장메모리에 쓸 수 있는지 확인
		if(Environment.getExternalStorageDirectory().canWrite()) {
			File mSaveFile = new File("/sdcard/dytn/weather/screenshot");
			if(!mSaveFile.exists())	{
				mSaveFile.mkdirs();
			}
			try {
				FileOutputStream fos = new FileOutputStream(tString);
				screenBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 화면을 JPEG로 변환!
				fos.close();		
			} catch (IOException ex) {
				Debug("Excetption : %s",ex.getMessage());
			}
		}
		pView.setDrawingCacheEnabled(false);
	}

	public String DateTime(String pString) {
		long mCurTime = System.currentTimeMillis();
		Date mDate = new Date(mCurTime);
		SimpleDateFormat mDateFormat = new SimpleDateFormat(pString);
		return mDateFormat.format(mDate);
	}
	/**
	 * ByteBuffer is big-endian by default, so 258 gives {0,0,1,2}.
	 */
	private static byte[] intToByteArray(int value) { 
	ByteBuffer bbuf = ByteBuffer.allocate(4); 
	bbuf.putInt(value); 
	bbuf.order(ByteOrder.BIG_ENDIAN); 
	byte[] byteArray = bbuf.array(); 
	return byteArray; 
	}

	/**
	 * Pads a short array with leading zeros and uses only the last four bytes of a longer one. For
	 * example, {0x01,0x02} becomes {0,0,1,2}, which is 258.
	 */
	private static int byteArrayToInt(byte[] b) { 
	ByteBuffer bbuf= ByteBuffer.allocate(4); 
	byte[] complement = new byte[4]; 
	for(int i=0; i<complement.length; i++) { 
	if(b.length+i < complement.length) { 
	complement[i] = 0; 
	} else { 
	complement[i] = b[b.length+i-4]; 
	} 
	} 
	bbuf = ByteBuffer.wrap(complement); 
	bbuf.order(ByteOrder.BIG_ENDIAN); 
	return bbuf.getInt(); 
	}

	public static short readShort(byte buffer[], int pos) {
		// The first byte is sign-extended, so {0xFF,0xFE} gives 0xFFFE, which is -2 as a short.
		// Masking the second byte stops its sign bits from spilling into the high byte.
		int n = buffer[pos];
		n = n << 8;
		n |= buffer[pos + 1] & 0xFF;
		return (short)n;
	}
	
	public static byte[] shortToByteArray(short s) { 
	byte[] byteArray = new byte[2]; 
	byteArray[0] = (byte) ((s & 0xff00) >> 8); 
	byteArray[1] = (byte) (s & 0xff); 
	return byteArray; 
	}

	/**
	 * Writes the int most significant byte first, so 0x01020304 gives {1,2,3,4}. The cast to byte
	 * keeps only the low 8 bits, so sign extension from >> does no harm.
	 */
	public static byte[] Htonl(int s) { 
	byte[] byteArray = new byte[4];
	byteArray[0] = (byte) ((s & 0xff000000) >> 24);
	byteArray[1] = (byte) ((s & 0x00ff0000) >> 16); 
	byteArray[2] = (byte) ((s & 0x0000ff00) >> 8); 
	byteArray[3] = (byte) (s & 0x000000ff); 
	return byteArray; 
	}

	public static byte[] Htons(short s) { 
		byte[] byteArray = new byte[2];
		byteArray[0] = (byte) ((s & 0xff00) >> 8);
		byteArray[1] = (byte) (s & 0x00ff); 
		return byteArray; 
	}
	
	public static int Ntohl(byte x0,byte x1,byte x2,byte x3) {
        // Masking each shifted byte clears the sign extension of negative bytes, so (0x80,0,0,1)
        // gives 0x80000001.
        int number = ((x0 << 24) & 0xff000000)
			|((x1 << 16) & 0x00ff0000)
			|((x2 << 8) & 0x0000ff00)
			|(x3 & 0x000000ff);
        return number;
	}
    
	public static int Ntohs(byte x0,byte x1) {
        // The 0xff00 and 0xff masks keep the result unsigned, so (0x12,0xFF) gives 4863, not a
        // negative number.
        int number =
			(((short)x0 << 8) & 0xff00
			|((short)x1 & 0x000000ff));
        return number;
	}
    
	public static byte[] StrToByte(String pString) {
		return pString.getBytes();
	}
    
	public static int IntToHex(int pIn) {
		// Drops the last two hex digits and reads the rest as decimal, so 4660 (hex 1234) gives
		// 12. A value under 16 leaves fewer than two digits and substring throws, and leftover
		// letters a-f make parseInt throw.
		String hex = Integer.toHexString(pIn);
    	String dex = hex.substring(0, hex.length()-2);
    	return Integer.parseInt(dex);
	}
    
	public static void SimpleDialog(Activity pActivity,String pStr) {
		new AlertDialog.Builder(pActivity)
		.setTitle("알림 !!!")
		.setMessage(pStr)
		.setPositiveButton("확인", null)
		.show();
	}
	
	public static void SimpleToast(Activity pActivity,String pStr) {
		Toast.makeText(pActivity, pStr ,Toast.LENGTH_LONG).show();
	}
	
	public static int getRemainDis(double pNowLatitude,double pNowLongitude,double pLatitude,double pLongitude) {
		float[] mDistanceValues = new float[3];
		Location.distanceBetween(pNowLatitude, pNowLongitude, pLatitude,pLongitude, mDistanceValues);
		// Element 0 of the results array holds the distance in metres, and the cast truncates the
		// fraction.
		return (int)mDistanceValues[0];
	}

	public static String getViewDis(double pNowLatitude,double pNowLongitude,int pRemainDis) {
		String mViewRemainDis = "";
		// Below 1000 m the value is shown in metres, otherwise in km with two truncated decimals,
		// so 1234 shows "1.23Km" and 1005 shows "1.00Km".
		if(pRemainDis < 1000)
			mViewRemainDis = String.valueOf(pRemainDis) + "m";
		else
			mViewRemainDis = String.valueOf(pRemainDis / 1000) + "." + String.format("%02d",(pRemainDis%1000)/10) + "Km";
		return mViewRemainDis;
	}
	
	public static String getViewDis(float pRemainDis) {
		String mViewRemainDis = "";
		if(pRemainDis < 1000)
			mViewRemainDis = String.valueOf((int)pRemainDis) + "m";
		else mViewRemainDis = String.valueOf((int)pRemainDis / 1000) + "." + String.format("%02d",((int)pRemainDis%1000)/10) + "Km";
		return mViewRemainDis;
	}
	public static String getLatLong(double pPoint) {
		// For 37.5 this gives 37 degrees, 30 minutes and 0.00 seconds, so it returns 37'30"0.00".
		// For negative input the sign carries into every part.
		int mLatDegrees = (int)pPoint;
		double mLatMinutes = (pPoint-mLatDegrees)*60;
		int mLatMin = (int)mLatMinutes;
		double mLatSec = (mLatMinutes-mLatMin)*60;
		return String.valueOf(mLatDegrees) + "'" + String.valueOf(mLatMin) + "\"" + String.format("%.2f",mLatSec) + "\"";
	}
	
	public static short bearingP1toP2(double pStartLat, double pStartLong, double pEndLat, double pEndLong) {
        double now_latitude = pStartLat;
        double now_longitude = pStartLong;

        double des_latitude = pEndLat;
        double des_longitude = pEndLong;

        now_latitude = 3.141592 / 180.0 * now_latitude;
        now_longitude = 3.141592 / 180.0 * now_longitude;

        des_latitude = 3.141592 / 180.0 * des_latitude;
        des_longitude = 3.141592 / 180.0 * des_longitude;

        // Finds the central angle by the spherical law of cosines. The next line then takes the
        // angle from north to the destination, which acos limits to 0 to 180 degrees.
        double rad_distance = Math.acos(Math.sin(now_latitude) * Math.sin(des_latitude) + Math.cos(now_latitude) * Math.cos(des_latitude) * Math.cos(now_longitude - des_longitude));
        double ret = Math.acos((Math.sin(des_latitude) - Math.sin(now_latitude) * Math.cos(rad_distance)) / (Math.cos(now_latitude) * Math.sin(rad_distance)));
        double lon_diff_sin = Math.sin(des_longitude - now_longitude);

        // A negative longitude-difference sine puts the destination to the west, so the angle is
        // mirrored to 360 minus the angle. For identical points the divisor above is zero, and the
        // NaN result casts to 0.
        if (lon_diff_sin < 0) ret = 360 - ret * (180 / 3.141592);
        else ret *= (180 / 3.141592);

        return (short) ret;
    }
	
	public static String DateNumSpace(String pDateNum) {
		String mRet;
		// Round-tripping through int strips leading zeros, so "07" becomes "7". Non-numeric input
		// throws NumberFormatException.
		mRet = Integer.toString(Integer.parseInt(pDateNum));
		return mRet;
	}
	//오늘
	public String Today(String pString) {
		Calendar mCal = Calendar.getInstance();
		SimpleDateFormat mDataFmt = new SimpleDateFormat(pString);
		return mDataFmt.format(mCal.getTime());
	}
	//포맷으로 날짜 변환 
	public String FormatToDate(String pString,int pDays) {
		Calendar mCal = Calendar.getInstance();
		// Only positive offsets move the date, so zero or a negative pDays both give today.
		if(pDays > 0)
			mCal.add(Calendar.DATE, pDays);
		SimpleDateFormat mDataFmt = new SimpleDateFormat(pString);
		return mDataFmt.format(mCal.getTime());
	}
	// 몇일 후 Date(Full) 구하기  // yyyyMMdd -> yyMMdd
	public String[] DaysToFullDate(String pString, int pDays) {
		Calendar mCal = Calendar.getInstance();
		String[] mDays = new String[pDays];
		DateFormat mFmt = new SimpleDateFormat("yyyyMMdd");
		try {
			// If parsing fails, the catch leaves every slot null. A successful parse fills the
			// array starting from the day after pString.
			mCal.setTime(mFmt.parse(pString));
			for(int i=0;i<pDays;i++) {
				mCal.add(Calendar.DATE, 1);	//하루더해줌.	
				mDays[i] = new SimpleDateFormat("yyMMdd").format(mCal.getTime());		
			}
		}catch(ParseException e) {}
		
		return mDays;
	}
	//기준일부터 며칠간의 날짜 구하기  // yyyyMMdd -> yyMMdd
	public String[] BaseToDaysToFullDate(String pString, int pDays) {
		Calendar mCal = Calendar.getInstance();
		String[] mDays = new String[pDays];
		DateFormat mFmt = new SimpleDateFormat("yyyyMMdd");
		try {
			mCal.setTime(mFmt.parse(pString));
			// Unlike DaysToFullDate, slot 0 holds the base date itself, so 20240131 with 3 days
			// gives 240131, 240201 and 240202.
			mDays[0] = new SimpleDateFormat("yyMMdd").format(mCal.getTime());
			for(int i=1;i<pDays;i++) {
				mCal.add(Calendar.DATE, 1);	//하루더해줌.	
				mDays[i] = new SimpleDateFormat("yyMMdd").format(mCal.getTime());		
			}
		}catch(ParseException e) {}
		
		return mDays;
	}
	//기준일 하루 후의 요일, 1~7 사이의 값이 나옴 1(일요일) 
	public int FirstDayToWeek(String pString) {
		Calendar mCal = Calendar.getInstance();
		int w;
		DateFormat mFmt = new SimpleDateFormat("yyyyMMdd");
		try {
			// If parsing fails, the day is not advanced and the weekday of the current date is
			// returned instead.
			mCal.setTime(mFmt.parse(pString));
			mCal.add(Calendar.DATE, 1);	//하루더해줌.	
		}catch(ParseException e) {}
		w = mCal.get(Calendar.DAY_OF_WEEK);
		return w;// 1(일) , 2(월), 3(화) , 4(수) , 5(목), 6(금), 7(토)
	}
	//기준일 이틀 후 요일부터 시작하는 요일 리스트
	public String[] BaseToDayToWeek(String pString) {
		String[][] mWeek = new String[][]{
			{ "일", "월", "화", "수", "목", "금", "토" },
			{ "월", "화", "수", "목", "금", "토", "일" },
			{ "화", "수", "목", "금", "토", "일", "월" },
			{ "수", "목", "금", "토", "일", "월", "화" },
			{ "목", "금", "토", "일", "월", "화", "수" },
			{ "금", "토", "일", "월", "화", "수", "목" },
			{ "토", "일", "월", "화", "수", "목", "금" }
		};
		// Row i starts at weekday index i (Sunday being 0). Using w%7 picks the day after w: a
		// next day on Saturday (7) gives row 0, which starts on Sunday, two days after the base
		// date.
		return mWeek[FirstDayToWeek(pString)%7];
	}
	//하루후 요일 가져오기 
	public String[] DaysToWeek(String pString) {
		String[][] mWeek = new String[][]{
			{ "일", "월", "화", "수", "목", "금", "토" },
			{ "월", "화", "수", "목", "금", "토", "일" },
			{ "화", "수", "목", "금", "토", "일", "월" },
			{ "수", "목", "금", "토", "일", "월", "화" },
			{ "목", "금", "토", "일", "월", "화", "수" },
			{ "금", "토", "일", "월", "화", "수", "목" },
			{ "토", "일", "월", "화", "수", "목", "금" }
		};
		// Using w-1 picks the row that starts on the day after the base date.
		return mWeek[FirstDayToWeek(pString)-1];
	}
	//기준일 요일부터 시작하는 요일 리스트
	public String[] ToDaysToWeek(String pString) {
		String[][] mWeek = new String[][]{
			{ "일", "월", "화", "수", "목", "금", "토" },
			{ "월", "화", "수", "목", "금", "토", "일" },
			{ "화", "수", "목", "금", "토", "일", "월" },
			{ "수", "목", "금", "토", "일", "월", "화" },
			{ "목", "금", "토", "일", "월", "화", "수" },
			{ "금", "토", "일", "월", "화", "수", "목" },
			{ "토", "일", "월", "화", "수", "목", "금" }
		};
		// Using (w+5)%7 steps back one day from w: a next day on Sunday (1) gives row 6, which
		// starts on Saturday, the base date itself.
		return mWeek[(FirstDayToWeek(pString)+5)%7];
	}
	//JSON Length
	public int JSONLength(String pJSON) {
		try {
			JSONArray mJson = new JSONArray(pJSON);
			return mJson.length();
		}catch(JSONException e) {
			// Invalid JSON, or text that is not an array, gives 0, the same as an empty array.
			return 0;
		}
	}
	//T-Map 검색
	public static boolean TMapExistChk() {
        String tmap3Path = Environment.getExternalStorageDirectory() + "/Tmap3/map/sktmap";
        String tmapPath = Environment.getExternalStorageDirectory() + "/Tmap/map/sktmap";

        File tmap3Map = new File(tmap3Path);
        File tmapMap  = new File(tmapPath);

        // Either of the two map directories existing is enough to return true.
        if (tmap3Map.isDirectory() || tmapMap.isDirectory()) {
            return true;
        }
        return false;
    }
	///암호화 , 복구 
	public static  void BufferXOR(byte[] pBuff,int pStart) {
		int size = pBuff.length;
		for(int i=pStart;i<size;i++) {
			// XOR with 1 flips only the lowest bit, so 0x41 becomes 0x40. A second call with the
			// same pStart restores the buffer. Bytes before pStart are left untouched.
			pBuff[i] = (byte) (pBuff[i] ^1);
		}
	}

	public static int NetWorkStatus(Context pContext) {

		ConnectivityManager connManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		//mobile 
		NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobileConnect = mobile != null && mobile.isConnected();

		//wifi 
		NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiConnect = wifi != null && wifi.isConnected();
		
		// Returns -1 when neither network is connected. Mobile is checked first, so 1 is returned
		// even when Wi-Fi is also up, and 2 means Wi-Fi only.
		if((!isMobileConnect) && (!isWifiConnect)){
			return -1;
		} else if(isMobileConnect)
			return 1;
		  else if(isWifiConnect)
			return 2;
		  else
			return 0;
		
	}	
	
	public static boolean NetWorkError(Context pContext) {
        // Any status below 1, which here means -1, shows the dialog and returns true, so callers
        // can stop their network work when the result is true.
        if(NetWorkStatus(pContext) < 1) {
        	new AlertDialog.Builder(pContext)
    		.setTitle("안내!")
    		.setMessage("네트워크 연결이 불안정합니다.\n잠시 후 다시 연결 해 주세요.")
    		.setPositiveButton("확인", null)
    		.show();
        	return true;
        }
        else return false;
    }
	public static float ms_to_kmh( float ms ){
		// 1 m/s is 3.6 km/h, so 10 m/s gives 36.
		float kmh = ms * 3.6f;
		return kmh;
		}
	public static boolean onTouchArea(float x,float y,int px,int py,int pw,int ph) {
		// Both edges count as inside, so x equal to px+pw is still a hit.
		if(!(x >= px && x <= px+pw)) return false;
		if(!(y >= py && y <= py+ph)) return false;
		return true;
	}
	public void HP_FileSave(String pPath,byte[] pBuff) {
	}
}
