/*
 * Gson-mapped reward table entry: a state number plus an array of per-game rewards, each holding a
 * gem count. Fields are filled by deserialization and only read through getters.
 */
package com.pelmebex.sanguo.rawdata.common;

import com.google.gson.annotations.SerializedName;

/**
 * 跨服战某阶段每局的奖励：[0] 胜者，[1] 败者
 */
public class BattleNetRewardRaw {

	@SerializedName("st")
	private int state;

	@SerializedName("fr")
	private FightReward[] fightReward;

	public int getState() {
		return state;
	}

	public FightReward[] getFightReward() {
		return fightReward;
	}

	public static class FightReward {

		/** 魂石 */
		@SerializedName("gem")
		private int gemNum;

		public int getGemNum() {
			return gemNum;
		}
	}
}
