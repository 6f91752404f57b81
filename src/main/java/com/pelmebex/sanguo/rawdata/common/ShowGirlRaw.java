/*
 * Gson-mapped record holding an id and a name, read from the short JSON keys "id" and "n".
 */
package com.pelmebex.sanguo.rawdata.common;

import com.google.gson.annotations.SerializedName;

/**
 * 美女原始数据
 */
public class ShowGirlRaw {

	@SerializedName("id")
	private int id;

	@SerializedName("n")
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
