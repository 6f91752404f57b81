/*
 * General game info; each merge of its "gi" key resets TimeTickTask's clock to st.
 */
package com.pelmebex.sanguo.model.gameInfo;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 游戏信息
 */
public class GameInfoModelData extends ModelDataSimple {

	/** 服务器时间（秒） */
	@SerializedName("st")
	private long currentServerTime;

	/** 季节 0-3 */
	@SerializedName("ssn")
	private byte season;

	public long getCurrentServerTime() {
		return currentServerTime;
	}

	public byte getSeason() {
		return season;
	}
}
