/*
 * Thin static wrapper that decodes Base64 bytes with Android's default flags.
 */
package kr.co.welbetix.weather.util;

import android.util.Base64;

public class Base64Encoding {
	// 표준 Base64 디코딩
	public static byte[] decodeBase64(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
