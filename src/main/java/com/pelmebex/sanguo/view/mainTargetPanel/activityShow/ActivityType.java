package com.pelmebex.sanguo.view.mainTargetPanel.activityShow;

/**
 * 活动类型
 */
public class ActivityType {
	/**
	 * 血战
	 */
	public static final int BLOOD_BATTLE = 1;
	/**
	 * 精英部队
	 */
	public static final int ELITE_CORPS = 2;
	/**
	 * 军团攻城战
	 */
	public static final int CORPS_ATTACK_CITY = 3;
	/**
	 * 国王争霸战
	 */
	public static final int KING_FIGHT = 4;
	/**
	 * 三国争霸战
	 */
	public static final int SANGUO_FIGHT = 5;
	/**
	 * 银矿争霸战
	 */
	public static final int SILVER_MINE_FIGHT = 6;
	/**
	 * 科举考试
	 */
	public static final int IMPERIAL_EXAM = 7;
	/**
	 *世界boss
	 */
	public static final int WORLD_BOSS = 8;
}
