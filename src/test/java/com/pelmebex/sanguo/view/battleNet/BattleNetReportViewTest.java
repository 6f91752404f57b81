/*
 * Opens the bracket report screen with a player list given in a compact text form. It checks how
 * the final, middle and bottom rows are filled for a state, that a report opens or is toasted as
 * missing, and that an odd player advances by a bye.
 */
package com.pelmebex.sanguo.view.battleNet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.sanguo.AppTestBase;
import com.pelmebex.sanguo.R;

import org.junit.Test;

public class BattleNetReportViewTest extends AppTestBase {

	/** Players in bracket order: id, name, state. */
	private static final String EIGHT = "[[1,'甲',14],[5,'戊',9],[3,'丙',11],[6,'己',9],[2,'乙',13],[7,'庚',9],[4,'丁',11],[8,'辛',9]]";

	private void open(int state, String players) throws Exception {
		StringBuilder ps = new StringBuilder();
		// Strips the outer "[[" and "]]", splits entries on "],[" and fields on commas. The name
		// keeps its quotes, so [1,'甲',14] becomes {'id':1,'n':'甲','lv':50,'st':14}.
		for (String p : players.substring(2, players.length() - 2).split("\\],\\[")) {
			String[] f = p.split(",");
			ps.append(ps.length() == 0 ? "" : ",").append("{'id':" + f[0] + ",'n':" + f[1] + ",'lv':50,'st':" + f[2] + "}");
		}
		start("battlenet_report", "{'connect':[{'id':10001,'data':[],'models':{'bns':{'ss':1,'st':" + state + "}}}],"
				+ "'replies':{'4707':[[{'id':14707,'data':[0],'models':{'bnp':{'ps':[" + ps + "]}}}]]}}");
		// The bottom row is filled only after reply 14707 arrives, so the wait keeps the asserts
		// from running on empty rows.
		waitFor(() -> row(R.id.battleNetReport_layReportBottom).getChildCount() > 0);
	}

	private LinearLayout row(int id) {
		return (LinearLayout) activity.findViewById(id);
	}

	private static String item(LinearLayout row, int index, int viewId) {
		return ((TextView) row.getChildAt(index).findViewById(viewId)).getText().toString();
	}

	@Test
	public void fillsTheRowsAndPlaysAReport() throws Exception {
		report("playoff/1/n1301", BattleNetPreliminaryViewTest.duel("甲", 1, 0, "乙", 2, 0, 1));
		open(14, EIGHT);
		// The player list request 4707 is expected to carry 1.
		assertTrue(server.getRequests().contains("[4707,1]"));
		LinearLayout fin = row(R.id.battleNetReport_layReportFinal);
		// Eight players give four bottom pairings, two in the middle and one final.
		assertEquals(1, fin.getChildCount());
		assertEquals("甲 胜 乙", item(fin, 0, R.id.battleNetReportItem_tvTitle));
		assertEquals("甲 胜 丙", item(row(R.id.battleNetReport_layReportMiddle), 0, R.id.battleNetReportItem_tvTitle));
		assertEquals("丁 胜 辛", item(row(R.id.battleNetReport_layReportBottom), 3, R.id.battleNetReportItem_tvTitle));

		// The final item's first report link must replay the report file scripted above.
		tap(fin.getChildAt(0).findViewById(R.id.battleNetReportItem_tvReport1));
		waitFor(() -> "战斗回放：甲 对 乙，甲 获胜".equals(toast()));
	}

	@Test
	public void aMissingReportIsToasted() throws Exception {
		open(14, EIGHT);
		row(R.id.battleNetReport_layReportFinal).getChildAt(0).findViewById(R.id.battleNetReportItem_tvReport2).performClick();
		assertNull(toast());
		// The missing-report toast comes only after the failed fetch, not at the moment of the
		// click.
		waitFor(() -> "战报文件不存在".equals(toast()));
	}

	@Test
	public void theCurrentSessionsRoundOnShowsBlank() throws Exception {
		// At state 11 the middle and final rows show only a not-started label, while the bottom
		// keeps its four pairings.
		open(11, EIGHT);
		assertEquals("该轮比赛还未开始", ((TextView) row(R.id.battleNetReport_layReportFinal).getChildAt(0)).getText().toString());
		assertEquals("该轮比赛还未开始", ((TextView) row(R.id.battleNetReport_layReportMiddle).getChildAt(0)).getText().toString());
		assertEquals(4, row(R.id.battleNetReport_layReportBottom).getChildCount());
	}

	@Test
	public void aPlayerWithoutOpponentAdvancesByBye() throws Exception {
		// Three players make two bottom items. The second holds 丙 alone, who advances by a bye.
		open(14, "[[1,'甲',11],[2,'乙',9],[3,'丙',11]]");
		assertEquals("丙 自动轮空晋级", item(row(R.id.battleNetReport_layReportBottom), 1, R.id.battleNetReportItem_tvTitle));
	}
}
