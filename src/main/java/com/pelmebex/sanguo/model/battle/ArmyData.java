/*
 * One side's army in a battle report, read by Gson; name and troop list default to empty, so an
 * absent key leaves them non-null.
 */
package com.pelmebex.sanguo.model.battle;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 战报中一方的军队：等级 0 为轮空
 */
public class ArmyData extends ModelDataSimple {

	@SerializedName("n")
	private String name = "";

	@SerializedName("lv")
	private int level;

	@SerializedName("ts")
	private TroopData[] troopDatas = new TroopData[0];

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public TroopData[] getTroopDatas() {
		return troopDatas;
	}
}
