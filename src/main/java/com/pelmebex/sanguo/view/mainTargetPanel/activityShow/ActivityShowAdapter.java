/*
 * A list adapter that turns each Activity into a row with icon, name, time text, description, and
 * either a join button or a status tip. getView goes through the activity's time slots and skips
 * any slot whose season string lacks the current ActivityUtil.season digit. For each remaining
 * slot it chooses button or tip from time.isDuringActivity() and player data in GameModel.
 * showButton and showTips are the only methods that switch between the two, and each call
 * overwrites the previous one, so the last matching slot decides what the row shows. Button clicks
 * post negative-coded messages through GameMain or open a quest page.
 */
package com.pelmebex.sanguo.view.mainTargetPanel.activityShow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.kindomFight.ApplyItem;
import com.pelmebex.sanguo.view.arena.ArenaViewCreator;
import com.pelmebex.sanguo.view.common.ToastMgr;

import java.util.List;

public class ActivityShowAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater = null;
	/**
	 * Held by reference and read by position, so changes to the caller's list show up on the next
	 * redraw.
	 */
	private List<Activity> activities = null;

	public ActivityShowAdapter(Context context, List<Activity> data) {
		layoutInflater = LayoutInflater.from(context);
		activities = data;
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, since rows have no stable identifier of their own.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Activity is not android.app.Activity, which is not imported; it resolves to this
		// package's own type.
		Activity activity = (Activity) getItem(position);
		ViewHolder holder = null;
		// Rows are recycled. Every branch below must set the tip and button visibility itself, or
		// a reused row keeps the previous activity's state; a row with no slot in this season
		// keeps the "not yet" tip set before the loop.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.activity_item, null);
			holder = new ViewHolder();
			// 左边的头像
			holder.activityHead = (ImageView) convertView
					.findViewById(R.id.activity_head);
			// 头像动画
			holder.activityHeadAnim = (ImageView) convertView
					.findViewById(R.id.activity_head_anim);
			// 活动名称
			holder.activityName = (TextView) convertView
					.findViewById(R.id.activity_name);
			// 活动时间
			holder.activityTime = (TextView) convertView
					.findViewById(R.id.activity_time);
			// 活动描述
			holder.activityDescribe = (TextView) convertView
					.findViewById(R.id.activity_describe);
			// 参与按钮
			holder.activityOperate = (Button) convertView
					.findViewById(R.id.activity_operate);
			// 活动状态描述
			holder.activityTips = (TextView) convertView
					.findViewById(R.id.activity_tips);
			// 游戏状态操作参与于提示的容器
			holder.activityOperateParent = (LinearLayout) convertView
					.findViewById(R.id.activity_operate_parent);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 设置icon
		holder.activityHead.setImageResource(ActivityInfo.activityImages[(int) activity
				.getId() - 1]);
		// 设置活动名称
		holder.activityName.setText(activity.getName());
		// 判断活动时间，设置不同的状态显示
		boolean isImperialWinter = false;
		Time[] times = activity.getTimes();
		// Counts slots found inside their time window. A closed slot shows the "not yet" tip only
		// while openSlots != 1, so after one open slot, later closed slots in the same row leave its
		// button in place.
		int openSlots = 0;
		showTips(holder, "");
		for (int i = 0; i < times.length; i++) {
			Time time = times[i];
			// 只处理当前季节开放的时间段
			if (times[i].getSeason().contains((int) ActivityUtil.season + "")) {
				// Cases use the ActivityType ids. An id with no case leaves the row with the tip
				// set before the loop.
				switch ((int) activity.getId()) {
				// 血战
				case ActivityType.BLOOD_BATTLE:
					if (time.isDuringActivity()) {
						openSlots++;
					if (GameModel.getInstance().getModelDataRoot()
							.getPlayerInfoData().getLevel().shortValue() >= 30) {
						showButton(holder, "", true);
						} else {
						showTips(holder, "需要主城30级");}
					} else {
						if(openSlots!=1){showTips(holder, "");}
					}
	
					// The listener is reassigned on every bind, which replaces whatever a recycled
					// row carried from a different activity.
					holder.activityOperate
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						ArenaViewCreator
						.showQuestPagecard(R.layout.bloody_battle_view);}});
					break;
				case ActivityType.ELITE_CORPS:
					// 精英军团
					if (time.isDuringActivity()) {
						openSlots++;
						showButton(holder, "", true);
					} else {
						if(openSlots!=1){showTips(holder, "");}
					}
					
					holder.activityOperate
					.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							                    GameMain.getInstance().sendMsgToMainThread(//点击按钮，request - 400消息
							                    		MessageFactory.creatMessage(-400));
							                    GameMain.getInstance().sendMsgToMainThread(//点击按钮,request - 401 Boolean true 消息
							                    		MessageFactory.creatMessage(-401,true));
							                    GameMain.getInstance().getGameStage()
							                    		.setMainWindow(null, true);
						}
					});
					break;

				// This activity has a single slot, so it keeps no openSlots count, and a closed
				// slot always falls back to the default tip.
				case ActivityType.CORPS_ATTACK_CITY:
					// 军团攻城战
					if (time.isDuringActivity()) {
						// An empty legion name is taken to mean the player has not joined a
						// legion.
						if (GameModel.getInstance().getModelDataRoot()
								.getPlayerInfoData().getLegionName().equals("")) {
							showTips(holder, "需要加入军团");
						} else {
							showButton(holder, "", true);
						}
					} else {
						showTips(holder, "");
					}
					
					
					holder.activityOperate
					.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							GameMain.getInstance().sendMsgToMainThread(
									MessageFactory.creatMessage(-310));
						}
					});
					break;
				case ActivityType.KING_FIGHT:
					if (time.isDuringActivity()) {
						openSlots++;
						if (GameModel.getInstance().getModelDataRoot()
								.getPlayerInfoData().getKindomId() == -1) {
							showTips(holder, "需要加入国家");
						} else {
							// The slot index picks the label and follows the order of the three
							// slots in activityTimes: 14:00-21:30 for contending, 21:30-21:40 for
							// betting, and 21:40-21:50 for watching.
							if(i==0){
								showButton(holder, "角逐储君", true);
							}else if(i==1){
								showButton(holder, "去下注", true);
							}else if(i==2){
								showButton(holder, "观战", true);
							}
							
						}
					} else {
						if(openSlots!=1){showTips(holder, "");}
					}

					holder.activityOperate
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ArenaViewCreator.showQuestPagecard(
									R.layout.kingcompetition);
						}
					});
					
					break;
				case ActivityType.SANGUO_FIGHT:
					// 三国战
					if (time.isDuringActivity()) {
						openSlots++;
						if (GameModel.getInstance().getModelDataRoot()
								.getPlayerInfoData().getKindomId() == -1) {
							showTips(holder, "需要加入国家");
						} else {
							// Slot 0 is the 09:00-21:00 sign-up window. The player counts as
							// signed up when any apply item's name equals their nickname, and then
							// gets a disabled button in place of the sign-up action.
							if (i == 0) {
								boolean isApply = false;
								ApplyItem[] items = GameModel.getInstance().getModelDataRoot()
										.getApplyListModelData().getApplyItems();
								String selfName = GameModel.getInstance().getModelDataRoot()
										.getPlayerInfoData().getNickName();
								for (int iIt = 0 ; iIt < items.length ; iIt++) {
									if (items[iIt].getName().equals(selfName)) {
										isApply = true;
										break;
									}
								}
								
								if (isApply) {
									showButton(holder, "报名", false);
								}else {
									showButton(holder, "去报名", true);
								}
							}else if (i == 1) {
								// In the 21:00-21:35 slot, a player whose kingdom is the attacker
								// or the defender gets a fight button; anyone else gets a watch
								// button.
								int attackId = GameModel.getInstance().getModelDataRoot()
										.getKindomTeamInfoModelData().getAtkKindomId();
								int defenseId = GameModel.getInstance().getModelDataRoot()
										.getKindomTeamInfoModelData().getDefKindomId();
								int selfKingdomId = GameModel.getInstance().getModelDataRoot()
										.getPlayerInfoData().getKindomId();
								if (selfKingdomId == attackId || selfKingdomId == defenseId) {
									showButton(holder, "参战", true);
								}else {
									showButton(holder, "观战", true);
								}
								
							}
						}
					} else {
						if(openSlots!=1){showTips(holder, "");}
					}
					
					holder.activityOperate
					.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-600));
							GameMain.getInstance().getGameStage().setMainWindow(null, true);
						}
					});
					break;
					
				case ActivityType.SILVER_MINE_FIGHT:
					if (time.isDuringActivity()) {
						if (GameModel.getInstance().getModelDataRoot()
								.getPlayerInfoData().getKindomId() == -1) {
							showTips(holder, "需要加入国家");
						} else {
							showButton(holder, "", true);
						}
					} else {
						showTips(holder, "");
					}
					holder.activityOperate
					.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
								// The row can stay on screen after the slot ends, so the click
								// checks the captured slot's time again and shows a toast instead
								// of sending the join messages.
								if(!time.isDuringActivity())  {
								ToastMgr.getInstance().showToast("银矿战已结束");
								return;
								}
								GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-1401));
								GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-4200));
								GameMain.getInstance().getGameStage().setMainWindow(null, true);
						}
					});
					break;
				case ActivityType.IMPERIAL_EXAM:// 科举考试
					// The season-3 exam shows its own time whether or not a slot is open.
					isImperialWinter = ActivityUtil.season == 3;
					if (time.isDuringActivity()) {
						openSlots++;
						if (GameModel.getInstance().getModelDataRoot()
								.getPlayerInfoData().getKindomId() == -1) {
							showTips(holder, "需要加入国家");
						} else {
							// Outside season 3 the exam has one slot ("012"). hasReward 0 shows a
							// disabled button, and any other value shows an active one.
							if (ActivityUtil.season != 3) {
								isImperialWinter = false;
								int hasReward = GameModel.getInstance().getModelDataRoot().getExamModelData().getHasReward();
								if (hasReward == 0){
									showButton(holder, "", false);
								}else {
									showButton(holder, "", true);
								} 
							} else {
								// 季节3的科举分为两个时间段
								isImperialWinter = true;
								// In season 3 the exam runs in two slots, i==1 (20:30-21:30) and
								// i==2 (21:30-24:00). With hasReward 0, the first shows a disabled
								// button and the second shows the default tip.
								if (i == 1) {
									int hasReward = GameModel.getInstance().getModelDataRoot().getExamModelData().getHasReward();
									if (hasReward == 0){
										showButton(holder, "", false);
									}else {
										showButton(holder, "", true);
									} 
								} else if (i == 2) {
									int hasReward = GameModel.getInstance().getModelDataRoot().getExamModelData().getHasReward();
									if (hasReward == 0){
										showTips(holder, "");
									}else {
										showButton(holder, "", true);
									} 
								} 
							}
						}
					} else {
						if(openSlots!=1){showTips(holder, "");}
					}
					holder.activityOperate
					.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							GameMain.getInstance().sendMsgToMainThread(
									MessageFactory.creatMessage(-5100));
						}
					});

					break;
					
				// The level threshold here is 31, against 30 for the blood battle case.
				case ActivityType.WORLD_BOSS:
					if (time.isDuringActivity()) {
						openSlots++;
						//在等级满足的情况下，按钮高亮
						if (GameModel.getInstance().getModelDataRoot()
								.getPlayerInfoData().getLevel().shortValue() >= 31) {
							showButton(holder, "", true);
						} else {
							showTips(holder, "需要主城31级");
						}
					} else {
						if(openSlots!=1){showTips(holder, "");}
					}
					
					holder.activityOperate
					.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ToastMgr.getInstance().showToast("WORLD_BOSS");
						}
					});
					break;
				}
			}
		}
		
		String showTime ;
		if(!isImperialWinter){
			// Normally the show time is indexed by id-1. For the exam (id 7) in season 3 the index
			// is 7 instead, giving "20:30-21:30" in place of "8:00-24:00".
			showTime = ActivityInfo.activityShowTimes[(int) activity.getId() - 1];
		}else {
			showTime = ActivityInfo.activityShowTimes[(int) activity.getId()];
		}
		
		holder.activityTime
		.setText(showTime);
		holder.activityDescribe.setText(activity.getDescribe());
		return convertView;
	}

	/**
	 * 根据参数显示按钮
	 * 
	 * @param holder
	 *            提示和按钮Holder
	 * @param name
	 *            可点击按钮的名称
	 * @param isActive
	 *            按钮可否点击
	 */
	private void showButton(ViewHolder holder, String name, boolean isActive) {
		// Hiding the tip and showing both the container and the button is the exact inverse of
		// showTips. Both methods must set all three views, or a recycled row ends up mixed.
		holder.activityTips.setVisibility(View.GONE);
		holder.activityOperateParent.setVisibility(View.VISIBLE);
		holder.activityOperate.setVisibility(View.VISIBLE);
		// 点击按钮的文字显示
		if (name.equals("") || name == null) {
			holder.activityOperate.setText("参加");
		} else {
			holder.activityOperate.setText(name);
		}
		
		// On the active path, stop followed by start restarts both frame animations from their
		// first frame each time the row is bound.
		if(isActive){
			// A recycled row's button gets its enabled state and default background back.
			holder.activityOperate.setBackgroundResource(android.R.drawable.btn_default);
			holder.activityOperate.setEnabled(true);
			// 激活动画
			holder.activityOperateParent.setBackgroundResource(R.anim.open_movie_btnbg);
			AnimationDrawable anim = (AnimationDrawable) holder.activityOperateParent.getBackground();
			if (null != anim) {
				anim.stop();
			}
			anim.start();
			// 头像高亮动画
			holder.activityHeadAnim.setBackgroundResource(R.drawable.btn_highlight);
			AnimationDrawable headAnim = (AnimationDrawable) holder.activityHeadAnim.getBackground();
			if (null != headAnim) {
				headAnim.stop();
			}
			headAnim.start();
		}else {
			// The disabled path swaps in the disabled background and starts no animation.
			holder.activityOperate.setBackgroundResource(R.drawable.btn_3_disable);
			holder.activityOperate.setEnabled(false);
		}
		
	}

	/**
	 * 根据参数显示提示
	 * 
	 * @param holder
	 *            提示和按钮Holder
	 * @param tips
	 *            提示
	 */
	private void showTips(ViewHolder holder, String tips) {
		// An empty tip is replaced by the default not-yet text, which is why the adapter passes ""
		// for closed slots.
		holder.activityOperateParent.setVisibility(View.GONE);
		holder.activityOperate.setVisibility(View.GONE);
		holder.activityTips.setVisibility(View.VISIBLE);
		if (tips.equals("") || tips == null) {
			holder.activityTips.setText("未到活动时间");
		} else {
			holder.activityTips.setText(tips);
		}
	}

	/**
	 * ViewHolder
	 */
	public final class ViewHolder {
		// 活动图标
		public ImageView activityHead;
		// 活动图标动画
		public ImageView activityHeadAnim;
		// 活动名称
		public TextView activityName;
		// 活动时间
		public TextView activityTime;
		// 活动描述
		public TextView activityDescribe;
		// 参与按钮
		public Button activityOperate;
		// 活动状态描述
		public TextView activityTips;
		// 活动操作或提示的容器
		public LinearLayout activityOperateParent;
	}
}
