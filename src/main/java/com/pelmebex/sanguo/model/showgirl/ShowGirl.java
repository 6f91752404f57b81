/*
 * A player-owned show girl that Gson fills from the keys id, lv, exp, slm and bd. Its raw template
 * id is derived from the unique id. The template record is fetched lazily from ShowGirlRawDataMgr
 * and cached in a transient field that Gson does not serialize.
 */
package com.pelmebex.sanguo.model.showgirl;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;
import com.pelmebex.sanguo.rawdata.ShowGirlRawDataMgr;
import com.pelmebex.sanguo.rawdata.common.ShowGirlRaw;

/**
 * 美女数据（玩家拥有）
 */
public class ShowGirl extends ModelDataSimple implements IShowGirlForShow {
	public static final String ID = "id";
	public static final String LEVEL = "lv";
	public static final String EXPERIENCE = "exp";
	public static final String SUBLIMATE = "slm";
	public static final String BIND = "bd";
	/** 美女唯一id */
	@SerializedName(ID)
	private int id;
	/** 美女等级 */
	@SerializedName(LEVEL)
	private int level;
	/** 美女当前经验值 */
	@SerializedName(EXPERIENCE)
	private float experience;
	/** 美女当前转世ID */
	@SerializedName(SUBLIMATE)
	private int sublimate;
	/** 是否绑定：true:绑定; false:未绑定 */
	@SerializedName(BIND)
	private boolean bind;
	/** 美女原始数据 */
	private transient ShowGirlRaw showGirlRaw;

	//getter:

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public float getExperience() {
		return experience;
	}

	@Override
	public boolean isBind() {
		return bind;
	}

	@Override
	public int getSublimate() {
		return sublimate;
	}

	/**
	 * 获取美女原始数据id
	 * @return 美女原始数据id
	 */
	@Override
	public int getRawId() {
		// The raw id is the unique id's thousands part, so id 12005 gives raw id 12.
		return id / 1000;
	}

	/**
	 * 获取美女原始数据
	 * @return 美女原始数据
	 */
	@Override
	public ShowGirlRaw getShowGirlRaw() {
		// If the manager returns null, the cache stays empty and the lookup runs again on the next
		// call. setId does not clear the cache, so a record loaded earlier stays attached after
		// the id changes.
		if (showGirlRaw == null) {
			showGirlRaw = ShowGirlRawDataMgr.getInstance().getData(getRawId());
		}
		return showGirlRaw;
	}

	@Override
	public int getId(){
		return id;
	}


	//setter:
	@Override
	public void setId(int id){
		this.id = id;
	}

	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	@Override
	public void setExperience(int experience) {
		// The int widens to float, so experience set here is always a whole number.
		this.experience = experience;
	}

	@Override
	public void setSublimate(int sublimate) {
		this.sublimate = sublimate;
	}

}
