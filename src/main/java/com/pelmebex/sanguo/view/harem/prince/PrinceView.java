/*
 * Shows the prince's study screen: six book images to pick from, the cost and gain of the picked
 * book, the prince's stats and concentration, and a looping animation. PrinceViewController,
 * created in onFinishInflate, calls updateViews when the prince model changes, and it calls
 * studySuccess and showStudySuccessTips when a study request succeeds. The display position of
 * each book is mapped through sendToServerIndex to the index that the model arrays and the server
 * use. The study button asks for confirmation in a MsgDialog and then sends the request. A success
 * plays the sit, study and stand animations in that order, and isStudying blocks new requests
 * until standing resumes.
 */
package com.pelmebex.sanguo.view.harem.prince;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.common.Common;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.prince.CostItem;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.common.MsgDialog;
import com.pelmebex.sanguo.view.common.ToastMgr;

//太子功课概述
public class PrinceView extends GameViewBase<IPrinceView> implements IPrinceView{

	private LinearLayout hasnoPrinceLayout = null;   //当前没有太子时显示的界面
	private LinearLayout hasPrinceLayout = null;	//当前已有太子时显示的界面
	private RelativeLayout bookLayout = null;
	private TextView princeGuWuStr= null;
	private TextView princeConcentrationTV = null;	//太子专注力的描述
	private TextView mentalStateTV = null;		//心智状态
	private TextView studyCostTimesTV = null;	//研习消耗
	private TextView physicalAttackTV = null;		//普攻
	private TextView warAttackTV = null;	   //战攻
	private TextView attackStrategiesTV = null;   //策攻
	private TextView physicalDefendTV = null;	//普防
	private TextView warDefendTV  = null;		//战防
	private TextView strategiesDefendTV = null;			//策防
	private Button studyBtn = null;     //研习按钮
	/**
	 * Holds the first child of bookLayout at start, then the last clicked book; its frame image is
	 * cleared when another book is picked.
	 */
	private ImageView lastBookImage;	//上一次点击背景的书
 	/**
 	 * Display position 0 to 5 taken from the clicked book's tag; sendToServerIndex maps it to the
 	 * model and server index, e.g. position 1 maps to 2 and position 3 maps to 1.
 	 */
 	private int currentImgId = 0;	//当前选中的书对应的ID
	private TextView bookDescriptionTV = null;	//书下面能提升属性的描述
	private ImageView currentBookImage = null;	//当前所点身的书的样式
	private TextView currentBookName = null;	//当前所点身的书的名字
	private TextView currentBookLevel = null;	//当前所点身的书的等级
	private LinearLayout studyBookCostLayout = null;	//研习当前的书的消耗
	private ImageView princeAnimImg =  null;				//太子动画
	private AnimationDrawable standAnim = null;			
	private AnimationDrawable studyAnim = null;
	private AnimationDrawable sitAnim = null;
	/**
	 * Cleared by startStandAnim only when a prince exists; while it is true, each model update
	 * restarts the stand animation through the controller.
	 */
	boolean isFirstEnter = true;
	/**
	 * Set by startSitAnim and cleared by startStandAnim, so it covers the whole sit and study
	 * sequence after a success.
	 */
	boolean isStudying = false;//是否在研习过程中
	/**
	 * Created on the thread that builds the view, so the delayed animation steps run on that
	 * thread's looper.
	 */
	private  Handler handle = new Handler();
	
	
	/**
	 * 图片排序
	 */
	int[] sendToServerIndex = new int[]{0,2,4,1,3,5};
	
	
	/**
	 * 每个书的图片
	 */
	int[] booksImgArray = new int[]{
			R.drawable.prince_book_taixue,
			R.drawable.prince_book_lunyu,
			R.drawable.prince_book_sijing,
			R.drawable.prince_book_zhongyong,
			R.drawable.prince_book_megnzi,
			R.drawable.prince_book_yijing
	};
	
	
	/**
	 * 每个书的名字
	 */
	String[] bookNameArray = new String[]{
			"《大学》","《中庸》","《论语》", "《孟子》", "《诗经》","《易经》"
	};
	
	/**
	 * Indexed by display position, not by the mapped index as bookNameArray is; %s receives the
	 * next-level gain.
	 */
	String[] bookDescription = new String[]{
			"升级提升普通攻击力%s点","升级提升战法攻击力%s点","升级提升策略攻击力%s点",
			"升级提升普通防御力%s点","升级提升战法防御力%s点","升级提升策略防御力%s点",
	};
	
