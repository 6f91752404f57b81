/*
 * One message dialog per activity, reused by every caller. Each caller sets the text and buttons,
 * then shows the dialog, and close() hides the buttons again for the next caller. The static
 * instance links the dialog to DialogButton, whose click first closes the dialog when it was
 * opened with showAuto.
 */
package com.pelmebex.sanguo.view.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;

/**
 * 共用的消息框。show() 的按钮只做调用者设的事；showAuto() 的按钮点后还关闭消息框。
 */
public class MsgDialog extends Dialog {

	private static MsgDialog instance;

	private final TextView _tvMessage;
	private final View _btnClose;
	private final Button _btnConfirm;
	private final Button _btnCancel;
	private boolean _autoClose = false;

	private MsgDialog(Activity activity) {
		super(activity);
		setOwnerActivity(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_dialog);
		// Not cancelable, so back presses and outside taps do not dismiss it.
		setCancelable(false);
		_tvMessage = (TextView) findViewById(R.id.msgDialog_tvMessage);
		_btnClose = findViewById(R.id.msgDialog_btnClose);
		_btnConfirm = (Button) findViewById(R.id.msgDialog_btnConfirm);
		_btnCancel = (Button) findViewById(R.id.msgDialog_btnCancel);
		_btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
	}

	public static MsgDialog getInstance() {
		Activity activity = GameMain.getInstance().getActivity();
		// A new dialog is built whenever the game activity changes, because the old one belongs to
		// its previous owner activity.
		if (instance == null || instance.getOwnerActivity() != activity) {
			instance = new MsgDialog(activity);
		}
		return instance;
	}

	public void setMessage(String message) {
		_tvMessage.setText(message);
	}

	public void setCloseIcon(int visibility) {
		_btnClose.setVisibility(visibility);
	}

	/**
	 * @param text 为空时用“确定”
	 * @return 确定按钮，由调用者设其点击事件
	 */
	public Button setConfirm(String text) {
		return setButton(_btnConfirm, text, "确定");
	}

	/**
	 * @param text 为空时用“取消”
	 * @return 取消按钮，由调用者设其点击事件
	 */
	public Button setCancel(String text) {
		return setButton(_btnCancel, text, "取消");
	}

	private Button setButton(Button button, String text, String defaultText) {
		button.setText(text == null || text.length() == 0 ? defaultText : text);
		// The old listener is cleared so a previous caller's action cannot fire; callers set a new
		// one on the returned button.
		button.setOnClickListener(null);
		button.setVisibility(View.VISIBLE);
		return button;
	}

	@Override
	public void show() {
		_autoClose = false;
		super.show();
	}

	public void showAuto() {
		show();
		// Set after show(), because show() resets the flag to false.
		_autoClose = true;
	}

	/**
	 * 关闭，并为下次使用复原按钮
	 */
	public void close() {
		dismiss();
		// Buttons start hidden for the next caller, who must call setConfirm or setCancel to show
		// them again; the close icon comes back.
		_btnConfirm.setVisibility(View.GONE);
		_btnCancel.setVisibility(View.GONE);
		_btnClose.setVisibility(View.VISIBLE);
	}

	/**
	 * 消息框的按钮：showAuto() 时点后先关闭消息框
	 */
	public static class DialogButton extends Button {

		public DialogButton(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public boolean performClick() {
			// Uses the static instance, not the dialog that holds this button, and closes it
			// before the listener runs, so the listener sees a dismissed dialog.
			if (instance != null && instance._autoClose) {
				instance.close();
			}
			return super.performClick();
		}
	}
}
