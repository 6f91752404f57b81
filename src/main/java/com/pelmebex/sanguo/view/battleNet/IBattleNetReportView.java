/*
 * Methods a report controller calls on its view: wiring exit, requesting a session's reports, and
 * showing either the result or an empty state.
 */
package com.pelmebex.sanguo.view.battleNet;

import android.view.View;

import com.pelmebex.sanguo.view.IGameViewBase;

public interface IBattleNetReportView extends IGameViewBase {
	public void setExitButtonOnClickListener(View.OnClickListener l);

	/** 请求该届的晋级赛战报 */
	public void request(int session);

	public int getSession();

	public void update();

	public void empty();
}
