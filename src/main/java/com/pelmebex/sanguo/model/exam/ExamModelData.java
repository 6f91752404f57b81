/*
 * Exam model data; hasReward stays 0 until the server sends "hr".
 */
package com.pelmebex.sanguo.model.exam;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 科举考试
 */
public class ExamModelData extends ModelDataSimple {

	/** 0 为无奖励 */
	@SerializedName("hr")
	private int hasReward;

	public int getHasReward() {
		return hasReward;
	}
}
