/*
 * The player's formation, one name per position, as an empty array until "gs" arrives.
 */
package com.pelmebex.sanguo.model.general;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 阵法：各阵位上武将的名字，空位为 null
 */
public class FormationModelData extends ModelDataSimple {

	@SerializedName("gs")
	private String[] generals = new String[0];

	public String[] getGenerals() {
		return generals;
	}
}
