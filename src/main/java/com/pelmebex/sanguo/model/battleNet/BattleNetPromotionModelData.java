/*
 * The promotion match between attacker and defender, with ids, names and win counts in pairs, read
 * by Gson.
 */
package com.pelmebex.sanguo.model.battleNet;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 晋级赛对阵（五局三胜）
 */
public class BattleNetPromotionModelData extends ModelDataSimple {

	@SerializedName("aid")
	private int atkId;

	@SerializedName("did")
	private int defId;

	/**
	 * Names default to empty, so an absent key still reads as non-null.
	 */
	@SerializedName("an")
	private String atkName = "";

	@SerializedName("dn")
	private String defName = "";

	/**
	 * Both counts stay 0 until the server sends them.
	 */
	@SerializedName("aw")
	private int atkWinNum;

	@SerializedName("dw")
	private int defWinNum;

	public int getAtkId() {
		return atkId;
	}

	public int getDefId() {
		return defId;
	}

	public String getAtkName() {
		return atkName;
	}

	public String getDefName() {
		return defName;
	}

	public int getAtkWinNum() {
		return atkWinNum;
	}

	public int getDefWinNum() {
		return defWinNum;
	}
}
