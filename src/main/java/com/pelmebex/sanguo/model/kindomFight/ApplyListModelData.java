/*
 * Sign-up list that defaults to an empty array, so it can be iterated before any data arrives.
 */
package com.pelmebex.sanguo.model.kindomFight;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 三国争霸报名列表
 */
public class ApplyListModelData extends ModelDataSimple {

	@SerializedName("its")
	private ApplyItem[] applyItems = new ApplyItem[0];

	public ApplyItem[] getApplyItems() {
		return applyItems;
	}
}
