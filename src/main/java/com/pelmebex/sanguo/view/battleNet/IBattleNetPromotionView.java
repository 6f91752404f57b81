/*
 * Contract between the promotion view and its controller. The controller wires button listeners
 * and asks the view to toggle histories, redraw the pairing, reload reports, show flowers and the
 * formation, and reset on destroy. BattleNetPromotionView implements it by reading the pairing and
 * state from GameModel.
 */
package com.pelmebex.sanguo.view.battleNet;

import android.view.View;

import com.pelmebex.sanguo.model.general.FormationModelData;
import com.pelmebex.sanguo.view.IGameViewBase;

public interface IBattleNetPromotionView extends IGameViewBase {
	public void setLeftHistoryOnClickListener(View.OnClickListener l);

	public void setRightHistoryOnClickListener(View.OnClickListener l);

	/** 显示或隐藏攻方的战绩 */
	public void leftLogTrigger();

	/** 显示或隐藏守方的战绩 */
	public void rightLogTrigger();

	public void setExitButtonOnClickListener(View.OnClickListener l);

	/** 停止界面开始的事 */
	public void destroy();

	public void setSyncButtonOnClickListener(View.OnClickListener l);

	public void setFormationOnClickListener(View.OnClickListener l);

	public void setLeftFlowerOnClickListener(View.OnClickListener l);

	public void setRightFlowerOnClickListener(View.OnClickListener l);

	public void setProgressButtonOnClickListener(View.OnClickListener l);

	public void setHelpButtonOnClickListener(View.OnClickListener l);

	/** 显示对阵 */
	public void update();

	/** 载入本对阵已赛各局的战报 */
	public void updateLog();

	public void updateFlowers(int atk, int def);

	/** 请求双方的鲜花数 */
	public void requestFlowers();

	public void updateFormation(FormationModelData formation);
}
