/*
 * Drives the preliminary screen against a scripted connect reply and per-round report files, then
 * checks the duel log, the current duel, the countdown, byes, load retries, following the winner
 * after a knockout, and the link to the promotion screen. Report paths are "preliminary/" plus the
 * round index and the followed player's id, so "0123" is round 0 for player 123 and "1456" is
 * round 1 for player 456.
 */
package com.pelmebex.sanguo.view.battleNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.sanguo.AppTestBase;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;

import org.junit.Test;

public class BattleNetPreliminaryViewTest extends AppTestBase {

	private ListView log;

	/** A duel report; a null name is a bye side. */
	static String duel(String atk, int atkId, int atkFail, String def, int defId, int defFail, int result) {
		// Result 1 means the attacker won, as in "玩家甲击败了乙" for the first duel. The attacker's
		// server name '一服(新服)' is expected to show as plain "一服".
		return "{'a':" + army(atk) + ",'d':" + army(def) + ",'r':" + result + ",'aid':" + atkId + ",'did':" + defId
				+ ",'af':" + atkFail + ",'df':" + defFail + ",'ah':1,'dh':2,'as':'一服(新服)','ds':'二服'}";
	}

	private static String army(String name) {
		// A bye side has an empty name, level 0 and no troops. A named side is level 40 with two
		// empty troop entries.
		return name == null ? "{'n':'','lv':0,'ts':[]}" : "{'n':'" + name + "','lv':40,'ts':[{},{}]}";
	}

	private void open(int state, int round, int maxRound, int finishIn) throws Exception {
		// Server time 'st' is 1000 and the finish time is 1000 + finishIn, so finishIn 600 leaves
		// ten minutes and shows "00:09:59" after one second. 'pcr' is the current round index and
		// 'pmr' the last round. Request 4703 gets one scripted success reply.
		start("battlenet_preliminary", "{'connect':[{'id':10001,'data':[],'models':{'pi':{'id':123,'nn':'玩家甲','lv':40},"
				+ "'gi':{'st':1000},'bns':{'ss':1,'st':" + state + ",'pcr':" + round + ",'pmr':" + maxRound + ",'ft':"
				+ (1000 + finishIn) + "}}}],'replies':{'4703':[[{'id':14703,'data':[0]}]]}}");
		log = (ListView) activity.findViewById(R.id.battleNetPreliminary_lvBattleLog);
	}

	/**
	 * Renders a log row through the adapter with no recycled view, so the text is read straight
	 * from a fresh row.
	 */
	private String logText(int position) {
		return ((TextView) log.getAdapter().getView(position, null, log)).getText().toString();
	}

	@Test
	public void showsTheLogAndTheCurrentDuel() throws Exception {
		report("preliminary/0123", duel("玩家甲", 123, 0, "乙", 456, 0, 1));
		report("preliminary/1123", duel("丙", 789, 0, "玩家甲", 123, 0, 1));
		report("preliminary/2123", duel("玩家甲", 123, 1, "丁", 321, 0, 0));
		// At round index 2 the log holds rounds 0 and 1, newest first. The current duel is shown
		// as "第3局", and the left fail count 1 comes from the duel's 'af'.
		open(3, 2, 5, 600);
		waitFor(() -> log.getAdapter().getCount() == 2);
		assertEquals("丙击败了玩家甲", logText(0));
		assertEquals("玩家甲击败了乙", logText(1));
		assertEquals("胜者奖励：\n20魂石", text(R.id.battleNetPreliminary_tvReward));
		assertEquals("第3局", text(R.id.battleNetPreliminary_tvNumber));
		assertEquals("玩家甲", text(R.id.battleNetPreliminary_tvLeftNickName));
		assertEquals("丁", text(R.id.battleNetPreliminary_tvRightNickName));
		assertEquals("累计战败：\n1", text(R.id.battleNetPreliminary_tvLeftFailNum));
		assertEquals("一服", text(R.id.battleNetPreliminary_tvLeftServerName));

		runFor(1);
		assertEquals("00:09:59", text(R.id.battleNetPreliminary_tvTime));
		// Clicking row 0 replays the round 1 duel, and the renderer stub announces that replay in
		// a toast.
		log.performItemClick(null, 0, 0);
		waitFor(() -> "战斗回放：丙 对 玩家甲，丙 获胜".equals(toast()));
	}

	@Test
	public void aByeIsListedNotPlayedAndWinsTheWinnersReward() throws Exception {
		report("preliminary/0123", duel("玩家甲", 123, 0, null, 0, 0, 1));
		report("preliminary/1123", duel(null, 0, 0, "玩家甲", 123, 0, 0));
		// Round 1 ends one second after opening. The round 0 bye is listed but clicking it plays
		// nothing, and the bye's result dialog appears once that second has run.
		open(3, 1, 5, 1);
		waitFor(() -> log.getAdapter().getCount() == 1);
		assertEquals("玩家甲无对手可战，自动轮空，获得本局胜利。", logText(0));
		log.performItemClick(null, 0, 0);
		settle();
		assertNull(toast());
		runFor(1);
		assertTrue(dialogText().startsWith("玩家甲无对手可战，自动轮空，赢得本局胜利\n玩家甲获得了20魂石"));
	}

