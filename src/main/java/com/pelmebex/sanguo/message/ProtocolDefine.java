/*
 * Builds a request line; for example, id 5 with params 1 and 2 gives "[5,1,2]".
 */
package com.pelmebex.sanguo.message;

import org.json.JSONArray;

/**
 * 协议：请求为 JSON 数组 [id, 参数...]
 */
public class ProtocolDefine {

	public static String makeProtocolMsg(int id, int... params) {
		JSONArray msg = new JSONArray();
		msg.put(id);
		for (int param : params) {
			msg.put(param);
		}
		return msg.toString();
	}
}
