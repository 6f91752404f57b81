/*
 * Connects the prince view to the game model and the server. Each time the view is attached, it
 * binds BindProcessor to model data and messages, then requests the prince data with message 5100.
 * Detaching removes every binding. Model changes refresh the view, and the reply to a study
 * request (15101) either plays the success animation and tip or shows a toast for the failure
 * code.
 */
package com.pelmebex.sanguo.view.harem.prince;

import android.os.Message;

import com.pelmebex.lib.bind.BindToData;
import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.prince.PrinceModelData;
import com.pelmebex.sanguo.view.GameViewControllerBase;
import com.pelmebex.sanguo.view.common.ToastMgr;

import org.json.JSONArray;

public class PrinceViewController extends GameViewControllerBase<IPrinceView> {

	public PrinceViewController(IPrinceView viewInterface) {
		super(viewInterface);
	}
	
	/**
	 * _bindProcessor must be initialized before _bindManager, which takes it in its constructor;
	 * the field order keeps that.
	 */
	private BindProcessor _bindProcessor = new BindProcessor();	//绑定数据
	private BindManager _bindManager = new BindManager(_bindProcessor);

	@Override
	public void onViewFirstAttachedToWindow() {
		super.onViewFirstAttachedToWindow();

	}

	/**
	 * 每次与表层窗口连接都会执行**/
	@Override
	public void onViewAttachedToWindow() {
		super.onViewAttachedToWindow();

		// 绑定本Controller可绑定成员
		_bindManager.bindIBindableToData(_bindProcessor);
		// These bindings are redone on every attach, and onViewDetachedFromWindow removes them
		// each time.
		_bindManager.bindIBindableToMessage(_bindProcessor);
		
		// 发送服务器请求
		GameMain.getInstance()
				.sendMsgToServer(ProtocolDefine.makeProtocolMsg(5100),15100);

		
	}

	@Override
	public void onViewDetachedFromWindow() {
		super.onViewDetachedFromWindow();
		// 解绑本Controller所有绑定事件
		_bindManager.unbindAll();
	}

	/** 数据获取与处理 **/
	private class BindProcessor implements IBindable {

		@Override
		public boolean isBindValid() {
			return true;
		}
		
		/**
		 * 太子模型层发生改变
		 */
		@BindToData("pm")
		public void updatePrince(PrinceModelData oldValue,PrinceModelData newValue,Object[] locateKeys){
			if(Log.enable){
				Log.i("PrinceViewController", "取到太子模型层数据");
			}
			// Refreshes the whole view on every model change; the stand animation starts only
			// until it has first played.
			getViewInterface().updateViews();
			if(getViewInterface().isFirstEnter()){
				getViewInterface().startStandAnim();
			}
			
		}
		
		
		
		/**
		 * 太子研习响应
		 */
		
		@BindToMessage(15101)
		public void receive_prince_upgrade_level_resp(Message msg){
			JSONArray ja = (JSONArray) msg.obj;
			// Element 0 is the result code: 0 means success, with the book index, attribute ID and
			// gain in elements 1 to 3, while codes 1 to 4 show a failure toast.
			if(ja.optInt(0) == 0){
				int index = ja.optInt(1);//研习的书的ID
				int attr = ja.optInt(2);//研习后增加的属性的ID
				int value = ja.optInt(3);//增加的值
				// studySuccess starts the sit animation and sets isStudying before the tip is
				// shown.
				getViewInterface().studySuccess();
				getViewInterface().showStudySuccessTips(index, attr, value);
				
			}else if(ja.optInt(0) == 1){
				ToastMgr.getInstance().showToast("该门功课已达到满级，无法继续研习");
			}else if(ja.optInt(0) == 2){
				ToastMgr.getInstance().showToast("银币不足");
			}else if(ja.optInt(0) == 3){
				ToastMgr.getInstance().showToast("军功不足");
			}else if(ja.optInt(0) == 4){
				ToastMgr.getInstance().showToast("威望不足");
			}else if(ja.optInt(0) == 1){
				ToastMgr.getInstance().showToast("非法操作");
			}
			
			
		}
		
		
		
	}

}
