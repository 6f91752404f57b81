/*
 * Wraps android.util.Log behind one static flag: setting enable to false drops all four levels,
 * and each call reads the flag anew.
 */
package com.pelmebex.lib.utils;

/**
 * 可整体关闭的日志
 */
public class Log {

	public static boolean enable = true;

	public static void i(String tag, String msg) {
		if (enable) {
			android.util.Log.i(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (enable) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (enable) {
			android.util.Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (enable) {
			android.util.Log.e(tag, msg);
		}
	}
}
