/*
 * Runs the cross-server promotion-match screen. On attach it binds an inner message processor and
 * requests the match state and formation from the server. It picks a player ID to query from
 * stored preferences and wires each view button to a server request or a main-thread message.
 * Server replies arrive at the annotated methods of BindProcessor, which refresh the view, ask for
 * flower counts and store the winner's ID once a series totals five rounds. A replay-finished
 * message re-requests the match and may open a result dialog built from the last stored replay.
 * Detaching unbinds every handler and clears the global flags set on attach.
 */
package com.pelmebex.sanguo.view.battleNet;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.common.PreferenceManager;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.battle.DuelData;
import com.pelmebex.sanguo.model.battleNet.BattleNetPromotionModelData;
import com.pelmebex.sanguo.model.battleNet.BattleNetStateModelData;
import com.pelmebex.sanguo.model.general.FormationModelData;
import com.pelmebex.sanguo.rawdata.common.BattleNetRewardRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;
import com.pelmebex.sanguo.view.GameViewControllerBase;
import com.pelmebex.sanguo.view.common.MsgDialog;
import com.pelmebex.sanguo.view.common.ToastMgr;
import com.pelmebex.sanguo.view.general.train.TrainCreator;

import org.json.JSONArray;

/**
 * Most reply handlers below read the shared GameModel singleton for match data rather than the
 * message payload, so the model must already hold the values the server sent before a handler
 * runs.
 */
