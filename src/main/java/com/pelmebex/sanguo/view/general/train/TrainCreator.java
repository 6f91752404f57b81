/*
 * Static helper that hands a layout id to the game stage to show.
 */
package com.pelmebex.sanguo.view.general.train;

import com.pelmebex.sanguo.GameMain;

public class TrainCreator {

	/**
	 * 以该布局的页面为主窗口
	 */
	public static void showPageCards(int layoutId) {
		GameMain.getInstance().getGameStage().showPage(layoutId);
	}
}
