/*
 * Static display settings, set once from settings at startup; until then they are false and 0.
 */
package com.pelmebex.sanguo.config;

/**
 * 客户端显示设置
 */
public class ClientConfig {

	private static boolean highDefinitionMode = false;

	/** 分辨率类型：2 为需调整边距的屏幕 */
	private static int pixelsType = 0;

	public static boolean isHighDefinitionMode() {
		return highDefinitionMode;
	}

	public static int getPixelsType() {
		return pixelsType;
	}

	public static void setHighDefinitionMode(boolean value) {
		highDefinitionMode = value;
	}

	public static void setPixelsType(int value) {
		pixelsType = value;
	}
}