public class BattleNetPromotionViewController extends
		GameViewControllerBase<IBattleNetPromotionView> {

	private static final String TAG = BattleNetPromotionViewController.class
			.getSimpleName();

	/**
	 * _bindProcessor must stay declared above _bindManager. Java runs field initializers in
	 * textual order, so swapping them would pass null to the BindManager constructor.
	 */
	private BindProcessor _bindProcessor = new BindProcessor();
	private BindManager _bindManager = new BindManager(_bindProcessor);

	// 预赛玩家ID
	private int battleNetPreliminaryPlayerId = PreferenceManager.getInstance()
			.getInt(BattleNetConstant.BATTLENET_PRELIMINARY_PLAYERID, -1);
	// 晋级战玩家ID
	private int battleNetPromotionPlayerId = PreferenceManager.getInstance()
			.getInt(BattleNetConstant.BATTLENET_PROMOTION_PLAYERID, -1);

	public BattleNetPromotionViewController(IBattleNetPromotionView viewInterface) {
		super(viewInterface);
	}

	public void onViewFirstAttachedToWindow() {
		super.onViewFirstAttachedToWindow();

	}

	/**
	 * Each attach re-binds the handlers, re-sends the initial requests and re-installs every click
	 * listener. The requests are sent after binding so that their replies find a bound handler.
	 */
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();

		// Binding comes before any sendMsgToServer call below, so the 14703 and 14701 replies
		// reach BindProcessor instead of arriving unbound.
		_bindManager.bindIBindableToData(_bindProcessor);
		_bindManager.bindIBindableToMessage(_bindProcessor);

		// Both flags are global and are reset only in onViewDetachedFromWindow. Attaching without
		// a matching detach leaves them set.
		BattleNetConstant.isBattleNet = true;
		GameMain.getInstance()._isTeaming = true;
		GameMain.getInstance().sendMsgToMainThread(
				MessageFactory.creatMessage(-1401));
		// 请求服务器数据
		GameMain.getInstance().sendMsgToServer(
				ProtocolDefine.makeProtocolMsg(4703), 14703);
		GameMain.getInstance().sendMsgToServer(
				ProtocolDefine.makeProtocolMsg(4701), 14701);
		// 请求对阵所用的玩家ID
		int playerId = GameModel.getInstance().getModelDataRoot()
				.getPlayerInfoData().getPlayerId();
		// The chosen ID is the last non -1 value among own ID, preliminary ID, promotion ID and
		// stored view ID. For example, preliminary 100, promotion 200 and view -1 gives 200. The
		// preliminary ID is wiped from preferences even when a later value overrides it, but the
		// field keeps it for this controller's lifetime.
		if (battleNetPreliminaryPlayerId != -1) {
			playerId = battleNetPreliminaryPlayerId;
			// 用过后清除，预赛玩家ID只使用一次
			SharedPreferences.Editor edit = PreferenceManager.getInstance().edit();
			edit.putInt(BattleNetConstant.BATTLENET_PRELIMINARY_PLAYERID, -1);
			edit.commit();
		}
		if (battleNetPromotionPlayerId != -1) {
			playerId = battleNetPromotionPlayerId;
		}
		// BATTLENET_VIEWID is written by receiver_battleNet_viewer_resp from the 14705 reply, so
		// it affects only later attaches, not the request being built now.
		int viewId = PreferenceManager.getInstance().getInt(
				BattleNetConstant.BATTLENET_VIEWID, -1);
		if (viewId != -1) {
			playerId = viewId;
		}
		// 根据状态,请求对阵
		int battle_net_state = GameModel.getInstance().getModelDataRoot()
				.getBattleNetStateModelData().getBattleNetState();
		// Odd states 5 to 13 send 4705 and expect reply 14705. Even states 6 to 14 send 4706 with
		// 0 as the reply number. Any other state sends no match request at all.
		switch (battle_net_state) {
		case 5:
		case 7:
		case 9:
		case 11:
		case 13:
			GameMain.getInstance().sendMsgToServer(
					ProtocolDefine.makeProtocolMsg(4705, playerId), 14705);
			break;
		case 6:
		case 8:
		case 10:
		case 12:
		case 14:
			GameMain.getInstance().sendMsgToServer(
					ProtocolDefine.makeProtocolMsg(4706, playerId), 0);
			break;
		}

		// The two history buttons only forward to the view's log triggers; no server request is
		// made here.
		getViewInterface().setLeftHistoryOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getViewInterface().leftLogTrigger();
					}
				});

		getViewInterface().setRightHistoryOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getViewInterface().rightLogTrigger();
					}
				});

		// The view is destroyed before -650 is posted. The post goes through the main-thread
		// queue, so whatever handles it runs after this click returns.
		getViewInterface().setExitButtonOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getViewInterface().destroy();
						GameMain.getInstance().sendMsgToMainThread(
								MessageFactory
										.creatMessage(-650));
					}
				});

		getViewInterface().setSyncButtonOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The state is read when the button is clicked, not when the view was
						// attached, so it reflects any model update received since.
						byte battle_net_state = GameModel.getInstance()
								.getModelDataRoot().getBattleNetStateModelData()
								.getBattleNetState();
						// Even states 6 to 14 block syncing with a toast. Every other state,
						// including unknown ones, falls to default and may send 4702, whose reply
						// is handled by receiver_battleNet_setFormation_resp.
						switch (battle_net_state) {
						case 6:
						case 8:
						case 10:
						case 12:
						case 14:
							ToastMgr.getInstance().showToast("晋级赛未开始，不可同步阵法");
							break;
						default:
							if (BattleNetConstant.hasGeneral()) {
								GameMain.getInstance().sendMsgToServer(
										ProtocolDefine.makeProtocolMsg(4702),
										14702);
							} else {
								// MsgDialog is a shared instance, so each button closes it through
								// the captured reference. Confirm also opens the general_formation
								// page through TrainCreator.
								final MsgDialog dialog = MsgDialog
										.getInstance();
								dialog.setMessage("您的阵上没有武将，请先布阵");
								dialog.setConfirm("前去布阵").setOnClickListener(
										new View.OnClickListener() {
											public void onClick(View v) {
												dialog.close();
												TrainCreator
														.showPageCards(R.layout.general_formation);
											}
										});
								dialog.setCancel("取消").setOnClickListener(
										new View.OnClickListener() {
											public void onClick(View v) {
												dialog.close();
											}
										});
								dialog.showAuto();
							}
							break;
						}

					}
				});

		getViewInterface().setFormationOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TrainCreator.showPageCards(R.layout.general_formation);
					}
				});

		getViewInterface().setLeftFlowerOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Voting is blocked in even states. Otherwise it sends 4709 with the
						// attacker ID currently in the promotion model, and the 14709 reply makes
						// the view re-request flower counts.
						byte battleNetState = GameModel.getInstance()
								.getModelDataRoot()
								.getBattleNetStateModelData()
								.getBattleNetState();
						switch (battleNetState) {
						case 6:
						case 8:
						case 10:
						case 12:
						case 14:
							ToastMgr.getInstance().showToast("本局战斗已结束，请下局再献花");
							break;

						default:
							int flowerAtkId = GameModel.getInstance()
									.getModelDataRoot()
									.getBattleNetPromotionModelData()
									.getAtkId();
							GameMain.getInstance().sendMsgToServer(
									ProtocolDefine.makeProtocolMsg(4709,
											flowerAtkId), 14709);
							break;
						}
					}
				});

		getViewInterface().setRightFlowerOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Mirrors the left flower handler but votes for the defender ID from the
						// promotion model.
						byte battleNetState = GameModel.getInstance()
								.getModelDataRoot()
								.getBattleNetStateModelData()
								.getBattleNetState();
						switch (battleNetState) {
						case 6:
						case 8:
						case 10:
						case 12:
						case 14:
							ToastMgr.getInstance().showToast("本局战斗已结束，请下局再献花");
							break;

						default:
							int flowerDefId = GameModel.getInstance()
									.getModelDataRoot()
									.getBattleNetPromotionModelData()
									.getDefId();
							GameMain.getInstance().sendMsgToServer(
									ProtocolDefine.makeProtocolMsg(4709,
											flowerDefId), 14709);
							break;
						}
					}
				});

		getViewInterface().setProgressButtonOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The progress button has no local logic; it only posts -5301 to the main
						// thread.
						Message message = MessageFactory
								.creatMessage(-5301);
						GameMain.getInstance().sendMsgToMainThread(message);
					}
				});

		getViewInterface().setHelpButtonOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The bundle carries type 17 under the "type" key with message -3900. The
						// receiver of that message decides what the value selects.
						Bundle data = new Bundle();
						data.putInt("type", 17);
						Message message = MessageFactory
								.creatMessage(-3900,
										data);
						GameMain.getInstance().sendMsgToMainThread(message);
					}
				});
	}

	/**
	 * unbindAll stops replies still in flight from reaching a detached view. The flags are cleared
	 * after unbinding, reversing the order used on attach.
	 */
	public void onViewDetachedFromWindow() {
		super.onViewDetachedFromWindow();
		_bindManager.unbindAll();

		BattleNetConstant.isBattleNet = false;
		GameMain.getInstance()._isTeaming = false;
	}

	private class BindProcessor implements IBindable {

		// 上次收到的状态，状态变化时才重新请求对阵
		int lastState;

		/**
		 * Set when showDialog actually displays a dialog. The -502 handler clears it instead of
		 * showing a dialog, so after one dialog the next replay end for the player is skipped.
		 */
		boolean showedDialog = false;

		@Override
		public boolean isBindValid() {
			// Always valid, so the binding is never dropped by this check; only unbindAll on
			// detach removes it.
			return true;
		}

		/**
		 * 服务器状态应答
		 */
		@BindToMessage(14703)
		public void receive_battleNet_getState_resp(Message msg) {
			if (Log.enable) {
				Log.i(TAG, "receive_battleNet_getState_resp");
			}

			// A non-JSONArray obj here would throw ClassCastException. optInt returns 0 for a
			// missing index, which this code would treat as success.
			JSONArray ja = (JSONArray) msg.obj;
			int result = ja.optInt(0);
			if (Log.enable) {
				Log.e(TAG, "result code:" + result);
			}
			if (result == 0) {
				int state = GameModel.getInstance().getModelDataRoot()
						.getBattleNetStateModelData().getBattleNetState();
				// remainTime is the state's finish time minus the current server time. For
				// example, finish 1000 and now 1200 gives -200, so in an even state the "not
				// started yet" toast appears.
				long remainTime = GameModel.getInstance().getModelDataRoot()
						.getBattleNetStateModelData()
						.getBattleNetStateFinishTime()
						- GameModel.getInstance().getModelDataRoot()
								.getGameInfoModelData().getCurrentServerTime();
				// 请求对阵
				int playerId = GameModel.getInstance().getModelDataRoot()
						.getPlayerInfoData().getPlayerId();

				// Unlike the attach path, the stored view ID is not applied and the preliminary
				// preference is not cleared here; only the two field values override the player's
				// own ID.
				if (battleNetPreliminaryPlayerId != -1) {
					playerId = battleNetPreliminaryPlayerId;
				}
				if (battleNetPromotionPlayerId != -1) {
					playerId = battleNetPromotionPlayerId;
				}

				switch (state) {
				case 5:
				case 7:
				case 9:
				case 11:
				case 13:
					// lastState starts at 0, so the first successful reply in an odd state always
					// sends 4705, even though onViewAttachedToWindow may already have sent it for
					// the same state.
					if (lastState != state) {
						GameMain.getInstance().sendMsgToServer(
								ProtocolDefine.makeProtocolMsg(4705,
										playerId), 14705);
					}
					break;
				// Each even state has its own "not yet started" toast, shown only once its finish
				// time has passed. State 14 shows nothing.
				case 6:
					if (remainTime <= 0)
						ToastMgr.getInstance().showToast("16进8强赛还未开始，请稍后再试");
					break;
				case 8:
					if (remainTime <= 0)
						ToastMgr.getInstance().showToast("8进4强赛还未开始，请稍后再试");
					break;
				case 10:
					if (remainTime <= 0)
						ToastMgr.getInstance().showToast("半决赛还没开始，请稍后再试");
					break;
				case 12:
					if (remainTime <= 0)
						ToastMgr.getInstance().showToast("决赛还未开始，请稍后再试");
					break;
				case 14:
					break;
				}
				// lastState changes only on a successful reply, so a failed reply does not
				// suppress the next match request.
				lastState = state;
			}
		}

		/**
		 * 查看晋级赛对阵应答
		 */
		@BindToMessage(14705)
		public void receiver_battleNet_viewer_resp(Message msg) {
			if (Log.enable) {
				Log.d(TAG, "receiver_battleNet_viewer_resp");
			}

			JSONArray ja = (JSONArray) msg.obj;
			int result = ja.optInt(0);
			if (result == 0) {
				int id = ja.optInt(1);
				// An ID of -1 is not stored, which keeps whatever view ID an earlier reply saved.
				if (id != -1) {
					SharedPreferences.Editor edit = PreferenceManager.getInstance().edit();
					edit.putInt(BattleNetConstant.BATTLENET_VIEWID, id);
					edit.commit();
				}
			}
		}

		/**
		 * 晋级对阵应答
		 */
		@BindToMessage(14706)
		public void receive_battleNet_promotion_resp(Message msg) {
			if (Log.enable) {
				Log.e(TAG, "receive_battleNet_promotion_resp");
			}

			JSONArray ja = (JSONArray) msg.obj;
			int result = ja.optInt(0);
			if (Log.enable) {
				Log.e(TAG, "result code:" + result);
			}
			if (result == 0) {
				// After the view refresh and log request, 4708 asks for flower counts for the
				// attacker and defender now in the model. Its reply goes to
				// receiver_battleNet_flower_update_resp.
				getViewInterface().update();
				// 询问对阵日志
				getViewInterface().updateLog();
				// 请求花数
				int atkID = GameModel.getInstance().getModelDataRoot()
						.getBattleNetPromotionModelData().getAtkId();
				int defID = GameModel.getInstance().getModelDataRoot()
						.getBattleNetPromotionModelData().getDefId();
				GameMain.getInstance().sendMsgToServer(
						ProtocolDefine.makeProtocolMsg(4708, atkID, defID), 0);

				// 获胜玩家的ID存入本地配置
				int btState = GameModel.getInstance().getModelDataRoot()
						.getBattleNetStateModelData().getBattleNetState();
				// In states 6, 8, 10 and 12 the winner's ID is saved once the two win counts add
				// up to 5. The next attach and getState reply then query that player. State 14
				// resets the saved ID to -1.
				switch (btState) {
				case 6:
				case 8:
				case 10:
				case 12:
					int atkSuc = GameModel.getInstance().getModelDataRoot()
							.getBattleNetPromotionModelData().getAtkWinNum();
					int defSuc = GameModel.getInstance().getModelDataRoot()
							.getBattleNetPromotionModelData().getDefWinNum();
					String atkName = GameModel.getInstance().getModelDataRoot()
							.getBattleNetPromotionModelData().getAtkName();
					String defName = GameModel.getInstance().getModelDataRoot()
							.getBattleNetPromotionModelData().getDefName();
					// Only a total of exactly 5 counts as finished. For example, 3:2 stores the
					// attacker ID, while 2:3 stores the defender ID. With a total of 5 a tie
					// cannot occur, so the else branch means the defender won.
					if ((atkSuc + defSuc) == 5) {
						int winnerId = -1;
						if (atkSuc > defSuc) {
							winnerId = GameModel.getInstance()
									.getModelDataRoot()
									.getBattleNetPromotionModelData().getAtkId();
						} else {
							winnerId = GameModel.getInstance()
									.getModelDataRoot()
									.getBattleNetPromotionModelData().getDefId();
						}
						SharedPreferences.Editor edit = PreferenceManager.getInstance().edit();
						edit.putInt(
								BattleNetConstant.BATTLENET_PROMOTION_PLAYERID,
								winnerId);
						edit.commit();
						Log.e("跨服战->淘汰赛", "atkName=" + atkName + " atkWinNum="
								+ atkSuc + " defName=" + defName
								+ " defWinNum=" + defSuc
								+ " battleNetPromotionPlayerId=" + winnerId);
					}
					break;

				case 14:
					SharedPreferences.Editor edit = PreferenceManager.getInstance().edit();
					edit.putInt(
							BattleNetConstant.BATTLENET_PROMOTION_PLAYERID, -1);
					edit.commit();
					break;
				}

			}
		}

		/**
		 * 鲜花更新应答
		 */
		@BindToMessage(14708)
		public void receiver_battleNet_flower_update_resp(Message msg) {
			if (Log.enable) {
				Log.d(TAG, "receiver_battleNet_flower_update_resp");
			}
			JSONArray ja = (JSONArray) msg.obj;
			int result = ja.optInt(0);
			if (result == 0) {
				// Index 1 is the attacker's flower count and index 2 the defender's, passed to the
				// view in that order.
				int atkFlower = ja.optInt(1);
				int defFlower = ja.optInt(2);
				getViewInterface().updateFlowers(atkFlower, defFlower);
			}
		}

		/**
		 * 鲜花投票应答
		 */
		@BindToMessage(14709)
		public void receiver_battleNet_flower_vote_resp(Message msg) {
			if (Log.enable) {
				Log.d(TAG, "receiver_battleNet_flower_vote_resp");
			}
			JSONArray ja = (JSONArray) msg.obj;
			int result = ja.optInt(0);
			if (result == 0) {
				// A successful vote makes the view request fresh counts instead of applying a
				// change locally.
				getViewInterface().requestFlowers();
			}
		}

		/**
		 * 通知战斗回放播完
		 */
		@BindToMessage(-502)
		public void receive_BATTLE_DUEL_PLAY_END(Message msg) {
			if (Log.enable) {
				Log.w(TAG, "receive_BATTLE_DUEL_PLAY_END");
			}
			BattleNetStateModelData stateModelData = GameModel.getInstance()
					.getModelDataRoot().getBattleNetStateModelData();
			BattleNetPromotionModelData promotionModelData = GameModel.getInstance()
					.getModelDataRoot().getBattleNetPromotionModelData();

			int battleNet_state = stateModelData.getBattleNetState();
			// The attacker ID is read before any dialog work and is used for the 4706 request sent
			// at the end of this handler. That request is sent whether or not a replay is stored.
			int viewId = promotionModelData.getAtkId();
			// 判断状态
			String lastReplay = BattleNetConstant.lastPromotionBattle;
			// Without a stored replay no dialog is considered, but the final 4706 request is still
			// sent.
			if (lastReplay != null) {
				AssetsFileLoader assetsFileLoader = AssetsFileLoader
						.getInstance();
				DuelData duelData = assetsFileLoader.getGson().fromJson(lastReplay,
						DuelData.class);
				String myName = GameModel.getInstance().getModelDataRoot()
						.getPlayerInfoData().getNickName();
				String atkName = duelData.getAttackerArmyData().getName();
				String defName = duelData.getDefenderArmyData().getName();
				boolean isPlayerInDuel = false;
				// The local player is matched to the duel by nickname equality with either side,
				// not by player ID.
				if (myName.equals(atkName) || myName.equals(defName)) {
					isPlayerInDuel = true;
				}
				switch (battleNet_state) {
				case 6:
				case 8:
				case 10:
				case 12:
				case 14:
					// A dialog is shown only in an even state, when the player took part and none
					// was shown last time. Any other combination in those states clears
					// showedDialog.
					if (!showedDialog && isPlayerInDuel) {
						showDialog();
					} else {
						showedDialog = false;
					}
					break;
				}
			}

			// 请求最新的pk状态
			GameMain.getInstance().sendMsgToServer(
					ProtocolDefine.makeProtocolMsg(4706, viewId), 14706);
		}

		/**
		 * 设置阵法应答
		 */
		@BindToMessage(14702)
		public void receiver_battleNet_setFormation_resp(Message msg) {
			if (Log.enable) {
				Log.d(TAG, "receiver_battleNet_setFormation_resp");
			}
			JSONArray ja = (JSONArray) msg.obj;
			int result = ja.optInt(0);
			// Result 0 re-requests 4701 so the formation display refreshes through
			// receiver_battleNet_getFormation_resp. Result 3 toasts only in even states, and any
			// other result code is ignored.
			if (result == 0) {
				// 布阵成功后更新布阵信息
				GameMain.getInstance().sendMsgToServer(
						ProtocolDefine.makeProtocolMsg(4701), 14701);
			} else if (result == 3) {
				int battleNet_state = GameModel.getInstance()
						.getModelDataRoot().getBattleNetStateModelData()
						.getBattleNetState();
				switch (battleNet_state) {
				case 6:
				case 8:
				case 10:
				case 12:
				case 14:
					ToastMgr.getInstance().showToast("晋级赛未开始，不可同步阵法");
					break;
				}
			}
		}

		/**
		 * 获取阵法应答
		 */
		@BindToMessage(14701)
		public void receiver_battleNet_getFormation_resp(Message msg) {
			if (Log.enable) {
				Log.d(TAG, "receiver_battleNet_getFormation_resp");
			}
			JSONArray ja = (JSONArray) msg.obj;
			int result = ja.optInt(0);
			if (result == 0) {
				// result:0 成功
				FormationModelData formationModelData = GameModel.getGson()
						.fromJson(ja.optJSONObject(1).toString(),
								FormationModelData.class);
				getViewInterface().updateFormation(formationModelData);
			}
		}

		/**
		 * 弹出战报对话框
		 */
		private void showDialog() {
			// 最近一场晋级赛的战报
			String lastReplay = BattleNetConstant.lastPromotionBattle;
			// The replay is parsed again from BattleNetConstant.lastPromotionBattle, so it must be
			// non-null; the -502 handler checks this before calling.
			AssetsFileLoader assetsFileLoader = AssetsFileLoader.getInstance();
			DuelData data = assetsFileLoader.getGson().fromJson(lastReplay,
					DuelData.class);
			String myName = GameModel.getInstance().getModelDataRoot()
					.getPlayerInfoData().getNickName();

			byte battleNetState = GameModel.getInstance().getModelDataRoot()
					.getBattleNetStateModelData().getBattleNetState();
			// The reward row is looked up for the current state. Index 0 of getFightReward holds
			// the winner's reward and index 1 the loser's, as used below.
			BattleNetRewardRaw raw = BattleNetConstant
					.getBattleNetRewardRaw(battleNetState);

			String showDialogStr = "";

			// 是否为轮空
			boolean isBye = false;

			// A side with level 0 marks a bye. In that case the player gets the bye text and the
			// winner's reward only if their nickname matches either side.
			if (data.getAttackerArmyData().getLevel() == 0
					|| data.getDefenderArmyData().getLevel() == 0) {
				isBye = true;
			}
			if (!isBye) {
				byte duelResult = data.duelResult();
				// 攻守双方的名称
				String atkName = data.getAttackerArmyData().getName();
				String defName = data.getDefenderArmyData().getName();

				// These counts belong to attacker and defender, not to the local player. When the
				// player is the defender, atkWinNum > defWinNum means the attacker won, which is
				// why the branches below swap the names.
				BattleNetPromotionModelData modelData = GameModel
						.getInstance().getModelDataRoot()
						.getBattleNetPromotionModelData();
				// 攻方获胜的次数
				int atkWinNum = modelData.getAtkWinNum();
				// 守方获胜的次数
				int defWinNum = modelData.getDefWinNum();
				// 胜利方的奖励
				String winReward = BattleNetConstant
						.getFightRewardStr(raw.getFightReward()[0]);
				// 失败方的奖励
				String loseReward = BattleNetConstant
						.getFightRewardStr(raw.getFightReward()[1]);

				// States 13 and 14 use championship wording. Every other state uses the
				// advancement wording with getStateName.
				if (battleNetState == 13 || battleNetState == 14) {
					// duelResult 1 is treated as an attacker win for this round: the attacker is
					// told they beat the defender. Any other value is treated as a defender win.
					if (duelResult == 1) {
						// 决赛：攻方赢得本局
						if (myName.equals(atkName)) {
							showDialogStr = String.format("您击败了%1$s赢得了本局比赛",
									defName);
							if (atkWinNum > defWinNum) {
								showDialogStr += String
										.format("\n您以总比分%1$s:%2$s赢得了冠军，成功登上三国霸主的宝座，%3$s屈居亚军\n您获得了%4$s，%5$s获得了%6$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
												atkWinNum, defWinNum, defName,
												winReward, defName, loseReward);
							} else {
								showDialogStr += String
										.format("\n%1$s以总比分%2$s:%3$s赢得了冠军，成功登上三国霸主的宝座，您屈居亚军\n%1$s获得了%4$s，您获得了%5$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
												defName, defWinNum, atkWinNum,
												winReward, loseReward);
							}
						} else {
							showDialogStr = String.format("%1$s击败了您，赢得了本局比赛",
									atkName);
							if (atkWinNum > defWinNum) {
								showDialogStr += String
										.format("\n%1$s以总比分%2$s:%3$s赢得了冠军，成功登上三国霸主的宝座，您屈居亚军\n%1$s获得了%4$s，您获得了%5$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
												atkName, atkWinNum, defWinNum,
												winReward, loseReward);
							} else {
								showDialogStr += String
										.format("\n您以总比分%1$s:%2$s赢得了冠军，成功登上三国霸主的宝座，%3$s屈居亚军\n您获得了%4$s，%5$s获得了%6$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
												defWinNum, atkWinNum, atkName,
												winReward, atkName, loseReward);
							}
						}
					} else {
						// 决赛：守方赢得本局
						if (myName.equals(atkName)) {
							showDialogStr = String.format("%1$s击败了您，赢得了本局比赛",
									defName);
							if (atkWinNum > defWinNum) {
								showDialogStr += String
										.format("\n您以总比分%1$s:%2$s赢得了冠军，成功登上三国霸主的宝座，%3$s屈居亚军\n您获得了%4$s，%5$s获得了%6$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
												atkWinNum, defWinNum, defName,
												winReward, defName, loseReward);
							} else {
								showDialogStr += String
										.format("\n%1$s以总比分%2$s:%3$s赢得了冠军，成功登上三国霸主的宝座，您屈居亚军\n%1$s获得了%4$s，您获得了%5$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
												defName, defWinNum, atkWinNum,
												winReward, loseReward);
							}
						} else {
							showDialogStr = String.format("您击败了%1$s赢得了本局比赛",
									atkName);
							if (atkWinNum > defWinNum) {
								showDialogStr += String
										.format("\n%1$s以总比分%2$s:%3$s赢得了冠军，成功登上三国霸主的宝座，您屈居亚军\n%1$s获得了%4$s，您获得了%5$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
												atkName, atkWinNum, defWinNum,
												winReward, loseReward);
							} else {
								showDialogStr += String
										.format("\n您以总比分%1$s:%2$s赢得了冠军，成功登上三国霸主的宝座，%3$s屈居亚军\n您获得了%4$s，%5$s获得了%6$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
												defWinNum, atkWinNum, atkName,
												winReward, atkName, loseReward);
							}
						}
					}
				} else {
					String stateName = BattleNetConstant
							.getStateName(battleNetState);
					// In non-final states the round text depends on duelResult, and the series
					// text depends only on the win counts, with the winner named first.
					if (myName.equals(atkName)) {
						if (duelResult == 1) {
							showDialogStr = String.format("您击败了%1$s赢得了本局比赛",
									defName);
						} else {
							showDialogStr = String.format("%1$s击败了您，赢得了本局比赛",
									defName);
						}
						if (atkWinNum > defWinNum) {
							// 胜利方排在前
							showDialogStr += String
									.format("\n您以总比分%1$s:%2$s成功晋级%3$S\n您获得了%4$s，%5$s获得了%6$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
											atkWinNum, defWinNum, stateName,
											winReward, defName, loseReward);
						} else {
							// 胜利方排在前
							showDialogStr += String
									.format("\n%1$S以总比分%2$s:%3$s成功晋级%4$s\n%1$s获得了%5$s，您获得了%6$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
											defName, defWinNum, atkWinNum,
											stateName, winReward, loseReward);
						}
					} else {
						if (duelResult == 1) {
							showDialogStr = String.format("%1$s击败了您，赢得了本局比赛",
									atkName);
						} else {
							showDialogStr = String.format("您击败了%1$s赢得了本局比赛",
									atkName);
						}

						if (atkWinNum > defWinNum) {
							// 胜利方排在前
							showDialogStr += String
									.format("\n%1$S以总比分%2$s:%3$s成功晋级%4$s\n%1$s获得了%5$s，您获得了%6$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
											atkName, atkWinNum, defWinNum,
											stateName, winReward, loseReward);
						} else {
							// 胜利方排在前
							showDialogStr += String
									.format("\n您以总比分%1$s:%2$s成功晋级%3$S\n您获得了%4$s，%5$s获得了%6$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
											defWinNum, atkWinNum, stateName,
											winReward, atkName, loseReward);
						}
					}
				}
			} else {
				if (myName.equals(data.getAttackerArmyData().getName())
						|| myName.equals(data.getDefenderArmyData().getName())) {
					showDialogStr = String.format(
							"您无对手可战，自动轮空晋级%1$s，获得了%2$s\n"
									+ "（奖励将在赛后1小时内自动发放并邮件通知）",
							BattleNetConstant.getStateName(battleNetState),
							BattleNetConstant.getFightRewardStr(raw
									.getFightReward()[0]));
				}
			}

			// An empty string means no text was built, for example a bye where the player is
			// neither side. Then no dialog opens and showedDialog is left unchanged.
			if (!"".equals(showDialogStr)) {
				BattleNetConstant.showBattleDialog(
						BattleNetConstant.lastPromotionBattle, showDialogStr);
				showedDialog = true;
			}
		}

	}

}
