/*
 * Keeps the server up to date when the Firebase messaging token changes. Each refresh stores the
 * token globally, then loads the three on/off settings from hp_config.dat, writing defaults first
 * if the file is missing. It puts the settings and the token into a request URL and sends it from
 * a new background thread. That thread reports back through c2dmHandler, which reads the result
 * from the c2dmRunnable field. DataRead must run before ConfigSend reads the mConfig getters.
 */
package kr.co.welbetix.weather;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import kr.co.welbetix.weather.c2dm.DebugHelper;
import kr.co.welbetix.weather.c2dm.HttpRequestRunnable;
import kr.co.welbetix.weather.dto.TConfig;
import kr.co.welbetix.weather.network.UrlFactory;
import kr.co.welbetix.weather.util.HP_File;

public class FCMService extends FirebaseInstanceIdService {

    private TConfig mConfig = new TConfig();

    private HttpRequestRunnable c2dmRunnable = null;
    private Thread c2dmThread = null;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the service.
     */
    private Handler c2dmHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // A result code of 0 counts as success and is ignored. Any other code is shown
                // with its message, for example "timeout [3]".
                if (c2dmRunnable.getResultCode() != 0) {				//Error
                    String errMsg = String.format("%s [%d]", c2dmRunnable.getResultMsg(), c2dmRunnable.getResultCode());
                    DebugHelper.notifyMessage(FCMService.this, errMsg);
                }
            } catch (Exception e) {
                DebugHelper.showError(FCMService.this, e);
            }
        }
    };

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("FCM Token", "Refreshed token: " + refreshedToken);

        try {
            // The token is stored globally before the URL is built, so other screens see the new
            // value even if the request fails.
            ExternalApp.YTN_WEATHER_REGISTRATION_ID = refreshedToken;
            String url = ConfigSend(refreshedToken);
            c2dmRunnable = new HttpRequestRunnable();
            c2dmRunnable.setHandler(c2dmHandler);
            c2dmRunnable.setUrl(url);

            // The HTTP call runs off the service thread. The runnable reports its result back
            // through c2dmHandler.
            c2dmThread = new Thread(c2dmRunnable);
            c2dmThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when the request setup above threw, because the exception is caught and only
        // printed.
        sendRegistrationToServer(refreshedToken);
    }

    private String ConfigSend(String token) {

        DataRead();
        String str3gAccept = mConfig.get3gAccept()?"1":"0";
        String strPntAccept = mConfig.getPointAccept()?"1":"0";
        String strAlarmAccept = mConfig.getAlarmAccept()?"1":"0";
        // The order of params is 3g, point, alarm, then token. Each flag is encoded as "1" or "0".
        String[] params = new String[]{str3gAccept, strPntAccept, strAlarmAccept, token};

        return UrlFactory.getInstance().getWeatherUrl(1004, this, params);
    }

    private void DataRead() {
        HP_File mFile = new HP_File(this);

        // A missing file gets the defaults 3g off, point on, alarm on. These are written back as
        // "011" so later reads find the file.
        if(!mFile.ExistFile("hp_config.dat")) {
            mConfig.set3gAccept(false);
            mConfig.setPointAccept(true);
            mConfig.setAlarmAccept(true);
            DataWrite();
        } else {
            // The file holds three ASCII bytes. Any byte other than '1' reads as false.
            byte[] tmp = mFile.DataRead("hp_config.dat");

            if(tmp[0] == '1')
                mConfig.set3gAccept(true);
            else
                mConfig.set3gAccept(false);

            if(tmp[1] == '1')
                mConfig.setPointAccept(true);
            else
                mConfig.setPointAccept(false);

            if(tmp[2] == '1')
                mConfig.setAlarmAccept(true);
            else
                mConfig.setAlarmAccept(false);
        }
    }

    private void DataWrite() {
        HP_File mFile = new HP_File(this);
        byte byte_data[] = new byte[3];

        if(mConfig.get3gAccept())
            byte_data[0] = '1';
        else
            byte_data[0] = '0';

        if(mConfig.getPointAccept())
            byte_data[1] = '1';
        else
            byte_data[1] = '0';

        if(mConfig.getAlarmAccept())
            byte_data[2] = '1';
        else
            byte_data[2] = '0';

        mFile.DataWrite("hp_config.dat", byte_data);
    }

    public void sendRegistrationToServer(String token) {
    }
}