	@Test
	public void noAnswerFromTheReportServerOffersARetry() throws Exception {
		// An empty report counts as a failed load and raises the retry dialog. The file is
		// replaced before the confirm tap, so the retry finds it.
		report("preliminary/0123", "");
		report("preliminary/1123", duel("玩家甲", 123, 0, "乙", 456, 0, 1));
		open(3, 1, 5, 600);
		waitFor(() -> "数据加载失败，请重试".equals(dialogText()));

		report("preliminary/0123", duel("玩家甲", 123, 0, "丙", 789, 0, 1));
		tapDialog(R.id.msgDialog_btnConfirm);
		waitFor(() -> log.getAdapter().getCount() == 1);
		assertNull(dialogText());
		assertEquals("玩家甲击败了丙", logText(0));
	}

	@Test
	public void aRetryStartsAgainFromThePlayersOwnReports() throws Exception {
		// The player loses round 0 as defender with two earlier fails, making three, so later
		// rounds follow winner 456. A retry after "1456" fails must reload from "0123" before it
		// reaches the round 1 file again.
		report("preliminary/0123", duel("乙", 456, 0, "玩家甲", 123, 2, 1));
		report("preliminary/1456", "");
		report("preliminary/2456", duel("乙", 456, 0, "戊", 654, 1, 1));
		open(3, 2, 5, 600);
		waitFor(() -> "数据加载失败，请重试".equals(dialogText()));

		report("preliminary/1456", duel("乙", 456, 0, "戊", 654, 1, 1));
		tapDialog(R.id.msgDialog_btnConfirm);
		waitFor(() -> log.getAdapter().getCount() == 2);
		assertEquals("乙击败了玩家甲", logText(1));
	}

	@Test
	public void aByeAfterADuelGoesToTheFollowedPlayer() throws Exception {
		// Result 0 means the defender won. The bye in round 1 is credited to the followed player,
		// who then meets 丁 in round 2.
		report("preliminary/0123", duel("乙", 456, 0, "玩家甲", 123, 0, 0));
		report("preliminary/1123", duel(null, 0, 0, "玩家甲", 123, 0, 0));
		report("preliminary/2123", duel("玩家甲", 123, 0, "丁", 321, 1, 1));
		open(3, 2, 5, 600);
		waitFor(() -> log.getAdapter().getCount() == 2);
		assertEquals("玩家甲无对手可战，自动轮空，获得本局胜利。", logText(0));
		assertEquals("丁", text(R.id.battleNetPreliminary_tvRightNickName));
	}

	@Test
	public void theRoundsResultShowsWhenItsTimeRunsOut() throws Exception {
		report("preliminary/0123", duel("玩家甲", 123, 0, "乙", 456, 0, 1));
		report("preliminary/1123", duel("玩家甲", 123, 0, "丁", 321, 0, 0));
		// With two seconds left, no dialog shows after one second. After two the round's result
		// shows: 丁 wins the defender's result, the winner gets 20 and the loser 10, and the timer
		// reads "加载中".
		open(3, 1, 5, 2);
		waitFor(() -> log.getAdapter().getCount() == 1);
		runFor(1);
		assertNull(dialogText());
		runFor(1);
		assertTrue(dialogText().startsWith("丁击败了玩家甲\n丁获得了20魂石\n玩家甲获得了10魂石"));
		assertEquals("加载中", text(R.id.battleNetPreliminary_tvTime));
		tapDialog(R.id.msgDialog_btnConfirm);
		waitFor(() -> "战斗回放：玩家甲 对 丁，丁 获胜".equals(toast()));
	}

	@Test
	public void aKnockedOutPlayerFollowsTheWinner() throws Exception {
		// Same knockout as the retry test. Here the fail banner must appear, and the right side
		// must show the winner's round 1 opponent.
		report("preliminary/0123", duel("乙", 456, 0, "玩家甲", 123, 2, 1));
		report("preliminary/1456", duel("乙", 456, 0, "戊", 654, 1, 1));
		open(3, 1, 5, 600);
		waitFor(() -> activity.findViewById(R.id.battleNetPreliminary_tvFail).getVisibility() == View.VISIBLE);
		assertEquals("您已战败3次，无缘32进16强赛，您将跟随胜利者的视角继续观看比赛", text(R.id.battleNetPreliminary_tvFail));
		assertEquals("戊", text(R.id.battleNetPreliminary_tvRightNickName));
	}

	@Test
	public void onceThePromotionStartsTheLinkOpensIt() throws Exception {
		report("preliminary/0123", duel("玩家甲", 123, 0, "乙", 456, 0, 1));
		// State 5 with round -1 is the promotion stage. Tapping the next-time link must swap the
		// main window to BattleNetPromotionView.
		open(5, -1, 1, 600);
		runFor(1);
		tap(R.id.battleNetPreliminary_tvNextTime);
		assertTrue(GameMain.getInstance().getGameStage().getMainWindow() instanceof BattleNetPromotionView);
	}
}