	/**
	 * Indexed by the attribute ID sent by the server, in the order given in
	 * IPrinceView.showStudySuccessTips.
	 */
	String[] valueNameArray = new String[]{
			"普攻","战攻","策攻","普防","战防","策防"
	};
	
	
	
	public PrinceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initViews must run first, because setOnClickListeners dereferences studyBtn and
		// bookLayout.
		initViews();
		// The controller binds to the model data and requests the prince data when the view is
		// attached.
		setController(new PrinceViewController(this));
		setOnClickListeners();
	}

	/**
	 * 初始化该页面中的一些内容控件
	 */
	public void initViews() {
		hasnoPrinceLayout = (LinearLayout)findViewById(R.id.prince_hasnoPrinceLayout);
		hasPrinceLayout = (LinearLayout)findViewById(R.id.prince_hasPrinceLayout);
		bookLayout = (RelativeLayout)findViewById(R.id.prince_bookLayout);
		princeGuWuStr = (TextView)findViewById(R.id.princeGuWuStr);
		princeConcentrationTV = (TextView)findViewById(R.id.princeConcentrationTV);
		mentalStateTV = (TextView)findViewById(R.id.prince_mentalState);
		studyCostTimesTV = (TextView)findViewById(R.id.prince_studyCostTimesTV);
		physicalAttackTV = (TextView)findViewById(R.id.prince_physicalattackTV);
		warAttackTV = (TextView)findViewById(R.id.prince_warattackTV);
		attackStrategiesTV = (TextView)findViewById(R.id.prince_attackstrategiesTV);
		physicalDefendTV = (TextView)findViewById(R.id.prince_physicalDefendTV);
		warDefendTV = (TextView)findViewById(R.id.prince_warDefendTV);
		strategiesDefendTV = (TextView)findViewById(R.id.prince_strategiesDefendTV);
		studyBtn = (Button)findViewById(R.id.study_btn);
		currentBookImage = (ImageView)findViewById(R.id.prince_currentBookImage);
		currentBookName = (TextView)findViewById(R.id.prince_currentBookName);
		currentBookLevel = (TextView)findViewById(R.id.prince_currentBookLevel);
		studyBookCostLayout  = (LinearLayout)findViewById(R.id.prince_studyBookCostLayout);
		bookDescriptionTV = (TextView)findViewById(R.id.prince_bookDescription);
		princeAnimImg = (ImageView)findViewById(R.id.prince_anim);
	}

	/**
	 * 给控件添加事件
	 */
	public void setOnClickListeners(){
		
		studyBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				
				// A negative next-level gain for the mapped book means it is at max level; this
				// check comes before the studying and has-prince checks.
				int addNextLev =  GameModel.getInstance().getModelDataRoot().getPrinceModelData().getNextLevelAddArr()[sendToServerIndex[currentImgId]];
				if(addNextLev < 0){
					ToastMgr.getInstance().showToast("该门功课已达满级");
				}else if(isStudying){
					ToastMgr.getInstance().showToast("太子研习中，请稍候");
				}else if(!GameModel.getInstance().getModelDataRoot().getPrinceModelData().getIsHasPrince()){
					ToastMgr.getInstance().showToast("您还没有太子，无法研习");
				}else{
					showStudyMsg();
				}
				
			}
		});
		
		// Every child of bookLayout must be an ImageView whose tag is a String holding its display
		// position 0 to 5, or the cast or parseInt throws.
		for(int i=0;i<bookLayout.getChildCount();i++){
			ImageView bookIV = (ImageView) bookLayout.getChildAt(i);
			// Preselects the first book so that lastBookImage matches the default currentImgId of
			// 0.
			if(i == 0){
				lastBookImage = bookIV;
			}
			bookIV.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					if(lastBookImage != null){
						
						// Removes the frame from the previously picked book before the frame is
						// drawn on the new one.
						lastBookImage.setImageDrawable(null);
					}
					lastBookImage = (ImageView)arg0;
					lastBookImage.setImageResource(R.drawable.kuan_inside);
					
					String tagStr = (String) lastBookImage.getTag();
					int index = Integer.parseInt(tagStr);
					currentImgId = index;
					if(Log.enable){
					Log.i("princeView", "tag = "+index);
					}
					showCurrentBookInfo(index);
				}
			});
		}
	}
	
	
	/**
	 * 点击研习按钮过后显示消息提示框
	 */
	public void showStudyMsg(){
		final MsgDialog msg = MsgDialog.getInstance();
		// The cost comes from the model array at the mapped index, e.g. display position 2 reads
		// costItemArray[4].
		CostItem studyBookCost = GameModel.getInstance().getModelDataRoot().getPrinceModelData().getCostItemArray()[sendToServerIndex[currentImgId]];
		msg.setMessage(String.format("是否要消耗%1$s银币 %2$s军功 %3$s威望聘请名师教导太子研习%4$s？", studyBookCost.getCostSilver(),studyBookCost.getCostJunGong(),studyBookCost.getCostWeiWang(),bookNameArray[sendToServerIndex[currentImgId]]));
		msg.setCloseIcon(View.GONE);
		msg.setConfirm("研习").setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				msg.close();
			    // Sends request 5101 with the mapped book index, and PrinceViewController handles
			    // reply 15101; currentImgId is read at the moment the confirm button is pressed.
			    GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(5101,sendToServerIndex[currentImgId]),15101);
				}
		});
		// The cancel button gets an empty label and only closes the dialog.
		msg.setCancel("").setOnClickListener(new OnClickListener() {  
		
				@Override
				public void onClick(View v) {
					msg.close();
				}
			});
		msg.show();
	}
	
	/**
	 * 显示当前点击的书的信息，包括研习消耗等
	 */
	
	public void showCurrentBookInfo(int index){
		// Model arrays are read at the mapped index, while booksImgArray and bookDescription use
		// the display position; e.g. index 1 reads model slot 2, the prince_book_lunyu image and
		// the war-attack description.
		int addNextLev =  GameModel.getInstance().getModelDataRoot().getPrinceModelData().getNextLevelAddArr()[sendToServerIndex[index]];
		String s = "";
		if(addNextLev<0){
			s = "该门功课已达满级";
			
		}else{
			s = String.format(bookDescription[index], addNextLev);
		}
		
		bookDescriptionTV.setText(s);//设置当前点击的书能增加的属性提示
		int bookLev = GameModel.getInstance().getModelDataRoot().getPrinceModelData().getLevelArray()[sendToServerIndex[index]];//得到太子研思对应属性的等级
		CostItem studyBookCost = GameModel.getInstance().getModelDataRoot().getPrinceModelData().getCostItemArray()[sendToServerIndex[index]];//得到研思当前书的花费
		currentBookImage.setBackgroundResource(booksImgArray[index]);
		currentBookName.setText(bookNameArray[sendToServerIndex[index]]);
		currentBookLevel.setText(Html.fromHtml(String.format("当前等级：%s级", bookLev)));
		// The layout is cleared and rebuilt on each call, so only currencies with a positive cost
		// appear; if all three costs are zero, the layout stays empty.
		studyBookCostLayout.removeAllViews();
		if(studyBookCost.getCostSilver()>0){
			TextView silverTv = new TextView(getContext());
			silverTv.setTextColor(Color.parseColor("#fffbcc"));
			// Text size defaults to 16 px, becomes 10.6 sp in high-definition mode, and becomes
			// 10.6 px when Common.getTypes() returns 1; the last matching setting wins.
			silverTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16.0f);
			if(ClientConfig.isHighDefinitionMode()){
			silverTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.6f);
			}
			if(Common.getTypes()==1){
				silverTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,10.6f);
			}
			silverTv.setText(String.format("%s银币",studyBookCost.getCostSilver()));
			studyBookCostLayout.addView(silverTv);
		}
		
		if(studyBookCost.getCostJunGong()>0){
			TextView jungongTv = new TextView(getContext());
			jungongTv.setTextColor(Color.parseColor("#fffbcc"));
			// Uses the same size rules as the silver label.
			jungongTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16.0f);
			if(ClientConfig.isHighDefinitionMode()){
				jungongTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.6f);}
					if(Common.getTypes()==1){
						jungongTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,10.6f);}
			
			jungongTv.setText(String.format("%s军功",studyBookCost.getCostJunGong()));
			studyBookCostLayout.addView(jungongTv);
		}
		
		if(studyBookCost.getCostWeiWang()>0){
			TextView weiwangTv = new TextView(getContext());
			weiwangTv.setTextColor(Color.parseColor("#fffbcc"));
			// Uses the same size rules as the silver label.
			weiwangTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16.0f);
			if(ClientConfig.isHighDefinitionMode()){
				weiwangTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.6f);
			}
			if(Common.getTypes()==1){
				weiwangTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,10.6f);
			}
			weiwangTv.setText(String.format("%s威望",studyBookCost.getCostWeiWang()));
			studyBookCostLayout.addView(weiwangTv);
		}
		
	}
	
	@Override
	public void updateViews() {
		// Book info is refreshed even when there is no prince, since it reads only the model
		// arrays.
		showCurrentBookInfo(currentImgId);
		boolean hasPrince = GameModel.getInstance().getModelDataRoot().getPrinceModelData().getIsHasPrince();
		int mentalState = GameModel.getInstance().getModelDataRoot().getPrinceModelData().getConcentration();
		float studyCostTimes = GameModel.getInstance().getModelDataRoot().getPrinceModelData().getStudyCostTimes();
		int physicalAttackNum = GameModel.getInstance().getModelDataRoot().getPrinceModelData().getPhysicalattack();
		int warAttackNum = GameModel.getInstance().getModelDataRoot().getPrinceModelData().getWarattack();
		int attackStrategyNum = GameModel.getInstance().getModelDataRoot().getPrinceModelData().getAttackstrategies();
		int physicalDefendNum = GameModel.getInstance().getModelDataRoot().getPrinceModelData().physicaldefense;
		int warDefendNum = GameModel.getInstance().getModelDataRoot().getPrinceModelData().getWardefense();
		int strategyDefendNum = GameModel.getInstance().getModelDataRoot().getPrinceModelData().getDefendstrategies();
		if(hasPrince){
			hasnoPrinceLayout.setVisibility(View.GONE);
			hasPrinceLayout.setVisibility(View.VISIBLE);
			// The fields that showNoPrince hid are shown again.
			princeGuWuStr.setVisibility(View.VISIBLE);
			princeConcentrationTV.setVisibility(View.VISIBLE);
			mentalStateTV.setVisibility(View.VISIBLE);
			studyCostTimesTV.setVisibility(View.VISIBLE);
			physicalAttackTV.setVisibility(View.VISIBLE);
			warAttackTV.setVisibility(View.VISIBLE);
			attackStrategiesTV.setVisibility(View.VISIBLE);
			physicalDefendTV.setVisibility(View.VISIBLE);
			warDefendTV.setVisibility(View.VISIBLE);
			strategiesDefendTV.setVisibility(View.VISIBLE);
			// A concentration above 0 shows as value/100; 0 or below shows 0/100 with a note on
			// the daily recovery.
			princeConcentrationTV.setText(Html.fromHtml(mentalState>0?
					String.format("太子专注力：<font color= '#fffbcc'>%s/100</font>", mentalState):"太子专注力：<font color= '#fffbcc'>0/100</font>&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp(专注力每天凌晨5:00恢复5点)"));
			mentalStateTV.setText(Html.fromHtml(getMentalState(mentalState)));
			
			// The float multiplier is printed through %s, e.g. 1.5 gives 1.5倍.
			studyCostTimesTV.setText(Html.fromHtml(String.format("研习消耗：<font color = '#fffbcc'>%s倍</font>", studyCostTimes)));
			
			physicalAttackTV.setText(String.format("普攻：%s", physicalAttackNum));
			warAttackTV.setText(String.format("战攻：%s", warAttackNum));
			attackStrategiesTV.setText(String.format("策攻：%s", attackStrategyNum));
			physicalDefendTV.setText(String.format("普防：%s", physicalDefendNum));
			warDefendTV.setText(String.format("战防：%s", warDefendNum));
			strategiesDefendTV.setText(String.format("策防：%s", strategyDefendNum));
		}else{
			showNoPrince(hasPrince);
		}
		
	}
	
	/**
	 *当前没有太子时显示此界面
	 * @param hasPrince
	 */
	
	public void showNoPrince(boolean hasPrince){
		if(!hasPrince){
			hasnoPrinceLayout.setVisibility(View.VISIBLE);
			hasPrinceLayout.setVisibility(View.GONE);
			
			// INVISIBLE hides the stat fields but keeps their layout space; updateViews makes them
			// visible again once a prince exists.
			princeGuWuStr.setVisibility(View.INVISIBLE);
			princeConcentrationTV.setVisibility(View.INVISIBLE);
			mentalStateTV.setVisibility(View.INVISIBLE);
			studyCostTimesTV.setVisibility(View.INVISIBLE);
			physicalAttackTV.setVisibility(View.INVISIBLE);
			warAttackTV.setVisibility(View.INVISIBLE);
			attackStrategiesTV.setVisibility(View.INVISIBLE);
			physicalDefendTV.setVisibility(View.INVISIBLE);
			warDefendTV.setVisibility(View.INVISIBLE);
			strategiesDefendTV.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * 获得太子的心智状态
	 * @param concentration 精神值
	 * @return
	 */
	
	public String getMentalState(int concentration){
		// Any positive concentration collapses to 1, values 0 to -3 each pick their own label, and
		// anything below -3 falls to the default; e.g. 57 gives 1, and -5 gives the default label.
		int mentalStateNum = concentration>0?1:concentration;
		String mentalState = "";
		switch (mentalStateNum) {
		case -3:
			mentalState = "太子状态：<font color = '#fffbcc'>疲惫不堪</font>";
			break;
		case -2:
			mentalState = "太子状态：<font color = '#fffbcc'>心思散漫</font>";
			break;
		case -1:
			mentalState = "太子状态：<font color = '#fffbcc'>三心两意</font>";
			break;
		case 0:
			mentalState = "太子状态：<font color = '#fffbcc'>精神欠佳</font>";
			break;
		case 1:
			mentalState = "太子状态：<font color = '#fffbcc'>精神饱满</font>";
			break;

		default:
			mentalState = "太子状态：<font color = '#fffbcc'>无心向学</font>";
			break;
		}
		
		return mentalState;
	}

	@Override
	public void startStandAnim() {
		// Stops any running animation before the background is swapped, and clears isStudying,
		// which ends the block set by startSitAnim.
		stopAllAnim();
		isStudying = false;
		if(GameModel.getInstance().getModelDataRoot().getPrinceModelData().getIsHasPrince()){
		princeAnimImg.setVisibility(View.VISIBLE);
		// The background resource is an animation-list, which getBackground returns as an
		// AnimationDrawable; setOneShot(false) makes it loop.
		princeAnimImg.setBackgroundResource(R.anim.prince_stand_anim);
		standAnim = (AnimationDrawable) princeAnimImg.getBackground();
		standAnim.setOneShot(false);
		standAnim.start();
		// Set only once a prince exists, so the controller keeps starting the stand animation on
		// model updates until then.
		isFirstEnter = false;
		}else{
			// With no prince, the animation image is hidden and no drawable is started.
			princeAnimImg.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void startStudyAnim() {
		stopAllAnim();
		princeAnimImg.setBackgroundResource(R.anim.prince_study_anim);
		studyAnim = (AnimationDrawable) princeAnimImg.getBackground();
		studyAnim.start();
		// Schedules the return to standing after the study animation's full length.
		afterStudyAnim();
	}
	
	
	/**
	 * 播放完研习动画后开始播放站立动画
	 */

	public void afterStudyAnim(){
		long studyTime = 0;
		// Sums the duration of every frame of the study animation before posting startStandAnim,
		// e.g. 6 frames of 100 ms give 600 ms.
		for(int i=0;i<studyAnim.getNumberOfFrames();i++){
			studyTime += studyAnim.getDuration(i);
		}
		
		handle.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startStandAnim();
			}
		}, studyTime);
		
	}
	@Override
	public void startSitAnim() {
		// Set before the animation starts, so the study button is blocked from this point on.
		isStudying = true;
		stopAllAnim();
		princeAnimImg.setBackgroundResource(R.anim.prince_sit_anim);
		sitAnim = (AnimationDrawable) princeAnimImg.getBackground();
		sitAnim.start();
	}
	
	/**
	 * 停止所有动画
	 */
	
	public void stopAllAnim(){
		// Each drawable stays null until its animation first plays.
		if(standAnim != null){
			if(standAnim.isRunning()){
				standAnim.stop();
			}
		}
		
		if(sitAnim != null){
			if(sitAnim.isRunning()){
				sitAnim.stop();
			}
		}
		
		if(studyAnim != null){
			if(studyAnim.isRunning()){
				studyAnim.stop();
			}
		}
	}

	
	@Override
	public void showStudySuccessTips(int bookIndex, int attackIndex,
			int canAddValue) {
	
		// bookIndex and attackIndex come from the server, so they index bookNameArray and
		// valueNameArray directly without sendToServerIndex.
		ToastMgr.getInstance().showToast(String.format("太子成功研习%1$s，%2$s + %3$s！", bookNameArray[bookIndex],valueNameArray[attackIndex],canAddValue));
	}
	@Override
	public boolean isFirstEnter() {
		return isFirstEnter;
	}

	@Override
	public void studySuccess() {
		// startSitAnim must run first, because it assigns sitAnim, whose frames are summed below.
		startSitAnim();
		// Starts at 50 ms, so the delay is the sit length plus 50 ms, e.g. 4 frames of 100 ms give
		// 450 ms before startStudyAnim.
		long sitTime = 50l;
		for(int i=0;i<sitAnim.getNumberOfFrames();i++){
			sitTime += sitAnim.getDuration(i);
		}
		
		handle.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startStudyAnim();
			}
		}, sitTime );
	}
	
}
