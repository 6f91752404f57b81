/*
 * Holds an activity window as minutes since midnight and tests the server clock against it.
 */
package com.pelmebex.sanguo.view.mainTargetPanel.activityShow;

import com.pelmebex.sanguo.GameMain;

import java.util.Calendar;

/**
 * 活动时间段："HH:mm" 至 "HH:mm"（"24:00" 为一天结束），seasons 为开放的季节数字，如 "012"
 */
public class Time {

	private final int startMinute;
	private final int endMinute;
	private final String seasons;

	public Time(String start, String end, String seasons) {
		this.startMinute = toMinute(start);
		this.endMinute = toMinute(end);
		this.seasons = seasons;
	}

	private static int toMinute(String time) {
		String[] parts = time.split(":");
		// "08:30" gives 510 and "24:00" gives 1440, which lies past 1439, the last minute of a
		// day.
		return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
	}

	public String getSeason() {
		return seasons;
	}

	/**
	 * 当前服务器时间是否在本时间段内（含开始，不含结束）
	 */
	public boolean isDuringActivity() {
		Calendar calendar = Calendar.getInstance();
		// Server time is in seconds, hence the factor of 1000; hour and minute follow the device's
		// default time zone.
		calendar.setTimeInMillis(GameMain.getInstance().getCurrentServerTime() * 1000);
		int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		// The start must come before the end for any minute to match.
		return minute >= startMinute && minute < endMinute;
	}
}
