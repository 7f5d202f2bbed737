/*
 * Checks whether an Activity already holds a runtime permission. If it does not, it starts the
 * system request and returns false, so the caller has to wait for the result.
 */
package kr.co.welbetix.weather.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CheckPermission{

    // 위치 퍼미션은 FINE, COARSE 를 함께 요청한다
    public static boolean checkPerm(Activity context, String permission, int permissionRequestNo){

        if(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED){

            if(permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestNo);
            } else {
                ActivityCompat.requestPermissions(context, new String[]{permission}, permissionRequestNo);
            }

            // False only means a request was issued. The grant or denial arrives later in the
            // Activity's permission-result callback, tagged with permissionRequestNo.
            return false;
        }

        return true;
    }
}
