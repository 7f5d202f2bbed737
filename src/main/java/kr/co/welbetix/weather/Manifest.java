/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package kr.co.welbetix.weather;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="kr.co.welbetix.weather.permission.C2D_MESSAGE";
    }
}
