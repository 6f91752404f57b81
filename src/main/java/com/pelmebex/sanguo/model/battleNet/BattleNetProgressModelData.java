/*
 * Promotion players; players has no default, so it is null until the server sends "ps".
 */
package com.pelmebex.sanguo.model.battleNet;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 跨服战赛程：晋级赛选手
 */
public class BattleNetProgressModelData extends ModelDataSimple {

	@SerializedName("ps")
	private Player[] players;

	public Player[] getPlayers() {
		return players;
	}
}
