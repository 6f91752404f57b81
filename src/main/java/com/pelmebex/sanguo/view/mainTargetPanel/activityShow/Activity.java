/*
 * Immutable holder for an activity's id, name, time windows and description. The times array is
 * stored as given, so later changes to it show through getTimes.
 */
package com.pelmebex.sanguo.view.mainTargetPanel.activityShow;

/**
 * 一项活动：id 为 ActivityType，时间段见 ActivityInfo.activityTimes
 */
public class Activity {

	private final long id;
	private final String name;
	private final Time[] times;
	private final String describe;

	public Activity(long id, String name, Time[] times, String describe) {
		this.id = id;
		this.name = name;
		this.times = times;
		this.describe = describe;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Time[] getTimes() {
		return times;
	}

	public String getDescribe() {
		return describe;
	}
}
