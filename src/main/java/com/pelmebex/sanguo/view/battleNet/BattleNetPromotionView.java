/*
 * Promotion screen view. Inflation finds the widgets and creates the controller, which then drives
 * the screen through the interface methods. update shows the stage, names and win counts from the
 * model. updateLog fetches each played game's report from the report server, rebuilds the win/loss
 * lines for both sides and replays the newest report not yet replayed. The static
 * lastPromotionBattle remembers that report until destroy clears it.
 */
package com.pelmebex.sanguo.view.battleNet;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.battle.DuelData;
import com.pelmebex.sanguo.model.battleNet.BattleNetPromotionModelData;
import com.pelmebex.sanguo.model.battleNet.BattleNetStateModelData;
import com.pelmebex.sanguo.model.general.FormationModelData;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.IOnKeyBackDown;

/**
 * 晋级赛View：对阵双方、比分、鲜花、双方战绩与阵法
 */
public class BattleNetPromotionView extends GameViewBase<IBattleNetPromotionView> implements IBattleNetPromotionView, IOnKeyBackDown {

	private TextView _tvStage = null;
	private TextView _tvAtkName = null;
	private TextView _tvDefName = null;
	private TextView _tvAtkWin = null;
	private TextView _tvDefWin = null;
	private TextView _tvAtkFlower = null;
	private TextView _tvDefFlower = null;
	private TextView _tvFormation = null;
	private LinearLayout _layLeftHistory = null;
	private LinearLayout _layRightHistory = null;

	public BattleNetPromotionView(Context context) {
		super(context);
	}

