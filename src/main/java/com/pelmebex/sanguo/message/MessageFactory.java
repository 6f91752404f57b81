/*
 * Builds pooled Messages with no target handler; the handler they are sent through sets it, and
 * arg2 is always 0.
 */
package com.pelmebex.sanguo.message;

import android.os.Message;

public class MessageFactory {

	public static Message creatMessage(int what) {
		return Message.obtain(null, what);
	}

	public static Message creatMessage(int what, Object obj) {
		return Message.obtain(null, what, obj);
	}

	public static Message creatMessage(int what, int arg1, Object obj) {
		return Message.obtain(null, what, arg1, 0, obj);
	}
}
