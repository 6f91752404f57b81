/*
 * Static helper that hands a layout id to the game stage to show.
 */
package com.pelmebex.sanguo.view.arena;

import com.pelmebex.sanguo.GameMain;

public class ArenaViewCreator {

	/**
	 * 以该布局的页面为主窗口
	 */
	public static void showQuestPagecard(int layoutId) {
		GameMain.getInstance().getGameStage().showPage(layoutId);
	}
}
