/*
 * Opens the prince screen with a scripted prince model and a scripted reply to the study request.
 * It checks the shown stats and book, choosing and studying a book, a refusal code's toast, and
 * the refusals when there is no prince or a book is at max level. Merging a new model must update
 * the open screen.
 */
package com.pelmebex.sanguo.view.harem.prince;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelmebex.sanguo.AppTestBase;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.model.GameModel;

import org.json.JSONObject;

import org.junit.Test;

public class PrinceViewTest extends AppTestBase {

	/**
	 * 'ip' says whether there is a prince. 'cct' is the concentration shown over 100, and 'mdg' 13
	 * is the strategy attack shown. The cost entries 'cs' differ per book, the first having two
	 * keys.
	 */
	private static final String PRINCE = "{'id':15100,'data':[0],'models':{'pm':{'ip':%s,'cct':57,'cts':1.5,"
			+ "'pdg':11,'sdg':12,'mdg':13,'pdf':14,'sdf':15,'mdf':16,'lv':[1,2,3,4,5,6],"
			+ "'ugn':[5,-1,7,8,9,10],'cs':[{'sl':100,'ww':3},{'sl':200},{'jg':30},{'sl':1},{'sl':2},{'sl':3}]}}}";

	private void open(boolean hasPrince, String studyReply) throws Exception {
		start("prince_view", "{'replies':{'5100':[[" + String.format(PRINCE, hasPrince) + "]],"
				+ "'5101':[[{'id':15101,'data':" + studyReply + "}]]}}");
		// The book name is empty until reply 15100 is applied, so this wait marks the screen as
		// loaded.
		waitFor(() -> text(R.id.prince_currentBookName).length() > 0);
	}

	@Test
	public void studiesTheChosenBook() throws Exception {
		// Study reply code 0 is success. The request is expected to be [5101,4], with a toast of
		// strategy attack + 6.
		open(true, "[0,4,2,6]");
		assertEquals("太子专注力：57/100", text(R.id.princeConcentrationTV));
		assertEquals("策攻：13", text(R.id.prince_attackstrategiesTV));
		assertEquals("《大学》", text(R.id.prince_currentBookName));
		// The current book's cost layout shows one child for each key of its cost entry, two here.
		assertEquals(2, ((android.widget.LinearLayout) activity.findViewById(R.id.prince_studyBookCostLayout)).getChildCount());

		tap(R.id.prince_book2);
		assertEquals("《诗经》", text(R.id.prince_currentBookName));
		assertEquals("升级提升策略攻击力9点", text(R.id.prince_bookDescription));
		tap(R.id.study_btn);
		assertTrue(dialogText().contains("聘请名师教导太子研习《诗经》"));
		tapDialog(R.id.msgDialog_btnConfirm);
		waitFor(() -> server.getRequests().contains("[5101,4]"));
		waitFor(() -> "太子成功研习《诗经》，策攻 + 6！".equals(toast()));
	}

	@Test
	public void refusalCodeShowsItsToast() throws Exception {
		// A nonzero study reply code, 2, maps to the toast "银币不足".
		open(true, "[2]");
		tap(R.id.study_btn);
		tapDialog(R.id.msgDialog_btnConfirm);
		waitFor(() -> "银币不足".equals(toast()));
	}

	@Test
	public void withoutPrinceTheStudyIsRefused() throws Exception {
		open(false, "[0]");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.prince_hasnoPrinceLayout).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.prince_anim).getVisibility());
		tap(R.id.study_btn);
		assertEquals("您还没有太子，无法研习", toast());

		// Merging a model with a prince into GameModel must show the stats on the open screen
		// without reopening it.
		GameModel.getInstance().merge(new JSONObject(json(String.format(PRINCE, true))).getJSONObject("models"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.prince_attackstrategiesTV).getVisibility());
	}

	@Test
	public void bookAtMaxLevelIsRefused() throws Exception {
		open(true, "[0]");
		// Book 3 is at max level, so selecting it replaces the description, and study is refused
		// with the same text.
		tap(R.id.prince_book3);
		assertEquals("该门功课已达满级", text(R.id.prince_bookDescription));
		tap(R.id.study_btn);
		assertEquals("该门功课已达满级", toast());
	}
}
