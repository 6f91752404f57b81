/*
 * List adapter over log rows kept as string maps. It renders each row into a single TextView
 * inflated from battlenet_item_log, and the list is held by reference rather than copied.
 */
package com.pelmebex.sanguo.view.battleNet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelmebex.sanguo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 海选赛战报列表：轮空时 winName 为轮空的说明
 */
public class BattleNetLogAdapter extends BaseAdapter {

	private final List<HashMap<String, String>> _logList;
	private final LayoutInflater _inflater;

	public BattleNetLogAdapter(List<HashMap<String, String>> logList, Context context) {
		_logList = logList;
		_inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return _logList.size();
	}

	@Override
	public Object getItem(int position) {
		return _logList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; the layout's root must be a TextView for both
		// branches of the cast to hold.
		TextView tvText = (TextView) (convertView == null ? _inflater.inflate(R.layout.battlenet_item_log, parent, false) : convertView);
		HashMap<String, String> log = _logList.get(position);
		// Boolean.valueOf is true only for "true", ignoring case, so a missing "empty" key shows
		// the normal winner-beat-loser line.
		if (Boolean.valueOf(log.get("empty"))) {
			tvText.setText(log.get("winName"));
		} else {
			tvText.setText(String.format("%1$s击败了%2$s", log.get("winName"), log.get("failName")));
		}
		return tvText;
	}
}
