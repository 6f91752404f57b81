/*
 * Battle-net session, stage, preliminary rounds and stage end time, read by Gson.
 */
package com.pelmebex.sanguo.model.battleNet;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 跨服战状态：届、阶段、海选轮数与本阶段结束时间（秒）
 */
public class BattleNetStateModelData extends ModelDataSimple {

	/**
	 * Passed by SanguoActivity to a report view's request at startup.
	 */
	@SerializedName("ss")
	private int battleNetSession;

	@SerializedName("st")
	private byte battleNetState;

	@SerializedName("pcr")
	private int battleNetPreliminaryCurrentRound;

	@SerializedName("pmr")
	private int battleNetPreliminaryMaxRound;

	/**
	 * Counts the same seconds as GameMain.getCurrentServerTime; for example, ft 1300 at clock 1000
	 * leaves 300 seconds.
	 */
	@SerializedName("ft")
	private long battleNetStateFinishTime;

	public int getBattleNetSession() {
		return battleNetSession;
	}

	public byte getBattleNetState() {
		return battleNetState;
	}

	public int getBattleNetPreliminaryCurrentRound() {
		return battleNetPreliminaryCurrentRound;
	}

	public int getBattleNetPreliminaryMaxRound() {
		return battleNetPreliminaryMaxRound;
	}

	public long getBattleNetStateFinishTime() {
		return battleNetStateFinishTime;
	}
}