	public BattleNetPromotionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BattleNetPromotionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		((TextView) findViewById(R.id.battleNetPromotion_tvTitle)).setText(BattleNetConstant.battleNetName + "晋级赛");
		_tvStage = (TextView) findViewById(R.id.battleNetPromotion_tvStage);
		_tvAtkName = (TextView) findViewById(R.id.battleNetPromotion_tvAtkName);
		_tvDefName = (TextView) findViewById(R.id.battleNetPromotion_tvDefName);
		_tvAtkWin = (TextView) findViewById(R.id.battleNetPromotion_tvAtkWin);
		_tvDefWin = (TextView) findViewById(R.id.battleNetPromotion_tvDefWin);
		_tvAtkFlower = (TextView) findViewById(R.id.battleNetPromotion_tvAtkFlower);
		_tvDefFlower = (TextView) findViewById(R.id.battleNetPromotion_tvDefFlower);
		_tvFormation = (TextView) findViewById(R.id.battleNetPromotion_tvFormation);
		_layLeftHistory = (LinearLayout) findViewById(R.id.battleNetPromotion_layLeftHistory);
		_layRightHistory = (LinearLayout) findViewById(R.id.battleNetPromotion_layRightHistory);
		// Set here, before the view is attached, so GameViewBase reports the first attach to this
		// controller.
		setController(new BattleNetPromotionViewController(this));
	}

	@Override
	public boolean onKeyBackDown() {
		// Always true, so the back key is consumed while this screen is shown.
		return true;
	}

	/**
	 * Each id must name a Button in the inflated layout, otherwise the cast fails.
	 */
	private void setButtonOnClickListener(int id, View.OnClickListener l) {
		((Button) findViewById(id)).setOnClickListener(l);
	}

	@Override
	public void setLeftHistoryOnClickListener(View.OnClickListener l) {
		setButtonOnClickListener(R.id.battleNetPromotion_btnLeftHistory, l);
	}

	@Override
	public void setRightHistoryOnClickListener(View.OnClickListener l) {
		setButtonOnClickListener(R.id.battleNetPromotion_btnRightHistory, l);
	}

	@Override
	public void setExitButtonOnClickListener(View.OnClickListener l) {
		setButtonOnClickListener(R.id.battleNetPromotion_btnExit, l);
	}

	@Override
	public void setSyncButtonOnClickListener(View.OnClickListener l) {
		setButtonOnClickListener(R.id.battleNetPromotion_btnSync, l);
	}

	@Override
	public void setFormationOnClickListener(View.OnClickListener l) {
		setButtonOnClickListener(R.id.battleNetPromotion_btnFormation, l);
	}

	@Override
	public void setLeftFlowerOnClickListener(View.OnClickListener l) {
		setButtonOnClickListener(R.id.battleNetPromotion_btnLeftFlower, l);
	}

	@Override
	public void setRightFlowerOnClickListener(View.OnClickListener l) {
		setButtonOnClickListener(R.id.battleNetPromotion_btnRightFlower, l);
	}

	@Override
	public void setProgressButtonOnClickListener(View.OnClickListener l) {
		setButtonOnClickListener(R.id.battleNetPromotion_btnProgress, l);
	}

	@Override
	public void setHelpButtonOnClickListener(View.OnClickListener l) {
		setButtonOnClickListener(R.id.battleNetPromotion_btnHelp, l);
	}

	@Override
	public void leftLogTrigger() {
		// Toggles between VISIBLE and GONE; INVISIBLE counts as hidden and becomes VISIBLE.
		_layLeftHistory.setVisibility(_layLeftHistory.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	@Override
	public void rightLogTrigger() {
		_layRightHistory.setVisibility(_layRightHistory.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	@Override
	public void destroy() {
		// Clearing the remembered report makes the next updateLog replay the newest game again.
		BattleNetConstant.lastPromotionBattle = null;
		_layLeftHistory.setVisibility(GONE);
		_layRightHistory.setVisibility(GONE);
	}

	@Override
	public void update() {
		BattleNetPromotionModelData pairing = GameModel.getInstance().getModelDataRoot().getBattleNetPromotionModelData();
		byte state = GameModel.getInstance().getModelDataRoot().getBattleNetStateModelData().getBattleNetState();
		// State 9 or 10, for example, shows 争夺4强; before state 5 only 争夺 remains.
		_tvStage.setText("争夺" + BattleNetConstant.getStateName(state));
		_tvAtkName.setText(pairing.getAtkName());
		_tvDefName.setText(pairing.getDefName());
		_tvAtkWin.setText(String.format("胜%1$s局", pairing.getAtkWinNum()));
		_tvDefWin.setText(String.format("胜%1$s局", pairing.getDefWinNum()));
	}

	/**
	 * 已赛各局的战报在战报服务器上以“n + 该轮进行中的阶段 + 局数 + 对阵一方的 id”为名，与战报界面相同。
	 * 最新一局记为 lastPromotionBattle，是新的一局时播放。
	 */
	@Override
	public void updateLog() {
		BattleNetPromotionModelData pairing = GameModel.getInstance().getModelDataRoot().getBattleNetPromotionModelData();
		BattleNetStateModelData stateModelData = GameModel.getInstance().getModelDataRoot().getBattleNetStateModelData();
		int state = stateModelData.getBattleNetState();
		// An even state is the end of the odd running state before it, so state 8 uses stage 7 and
		// finds the reports filed under the running stage.
		int stage = state % 2 == 1 ? state : state - 1;
		// Builds a base such as brUrl/playoff/3/n7. Round and id are appended without separators,
		// so game 0 for id 1234 becomes .../n701234.
		String url = ServerInfo.connectedServerInfo.getBrUrl() + "/playoff/" + stateModelData.getBattleNetSession() + "/n" + stage;
		// Both history lists are rebuilt from scratch on every call.
		_layLeftHistory.removeAllViews();
		_layRightHistory.removeAllViews();
		String newest = null;
		// The number of played games is the sum of both win counts; for example 2 and 1 give
		// rounds 0, 1 and 2.
		for (int round = 0; round < pairing.getAtkWinNum() + pairing.getDefWinNum(); round++) {
			// A report is filed under one side's id, so the attacker's id is tried first, then the
			// defender's.
			String report = loadReport(url + round + pairing.getAtkId());
			if (report == null) {
				report = loadReport(url + round + pairing.getDefId());
			}
			if (report == null) {
				// A game with no report under either id adds no line, and later games keep their
				// own round numbers.
				continue;
			}
			DuelData duelData = AssetsFileLoader.getInstance().getGson().fromJson(report, DuelData.class);
			// Comparing the duel's winner with the pairing's attacker id puts each game on the
			// correct side, whichever side attacked in that duel.
			int winnerId = duelData.duelResult() == 1 ? duelData.getAtkId() : duelData.getDefId();
			addHistory(_layLeftHistory, round, winnerId == pairing.getAtkId());
			addHistory(_layRightHistory, round, winnerId != pairing.getAtkId());
			// Games load in round order, so the last report found is the newest.
			newest = report;
		}
		// Only a report different from the last one replayed is played, so repeated refreshes of
		// the same match do not replay it.
		if (newest != null && !newest.equals(BattleNetConstant.lastPromotionBattle)) {
			BattleNetConstant.lastPromotionBattle = newest;
			GameMain.getInstance().showWaitingPanel(-506);
			GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-507, 0, newest));
		}
	}

	/**
	 * @return 战报，没有该文件或没有应答时为 null
	 */
	private String loadReport(String url) {
		String data = AssetsFileLoader.getInstance().loadFileToStringFromFileServer(url, null);
		// Both the empty no-answer result and a 404 error page mean no report; any other body is
		// returned as the report.
		return "".equals(data) || data.contains("<title>404 Not Found</title>") ? null : data;
	}

	private void addHistory(LinearLayout history, int round, boolean win) {
		TextView tv = new TextView(getContext());
		// Rounds show 1-based, so round 0 reads 第1局.
		tv.setText(String.format("第%1$s局 %2$s", round + 1, win ? "胜" : "负"));
		tv.setTextColor(Color.parseColor("#fffbcc"));
		history.addView(tv);
	}

	@Override
	public void updateFlowers(int atk, int def) {
		_tvAtkFlower.setText(String.format("鲜花：%1$s", atk));
		_tvDefFlower.setText(String.format("鲜花：%1$s", def));
	}

	@Override
	public void requestFlowers() {
		BattleNetPromotionModelData pairing = GameModel.getInstance().getModelDataRoot().getBattleNetPromotionModelData();
		GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(4708, pairing.getAtkId(), pairing.getDefId()), 0);
	}

	@Override
	public void updateFormation(FormationModelData formation) {
		StringBuilder generals = new StringBuilder();
		for (String general : formation.getGenerals()) {
			// Null and empty slots are skipped, and the separator goes only between names; for
			// example null, A, "", B gives A、B.
			if (general != null && general.length() > 0) {
				generals.append(generals.length() == 0 ? "" : "、").append(general);
			}
		}
		// With no named generals the label shows 无武将 instead of an empty list.
		_tvFormation.setText("阵法：" + (generals.length() == 0 ? "无武将" : generals));
	}
}
