package kr.co.welbetix.weather.util;

// HP_Func.ImageDraw의 반전 방식
public enum ReverseType {
	REVERSE_NONE,
	REVERSE_LEFT_RIGHT,
	REVERSE_UP_DOWN
}
