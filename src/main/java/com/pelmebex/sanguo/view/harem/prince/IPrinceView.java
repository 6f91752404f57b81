/*
 * Callbacks the prince controller uses to refresh the study screen and to drive its stand, sit and
 * study animations.
 */
package com.pelmebex.sanguo.view.harem.prince;

import com.pelmebex.sanguo.view.IGameViewBase;

public interface IPrinceView extends IGameViewBase {
	public void updateViews();
	/**
	 * 开始站立动画
	 */
	public void startStandAnim();
	/**
	 * 开始研习动画
	 */
	public void startStudyAnim();
	
	/**
	 * 开始静坐动画
	 */
	public void startSitAnim();
	
	
	/**
	 * 显示研习成功的消息提示框
	 * @param bookIndex：研习的书的ID
	 * @param attackIndex：研习后增加的属性的ID（0普攻，1战攻，2策攻，3普防，4战防，5策防）
	 * @param canAddValue：增加的点数
	 */
	public void showStudySuccessTips(int bookIndex,int attackIndex,int canAddValue);
	
	/**
	 * True until the stand animation has first played for a present prince; the controller starts
	 * that animation on model updates only while this holds.
	 */
	public boolean isFirstEnter();
	/**
	 * 研习成功过后调用此方法
	 */
	public void studySuccess();
	
	
}
