/*
 * Keeps a server clock that each "gi" data merge resets and a one-second main-thread tick
 * increments before telling listeners. Construction binds it and schedules the first tick; stop
 * cancels the tick and unbinds.
 */
package com.pelmebex.sanguo.common;

import android.os.Handler;
import android.os.Looper;

import com.pelmebex.lib.bind.BindToData;
import com.pelmebex.lib.bind.IBindable;
import com.pelmebex.sanguo.model.gameInfo.GameInfoModelData;

import java.util.ArrayList;
import java.util.List;

/**
 * 每秒在主线程通知监听者当前服务器时间（收到的服务器时间加上此后的秒数，每次恰好一秒）
 */
public class TimeTickTask implements Runnable, IBindable {

	public interface TimeTickListener {
		void onTimeTick(long currentServerTime);
	}

	private final List<TimeTickListener> _listeners = new ArrayList<TimeTickListener>();
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final BindManager _bindManager = new BindManager(this);
	private long _serverTime = 0;

	public TimeTickTask() {
		_bindManager.bindIBindableToData(this);
		_handler.postDelayed(this, 1000);
	}

	@Override
	public boolean isBindValid() {
		return true;
	}

	@BindToData("gi")
	public void updateGameInfo(GameInfoModelData oldValue, GameInfoModelData newValue, Object[] locateKeys) {
		// For example, st 1000 arriving makes the next tick report 1001.
		_serverTime = newValue.getCurrentServerTime();
	}

	public long getCurrentServerTime() {
		return _serverTime;
	}

	@Override
	public void run() {
		long currentServerTime = ++_serverTime;
		// Copied so a listener may remove itself during onTimeTick.
		for (TimeTickListener listener : new ArrayList<TimeTickListener>(_listeners)) {
			listener.onTimeTick(currentServerTime);
		}
		// Scheduled after the listeners run, so their running time lengthens each interval.
		_handler.postDelayed(this, 1000);
	}

	public void addTimeTickListener(TimeTickListener listener) {
		_listeners.add(listener);
	}

	public void removeTimeTickListener(TimeTickListener listener) {
		_listeners.remove(listener);
	}

	public void stop() {
		_handler.removeCallbacks(this);
		_bindManager.unbindAll();
	}
}
