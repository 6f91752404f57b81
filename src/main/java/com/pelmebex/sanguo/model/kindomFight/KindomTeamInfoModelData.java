/*
 * Attacking and defending country ids; both stay -1, the value PlayerInfoData uses for no country,
 * until the server sends them.
 */
package com.pelmebex.sanguo.model.kindomFight;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 三国争霸攻守双方国家
 */
public class KindomTeamInfoModelData extends ModelDataSimple {

	@SerializedName("ak")
	private int atkKindomId = -1;

	@SerializedName("dk")
	private int defKindomId = -1;

	public int getAtkKindomId() {
		return atkKindomId;
	}

	public int getDefKindomId() {
		return defKindomId;
	}
}
