/*
 * Hashes a string's bytes, in the platform default charset, with SHA-256, SHA-1 or MD5 through
 * MessageDigest, and turns a digest into uppercase hex; on null input or a digest failure each
 * hash method returns its untouched 32-byte array.
 */
package kr.co.welbetix.weather.util;

import java.security.MessageDigest;

public class Hash
{

	public static byte[] SHA256(String strData)
	{
		byte[] Hash = new byte[32];

		if (strData != null)
		{
			try
			{
				MessageDigest hash = MessageDigest.getInstance("SHA-256");

				hash.update(strData.getBytes());
				Hash = hash.digest();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return Hash;
	}

	public static byte[] SHA1(String strData)
	{
		// A SHA-1 digest is 20 bytes, so a successful result is shorter than this 32-byte
		// fallback.
		byte[] Hash = new byte[32];

		if (strData != null)
		{
			try
			{
				MessageDigest hash = MessageDigest.getInstance("SHA-1");

				hash.update(strData.getBytes());
				Hash = hash.digest();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return Hash;
	}

	public static byte[] MD5(String strData)
	{
		byte[] Hash = new byte[32];

		if (strData != null)
		{
			try
			{
				MessageDigest hash = MessageDigest.getInstance("MD5");

				hash.update(strData.getBytes());
				Hash = hash.digest();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return Hash;
	}

	public static String convertToHex(byte[] data)
	{
		StringBuffer buf = new StringBuffer();

		for (int i = 0; i < data.length; i++)
		{
			// The high nibble goes first; the mask drops sign bits that the promoted byte carries,
			// so byte 0xAB yields 'a' then 'b', upper-cased to "AB".
			int halfbyte = (data[i] >>> 4) & 0x0F;
			int two_halfs = 0;

			do
			{
				if ((0 <= halfbyte) && (halfbyte <= 9))
				{
					buf.append((char) ('0' + halfbyte));
				}
				else
				{
					buf.append((char) ('a' + (halfbyte - 10)));
				}

				// The do-while body runs twice: the high nibble on the first pass, this low nibble
				// on the second.
				halfbyte = data[i] & 0x0F;
			}
			while (two_halfs++ < 1);
		}

		return buf.toString().toUpperCase();
	}
}
