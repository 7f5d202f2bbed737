package kr.co.welbetix.weather.network;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import kr.co.welbetix.weather.dto.AlertVo;
import kr.co.welbetix.weather.dto.TConfig;
import kr.co.welbetix.weather.network.base.Requestor;
import kr.co.welbetix.weather.util.HP_File;

public class InitRequestor extends Requestor {

	private InitParser initParser;
	private WidgetBaseParser mWidgetBase;

	private TConfig mConfig;
	private Context mCtx;

	public InitRequestor(Context ctx) {
		mConfig = new TConfig();
		this.mCtx = ctx;
		initParser = new InitParser();

		// The configuration is read before the URL is built because the alarm flag is one of its
		// parameters; on first run the defaults are written to the file.
		DataRead();
		
		// The alarm setting is sent as "1" or "0".
		String alarmFlag = (mConfig.getAlarmAccept()) ? "1" : "0";
		String[] params = new String[] {
			"none", alarmFlag
		};

		String url = UrlFactory.getInstance().getWeatherUrl(1001, mCtx, params);
		Log.e("intro", url);

		setHandler(initParser);
		setUrl(url);
	}

	/**
	 * This form parses with WidgetBaseParser only, so getUrlMap and getAlertInfo would fail with a
	 * null initParser.
	 */
	public InitRequestor(Context ctx, String areaName) {
		mConfig = new TConfig();
		this.mCtx = ctx;
		mWidgetBase = new WidgetBaseParser();

		DataRead();
		
		String alarmFlag = (mConfig.getAlarmAccept()) ? "1" : "0";

		String[] params = new String[] {
			areaName, alarmFlag
		};
		String url = UrlFactory.getInstance().getWeatherUrl(1006, mCtx, params);
		
		setHandler(mWidgetBase);
		setUrl(url);
	}

	/**
	 * Only valid after the constructor without an area name, which is the one that creates initParser.
	 */
	public HashMap<String, String> getUrlMap() {
		return initParser.getUrlMap();
	}
	
	public AlertVo getAlertInfo() {
		return initParser.getAlertVo();
	}

	/**
	 * Only valid after the area-name constructor, which is the one that creates mWidgetBase.
	 */
	public HashMap<String, String> getWidgetBaseWeather() {
		return mWidgetBase.getBaseWeather();
	}

	/*
	 * 환경설정 정보를 파일로 쓰기 위한 함수.
	 */
	private void DataWrite() {
		HP_File hp_file = new HP_File(mCtx);
		// File layout is three ASCII flags in order: 3G, point, alarm; each is '1' or '0'.
		byte[] bytArray = new byte[3];

		if (mConfig.get3gAccept()) {
			bytArray[0] = '1';
		} else {
			bytArray[0] = '0';
		}

		if (mConfig.getPointAccept()) {
			bytArray[1] = '1';
		} else {
			bytArray[1] = '0';
		}

		if (mConfig.getAlarmAccept()) {
			bytArray[2] = '1';
		} else {
			bytArray[2] = '0';
		}

		hp_file.DataWrite("hp_config.dat", bytArray);
	}

	/*
	 * 환경설정 정보를 파일에서 읽기 위한 함수.
	 */
	private void DataRead() {
		HP_File hp_file = new HP_File(mCtx);

		// Defaults when no file exists: 3G off, point on, alarm on.
		if (!hp_file.ExistFile("hp_config.dat")) {
			mConfig.set3gAccept(false);
			mConfig.setPointAccept(true);
			mConfig.setAlarmAccept(true);
			DataWrite();
		} else {
			byte[] bytArray = hp_file.DataRead("hp_config.dat");

			// Any byte other than '1' means off; a file shorter than three bytes would throw here.
			if (bytArray[0] == '1') {
				mConfig.set3gAccept(true);
			} else {
				mConfig.set3gAccept(false);
			}

			if (bytArray[1] == '1') {
				mConfig.setPointAccept(true);
			} else {
				mConfig.setPointAccept(false);
			}

			if (bytArray[2] == '1') {
				mConfig.setAlarmAccept(true);
			} else {
				mConfig.setAlarmAccept(false);
			}
		}
	}
	
}
