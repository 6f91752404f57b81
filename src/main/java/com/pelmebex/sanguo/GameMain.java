/*
 * Owns the stage, the server socket and a main-thread Handler. Each server line is parsed as JSON,
 * its "models" object is merged into GameModel, and its id and data are queued as a Message.
 * dispatch hides the waiting panel if that id was awaited, then calls the matching @BindToMessage
 * handlers. The constructor resets bindings and the model, so it must run before connect, and
 * close stops the tick and the socket.
 */
package com.pelmebex.sanguo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.common.BindManager;
import com.pelmebex.sanguo.common.TimeTickTask;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.view.common.ToastMgr;
import com.pelmebex.stubs.BattleRendererStub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * 游戏主体：舞台、与游戏服务器的连接、消息分发、等待面板与时间心跳
 */
public class GameMain {

	private static final String TAG = GameMain.class.getSimpleName();

	/**
	 * Set by each constructor, so getInstance returns the most recently created GameMain.
	 */
	private static GameMain instance;

	/** 跨服战界面显示期间为 true */
	public boolean _isTeaming = false;

	private final Activity _activity;
	private final GameStage _gameStage;
	private final Handler _handler;
	private final TimeTickTask _timeTickTask;
	private final BindProcessor _bindProcessor = new BindProcessor();
	private final BindManager _bindManager = new BindManager(_bindProcessor);
	private Socket _socket;
	private PrintWriter _writer;
	/** 等待面板所等的消息，0 为无 */
	private int _waitingId = 0;

	public GameMain(Activity activity) {
		instance = this;
		// Cleared first, so the bindings made below survive while those of a previous game are
		// dropped.
		BindManager.clear();
		GameModel.init();
		_activity = activity;
		// Whatever thread sends a message, it is dispatched on the main thread.
		_handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				dispatch(msg);
				return true;
			}
		});
		_gameStage = new GameStage(activity);
		_timeTickTask = new TimeTickTask();
		new BattleRendererStub();
		_bindManager.bindIBindableToMessage(_bindProcessor);
	}

	public static GameMain getInstance() {
		return instance;
	}

	public Activity getActivity() {
		return _activity;
	}

	public GameStage getGameStage() {
		return _gameStage;
	}

	/**
	 * 连接游戏服务器。服务器连接时先发来的数据在界面显示前读入模型，其后的数据由读线程交给主线程。
	 */
	public void connect(String host, int port) {
		try {
			_socket = new Socket();
			_socket.connect(new InetSocketAddress(host, port), 3000);
			_writer = new PrintWriter(new OutputStreamWriter(_socket.getOutputStream(), StandardCharsets.UTF_8), true);
			final BufferedReader reader = new BufferedReader(new InputStreamReader(_socket.getInputStream(), StandardCharsets.UTF_8));
			// Bounds the wait for data the server pushes on connect; if none comes,
			// SocketTimeoutException ends the loop.
			_socket.setSoTimeout(1000);
			try {
				do {
					// Runs on the calling thread, so the model already holds this data when
					// connect returns.
					onServerLine(reader.readLine());
				} while (reader.ready());
			} catch (SocketTimeoutException e) {
				Log.i(TAG, "服务器连接时未发数据");
			}
			// A timeout of 0 means none, so the reader thread blocks through quiet periods.
			_socket.setSoTimeout(0);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String line;
						while ((line = reader.readLine()) != null) {
							final String serverLine = line;
							_handler.post(new Runnable() {
								@Override
								public void run() {
									onServerLine(serverLine);
								}
							});
						}
					} catch (IOException e) {
						// Reached when reading fails, for example after close(); end of stream
						// leaves the loop without logging.
						Log.w(TAG, "与服务器的连接已断开");
					}
				}
			}, "server-reader").start();
		} catch (IOException e) {
			Log.e(TAG, "无法连接服务器 " + host + ":" + port);
			ToastMgr.getInstance().showToast("无法连接服务器");
		}
	}

	/**
	 * 服务器的一行：先合并模型数据，再把消息 (id, data) 交给主线程
	 */
	private void onServerLine(String line) {
		if (line == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(line);
			// Merged before the message is queued, so message handlers see the updated model.
			GameModel.getInstance().merge(json.optJSONObject("models"));
			JSONArray data = json.optJSONArray("data");
			// A missing "data" becomes an empty array, while a missing "id" throws, so the line is
			// logged and dropped. For example {"id":-650} gives what -650 with an empty JSONArray.
			sendMsgToMainThread(MessageFactory.creatMessage(json.getInt("id"), data == null ? new JSONArray() : data));
		} catch (JSONException e) {
			Log.e(TAG, "无法解析服务器数据：" + line);
		}
	}

	public void sendMsgToServer(String msg, int waitId) {
		// 0 means no wait; for example -650 keeps the panel up until message -650 is dispatched.
		if (waitId != 0) {
			showWaitingPanel(waitId);
		}
		if (_writer == null) {
			Log.e(TAG, "未连接服务器，未发送：" + msg);
			return;
		}
		_writer.println(msg);
	}

	public void sendMsgToMainThread(Message msg) {
		_handler.sendMessage(msg);
	}

	private void dispatch(Message msg) {
		// Only one id is awaited at a time, and the panel hides before handlers run, so a handler
		// may show it again.
		if (msg.what == _waitingId) {
			_waitingId = 0;
			_gameStage.showWaitingPanel(false);
		}
		BindManager.dispatch(msg.what, msg);
	}

	/**
	 * 显示等待面板，直到消息 id 分发
	 */
	public void showWaitingPanel(int id) {
		_waitingId = id;
		_gameStage.showWaitingPanel(true);
	}

	public void addTimeTickListener(TimeTickTask.TimeTickListener listener) {
		_timeTickTask.addTimeTickListener(listener);
	}

	public void removeTimeTickListener(TimeTickTask.TimeTickListener listener) {
		_timeTickTask.removeTimeTickListener(listener);
	}

	public long getCurrentServerTime() {
		return _timeTickTask.getCurrentServerTime();
	}

	public void close() {
		// Closing the socket makes the reader thread's blocked readLine fail, which ends that
		// thread.
		_timeTickTask.stop();
		try {
			if (_socket != null) {
				_socket.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "关闭连接失败");
		}
	}

	private class BindProcessor implements IBindable {

		@Override
		public boolean isBindValid() {
			return true;
		}

		/** 打开晋级赛界面 */
		@BindToMessage(-5304)
		public void receive_open_promotion(Message msg) {
			_gameStage.showPage(R.layout.battlenet_promotion);
		}

		/** 离开跨服战界面 */
		@BindToMessage(-650)
		public void receive_leave_battleNet(Message msg) {
			_gameStage.setMainWindow(null, true);
		}
	}
}
