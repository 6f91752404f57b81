/*
 * Maps a player's progress step, an int built from the constants below, to one of 26 map names by
 * using the step's thousands as an index into MAP_NAMES. Both lookup methods clamp that index to
 * the last entry, so steps past the table still resolve. The constants are not in value order, and
 * several share a thousands band, so they land on the same map index.
 */
package com.pelmebex.sanguo.model.playerInfo;

/**
 * 游戏阶段定义表
 * 
 * 
 */
public class GameStepDefine {

	/**
	 * Values below 1000, such as 100, 250 or 500, all divide to index 0, the first map name.
	 */
	public static final int DEFEATED_FIRST = 100;
	public static final int DEFEATED_SECOND = 200;
	public static final int DEFEATED_GUAN_HAI = 250;
	public static final int DEFEATED_DENG_MAO = 300;
	public static final int DEFEATED_ZHANG_LIANG = 400;
	
	public static final int DEFEATED_ZHANGJUN_FIRST = 500;
	public static final int DEFEATED_ZHANG_JIAO = 1000;
	public static final int DEFEATED_DONG_ZUO = 2000;
	public static final int DEFEATED_GONG_SUN_ZHAN_JIA_FANG = 2900;
	public static final int DEFEATED_GONG_SUN_ZHAN = 3000;
	/**
	 * 1100 falls in the 1000 band, so it gives index 1, the same as DEFEATED_ZHANG_JIAO.
	 */
	public static final int MIGRATED_LUO_YANG = 1100;
	public static final int DEFEATED_YUAN_SHU = 6000;
	public static final int DEFEATED_ZHANG_LU = 5000;
	public static final int DEFEATED_HUA_TUO = 4000;
	public static final int DEFEATED_GUAN_LUO = 3200;
	public static final int DEFEATED_LIU_BIAO = 8000;	
	
	public static final int DEFEATED_LIU_ZHANG = 9000;
	public static final int DEFEATED_YAN_BAI_HU = 7000;
	public static final int DEFEATED_MA_TENG = 10000;
	public static final int DEFEATED_MENG_HUO = 11000;
	public static final int DEFEATED_YUAN_SHAO = 12000;
	
	public static final int DEFEATED_LV_BU = 13000;
	public static final int DEFEATED_WU_HUAN = 14000;
	public static final int DEFEATED_XIAN_BEI = 15000;
	public static final int DEFEATED_DONGYING = 16000;
	public static final int DEFEATED_XIONGNU = 17000;
	public static final int DEFEATED_SIMAYI = 18000;	
	
	public static final int DEFEATED_CAOCHAO = 19000;
	public static final int DEFEATED_SUNQUAN = 20000;
	public static final int DEFEATED_LIUBEI = 21000;
	public static final int DEFEATED_NANHUA = 22000;
	public static final int DEFEATED_SHADONGZHUO = 23000;
	public static final int DEFEATED_KUILVBU = 24000;
	
	public static final int DEFEATED_YIJUEGUANYU = 25000;
	
	public static final int DEFEATED_YONGJUEZHAOYUN = 26000;
	
	private static final String[] MAP_NAMES = { 
			"张角势力",  
			"董卓势力", 
			"公孙瓒势力", 
			"众多小势力", 
			"张鲁势力", 
			"袁术势力",
			"严白虎势力",
			"刘表势力",
			"刘璋势力",
			"马腾势力",
			"孟获势力",
			"袁绍势力",
			"吕布势力",
			"乌恒势力",
			"鲜卑势力",
			"山越势力",
			"匈奴势力",
			"司马懿势力",
			"官渡之战",
			"赤壁之战",
			"夷陵之战",
			"巨鹿郡",
			"凤仪亭",
			"白门楼",
			"过五关",
			"长坂坡"
			};

	public static final int getCompleteMapId(int step) {
		// Integer division drops the remainder, so 2900 gives 2 and 26000 gives 26; 26 is past the
		// last index 25 and is clamped to 25. A step of -1000 or less gives a negative result.
		return step / 1000 > MAP_NAMES.length - 1 ? MAP_NAMES.length - 1
				: step / 1000;
	}

	public static final String getCompletedMapName(int step) {
		 // This repeats the clamping in getCompleteMapId inline. A step of -1000 or less gives a
		 // negative position, and reading the array then throws ArrayIndexOutOfBoundsException.
		 int position = step / 1000 > MAP_NAMES.length - 1 ? MAP_NAMES.length - 1
					    : step / 1000;
			return MAP_NAMES[position];
	}
}
