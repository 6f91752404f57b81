/*
 * Holds three cost amounts that Gson fills from the JSON keys sl, jg and ww. The class has no
 * setters, and a getter returns 0 when its key is absent from the data.
 */
package com.pelmebex.sanguo.model.prince;

import com.google.gson.annotations.SerializedName;

public class CostItem {

	
	public static final String SILVER = "sl";
	public static final String WEIWEI = "ww";
	public static final String JUNGONG = "jg";

	
	@SerializedName(SILVER)
	private int costSilver;
	
	@SerializedName(JUNGONG)
	private int costJunGong;
	
	@SerializedName(WEIWEI)
	private int costWeiWang;
	
	public int getCostSilver(){
		return costSilver;
	}
	
	public int getCostJunGong(){
		return costJunGong;
	}
	
	public int getCostWeiWang(){
		return costWeiWang;
	}
	
}
