/*
 * Controller for the promotion report screen. While the view is attached it binds its handler and
 * wires the exit button to message -650, and it unbinds on detach. Each 14707 reply becomes either
 * update or empty on the view.
 */
package com.pelmebex.sanguo.view.battleNet;

import android.os.Message;
import android.view.View;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.view.GameViewControllerBase;

import org.json.JSONArray;

/**
 * 晋级赛战报控制器
 */
public class BattleNetReportViewController extends GameViewControllerBase<IBattleNetReportView> {

	private BindProcessor _bindProcessor = new BindProcessor();
	private BindManager _bindManager = new BindManager(_bindProcessor);

	public BattleNetReportViewController(IBattleNetReportView viewInterface) {
		super(viewInterface);
	}

	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();
		// Binding on each attach and unbinding on detach means replies that arrive while the view
		// is off screen reach no handler here.
		_bindManager.bindIBindableToMessage(_bindProcessor);
		getViewInterface().setExitButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-650));
			}
		});
	}

	@Override
	public void onViewDetachedFromWindow() {
		super.onViewDetachedFromWindow();
		_bindManager.unbindAll();
	}

	private class BindProcessor implements IBindable {

		@Override
		public boolean isBindValid() {
			return true;
		}

		/**
		 * 战报应答：0 成功
		 */
		@BindToMessage(14707)
		public void receive_battleNet_report_resp(Message msg) {
			// optInt yields 0 for a missing first element, so an empty array also counts as
			// success and calls update.
			if (((JSONArray) msg.obj).optInt(0) == 0) {
				getViewInterface().update();
			} else {
				getViewInterface().empty();
			}
		}
	}
}
