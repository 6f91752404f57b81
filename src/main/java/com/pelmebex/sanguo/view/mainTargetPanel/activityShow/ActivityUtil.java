/*
 * Builds the list of activities open in the current season from the parallel ActivityInfo tables.
 */
package com.pelmebex.sanguo.view.mainTargetPanel.activityShow;

import com.pelmebex.sanguo.model.GameModel;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtil {

	/** 当前季节 0-3，取自服务器的游戏信息 */
	public static byte season = 0;

	/**
	 * 当前季节开放的活动，按 ActivityInfo.activitySeasons[season] 的顺序
	 */
	public static List<Activity> getAllActiveActivities() {
		// Refreshes the static season on every call, so other readers see the last value fetched
		// here.
		season = GameModel.getInstance().getModelDataRoot().getGameInfoModelData().getSeason();
		List<Activity> activities = new ArrayList<Activity>();
		for (int id : ActivityInfo.activitySeasons[season]) {
			// Ids are 1-based, so id 3 reads index 2 of the name, time and description tables.
			activities.add(new Activity(id, ActivityInfo.activityNames[id - 1], ActivityInfo.activityTimes[id - 1],
					ActivityInfo.activityDescribes[id - 1]));
		}
		return activities;
	}
}
