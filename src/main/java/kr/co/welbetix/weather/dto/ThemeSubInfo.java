/*
 * Holds one theme entry, a type plus code, name and address strings, and converts it to and from a
 * length-prefixed byte record. getTotalByte writes a 4-byte length from HP_Func.Htonl, a one-byte
 * type digit, then code, name and address, each behind its own 4-byte length. setByteToData reads
 * the same layout but starts at the type byte, so callers must strip the leading length first.
 */
package kr.co.welbetix.weather.dto;

import kr.co.welbetix.weather.util.HP_Func;

public class ThemeSubInfo
{
	private int		mType;
	private String	mCode;
	private String	mName;
	private String	mAddr;

	public void setThemeSubType( int type )
	{
		mType = type;
	}

	/**
	 * 주제별/계절별 유형
	 * 
	 * @return
	 */
	public int getThemeSubType()
	{
		return mType;
	}

	/**
	 * 주제별/계절별 코드
	 * 
	 * @param code
	 */
	public void setThemeSubCode( String code )
	{
		mCode = code;
	}

	/**
	 * 주제별/계절별 코드
	 * 
	 * @return
	 */
	public String getThemeSubCode()
	{
		return mCode;
	}

	/**
	 * 주제별/계절별 테마명
	 * 
	 * @param name
	 */
	public void setThemeSubName( String name )
	{
		mName = name;
	}

	/**
	 * 주제별/계절별 테마명
	 * 
	 * @return
	 */
	public String getThemeSubName()
	{
		return mName;
	}

	/**
	 * 주소
	 * 
	 * @param addr
	 */
	public void setThemeSubAddr( String addr )
	{
		mAddr = addr;
	}

	/**
	 * 주소
	 * 
	 * @return
	 */
	public String getThemeSubAddr()
	{
		return mAddr;
	}

	/**
	 * Equals the length of getTotalByte's array, code + name + addr + 17 bytes, so 2, 3 and 5
	 * bytes give 27; the 4 + 5 term covers the code's length field, the type byte and the leading
	 * length. Each string must be non-null.
	 */
	public int getTotalByteLen()
	{
		int nTotalByteLen = 0;

		nTotalByteLen = mCode.getBytes().length + 4 + 5 + mName.getBytes().length + 4 + mAddr.getBytes().length;
		nTotalByteLen += 4;

		return nTotalByteLen;
	}

	public byte[] getTotalByte()
	{
		// getBytes and new String both use the platform default charset, so lengths are byte
		// counts, not characters, and both ends must share that default.
		int nCodeByteLen = mCode.getBytes().length;
		int nNameByteLen = mName.getBytes().length;
		int nAddrByteLen = mAddr.getBytes().length;

		byte Type[] = new byte[1];
		// Any type other than 1 is written as '2', and setByteToData maps any byte other than '1'
		// back to 2, so type 3 round-trips as 2.
		if ( mType == 1 )
			Type[0] = '1';
		else
			Type[0] = '2';

		byte bTemp[] = new byte[4 + 1 + 4 + nCodeByteLen + 4 + nNameByteLen + 4
				+ nAddrByteLen];

		// The leading length excludes its own four bytes: for a 27-byte record it holds 23.
		byte bDataLen[] = HP_Func.Htonl( bTemp.length - 4 );

		System.arraycopy( bDataLen, 0, bTemp, 0, bDataLen.length );

		int nLoc = 4;

		System.arraycopy( Type, 0, bTemp, nLoc, Type.length );
		nLoc += Type.length;

		bDataLen = HP_Func.Htonl( nCodeByteLen );

		System.arraycopy( bDataLen, 0, bTemp, nLoc, bDataLen.length );
		nLoc += bDataLen.length;

		System.arraycopy( mCode.getBytes(), 0, bTemp, nLoc, nCodeByteLen );
		nLoc += mCode.getBytes().length;

		bDataLen = HP_Func.Htonl( nNameByteLen );

		System.arraycopy( bDataLen, 0, bTemp, nLoc, bDataLen.length );
		nLoc += bDataLen.length;

		System.arraycopy( mName.getBytes(), 0, bTemp, nLoc, nNameByteLen );
		nLoc += mName.getBytes().length;

		bDataLen = HP_Func.Htonl( nAddrByteLen );

		System.arraycopy( bDataLen, 0, bTemp, nLoc, bDataLen.length );
		nLoc += bDataLen.length;

		System.arraycopy( mAddr.getBytes(), 0, bTemp, nLoc, nAddrByteLen );

		return bTemp;
	}

	public void setByteToData( byte[] pByte )
	{
		int nLoc = 0;

		if ( pByte[nLoc] == '1' )
			mType = 1;
		else
			mType = 2;

		nLoc += 1;

		for ( int i = 0 ; i < 3 ; i++ )
		{
			// Each field is a 4-byte length read through HP_Func.Ntohl followed by that many
			// bytes; a length running past the array end makes arraycopy throw.
			int nLen = HP_Func.Ntohl( pByte[nLoc + 0], pByte[nLoc + 1],
					pByte[nLoc + 2], pByte[nLoc + 3] );
			byte bTemp[] = new byte[nLen];
			System.arraycopy( pByte, nLoc + 4, bTemp, 0, nLen );
			nLoc += (bTemp.length + 4);
			switch ( i )
			{
				case 0 :
					mCode = new String( bTemp );
					break;
				case 1 :
					mName = new String( bTemp );
					break;
				case 2 :
					mAddr = new String( bTemp );
					break;
			}
		}
	}
}
