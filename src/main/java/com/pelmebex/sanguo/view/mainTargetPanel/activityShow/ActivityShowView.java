/*
 * A game view that lists the current activities. Once its layout is inflated, it finds the
 * ListView and fills it with an ActivityShowAdapter built over
 * ActivityUtil.getAllActiveActivities(). When the view leaves the window, it posts message -654 to
 * the main thread.
 */
package com.pelmebex.sanguo.view.mainTargetPanel.activityShow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.view.GameViewBase;

import java.util.List;

public class ActivityShowView extends GameViewBase<IActivityShowView>
		implements IActivityShowView {

	private ListView activityList;

	private ActivityShowAdapter adapter;

	public ActivityShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ActivityShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActivityShowView(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		// 在此处获得组件的引用
		super.onFinishInflate();
		activityList = (ListView) findViewById(R.id.activity_list);
		// Taps are handled by each row's own button rather than by list item clicks.
		activityList.setClickable(false);
		init();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		GameMain.getInstance().sendMsgToMainThread(
				MessageFactory.creatMessage(-654));
		
	
	}

	private void init() {
		// The list is built once at inflation, so rows reflect the time of each redraw but not
		// activities added later.
		List<Activity> activities = ActivityUtil.getAllActiveActivities();
		adapter = new ActivityShowAdapter(GameMain.getInstance().getActivity(),
				activities);
		activityList.setAdapter(adapter);

	}

}
