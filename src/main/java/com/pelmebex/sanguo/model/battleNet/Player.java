/*
 * A promotion player read by Gson; name has no default, so it is null when "n" is absent, while
 * the int fields default to 0.
 */
package com.pelmebex.sanguo.model.battleNet;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 晋级赛选手：state 为其到达的阶段
 */
public class Player extends ModelDataSimple {

	@SerializedName("id")
	private int playerId;

	@SerializedName("n")
	private String name;

	@SerializedName("lv")
	private int level;

	@SerializedName("st")
	private int state;

	public int getPlayerId() {
		return playerId;
	}

	public String getName() {
		return name;
	}

	public int getLevel() {
		return level;
	}

	public int getState() {
		return state;
	}
}
