/*
 * Opens the promotion screen against scripted replies for the pairing, formation, flower counts,
 * vote and sync. It checks the shown pairing and the replay of the newest game, then flower
 * voting, refusals between rounds, the empty-formation prompt, storing a best-of-five winner and
 * when the result dialog appears. PAIRING is filled with each side's win count. Replies for one
 * request id are used in order, one batch per request.
 */
package com.pelmebex.sanguo.view.battleNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelmebex.sanguo.AppTestBase;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.common.PreferenceManager;

import org.junit.Before;
import org.junit.Test;

public class BattleNetPromotionViewTest extends AppTestBase {

	/**
	 * Reply 14706 carries the pairing: attacker 123 against defender 456, with their names and win
	 * counts.
	 */
	private static final String PAIRING = "{'id':14706,'data':[0],'models':{'bnpm':{'aid':123,'did':456,'an':'玩家甲','dn':'乙',"
			+ "'aw':%d,'dw':%d}}}";

	@Before
	public void noReplayYet() {
		// The last played promotion battle is static, so it is cleared to stop a replay from one
		// test counting as already seen in the next.
		BattleNetConstant.lastPromotionBattle = null;
	}

	private static String flowers(int atk, int def) {
		// Reply 14708 gives the attacker's and the defender's flower counts after the success code
		// 0.
		return "[{'id':14708,'data':[0," + atk + "," + def + "]}]";
	}

	private void open(int state, String generals, int atkWins, int defWins) throws Exception {
		String pairing = String.format(PAIRING, atkWins, defWins);
		// Request 4708 is scripted three times, at 5:3, 5:3 and 6:3, so only a third poll shows
		// the vote's effect. Reply 4701 supplies the generals listed as the formation.
		start("battlenet_promotion", "{'connect':[{'id':10001,'data':[],'models':{'pi':{'id':123,'nn':'玩家甲'},"
				+ "'gi':{'st':1000},'bns':{'ss':1,'st':" + state + ",'ft':2000},'fm':{'gs':" + generals + "}}}],'replies':{"
				+ "'4703':[[{'id':14703,'data':[0]}]],'4701':[[{'id':14701,'data':[0,{'gs':['关羽','张飞']}]}]],"
				+ "'4705':[[{'id':14705,'data':[0,-1]}," + pairing + "]],'4706':[[" + pairing + "]],"
				+ "'4708':[" + flowers(5, 3) + "," + flowers(5, 3) + "," + flowers(6, 3) + "],"
				+ "'4709':[[{'id':14709,'data':[0]}]],'4702':[[{'id':14702,'data':[0]}]]}}");
	}

	@Test
	public void showsThePairingAndPlaysItsNewestGame() throws Exception {
		// With one win each, two games have been played. The second report listed is the one
		// expected to be replayed, as the toast below shows.
		report("playoff/1/n50123", BattleNetPreliminaryViewTest.duel("玩家甲", 123, 0, "乙", 456, 0, 0));
		report("playoff/1/n51456", BattleNetPreliminaryViewTest.duel("乙", 456, 1, "玩家甲", 123, 0, 0));
		open(5, "['关羽']", 1, 1);
		waitFor(() -> "鲜花：5".equals(text(R.id.battleNetPromotion_tvAtkFlower)));
		// The pairing request 4705 carries the player's id, and its scripted reply is a batch of
		// two messages ending with the pairing.
		assertTrue(server.getRequests().contains("[4705,123]"));
		assertEquals("玩家甲", text(R.id.battleNetPromotion_tvAtkName));
		assertEquals("乙", text(R.id.battleNetPromotion_tvDefName));
		assertEquals("胜1局", text(R.id.battleNetPromotion_tvDefWin));
		assertEquals("争夺16强", text(R.id.battleNetPromotion_tvStage));
		assertEquals("鲜花：3", text(R.id.battleNetPromotion_tvDefFlower));
		assertEquals("阵法：关羽、张飞", text(R.id.battleNetPromotion_tvFormation));
		assertEquals("战斗回放：乙 对 玩家甲，玩家甲 获胜", toast());

		tap(R.id.battleNetPromotion_btnLeftHistory);
		// The left history lists one row per played report, two here.
		assertEquals(2, ((android.widget.LinearLayout) activity.findViewById(R.id.battleNetPromotion_layLeftHistory)).getChildCount());
		// A back press on this screen must not finish the activity. Only the exit button closes
		// the window.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		tap(R.id.battleNetPromotion_btnExit);
		assertNull(GameMain.getInstance().getGameStage().getMainWindow());
	}

	@Test
	public void aFlowerVoteRefreshesTheCounts() throws Exception {
		open(5, "['关羽']", 0, 0);
		// Waits for two flower polls so that the next 4708 reply, 6:3, is the one that follows the
		// vote.
		waitFor(() -> server.getRequests().stream().filter("[4708,123,456]"::equals).count() == 2);
		tap(R.id.battleNetPromotion_btnLeftFlower);
		waitFor(() -> "鲜花：6".equals(text(R.id.battleNetPromotion_tvAtkFlower)));
		assertTrue(server.getRequests().contains("[4709,123]"));
	}

	@Test
	public void betweenRoundsFlowersAndSyncAreRefused() throws Exception {
		// State 6 lies between rounds, so both sync and flower votes are refused with a toast.
		open(6, "['关羽']", 0, 0);
		tap(R.id.battleNetPromotion_btnSync);
		assertEquals("晋级赛未开始，不可同步阵法", toast());
		tap(R.id.battleNetPromotion_btnRightFlower);
		assertEquals("本局战斗已结束，请下局再献花", toast());
	}

	@Test
	public void syncWithoutGeneralsOffersTheFormation() throws Exception {
		// A formation whose only slot is null counts as having no general, and confirming the
		// prompt opens the formation screen.
		open(5, "[null]", 0, 0);
		tap(R.id.battleNetPromotion_btnSync);
		assertEquals("您的阵上没有武将，请先布阵", dialogText());
		tapDialog(R.id.msgDialog_btnConfirm);
		assertNotNull(GameMain.getInstance().getGameStage().getMainWindow().findViewById(R.id.generalFormation_tvTitle));
	}

	@Test
	public void theWinnerIsStoredAfterFiveGames() throws Exception {
		// A 3:2 score completes five games, and the attacker's id 123 is expected in the
		// preferences.
		open(6, "['关羽']", 3, 2);
		waitFor(() -> PreferenceManager.getInstance().getInt(BattleNetConstant.BATTLENET_PROMOTION_PLAYERID, -1) == 123);
	}

	@Test
	public void theResultShowsWhenItsReplayEnds() throws Exception {
		report("playoff/1/n50123", BattleNetPreliminaryViewTest.duel("玩家甲", 123, 0, "乙", 456, 0, 1));
		report("playoff/1/n51123", BattleNetPreliminaryViewTest.duel("玩家甲", 123, 0, "乙", 456, 0, 1));
		// At 2:0 the newest game's replay starts first. The result dialog waits until the stub
		// ends the replay 2000 ms later, so it shows only after runFor(2).
		open(6, "['关羽']", 2, 0);
		waitFor(() -> toast() != null);
		assertNull(dialogText());
		runFor(2);
		assertTrue(dialogText().startsWith("您击败了乙赢得了本局比赛\n您以总比分2:0成功晋级16强\n您获得了40魂石，乙获得了20魂石"));
		tapDialog(R.id.msgDialog_btnConfirm);
		assertNull(dialogText());
	}
}
