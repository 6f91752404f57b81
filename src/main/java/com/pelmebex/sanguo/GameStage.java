/*
 * A FrameLayout that shows at most one main window beneath a full-size waiting panel. showPage
 * inflates a layout, and setMainWindow swaps it in and removes the previous window.
 */
package com.pelmebex.sanguo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 游戏舞台：一次显示一个主窗口，等待面板盖在其上
 */
public class GameStage extends FrameLayout {

	private View _mainWindow = null;
	private final TextView _waitingPanel;

	public GameStage(Context context) {
		super(context);
		_waitingPanel = new TextView(context);
		_waitingPanel.setText("请稍候…");
		_waitingPanel.setTextColor(Color.WHITE);
		_waitingPanel.setBackgroundColor(0x99000000);
		_waitingPanel.setGravity(Gravity.CENTER);
		_waitingPanel.setClickable(true);
		// Clickable, so while visible it takes touches and blocks the window beneath.
		_waitingPanel.setVisibility(GONE);
		addView(_waitingPanel, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * 换主窗口，null 为关闭
	 */
	public void setMainWindow(View view, boolean animate) {
		// A null view only removes the current window.
		if (_mainWindow != null) {
			removeView(_mainWindow);
		}
		_mainWindow = view;
		if (view != null) {
			// Index 0 keeps the window under the waiting panel, which was added first.
			addView(view, 0);
			if (animate) {
				view.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
			}
		}
	}

	public View getMainWindow() {
		return _mainWindow;
	}

	/**
	 * 以该布局的页面为主窗口
	 */
	public View showPage(int layoutId) {
		// With attachToRoot false the page gets FrameLayout layout params, but setMainWindow does
		// the adding.
		View page = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		setMainWindow(page, true);
		return page;
	}

	public void showWaitingPanel(boolean show) {
		_waitingPanel.setVisibility(show ? VISIBLE : GONE);
	}
}
