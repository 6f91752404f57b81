/*
 * Android layout base that forwards window attach and detach to an optional controller. On the
 * first attach it calls the controller's first-attach hook, always before the ordinary attach
 * hook.
 */
package com.pelmebex.sanguo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 界面基类：在首次连接、每次连接与断开窗口时通知控制器
 */
public class GameViewBase<I extends IGameViewBase> extends RelativeLayout implements IGameViewBase {

	private GameViewControllerBase<I> _controller = null;
	private boolean _firstAttach = true;

	public GameViewBase(Context context) {
		super(context);
	}

	public GameViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GameViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setController(GameViewControllerBase<I> controller) {
		_controller = controller;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (_controller != null) {
			// The flag only clears once a controller exists, so a view attached before
			// setController still reports its first attach later.
			if (_firstAttach) {
				_firstAttach = false;
				_controller.onViewFirstAttachedToWindow();
			}
			_controller.onViewAttachedToWindow();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (_controller != null) {
			_controller.onViewDetachedFromWindow();
		}
	}
}
