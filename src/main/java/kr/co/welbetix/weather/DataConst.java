package kr.co.welbetix.weather;

/**
 * Weather images by weather code: index = code - 1 (codes 1..22, the order of the widget's icons).
 */
public class DataConst {
	// 날씨 아이콘
	public static final int[] IMG_W_ICON = {
			R.drawable.w_icon_01, R.drawable.w_icon_02, R.drawable.w_icon_03, R.drawable.w_icon_04,
			R.drawable.w_icon_05, R.drawable.w_icon_06, R.drawable.w_icon_07, R.drawable.w_icon_08,
			R.drawable.w_icon_09, R.drawable.w_icon_10, R.drawable.w_icon_11, R.drawable.w_icon_12,
			R.drawable.w_icon_13, R.drawable.w_icon_14, R.drawable.w_icon_15, R.drawable.w_icon_16,
			R.drawable.w_icon_17, R.drawable.w_icon_18, R.drawable.w_icon_19, R.drawable.w_icon_20,
			R.drawable.w_icon_21, R.drawable.w_icon_22 };

	// 날씨 텍스트 이미지
	public static final int[] IMG_W_TEXT = {
			R.drawable.w_text_01, R.drawable.w_text_02, R.drawable.w_text_03, R.drawable.w_text_04,
			R.drawable.w_text_05, R.drawable.w_text_06, R.drawable.w_text_07, R.drawable.w_text_08,
			R.drawable.w_text_09, R.drawable.w_text_10, R.drawable.w_text_11, R.drawable.w_text_12,
			R.drawable.w_text_13, R.drawable.w_text_14, R.drawable.w_text_15, R.drawable.w_text_16,
			R.drawable.w_text_17, R.drawable.w_text_18, R.drawable.w_text_19, R.drawable.w_text_20,
			R.drawable.w_text_21, R.drawable.w_text_22 };
}
