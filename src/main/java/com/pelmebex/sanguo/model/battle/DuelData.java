/*
 * One duel in a battle report, read by Gson. Its fields come in attacker and defender pairs:
 * armies, ids, loss counts, head ids and server names.
 */
package com.pelmebex.sanguo.model.battle;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 单挑战报
 */
public class DuelData extends ModelDataSimple {

	/**
	 * Armies and server names default to empty, so an absent side or name still reads as non-null.
	 */
	@SerializedName("a")
	private ArmyData attackerArmyData = new ArmyData();

	@SerializedName("d")
	private ArmyData defenderArmyData = new ArmyData();

	/** 1 为攻方胜 */
	@SerializedName("r")
	private byte duelResult;

	@SerializedName("aid")
	private int atkId;

	@SerializedName("did")
	private int defId;

	/** 本局前累计战败次数 */
	@SerializedName("af")
	private int atkFail;

	/**
	 * Same meaning as atkFail, for the defender.
	 */
	@SerializedName("df")
	private int defFail;

	@SerializedName("ah")
	private int atkHeadId;

	@SerializedName("dh")
	private int defHeadId;

	@SerializedName("as")
	private String atkServerName = "";

	@SerializedName("ds")
	private String defServerName = "";

	public ArmyData getAttackerArmyData() {
		return attackerArmyData;
	}

	public ArmyData getDefenderArmyData() {
		return defenderArmyData;
	}

	public byte duelResult() {
		return duelResult;
	}

	public int getAtkId() {
		return atkId;
	}

	public int getDefId() {
		return defId;
	}

	public int getAtkFail() {
		return atkFail;
	}

	public int getDefFail() {
		return defFail;
	}

	public int getAtkHeadId() {
		return atkHeadId;
	}

	public int getDefHeadId() {
		return defHeadId;
	}

	public String getAtkServerName() {
		return atkServerName;
	}

	public String getDefServerName() {
		return defServerName;
	}
}
