package kr.co.welbetix.weather.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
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

public class HP_Func {

	public int getLcdWidth( Context context )
	{
		Display display = ( (WindowManager)context.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();

	    return display.getWidth();
	}

	public int getLcdHeight( Context context )
	{
		Display display = ( (WindowManager)context.getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();

	    return display.getHeight();
	}

	/**
	 * Description : LogCat에 Debug 메시지 출력
	 * @param message : 출력할 메시지 문자열 포매팅 패턴
	 * @param args : 출력할 메시지에 출력될 데이터
	 */

	public static void Debug( String message, Object ... args )
	{
		Log.d( "hptop", String.format( message, args ) );
	}

	public void ImageDraw( Canvas canvas, Bitmap BitmapImage, int x, int y, ReverseType mReverseType )
	{

		Matrix matrix = new Matrix();

		switch(mReverseType)
		{
			case REVERSE_NONE:
				canvas.drawBitmap( BitmapImage, x, y, null );
				break;
			case REVERSE_LEFT_RIGHT:
				matrix.setScale( -1,1 );
				canvas.drawBitmap( Bitmap.createBitmap( BitmapImage, 0, 0, BitmapImage.getWidth(), BitmapImage.getHeight(), matrix, false ), x, y, null );
				break;
			case REVERSE_UP_DOWN:
				matrix.setScale( 1,-1 );
				canvas.drawBitmap( Bitmap.createBitmap( BitmapImage, 0, 0, BitmapImage.getWidth(), BitmapImage.getHeight(), matrix, false ), x, y, null );
				break;
		}
	}

	/**
	 * Description : 정수형 난수를 발생합니다. 현재 시간을 Seed 값으로 사용합니다.
	 * @param max : 난수 값의 최대값
	 * @return 최대값 이내의 정수형 난수
	 */
	public static int RandInt( int max )
	{
		// A fresh Random seeded from the clock on every call gives the same value to calls made
		// within the same millisecond.
		Random random = new Random(System.currentTimeMillis());

		// nextInt's bound is exclusive, so the result lies in 0..max-2; max must be at least 2, or
		// nextInt throws IllegalArgumentException.
		return random.nextInt(max-1);
	}


	/**
	 * Description : 지정한 경로의 디렉터리가 존재하지 않을 경우 해당 경로의 디렉터리를 생성합니다.
	 * @param path : 디렉터리 경로
	 */
	public void ExistDirectory( String path )
	{
		File sharedFolder = new File( path );
		if(!sharedFolder.isDirectory())
		{
			sharedFolder.mkdir();
		}
	}

	public String CommentPhoto( View view, String type )
	{
		view.setDrawingCacheEnabled( true );

		Bitmap bitmap = view.getDrawingCache();

		String foldername = "/sdcard/dytn/weather/temp";
		String filename = "/sdcard/dytn/weather/temp/"+type+".jpg";

		if( Environment.getExternalStorageDirectory().canWrite() )
		{
			File folder = new File( foldername );

			if( !folder.exists() )
			{
				folder.mkdirs();
			}

			try
			{
				FileOutputStream out = new FileOutputStream( filename );

				bitmap.compress( Bitmap.CompressFormat.JPEG, 100, out );
				out.close();
			}
			catch( IOException ioe )
			{
				Debug("Excetption : %s", ioe.getMessage());
			}
		}

		view.setDrawingCacheEnabled( false );

		return filename;
	}

	public void ScreenShot( View view ) throws Exception
	{
		view.setDrawingCacheEnabled( true );

		Bitmap bitmap = view.getDrawingCache();

		String foldername= "/sdcard/dytn/weather/screenshot";
		String filename = "/sdcard/dytn/weather/screenshot/"+DateTime("yyyyMMddHHmmss")+".jpg";

		if( Environment.getExternalStorageDirectory().canWrite() )
		{
			File folder = new File( foldername );

			if( !folder.exists() )
			{
				folder.mkdirs();
			}

			try
			{
				FileOutputStream out = new FileOutputStream( filename );

				bitmap.compress( Bitmap.CompressFormat.JPEG, 100, out );
				out.close();
			}

			catch( IOException ioe )
			{
				Debug("Excetption : %s", ioe.getMessage());
			}
		}

		view.setDrawingCacheEnabled( false );
	}

	public String DateTime( String FormatPattern )
	{
		Date From = new Date();

		SimpleDateFormat transFormat = new SimpleDateFormat( FormatPattern );

		return transFormat.format( From );
	}

	/**
	 * Description : int형 정수를 byte배열형으로 변환
	 * @param num : 입력할 int값
	 * @return byte[]형 데이타
	 */
	private static byte[] intToByteArray(int num)
	{
		ByteBuffer bb = ByteBuffer.allocate( Integer.SIZE / 8 );

		bb.putInt( num );

		// Setting the order after putInt has no effect on bytes already written; the output is
		// big-endian only because that is ByteBuffer's default.
		bb.order( ByteOrder.BIG_ENDIAN );

		return bb.array();


	}

	/**
	 * Description : byte배열을 int형 정수로 변환
	 * @param bytes : 입력할 byte[]값
	 * @return int형 데이타
	 */

	private static int byteArrayToInt( byte[] bytes )
	{
		ByteBuffer bb = ByteBuffer.allocate( 4 );
		byte[] bb_allocate = new byte[4];

		for (int i = 0; i < 4; i++)
		{
			// Shorter arrays are left-padded with zeros, so {0x01, 0x02} reads as 0x00000102 =
			// 258. For longer arrays only the last four bytes are used.
			if ((bytes.length + i) < 4)
			{
				bb_allocate[i] = 0x00;
			}
			else
			{
				bb_allocate[i] = bytes[bytes.length + i - 4];
			}
		}

		bb = ByteBuffer.wrap(bb_allocate);

		bb.order( ByteOrder.BIG_ENDIAN );

		return bb.getInt();
	}

	public static short readShort( byte[] buffer, int position )
	{
		// The shift keeps the sign of the high byte, and the low byte is masked to 0..255 so it
		// cannot sign-extend into the high bits.
		int temp = (short)( buffer[position] << 8 );
		temp |= (short)( buffer[position + 1] & 0xff );

		return (short)temp;
	}

	/**
	 * Description : short형 정수를 byte[]로 변환
	 */

	public static byte[] shortToByteArray(short value)
	{
		short[] values =
				{
				value
				};

				byte[] result = new byte[2];

				result[0] = 0x00;
				result[1] = 0x00;

				for (int p = 0; p < values.length; p++)
				{
					// values always holds one element, so this loop fills exactly result[0] and
					// result[1], high byte first.
					result[p * 2] = (byte) ((values[p] & 0xFF00) >> 8);
					result[p * 2 + 1] = (byte) (values[p] & 0x00FF);
				}

				return result;
	}

	/**
	 * Description : 호스트 순서를 네트워크 순서로 변환
	 * @param IntData : 입력할 int값
	 * @return byte[]형 데이타
	 */

	public static byte[] Htonl(int IntData)
	{
		byte[] Data = new byte[4];

		// The shift is arithmetic, but the cast to byte keeps only the low eight bits, so the sign
		// extension does not affect the result.
		Data[0] = (byte) ((IntData & 0xFF000000) >> 24);
		Data[1] = (byte) ((IntData & 0x00FF0000) >> 16);
		Data[2] = (byte) ((IntData & 0x0000FF00) >> 8);
		Data[3] = (byte) (IntData & 0x000000FF);

		return Data;
	}

	/**
	 * Description : 호스트 순서를 네트워크 순서로 변환
	 * @param ShortData : 입력할 short값
	 * @return byte[]형 데이타
	 */

	public static byte[] Htons(short ShortData)
	{
		byte[] Data = new byte[2];

		Data[0] = (byte) ((ShortData & 0xFF00) >> 8);
		Data[1] = (byte) (ShortData & 0xFF);

		return Data;
	}

	/**
	 * Description : String형 데이터를 byte배열로 변환
	 */

	public static byte[] StrToByte( String strData )
	{
		return strData.getBytes();
	}

	/**
	 * Description : int값의 16진수 문자열에서 끝 두 자리를 뺀 나머지를 10진수로 읽어 반환
	 */

	public static int IntToHex( int value )
	{
		String converted = Integer.toHexString( value );

		// Drops the last two hex digits and parses the rest as decimal; 0x1234 gives "1234", then
		// "12", then 12. Input below 0x10 throws StringIndexOutOfBoundsException, and any
		// remaining a-f digit throws NumberFormatException.
		String isconverted = converted.substring( 0, converted.length() - 2 );

		return Integer.parseInt( isconverted );
	}

	/**
	 * Description : 간단한 다이얼로그 출력, 받아도그만, 안받아도그만 형식
	 * @param context : 부모 Activity context
	 * @param message : 출력할 메시지 문자열
	 */

	public static void SimpleDialog(Activity context, String message)
	{
		new AlertDialog.Builder(context).
			setTitle("알림 !!!").
			setMessage(message).
			setPositiveButton("확인", null).
			show();
	}

	/**
	 * Description : 간단한 Toast 출력
	 * @param context : 부모 Activity context
	 * @param message : 출력할 메시지 문자열
	 */

	public static void SimpleToast( Activity context, String message )
	{
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Description : 남은 거리 계산
	 * @param start_lat : 시작 위도
	 * @param start_lon : 시작 경도
	 * @param end_lat : 도착 위도
	 * @param end_lon : 도착 경도
	 * */

	public static int getRemainDis(double start_lat, double start_lon, double end_lat, double end_lon)
	{
		float[] results = new float[3];
		Location.distanceBetween(start_lat, start_lon, end_lat, end_lon, results);
		return (int)results[0];
	}

	/**
	 * Description : 몇미터 몇킬로미터인지 체크
	 * @param start_lat : 시작 위도
	 * @param start_lon : 시작 경도
	 * @param resultDis : 거리(미터)
	 * */

	public static String getViewDis( double start_lat, double start_lon, int resultDis )
	{
		String resultStr = null;

		if( resultDis < 1000 )
			resultStr = String.valueOf(resultDis) + "m";
		else // km 출력
			resultStr = String.valueOf(resultDis / 1000) + "." + String.format( "%02d", (resultDis % 1000)/10 ) + "Km";

		return resultStr;
	}

	public static String getViewDis( float remainDistance )
	{
		String resultStr = null;

		if( remainDistance < 1000 )
			resultStr = String.valueOf( (int)remainDistance ) + "m";
		else // km 출력
			resultStr = String.valueOf( (int)remainDistance  / 1000) + "." + String.format( "%02d", ((int)remainDistance % 1000)/10 ) + "Km";

		return resultStr;
	}

	public static String getLatLong( double gps ){
		int degrees = (int) gps;
		int minutes = (int)(60*( gps - degrees ));
		// seconds is computed from the full remainder, not the truncated minutes, so it keeps the fractional
		// seconds. For 37.5 the result is degrees=37, minutes=30, seconds=0.00.
		double seconds = 60*( 60*(  gps - degrees) - minutes);
		String last = String.valueOf(degrees) + "'" + String.valueOf(minutes) + "\"" + String.format("%.2f",seconds) + "\"";
		return last;
	}

	public static short bearingP1toP2( double P1_latitude, double P1_longitude, double P2_latitude, double P2_longitude )
	{
		// 현재 위치 : 위도나 경도는 지구 중심을 기반으로 하는 각도이기 때문에 라디안 각도로 변환한다.
		double Cur_Lat_radian = P1_latitude * ( 3.141592 / 180 );
		double Cur_Lon_radian = P1_longitude * ( 3.141592 / 180 );

		// 목표 위치 : 위도나 경도는 지구 중심을 기반으로 하는 각도이기 때문에 라디안 각도로 변환한다.
		double Dest_Lat_radian = P2_latitude * ( 3.141592 / 180 );
		double Dest_Lon_radian = P2_longitude * ( 3.141592 / 180 );

		// radian distance
		double radian_distance = Math.acos( Math.sin( Cur_Lat_radian ) * Math.sin( Dest_Lat_radian )
				+ Math.cos( Cur_Lat_radian ) * Math.cos( Dest_Lat_radian ) * Math.cos( Cur_Lon_radian - Dest_Lon_radian ) );

		// 목적지 이동 방향을 구한다.(현재 좌표에서 다음 좌표로 이동하기 위해서는 방향을 설정해야 한다. 라디안값이다.
		double radian_bearing = Math.acos( ( Math.sin( Dest_Lat_radian ) - Math.sin( Cur_Lat_radian ) * Math.cos( radian_distance ) )
				/ ( Math.cos( Cur_Lat_radian ) * Math.sin( radian_distance ) ) );// acos의 결과는 360분법의 각도가 아닌 radian(호도)값이다.

		double Cal_Radian = Math.sin( Dest_Lon_radian - Cur_Lon_radian );

		// acos only covers 0..180 degrees, so the sign of the longitude difference picks the
		// western half, giving 0..360 degrees clockwise from north.
		if( Cal_Radian < 0 )
		{
			radian_bearing = 360 - radian_bearing * ( 180 / 3.141592 );
		}
		else
		{
			radian_bearing = radian_bearing * ( 180 / 3.141592 );
		}

		return (short)radian_bearing;
	}

	public static String DateNumSpace(String strDate)
	{
		// Round-tripping through int strips leading zeros, so "07" becomes "7"; non-numeric input
		// throws NumberFormatException.
		String Str = Integer.toString(Integer.parseInt(strDate));
		return Str;
	}

	public String Today(String FormatPattern)
	{
		Calendar cal = Calendar.getInstance();
		String Str;
		SimpleDateFormat transFormat = new SimpleDateFormat( FormatPattern );

		Str = transFormat.format( cal.getTime() );
				return Str;
	}

	public String FormatToDate(String FormatPattern, int Day)
	{
		Calendar cal = Calendar.getInstance();
		// Zero or negative offsets are ignored and the current date is formatted.
		if(Day > 0)
			cal.add(Calendar.DATE, Day);
		String Str;
		SimpleDateFormat transFormat = new SimpleDateFormat( FormatPattern );

		Str = transFormat.format( cal.getTime() );
		return Str;
	}

	public String[] DaysToFullDate( String baseDate, int dayCount )
	{
		Calendar cal = Calendar.getInstance();
		String Str;
		String[] DayArray = new String[dayCount];
		SimpleDateFormat transFormat;

		DateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		try
		{
			cal.setTime(formatter.parse(baseDate));

			for(int i=0; i < dayCount; i++)
			{
				// The date is advanced before the first store, so element 0 is the day after
				// baseDate. By contrast, BaseToDaysToFullDate starts at baseDate itself.
				cal.add(Calendar.DATE, 1);
				transFormat = new SimpleDateFormat("yyMMdd");
				Str = transFormat.format( cal.getTime() );
				DayArray[i] = Str;
			}

		}
		catch (ParseException e)
		{
		}

		return DayArray;
	}

	public String[] BaseToDaysToFullDate( String baseDate, int dayCount )
	{
		Calendar cal = Calendar.getInstance();
		String Str;
		String[] DayArray = new String[dayCount];
		SimpleDateFormat transFormat;

		DateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		try
		{
			cal.setTime(formatter.parse(baseDate));
			transFormat = new SimpleDateFormat("yyMMdd");
			Str = transFormat.format( cal.getTime() );
			DayArray[0] = Str;
			for(int i=1; i < dayCount; i++)
			{
				cal.add(Calendar.DATE, 1);
				transFormat = new SimpleDateFormat("yyMMdd");
				Str = transFormat.format( cal.getTime() );
				DayArray[i] = Str;
			}

		}
		catch (ParseException e)
		{
		}

		return DayArray;
	}

	public int FirstDayToWeek(String baseDate)
	{
		Calendar cal = Calendar.getInstance();
		DateFormat formatter = new SimpleDateFormat("yyyyMMdd");

		try
		{
			cal.setTime(formatter.parse(baseDate));
			// Returns the weekday of the day after baseDate, from 1 (Sunday) to 7 (Saturday). If
			// parsing fails, today's date plus nothing is used instead.
			cal.add(Calendar.DATE, 1);
		}
		catch (ParseException e)
		{
		}

		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public String[] BaseToDayToWeek(String baseDate)
	{

		String[][] Week = { {"일","월","화","수","목","금","토"},
				{"월","화","수","목","금","토","일"},
				{"화","수","목","금","토","일","월"},
				{"수","목","금","토","일","월","화"},
				{"목","금","토","일","월","화","수"},
				{"금","토","일","월","화","수","목"},
				{"토","일","월","화","수","목","금"} };


		// FirstDayToWeek gives the next day's weekday (1 Sunday .. 7 Saturday): the row of the weekday two days on.
		return Week[FirstDayToWeek(baseDate)%7];

	}

	public String[] DaysToWeek(String baseDate)
	{

		String[][] Week = { {"일","월","화","수","목","금","토"},
				{"월","화","수","목","금","토","일"},
				{"화","수","목","금","토","일","월"},
				{"수","목","금","토","일","월","화"},
				{"목","금","토","일","월","화","수"},
				{"금","토","일","월","화","수","목"},
				{"토","일","월","화","수","목","금"} };


		return Week[FirstDayToWeek(baseDate)-1];

	}

	public String[] ToDaysToWeek(String baseDate)
	{

		String[][] Week = { {"일","월","화","수","목","금","토"},
				{"월","화","수","목","금","토","일"},
				{"화","수","목","금","토","일","월"},
				{"수","목","금","토","일","월","화"},
				{"목","금","토","일","월","화","수"},
				{"금","토","일","월","화","수","목"},
				{"토","일","월","화","수","목","금"} };


		// FirstDayToWeek gives the next day's weekday (1 Sunday .. 7 Saturday): the row of the date's own weekday.
		return Week[(FirstDayToWeek(baseDate)+5)%7];

	}

	public int JSONLength(String JsonStr)
	{
		try
		{
			JSONArray LengthArray = new JSONArray(JsonStr);
			return LengthArray.length();
		} catch (JSONException e) {return 0;}
	}

	public static boolean TMapExistChk()
	{
		String path1;

		path1 = Environment.getExternalStorageDirectory()+"/Tmap3/map/sktmap";

		String path2;

		path2 = Environment.getExternalStorageDirectory()+"/Tmap/map/sktmap";

		File file1 = new File(path1);
		File file2 = new File(path2);

		if(file1.isDirectory() || file2.isDirectory())
			return true;
		else
			return false;
	}

	public void HP_FileSave( String Header , byte[] Data)
	{

	}

	public static void BufferXOR( byte[] Data, int Length )
	{
		// Flips the lowest bit of every byte from Length to the end. Applying it twice with the
		// same Length restores the data.
		for( int i = Length; i < Data.length; i++ )Data[i] = (byte)(Data[i] ^ 1);
	}

	public static int NetWorkStatus(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Before API 23 both Wi-Fi and mobile are checked, and mobile wins when both are
		// connected. Later versions look at the active network only. The return codes are 1 for
		// mobile, 2 for Wi-Fi and -1 for none or other.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
		// A device without Wi-Fi or mobile data has no NetworkInfo of that type.
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isWifiConnect = wifi != null && wifi.isConnected();
		boolean isMobileConnect = mobile != null && mobile.isConnected();

		if (isWifiConnect || isMobileConnect) {
			if (isMobileConnect) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return -1;
		}
		}
		else
		{
			NetworkInfo mNwInfo = manager.getActiveNetworkInfo();
			// no active network
			if (mNwInfo == null)
				return -1;
			int mNetType = mNwInfo.getType();

			switch(mNetType)
			{
				case ConnectivityManager.TYPE_MOBILE:
					return 1;
				case ConnectivityManager.TYPE_WIFI:
					return 2;
				default:
					return -1;
			}
		}
	}

	public static boolean NetWorkError( Context context )
	{
		// Only the -1 status counts as an error. The dialog needs a context that can show windows.
		if( NetWorkStatus( context ) < 1 )
		{
			new AlertDialog.Builder( context ).
				setTitle("안내!").
				setMessage("네트워크 연결이 불안정합니다.\n잠시 후 다시 연결 해 주세요.").
				setPositiveButton( "확인", null ).
				show();
			return true;
		}
		return false;
	}

	/// Returns unsigned 32-bit integer value.
	public static int Ntohl( byte b1, byte b2, byte b3, byte b4)
	{
		// The masks undo byte sign extension. The result fills 32 bits, so values of 0x80000000
		// and above come back negative.
		return ( b1 << 24 ) & 0xFF000000 | ( b2 << 16 ) & 0x00FF0000 | ( b3 << 8 ) & 0x0000FF00 | b4 & 0x000000FF;
	}

	/// Returns unsigned 16-bit integer value.
	public static int Ntohs( byte b1, byte b2 )
	{
		return ((short)b1 << 8) & 0x0000FF00 | (short)b2 & 0x000000FF;
	}

	public static float ms_to_kmh(float speed)
	{
		return (3.6f * speed);
	}

	public static  boolean onTouchArea(float mx, float my, int x, int y, int width, int height)
	{
		if( (mx >= x && mx <= x + width) && (my >= y && my <= y + height))
			return true;
		else
			return false;
	}
}
