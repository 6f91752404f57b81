/*
 * Opens the private preferences file "sanguo" through the current GameMain's activity, so a
 * GameMain must already exist.
 */
package com.pelmebex.sanguo.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmebex.sanguo.GameMain;

/**
 * 本地配置
 */
public class PreferenceManager {

	public static SharedPreferences getInstance() {
		return GameMain.getInstance().getActivity().getSharedPreferences("sanguo", Context.MODE_PRIVATE);
	}
}
