/*
 * Opens the activity list at a chosen season, time of day, player level, kingdom, legion and
 * reward flag. It checks each row's name, time slot and whether it offers an enabled button or a
 * tip. Rows are recycled, and moving the looper clock must open and close slots.
 */
package com.pelmebex.sanguo.view.mainTargetPanel.activityShow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.sanguo.AppTestBase;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;

import org.junit.Test;

import java.time.Duration;
import java.util.Calendar;

public class ActivityShowViewTest extends AppTestBase {

	private ListView list;

	/** Opens the list in a season at a time of day for a player. */
	private void open(int season, int hour, int minute, int level, int kindomId, String legion, int hasReward) throws Exception {
		// The server time is built in the default time zone on a fixed day and sent in seconds.
		// The view is then expected to read the same hour and minute.
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.MARCH, 1, hour, minute, 0);
		start("activity_show", "{'connect':[{'id':10001,'data':[],'models':{"
				+ "'gi':{'st':" + day.getTimeInMillis() / 1000 + ",'ssn':" + season + "},"
				+ "'pi':{'id':123,'nn':'玩家甲','lv':" + level + ",'ln':'" + legion + "','kid':" + kindomId + "},"
				+ "'em':{'hr':" + hasReward + "},'al':{'its':[{'n':'玩家甲'}]},'kt':{'ak':1,'dk':2}}}]}");
		list = (ListView) activity.findViewById(R.id.activity_list);
	}

	private View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The row's button label, or its tip in brackets. */
	private static String operation(View row) {
		TextView button = (TextView) row.findViewById(R.id.activity_operate);
		TextView tips = (TextView) row.findViewById(R.id.activity_tips);
		return button.getVisibility() == View.VISIBLE ? button.getText().toString() : "(" + tips.getText() + ")";
	}

	@Test
	public void listsTheSeasonsActivitiesAndOpensOne() throws Exception {
		open(0, 21, 5, 35, 1, "", 1);
		// Season 0 lists five activities. At 21:05 the king fight lies inside its 14:00-21:50
		// slot, while row 2 is not yet open.
		assertEquals(5, list.getAdapter().getCount());
		View kingFight = row(3);
		assertEquals("国王争霸战", ((TextView) kingFight.findViewById(R.id.activity_name)).getText().toString());
		assertEquals("14:00-21:50", ((TextView) kingFight.findViewById(R.id.activity_time)).getText().toString());
		assertEquals("角逐储君", operation(kingFight));
		assertEquals("参加", operation(row(0)));
		assertEquals("(未到活动时间)", operation(row(2)));

		kingFight.findViewById(R.id.activity_operate).performClick();
		assertNotNull(GameMain.getInstance().getGameStage().getMainWindow().findViewById(R.id.kingCompetition_tvTitle));
	}

	@Test
	public void slotsOpenFromStartUpToEnd() throws Exception {
		// At 21:30 the king fight row offers betting instead, so a later slot is open from its
		// start up to its end.
		open(0, 21, 30, 35, 1, "", 1);
		assertEquals("去下注", operation(row(3)));
	}

	@Test
	public void kingdomAndLegionConditions() throws Exception {
		// Kingdom id -1 and an empty legion name turn rows 2 and 3 into their membership tips.
		open(0, 20, 10, 35, -1, "", 1);
		assertEquals("(需要加入军团)", operation(row(2)));
		assertEquals("(需要加入国家)", operation(row(3)));
	}

	@Test
	public void bloodBattleNeedsLevel30() throws Exception {
		// Level 29 is one short of the 30 that row 0 needs.
		open(0, 21, 5, 29, 1, "", 1);
		assertEquals("(需要主城30级)", operation(row(0)));
	}

	@Test
	public void sanguoFightOffersApplyOnlyOnce() throws Exception {
		// In season 1, with a kingdom and a legion, row 2 shows its apply button, but disabled.
		open(1, 10, 0, 35, 3, "虎豹营", 1);
		TextView apply = (TextView) row(2).findViewById(R.id.activity_operate);
		assertEquals("报名", apply.getText().toString());
		assertFalse(apply.isEnabled());
	}

	@Test
	public void aRecycledRowGetsAnActiveButtonBack() throws Exception {
		// With hasReward 0 the exam row's button is disabled. Reusing that row as the recycled
		// view for position 0 must enable the button again.
		open(0, 21, 5, 35, 1, "", 0);
		View exam = row(4);
		assertFalse(exam.findViewById(R.id.activity_operate).isEnabled());
		assertTrue(list.getAdapter().getView(0, exam, list).findViewById(R.id.activity_operate).isEnabled());
	}

	@Test
	public void winterExamShowsItsTimeBeforeItOpens() throws Exception {
		// In season 3 at 20:00 the exam row already shows its 20:30-21:30 slot before it opens.
		open(3, 20, 0, 35, 1, "", 1);
		assertEquals("20:30-21:30", ((TextView) row(1).findViewById(R.id.activity_time)).getText().toString());
	}

	@Test
	public void winterExamHasTwoSlots() throws Exception {
		// At 20:45, inside the first slot, the button is disabled by hasReward 0. Sixty minutes
		// later, at 21:45, the row shows the not-yet-open tip, so a second slot is still to come.
		open(3, 20, 45, 35, 1, "", 0);
		View exam = row(1);
		assertEquals("20:30-21:30", ((TextView) exam.findViewById(R.id.activity_time)).getText().toString());
		assertFalse(exam.findViewById(R.id.activity_operate).isEnabled());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
		assertEquals("(未到活动时间)", operation(row(1)));
	}

	@Test
	public void silverMineButtonAfterItsSlotToasts() throws Exception {
		// At 21:10 the silver mine row has a button. After 25 minutes the clock reads 21:35, and
		// clicking the row, captured earlier, toasts that the battle has ended.
		open(2, 21, 10, 35, 1, "", 1);
		View silverMine = row(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25));
		silverMine.findViewById(R.id.activity_operate).performClick();
		assertEquals("银矿战已结束", toast());
	}
}
