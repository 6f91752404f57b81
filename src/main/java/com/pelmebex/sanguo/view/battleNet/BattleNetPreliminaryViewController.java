/*
 * Controller for the preliminary screen. On every attach it binds its message handler, wires the
 * exit, progress and help buttons to main-thread messages and requests the battle state; on detach
 * it unbinds. State replies reload the log only when the stage or round has changed since the last
 * load, while message -5303 forces a reload.
 */
package com.pelmebex.sanguo.view.battleNet;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.battleNet.BattleNetStateModelData;
import com.pelmebex.sanguo.view.GameViewControllerBase;

import org.json.JSONArray;

/**
 * 海选赛控制器：按钮，比赛状态应答与重试时载入战报
 */
public class BattleNetPreliminaryViewController extends GameViewControllerBase<IBattleNetPreliminaryView> {

	private BindProcessor _bindProcessor = new BindProcessor();
	private BindManager _bindManager = new BindManager(_bindProcessor);

	public BattleNetPreliminaryViewController(IBattleNetPreliminaryView viewInterface) {
		super(viewInterface);
	}

	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();
		// Binding comes before the state request below, so the 14703 reply has a handler when it
		// arrives.
		_bindManager.bindIBindableToMessage(_bindProcessor);

		getViewInterface().setExitButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-650));
			}
		});
		getViewInterface().setProgressButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-5301));
			}
		});
		getViewInterface().setHelpButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle data = new Bundle();
				data.putInt("type", 17);
				GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-3900, data));
			}
		});

		// Sent on every attach, so returning to the screen refreshes the state; 14703 matches the
		// handler below.
		GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(4703), 14703);
	}

	@Override
	public void onViewDetachedFromWindow() {
		super.onViewDetachedFromWindow();
		_bindManager.unbindAll();
	}

	private class BindProcessor implements IBindable {

		/** 上次载入战报时的阶段与轮数 */
		int loadedState = -1;
		/**
		 * Both start at -1 and live as long as the controller, so the first reply with real values
		 * loads the log, and a later attach with an unchanged stage and round skips the reload.
		 */
		int loadedRound = -1;

		@Override
		public boolean isBindValid() {
			return true;
		}

		/**
		 * 比赛状态应答：首次及阶段或轮数变化时载入战报
		 */
		@BindToMessage(14703)
		public void receive_battleNet_getState_resp(Message msg) {
			// A non-zero first element stops here; optInt returns 0 for a missing element, which
			// therefore counts as success.
			if (((JSONArray) msg.obj).optInt(0) != 0) {
				return;
			}
			BattleNetStateModelData state = GameModel.getInstance().getModelDataRoot().getBattleNetStateModelData();
			// Example: stage 3 round 2 after a load at stage 3 round 1 differs, so both fields
			// update and the log reloads once.
			if (state.getBattleNetState() != loadedState || state.getBattleNetPreliminaryCurrentRound() != loadedRound) {
				loadedState = state.getBattleNetState();
				loadedRound = state.getBattleNetPreliminaryCurrentRound();
				getViewInterface().updateBattleLog();
			}
		}

		/**
		 * 重试载入战报
		 */
		@BindToMessage(-5303)
		public void receive_battleNet_reload(Message msg) {
			getViewInterface().updateBattleLog();
		}
	}
}
