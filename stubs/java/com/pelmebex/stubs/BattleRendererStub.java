/*
 * Stand-in for the game's battle renderer (not rebuilt here). It receives -507 (play a duel
 * replay, obj: the report's JSON), closes the waiting panel -506, shows who fought and who won
 * as a toast, and when the "replay" ends two seconds later posts -502 (replay ended).
 */
package com.pelmebex.stubs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.battle.DuelData;
import com.pelmebex.sanguo.view.common.ToastMgr;

public class BattleRendererStub implements IBindable {

	public static final long REPLAY_MILLIS = 2000;

	private final BindManager bindManager = new BindManager(this);

	public BattleRendererStub() {
		bindManager.bindIBindableToMessage(this);
	}

	@Override
	public boolean isBindValid() {
		return true;
	}

	@BindToMessage(-507)
	public void receive_play_duel(Message msg) {
		GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-506));
		DuelData duel = GameModel.getGson().fromJson((String) msg.obj, DuelData.class);
		String attacker = duel.getAttackerArmyData().getName();
		String defender = duel.getDefenderArmyData().getName();
		ToastMgr.getInstance().showToast(String.format("战斗回放：%1$s 对 %2$s，%3$s 获胜", attacker, defender,
				duel.duelResult() == 1 ? attacker : defender));
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-502));
			}
		}, REPLAY_MILLIS);
	}
}
