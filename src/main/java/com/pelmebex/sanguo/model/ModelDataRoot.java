/*
 * Root of the game model. Each field holds one model under its @SerializedName key, which is both
 * the key in the server's "models" object and the key @BindToData handlers bind to. Every field
 * starts as an empty instance, so getters return non-null data before the first merge.
 * GameModel.merge replaces a field whole when its key arrives.
 */
package com.pelmebex.sanguo.model;

import com.google.gson.annotations.SerializedName;
import com.pelmebex.sanguo.model.battleNet.BattleNetProgressModelData;
import com.pelmebex.sanguo.model.battleNet.BattleNetPromotionModelData;
import com.pelmebex.sanguo.model.battleNet.BattleNetStateModelData;
import com.pelmebex.sanguo.model.exam.ExamModelData;
import com.pelmebex.sanguo.model.gameInfo.GameInfoModelData;
import com.pelmebex.sanguo.model.general.FormationModelData;
import com.pelmebex.sanguo.model.kindomFight.ApplyListModelData;
import com.pelmebex.sanguo.model.kindomFight.KindomTeamInfoModelData;
import com.pelmebex.sanguo.model.playerInfo.PlayerInfoData;
import com.pelmebex.sanguo.model.prince.PrinceModelData;

/**
 * 模型根：每个字段以其模型键接收服务器数据
 */
public class ModelDataRoot {

	@SerializedName("pm")
	private PrinceModelData princeModelData = new PrinceModelData();

	@SerializedName("pi")
	private PlayerInfoData playerInfoData = new PlayerInfoData();

	@SerializedName("al")
	private ApplyListModelData applyListModelData = new ApplyListModelData();

	@SerializedName("kt")
	private KindomTeamInfoModelData kindomTeamInfoModelData = new KindomTeamInfoModelData();

	@SerializedName("em")
	private ExamModelData examModelData = new ExamModelData();

	/**
	 * Merging this key also resets the clock in TimeTickTask, which is bound to "gi".
	 */
	@SerializedName("gi")
	private GameInfoModelData gameInfoModelData = new GameInfoModelData();

	/**
	 * SanguoActivity reads its session at startup for a battle report view.
	 */
	@SerializedName("bns")
	private BattleNetStateModelData battleNetStateModelData = new BattleNetStateModelData();

	@SerializedName("bnp")
	private BattleNetProgressModelData battleNetProgressModelData = new BattleNetProgressModelData();

	@SerializedName("bnpm")
	private BattleNetPromotionModelData battleNetPromotionModelData = new BattleNetPromotionModelData();

	/** 玩家自己的阵法 */
	@SerializedName("fm")
	private FormationModelData formationModelData = new FormationModelData();

	/**
	 * Getters return the object held now; since a merge replaces it, a reference kept across
	 * merges shows stale data.
	 */
	public PrinceModelData getPrinceModelData() {
		return princeModelData;
	}

	public PlayerInfoData getPlayerInfoData() {
		return playerInfoData;
	}

	public ApplyListModelData getApplyListModelData() {
		return applyListModelData;
	}

	public KindomTeamInfoModelData getKindomTeamInfoModelData() {
		return kindomTeamInfoModelData;
	}

	public ExamModelData getExamModelData() {
		return examModelData;
	}

	public GameInfoModelData getGameInfoModelData() {
		return gameInfoModelData;
	}

	public BattleNetStateModelData getBattleNetStateModelData() {
		return battleNetStateModelData;
	}

	public BattleNetProgressModelData getBattleNetProgressModelData() {
		return battleNetProgressModelData;
	}

	public BattleNetPromotionModelData getBattleNetPromotionModelData() {
		return battleNetPromotionModelData;
	}

	public FormationModelData getFormationModelData() {
		return formationModelData;
	}
}
