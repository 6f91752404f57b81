/*
 * The player's own info, read by Gson; strings default to empty and kindomId to -1, so absent keys
 * leave usable values.
 */
package com.pelmebex.sanguo.model.playerInfo;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 玩家信息
 */
public class PlayerInfoData extends ModelDataSimple {

	@SerializedName("id")
	private int playerId;

	@SerializedName("nn")
	private String nickName = "";

	/** 主城等级 */
	@SerializedName("lv")
	private Integer level = 0;

	/** 军团名，未加入为空 */
	@SerializedName("ln")
	private String legionName = "";

	/** 国家 id，-1 为未加入 */
	@SerializedName("kid")
	private int kindomId = -1;

	public int getPlayerId() {
		return playerId;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * Returns a boxed Integer, and unboxing it throws if the server sent null.
	 */
	public Integer getLevel() {
		return level;
	}

	public String getLegionName() {
		return legionName;
	}

	public int getKindomId() {
		return kindomId;
	}
}
