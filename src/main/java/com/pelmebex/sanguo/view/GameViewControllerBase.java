/*
 * Holds the view interface a controller drives and gives empty lifecycle hooks that GameViewBase
 * calls and subclasses override.
 */
package com.pelmebex.sanguo.view;

/**
 * 界面控制器基类
 */
public class GameViewControllerBase<I extends IGameViewBase> {

	private final I _viewInterface;

	public GameViewControllerBase(I viewInterface) {
		_viewInterface = viewInterface;
	}

	public I getViewInterface() {
		return _viewInterface;
	}

	public void onViewFirstAttachedToWindow() {
	}

	public void onViewAttachedToWindow() {
	}

	public void onViewDetachedFromWindow() {
	}
}
