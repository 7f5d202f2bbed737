/*
 * Static helpers shared by the weather app. They fetch a URL and stream its XML through a
 * caller-supplied SAX handler, download a bitmap, and convert between Calendar and formatted
 * strings. Others wrap text as HTML for a WebView, join string arrays, find a non-loopback IP
 * address, build progress dialogs, copy streams and read display metrics. No state is kept between
 * calls, and each method stands alone, except that the one-argument Calendar formatter delegates
 * to the format-taking one.
 */
package kr.co.welbetix.weather.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.co.welbetix.weather.network.base.HttpRequestor;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/******
 * 공통으로 처리되자 하구 코드 양두 많치않은이런 구문을 처리합니더 Utls 역활을한이다
 ************/
public class CommonUtil {

    /**
     * HTTP URL 요청및 XML Parser 메서드
     *
     * @param url
     * @param handler
     * @return
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    public static DefaultHandler getParseDataFromHttprequest(String url,
                                                             DefaultHandler handler) throws ParserConfigurationException,
            SAXException, IOException {

        HttpRequestor httpRequestor = new HttpRequestor(new URL(url));

        // Parser Parser를 직접 호출한다.

        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();

        // Both entity features are set on the reader before parse, because parse consumes the
        // whole document and fires the handler callbacks as it goes.
        XMLReader xr = sp.getXMLReader();
        // 외부 엔티티는 읽지 않는다
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Results are gathered by the handler's own callbacks during parse, and the same handler
        // object is returned so callers can read what it collected.
        xr.setContentHandler(handler);

        // Whatever HttpRequestor.sendGet returns is wrapped in an InputSource, so network and
        // parse errors both propagate out of this method as exceptions.
        xr.parse(new InputSource(httpRequestor.sendGet()));

        return handler;
    }

    //임의의 URL 로 bitmap 임울 읽어오는 메서드
    public static Bitmap getBitmapFromUrl(String strUrl) {

        // Any failure is swallowed and leaves null, whether a bad URL, a connection error or data
        // BitmapFactory cannot decode, so callers must null-check the result.
        Bitmap bitmap = null;
        try {
            URL url = new URL(strUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();

            // 10*1024 gives a 10 KB read buffer around the connection stream.
            BufferedInputStream bis = new BufferedInputStream(connection.getInputStream(),10*1024);
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static Calendar getCalendarFromString(String strDate, String format) {

        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        // On a ParseException the Calendar keeps the current time set by getInstance, so
        // unparsable input silently yields now instead of an error.
        try {
            cal.setTime(sdf.parse(strDate));
        } catch (ParseException e) {
        }

        return cal;
    }

    public static String getCalendarToString(Calendar cal) {
        // The default pattern is year, month and day separated by dashes.
        return getCalendarToString(cal, "yyyy-MM-dd");
    }

    public static String getCalendarToString(Calendar cal, String format) {
        java.util.Date date = cal.getTime();
        SimpleDateFormat simpleDate = new SimpleDateFormat(format);
        String strDate = simpleDate.format(date);
        return strDate;
    }

    /**
     * WebView 에 loadData 시 한글이 깨지지 않도록 % 를 &#37 로 바꿔준다
     *
     * @param webView
     * @param strData
     */
    public static void webViewLoadData(WebView webView, String strData) {
        // A null WebView or null text does nothing.
        if (webView != null && strData != null) {
            // The text is wrapped in a minimal HTML page whose body uses a 12px font class. Each
            // percent sign becomes &#37 so loadData does not read it as the start of an escape
            // sequence.
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(
                    "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-16le\"><style>.fontsize{font-size:12px;}</style></head><body class='fontsize'>")
                    .append(strData.replaceAll("%", "&#37")).append(
                    "</body></html>");
            strData = strBuf.toString();

            webView.loadData(strData, "text/html", "UTF-8");
        }
    }

    /**
     * Concatenates the arrays in argument order into one new array. A first pass sums the lengths
     * so the result is sized exactly; for example, {a,b} and {c} give {a,b,c} of length 3. Called
     * with no arrays, it returns an empty array.
     */
    public static String[] stringJoin(String[]... params) {
        int len = 0;

        for (String[] param : params) {
            len += param.length;
        }

        String[] result = new String[len];

        int index = 0;

        for (String[] param : params) {
            for (String par : param) {
                result[index] = par;
                index++;
            }
        }

        return result;
    }

    /**
     * Returns local ip address
     *
     * @return
     */
    public static String getLocalIpAddress() {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first
            // non-loopback one, which may be IPv4 or IPv6. It returns null when none exists or
            // when enumeration throws SocketException.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            for (; en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("UTIL", ex.toString());
        }
        return null;
    }

    /**
     * Not cancelable, so back or outside touches do not close it, and the caller must dismiss it.
     * Indeterminate mode shows a spinner rather than progress.
     */
    public static ProgressDialog createWaitDialog(Context context, int messageId) {
        ProgressDialog progressdialog = new ProgressDialog(context);
        progressdialog.setMessage(context.getResources().getString(messageId));
        progressdialog.setCancelable(false);
        progressdialog.setIndeterminate(true);
        return progressdialog;
    }

    /**
     * Same as createWaitDialog except that the user can cancel it.
     */
    public static ProgressDialog createDialog(Context context, int messageId) {
        ProgressDialog progressdialog = new ProgressDialog(context);
        progressdialog.setMessage(context.getResources().getString(messageId));
        progressdialog.setCancelable(true);
        progressdialog.setIndeterminate(true);
        return progressdialog;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, and any
     * exception ends the copy silently, so a partial copy goes unreported.
     */
    public static void CopyStream(InputStream is, OutputStream os)
    {
        final int buffer_size=1024;
        try {
            byte[] bytes=new byte[buffer_size];
            for(;;)
            {
                int count=is.read(bytes, 0, buffer_size);
                if(count==-1){ break;}
                os.write(bytes, 0, count);
            }
        }
        catch(Exception ex){}
    }

    //Get device dimension
    public static int getDeviceWid(Activity act , int dev) {
        int wid = 0;
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // dev equal to 1 selects the full screen width in pixels. Any other value gives 120
        // density-independent units in pixels; for example, density 2.0 gives 240.
        if( dev == 1 )
        {
            wid = dm.widthPixels;
        }else{
            wid = (int)(dm.density*120);
        }
        return wid;
    }

    public static int getDeviceHei(Activity act , int dev) {
        int hei = 0;
        DisplayMetrics dm = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Follows the same two branches as getDeviceWid: dev 1 reads dm.widthPixels, and otherwise
        // it returns 120 times density.
        if( dev == 1 )
        {
            hei = dm.widthPixels;
        }else{
            hei = (int)(dm.density*120);
        }
        return hei;
    }
}
