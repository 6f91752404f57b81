/*
 * Holds prince data read by Gson: seven integer stats, a presence flag, level, cost and next-level
 * arrays, and a float study cost value. Each field is bound to a short JSON key taken from the
 * constants above the fields. Getters return the arrays by reference, so a caller that writes into
 * one changes this object.
 */
package com.pelmebex.sanguo.model.prince;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.lib.model.ModelDataSimple;

public class PrinceModelData extends ModelDataSimple {

	public static final String CONCENTRATION = "cct";
	public static final String ATTACKSTRATEGIES = "mdg";
	public static final String DEFENDSTRATEGIES = "mdf";
	public static final String PHYSICALATTACK = "pdg";
	public static final String PHYSICALDEFENSE = "pdf";
	public static final String WARATTACK = "sdg";
	public static final String WARDEFENSE = "sdf";
	public static final String IFPRINCE = "ip";
	public static final String LEVELARRAY = "lv";
	public static final String STUDYCOST = "cts";
	public static final String COSTARRAY = "cs";
	public static final String NEXTLEVELADDNUM = "ugn";
	

	
	@SerializedName(CONCENTRATION)
	public int concentration = 0;
	
	@SerializedName(ATTACKSTRATEGIES)
	public int attackstrategies = 0;
	
	@SerializedName(DEFENDSTRATEGIES)
	public int defendstrategies = 0;
	
	@SerializedName(PHYSICALATTACK)
	public int physicalattack = 0;
	
	@SerializedName(PHYSICALDEFENSE)
	public int physicaldefense = 0;
	
	@SerializedName(WARATTACK)
	public int warattack = 0;
	
	@SerializedName(WARDEFENSE)
	public int wardefense = 0;
	
	@SerializedName(IFPRINCE)
	public boolean hasPrince;

	/**
	 * An array field stays null when its key is missing from the JSON, so callers must check it
	 * before indexing.
	 */
	@SerializedName(LEVELARRAY)
	public int[] levelArray;
	
	@SerializedName(COSTARRAY)
	public CostItem[] costItemArray;
	
	@SerializedName(NEXTLEVELADDNUM)
	public int[] nextLevelAddArr;
	
	/**
	 * This value is stored as a float, so the JSON value may be fractional, unlike the integer
	 * stats.
	 */
	@SerializedName(STUDYCOST)
	public float studyCostTimes;
	
	
	public int[] getNextLevelAddArr() {
		return nextLevelAddArr;
	}
	
	public int getConcentration(){
		return concentration;
	}
	
	public int getAttackstrategies(){
		return attackstrategies;
	}
	
	public int getDefendstrategies(){
		return defendstrategies;
	}
	
	public int getPhysicalattack(){
		return physicalattack;
	}
	
	public int getPhysicaldefense(){
		return physicaldefense;
	}
	
	public int getWarattack(){
		return warattack;
	}
	
	public int getWardefense(){
		return wardefense;
	}
	
	/**
	 * The getter name differs from the field name hasPrince. It returns false when the ip key is
	 * absent.
	 */
	public boolean getIsHasPrince(){
		return hasPrince;
	}
	
	public int[] getLevelArray(){
		return levelArray;
	}
	
	public float getStudyCostTimes() {
		return studyCostTimes;
	}
	
	public CostItem[] getCostItemArray(){
		return costItemArray;
	}
}
