/*
 * Static state and helpers shared by the cross-server battle screens: reward lookup from an asset
 * JSON, loss checks, countdown text, stage names and the report dialog. The static fields are
 * mutable and shared across screens, and BattleNetPromotionView both sets and clears
 * lastPromotionBattle.
 */
package com.pelmebex.sanguo.view.battleNet;

import android.view.View;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.battle.DuelData;
import com.pelmebex.sanguo.rawdata.common.BattleNetRewardRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;
import com.pelmebex.sanguo.view.common.MsgDialog;

/**
 * 跨服战的常量与共用方法。阶段：3 海选中，4 海选结束，5/7/9/11/13 晋级赛各轮进行中，其后的偶数为该轮结束。
 */
public class BattleNetConstant {

	public static final String battleNetName = "跨服争霸赛";

	/** 海选赛战报地址前缀，其后接轮数与玩家 id；由启动时的战报服务器地址而定 */
	public static String urlReport = "";

	/** 晋级赛界面显示中 */
	public static boolean isBattleNet = false;

	/** 最近一场晋级赛的战报 */
	public static String lastPromotionBattle = null;

	public static final String BATTLENET_PRELIMINARY_PLAYERID = "battlenet_preliminary_playerid";
	public static final String BATTLENET_PROMOTION_PLAYERID = "battlenet_promotion_playerid";
	public static final String BATTLENET_VIEWID = "battlenet_viewid";

	/** 晋级赛各轮胜者晋级到的名次，自阶段 5 起每两个阶段一项 */
	private static final String[] STATE_NAMES = { "16强", "8强", "4强", "决赛", "冠军" };

	/**
	 * 该阶段每局的奖励，读自 assets/rawdata/battle_net_reward.json；没有时为 null
	 */
	public static BattleNetRewardRaw getBattleNetRewardRaw(int state) {
		AssetsFileLoader loader = AssetsFileLoader.getInstance();
		// Reads and parses the whole file on every call and returns the first entry whose state
		// matches; a missing asset throws from loadFileToString.
		for (BattleNetRewardRaw raw : loader.getGson().fromJson(
				loader.loadFileToString("rawdata/battle_net_reward.json"), BattleNetRewardRaw[].class)) {
			if (raw.getState() == state) {
				return raw;
			}
		}
		return null;
	}

	public static String getFightRewardStr(BattleNetRewardRaw.FightReward reward) {
		return reward.getGemNum() + "魂石";
	}

	/**
	 * 本局是否为玩家的第三次战败（出局）
	 */
	public static boolean isLost(DuelData duelData) {
		int myId = GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getPlayerId();
		// A duelResult() of 1 means the attacker won, so the player loses as attacker on any other
		// result and as defender on 1. A fail count of 2 already recorded makes this loss the
		// third.
		return (duelData.getAtkId() == myId && duelData.getAtkFail() == 2 && duelData.duelResult() != 1)
				|| (duelData.getDefId() == myId && duelData.getDefFail() == 2 && duelData.duelResult() == 1);
	}

	/**
	 * 剩余时间，如 01:05:09
	 */
	public static String getDateStr(long now, long finish) {
		// Past deadlines clamp to zero. Inputs are seconds: 3909 gives 01:05:09. Hours are not
		// wrapped, so 100 hours prints as 100:00:00.
		long remain = Math.max(0, finish - now);
		return String.format("%02d:%02d:%02d", remain / 3600, remain / 60 % 60, remain % 60);
	}

	/**
	 * 剩余时间，如 1小时5分9秒
	 */
	public static String getDateStr2(long now, long finish) {
		long remain = Math.max(0, finish - now);
		return String.format("%d小时%d分%d秒", remain / 3600, remain / 60 % 60, remain % 60);
	}

	/**
	 * 玩家的阵法上是否有武将
	 */
	public static boolean hasGeneral() {
		for (String general : GameModel.getInstance().getModelDataRoot().getFormationModelData().getGenerals()) {
			if (general != null && general.length() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 晋级赛该阶段的胜者晋级到的名次，阶段 5 之前为 ""
	 */
	public static String getStateName(byte state) {
		// States 5 to 14 map in pairs to the five names; for example 7 and 8 both give (7-5)/2 =
		// 1, which is 8强. Anything outside that range returns "".
		return state < 5 || state > 14 ? "" : STATE_NAMES[(state - 5) / 2];
	}

	/**
	 * 战斗结果框：“查看战报”重放该战报
	 */
	public static void showBattleDialog(final String duelJson, String text) {
		MsgDialog dialog = MsgDialog.getInstance();
		dialog.setMessage(text);
		dialog.setConfirm("查看战报").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows waiting panel -506, then posts the captured report JSON as message -507,
				// the same way BattleNetPromotionView replays a report.
				GameMain.getInstance().showWaitingPanel(-506);
				GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-507, 0, duelJson));
			}
		});
		dialog.setCancel("关闭");
		// showAuto, unlike show, lets a DialogButton close the dialog before its click listener
		// runs.
		dialog.showAuto();
	}
}
