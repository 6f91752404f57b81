/*
 * Static tables describing the game's timed activities, read by ActivityShowAdapter to build each
 * activity row. activityTimes gives every activity one or more Time slots, each with a start, a
 * stop and a string of season digits. A slot counts only when its string contains the current
 * season digit. For example, "0123" is live in seasons 0 to 3, while "3" is live only in season 3.
 * The other arrays hold the display text, icons and minute-of-day bounds for the same activities.
 */
package com.pelmebex.sanguo.view.mainTargetPanel.activityShow;

import com.pelmebex.sanguo.R;

/**
 * The arrays are parallel: index n of activityTimes, activityImages, activityNames and
 * activityDescribes belongs to the activity whose ActivityType id is n+1. activityShowTimes has
 * one extra entry at index 7, and the adapter reads it instead of index 6 for the season-3 exam.
 */
public class ActivityInfo {
	/**
	 * 活动时间说明: 每种活动可以多个时间段举行
	 */
	public static final Time[][] activityTimes = {
			{ new Time("21:00", "21:20", "0") },// 演武场 
			{ new Time("12:30", "14:00", "0123"),
					new Time("20:00", "23:00", "0123") }, // 精英军团
			{ new Time("20:00", "20:35", "012") },// 军团攻城战
			{ new Time("14:00", "21:30", "0"),
					new Time("21:30", "21:40", "0"),
					new Time("21:40", "21:50", "0") },// 国王争霸战
			{ new Time("09:00", "21:00", "1"),
					new Time("21:00", "21:35", "1"), }, // 三国争霸
			{ new Time("21:00", "21:30", "2") }, // 银矿战
			{ new Time("8:00", "24:00", "012"),
					new Time("20:30", "21:30", "3"),
					new Time("21:30", "24:00", "3") } // 科举考试
	};

	/**
	 * 活动显示时间
	 */
	public static final String[] activityShowTimes = {
			"21:00-21:20", "12:30-14:00,20:00-23:00", "20:00-20:35",
			"14:00-21:50", "09:00-21:35", "21:00-21:30", "8:00-24:00",
			"20:30-21:30" };

	/**
	 * 活动图标
	 */
	public static final int[] activityImages = { R.drawable.blood_battle,
			R.drawable.elite_corps, R.drawable.corps_attack_city,
			R.drawable.king_fight, R.drawable.sanguo_fight,R.drawable.silver_mine_fight ,
			R.drawable.imperial_exam};

	/**
	 * 活动名称
	 */
	public static final String[] activityNames = { "演武场", "精英军团", "军团攻城战",
			"国王争霸战", "三国争霸战","银矿战", "科举考试" };

	/**
	 * 活动开放条件
	 */
	public static final int[] activityConditions = { 31, 30, 0, 2 ,1,1 ,1,1};

	/**
	 * 活动描述
	 */
	public static final String[] activityDescribes = {
			"加入演武场赢取魂石和银币",
			"精英时间内攻打NPC兵团获得更多军功",
			"参战可获得军团贡献，征税可获得银币",
			"对储君下注或争夺国王可获得银币奖励",
			"争夺三国皇帝，设置年号，赏赐天下",
			"加入银矿战获取大量银币" ,
			"参加科举考试赢取银币和魂石",
		     };
	/**
	 * 活动优先级
	 */
		
	   public static int[] activityPriority = {2,3,4,5,6,7,8,9,10,11};
	   /**
	    *活动标语
	    */
	public static final String[] activityTips =
		{"主公，演武开始\n啦！",
		"主公，精英军团\n开始啦！",
		"主公，军团攻城\n战开始啦！",
		"主公，国王争霸\n战开始啦！",
		"主公，三国争霸\n战开始啦！",
		"主公，银矿战开\n始啦！",
		"主公，科举殿试\n已经开始啦！",
		"主公，精英军团\n开始啦！",
		"主公，别忘了科\n举会试啦！",
		"主公，点我查看\n精彩活动吧！"
		 };
	 /**
	  * 活动起始时间（一天中的分钟数）
	  */
	   public static int[] activityStartTimes = { 
		 21*60, 12*60+30, 20*60,  14*60,9*60,21*60 ,20*60+30,20*60,8*60,0};
	   /**
	    * 活动结束时间（一天中的分钟数）
	    */
	    public static int[] activityStopTimes = { 
		 21*60+20, 14*60,20*60+35,21*60+50,21*60+35,21*60+30,21*60+30,23*60,24*60,0};

   /**
    * Row s lists the ids of the activities whose activityTimes row has a slot with season digit s.
    * For example, season 3 gives only elite corps "0123" and the exam's "3" slots, hence {2,7}, so
    * edits to the season strings must be mirrored here.
    */
   public static final int[][] activitySeasons = {
	{1,2,3,4,7},
	{2,3,5,7},
	{2,3,6,7},
	{2,7}
};
}
