/*
 * Read and write access to a show girl for display. Experience is read as a float but set from an
 * int, and bind state is read-only.
 */
package com.pelmebex.sanguo.model.showgirl;

import com.pelmebex.sanguo.rawdata.common.ShowGirlRaw;

/**
 * <pre>
 * 美女界面专用数据接口
 * </pre>
 */
public interface IShowGirlForShow {
	public int getId() ;
	public int getLevel() ;
	public int getRawId();
	public float getExperience() ;
	public int getSublimate();
	public ShowGirlRaw getShowGirlRaw();
	public boolean isBind() ;

	public void setId(int id) ;
	public void setLevel(int level);
	public void setExperience(int experience); 
	public void setSublimate(int sublimate);
}
