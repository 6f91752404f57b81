package com.pelmebex.sanguo.view;

/**
 * 界面接口的基础：控制器经此接口操作界面
 */
public interface IGameViewBase {
}
