package kr.co.welbetix.weather.dto;

/**
 * Alert part of the init response; InitParser creates one per document and nothing fills it.
 */
public class AlertVo {
}
