package kr.co.welbetix.weather.network;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import kr.co.welbetix.weather.YTNWeatherActivity;
import kr.co.welbetix.weather.util.Hash;

/**
 * @brief url을 만드는 클래스
 * @details 각각 필요한 url을 만들기 위한 객체를 생성한다.
 */

public class UrlFactory {
    private static final String gateWayUrl = "https://weather-gateway.example/smart/";
    public static final String TKDATA = "TKDATA";
    public static final String NID = "NID";
    public static final String NCAT = "NCAT";
    public static final String POPUPKIND = "POPUPKIND";
    public static final String SCD = "SCD";
    public static final String QUERY = "Q"; // URL에 쓰이는 쿼리스트링
    /**
     * Created eagerly when the class loads, so every caller shares one instance.
     */
    private static UrlFactory instance = new UrlFactory();

    private UrlFactory() {

    }

    public static UrlFactory getInstance() {
        return instance;
    }

    /**
     * @param context WifiManager를 얻기 위해 사용
     * @return 단말의 mac address return
     */
    private String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String macAddress = wifiInfo.getMacAddress();
        if (macAddress == null || macAddress.length() <= 0) {
            macAddress = wifiInfo.getBSSID();
        }
        if (macAddress != null && macAddress.length() > 0) {
            macAddress = macAddress.replace(":", "");
        }
        return macAddress;
    }

    /**
     * @param jobcode   switch-case를 사용하기 위한 업무 코드
     * @param context   jobcode에 따라 값을 추출하기 위해 사용하는 값
     * @param params    jobcode에 따라 가변적으로 값을 변경하여 나타기 위해 사용
     * @brief 해당하는 jobcode에 따라 적절한 url를 생성
     * @details 필요한 정보를 context에서 반드시 가져오고 jobcode에 따라 부여적으로 필요한 정보를
     * params로 받아와 url을 생성함.
     * 각각 jobcode와 mapping되는 case문을 통해 값을 부여할 수 있음.
     */
    public String getWeatherUrl(int jobcode, Context context, String... params) {
        // Each jobcode reads a fixed number of params: 1000 and 1001 read two, 1004 reads four,
        // 1006 and 2001 read one, and 2002 reads two. Passing fewer throws
        // ArrayIndexOutOfBoundsException. For 1001 the context must also be a YTNWeatherActivity.
        StringBuilder url = new StringBuilder();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// Android 6.0 이상
            // The dialog does not stop the method, so the URL is still built. Only pressing the
            // button ends the process.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {// 권한이 없는 경우
                //AlertDialogを表示
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage("\ud544\uc218\uad8c\ud55c \ubd80\uc871\uc73c\ub85c \uc571\uc744 \uc885\ub8cc\ud569\ub2c8\ub2e4.");
                dialog.setPositiveButton("\ud655\uc778", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                });
                dialog.show();
            }
        }
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        // ANDROID_ID is the first choice. The MAC address is used only when it is null or empty.
        String deviceNo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String osV = Build.VERSION.RELEASE;
        String model = Build.MODEL;

        try {
            if (deviceNo == null || deviceNo.length() < 1) {
                deviceNo = getMacAddress(context);
            }
            telephonyManager.getLine1Number();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The identifier is upper-cased, then MD5-hashed and hex-encoded, so the raw ID never
        // appears in the URL.
        deviceNo = Hash.convertToHex(Hash.MD5(deviceNo.toUpperCase()));
        url.append(System.getProperty("weather.gateway", gateWayUrl)); // 게이트웨이 주소 설정 (기본값: gateWayUrl)
        url.append("?");
        url.append("JOBCODE="); // 固定
        // 1000 is sent as 1001. Codes missing from getRealJobCode, such as 1007 and 1008, produce
        // an empty JOBCODE value.
        url.append(getRealJobCode(jobcode)); // 업무코드

        url.append("&APPVER=");
        try {
            url.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // This placeholder is sent when the package's own version cannot be read.
            url.append("=.=.=");
        }
        url.append("&DEVICENO=");
        url.append(deviceNo); // 휴대폰 고유번호
        url.append("&MODEL=");
        url.append(URLEncoder.encode(model)); // 모델명
        url.append("&OS=android"); // OS정보
        url.append("&OSV=");
        url.append(URLEncoder.encode(osV)); // OS 버전
        // switch시 분기점.
        switch (jobcode) {
            case 1000:
                url.append("&CURRAREA=");
                try {
                    // The area is encoded as EUC-KR. If that encoding fails, the exception is
                    // caught and TKDATA and ALARM are left off.
                    url.append(URLEncoder.encode(params[0], "euc-kr")); // 선택된 바로 전 날씨정보의 검색된 주소
                    url.append("&TKDATA=none");
                    url.append("&ALARM=" + params[1]);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;

            case 1001:
                url.append("&CURRAREA=");
                try {
                    // The area comes from the activity's current address field, not from params.
                    url.append(URLEncoder.encode(((YTNWeatherActivity) context).mCurrentAddr, "euc-kr")); // 선택된 바로 전 날씨정보의 검색된 주소
                    url.append("&TKDATA=" + params[0]);
                    url.append("&ALARM=" + params[1]);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;

            case 1002:
                url.append("&CURRAREA=");

                break;
            case 1004:
                // These four values are inserted without URL encoding, so callers must pass
                // URL-safe text.
                url.append(String.format("&ACCEPT_3G=%s", params[0])); //param 1, 3G 허용 여부
                url.append(String.format("&LOCATION=%s", params[1])); //param 2, 위치서비스
                url.append(String.format("&PUSHALARM=%s", params[2])); //param 3, 푸쉬알람
                url.append(String.format("&TKDATA=%s", params[3])); //param 4, TKDATA
                break;
            case 1007:
                break;
            case 1008:

                break;
            case 1003:
                url.append("&THEMECODE=");

                break;
            case 1009:

                url.append("&COUNTRY=");

                break;
            case 1005:

                url.append("&PROGRAMCODE=");

                break;
            case 1006:
                try {
                    url.append("&CURRAREA=" + URLEncoder.encode(params[0], "euc-kr"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                break;
            default:
                // Only 2001 and 2002 add parameters here. Any other unmatched code leaves just the
                // common parameters.
                switch (jobcode) {
                    case 2001:
                        url.append(String.format("&WCD=%s", params[0]));
                        break;
                    case 2002:
                        url.append(String.format("&PROGRAMCODE=%s", params[0]));
                        url.append(String.format("&PROGRAMKEYCODE=%s", params[1]));
                        break;
                }
                break;
        }
        return url.toString();
    }

    /**
     * @param builder
     * @param params
     * @param key
     * @brief 해당하는 key값에 맞게 url을 인코딩하여 생성
     * @details 해당하는 key의 value를 인코딩한 후에 url에 이어준다.
     */
    private void appendGetParameter(StringBuilder builder,
                                    HashMap<String, String> params, String key) {
        // A key with no value adds nothing, not even an empty pair.
        String value = params.get(key);
        if (value != null) {
            builder.append("&").append(key).append("=")
                    .append(URLEncoder.encode(value));
        }
    }

    /**
     * @param jobCode
     * @return 자신 속성에 맞는 jobcode(String)을 return한다.
     * @brief 해당하는 jobcode를 String으로 return
     */

    private String getRealJobCode(int jobCode) {
        // Any code not listed returns the empty string.
        String rqJobCode = "";
        switch (jobCode) {
            case 1000:
                rqJobCode = "1001";
                break;
            case 1001:
                rqJobCode = "1001";
                break;
            case 1002:
                rqJobCode = "1002";
                break;
            case 1004:
                rqJobCode = "1004";
                break;
            case 1003:
                rqJobCode = "1003";
                break;
            case 1009:
                rqJobCode = "1009";
                break;
            case 1005:
                rqJobCode = "1005";
                break;
            case 1006:
                rqJobCode = "1006";
                break;
            case 2001:
                rqJobCode = "2001";
                break;
            case 2002:
                rqJobCode = "2002";
                break;
        }
        return rqJobCode;
    }

}
