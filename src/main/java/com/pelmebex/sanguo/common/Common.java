/*
 * Holds the screen type read from settings; it is 0 until setTypes is called.
 */
package com.pelmebex.sanguo.common;

/**
 * 公用设置
 */
public class Common {

	/** 屏幕类型：1 为小屏 */
	private static int types = 0;

	public static int getTypes() {
		return types;
	}

	public static void setTypes(int value) {
		types = value;
	}
}
