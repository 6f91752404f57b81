/*
 * Operations a preliminary controller can call on its view: wiring the exit, progress and help
 * buttons, and reloading the log or the current duel.
 */
package com.pelmebex.sanguo.view.battleNet;

import android.view.View;

import com.pelmebex.sanguo.view.IGameViewBase;

public interface IBattleNetPreliminaryView extends IGameViewBase {
	public void setExitButtonOnClickListener(View.OnClickListener l);

	public void setProgressButtonOnClickListener(View.OnClickListener l);

	public void setHelpButtonOnClickListener(View.OnClickListener l);

	/** 载入战报列表 */
	public void updateBattleLog();

	/** 显示当前对阵 */
	public void updateDuelData();
}
