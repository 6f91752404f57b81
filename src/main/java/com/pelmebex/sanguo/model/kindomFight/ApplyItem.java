/*
 * One sign-up entry; name is null when "n" is absent.
 */
package com.pelmebex.sanguo.model.kindomFight;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 三国争霸报名项
 */
public class ApplyItem extends ModelDataSimple {

	@SerializedName("n")
	private String name;

	public String getName() {
		return name;
	}
}
