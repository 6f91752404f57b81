/*
 * Shows the preliminary stage of a tournament: a newest-first list of the player's past round
 * reports, the current pairing with both sides' details, and a status line driven by the server
 * clock. While attached, the view gets a callback on every time tick. It reads the tournament
 * state byte from GameModel and then either asks the server to refresh (protocol 4703), shows a
 * countdown, or pops up the result of a round that just ended. updateBattleLog downloads one JSON
 * report per round and follows whoever advances through _nextPid and each entry's "playerId". It
 * fills tempList and _logList and then calls updateDuelData, which in state 4 calls showWinner to
 * mark the winners and save the id to follow afterwards. tempList, _nextPid and currentRound are
 * shared between the tick handler and these update methods, so updateBattleLog must have run
 * before the others read tempList.
 */
package com.pelmebex.sanguo.view.battleNet;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.common.PreferenceManager;
import com.pelmebex.sanguo.common.TimeTickTask;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.battle.DuelData;
import com.pelmebex.sanguo.model.battleNet.BattleNetStateModelData;
import com.pelmebex.sanguo.rawdata.GeneralHeadImageMgr;
import com.pelmebex.sanguo.rawdata.common.BattleNetRewardRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.IOnKeyBackDown;
import com.pelmebex.sanguo.view.common.MsgDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 海选赛View
 */
public class BattleNetPreliminaryView extends GameViewBase<IBattleNetPreliminaryView> implements IBattleNetPreliminaryView, IOnKeyBackDown, TimeTickTask.TimeTickListener {
  private Button                          _btnExit      = null;             //退出
  private Button                          _btnProgress    = null;         //赛程
  private ListView                        _lvBattleLog   = null;      //战报
  private TextView                        _tvTitleBorder               = null;         //标题描边
  private TextView                        _tvTitle                     = null;         //标题Text
  private TextView                        _tvNextTime                  = null;         //下一轮开始时间
  private Button                          _btnHelp                     = null;         //帮助
  private TextView                        _tvFail                      = null;         //失败提示
  private TextView                        _tvReward                    = null;         //顶上的奖励
  private ImageView                       _ivPk                        = null;         //双方对战图
  private TextView                        _tvRoundBorder                = null;         //当前第几轮描边
  private TextView                        _tvRound                     = null;         //当前轮数
  private TextView                        _tvTime                      = null;         //当前活动时间
  private TextView                        _tvLeftNickName              = null;         //左侧玩家id
  private TextView                        _tvRightNickName             = null;         //右侧玩家id
  private ImageView                       _ivLeftHead                  = null;         //左侧玩家头像
  private ImageView                       _ivRightHead                 = null;         //右侧玩家头像
  private TextView                        _tvLeftLevel                 = null;         //左侧玩家等级
  private TextView                        _tvRightLevel                = null;         //右侧玩家等级
  private TextView                        _tvLeftFailNum               = null;         //左侧玩家失败场数
  private TextView                        _tvRightFailNum              = null;         //右侧玩家失败场数
  private TextView                        _tvLeftServerName            = null;         //左侧玩家服务器名
  private TextView                        _tvRightServerName           = null;         //右侧玩家服务器名
  private static final String             TAG             = BattleNetPreliminaryView.class.getSimpleName();
  private int currentRound = 0;  //记录的海选当前轮数，用于判断是否需要刷新比赛状态
  
  /**
   * Holds the same maps as tempList but in reverse order, so index 0 is the latest round; this is
   * the list the adapter displays.
   */
  private List<HashMap<String, String>>   _logList               = null;
  private BattleNetLogAdapter             _logAdapter            = null;
  /**
   * Id whose reports are being followed; -1 means the player's own id. It is set while walking the
   * rounds and is reset to -1 at the end of updateBattleLog and when a download fails.
   */
  int _nextPid = -1;
  /**
   * One map per loaded round, oldest first, so its size is the index of the next round to fetch.
   * It is rebuilt on every updateBattleLog call and stays null until the first call.
   */
  List<HashMap<String, String>> tempList = null;

  public BattleNetPreliminaryView(Context context) {
    super(context);
  }
  
  public BattleNetPreliminaryView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BattleNetPreliminaryView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  /**
   * Ticks only reach this view while it is attached to the window; onDetachedFromWindow removes
   * the listener again, so a detached view gets no ticks.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    GameMain.getInstance().addTimeTickListener(this);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    GameMain.getInstance().removeTimeTickListener(this);
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    
    _tvTitleBorder = (TextView) findViewById(R.id.battleNetPreliminary_tvTitleBorder);
    _tvTitle = (TextView) findViewById(R.id.battleNetPreliminary_tvTitle);
    _btnExit = (Button) findViewById(R.id.battleNetPreliminary_btnExit);
    _btnProgress = (Button) findViewById(R.id.battleNetPreliminary_btnProgress);
    _lvBattleLog = (ListView) findViewById(R.id.battleNetPreliminary_lvBattleLog);
    _tvRoundBorder = (TextView) findViewById(R.id.battleNetPreliminary_tvNumberBorder);
    _tvRound = (TextView) findViewById(R.id.battleNetPreliminary_tvNumber);
    _tvTime = (TextView) findViewById(R.id.battleNetPreliminary_tvTime);
    _tvLeftNickName = (TextView) findViewById(R.id.battleNetPreliminary_tvLeftNickName);
    _tvRightNickName = (TextView) findViewById(R.id.battleNetPreliminary_tvRightNickName);
    _ivLeftHead = (ImageView) findViewById(R.id.battleNetPreliminary_ivLeftHead);
    _ivRightHead = (ImageView) findViewById(R.id.battleNetPreliminary_ivRightHead);
    _tvLeftLevel = (TextView) findViewById(R.id.battleNetPreliminary_tvLeftLevel);
    _tvRightLevel = (TextView) findViewById(R.id.battleNetPreliminary_tvRightLevel);
    _tvLeftFailNum = (TextView) findViewById(R.id.battleNetPreliminary_tvLeftFailNum);
    _tvRightFailNum = (TextView) findViewById(R.id.battleNetPreliminary_tvRightFailNum);
    _tvLeftServerName = (TextView) findViewById(R.id.battleNetPreliminary_tvLeftServerName);
    _tvRightServerName = (TextView) findViewById(R.id.battleNetPreliminary_tvRightServerName);
    _tvNextTime = (TextView) findViewById(R.id.battleNetPreliminary_tvNextTime);
    _btnHelp = (Button) findViewById(R.id.battleNetPreliminary_btnHelp);
    _tvFail = (TextView) findViewById(R.id.battleNetPreliminary_tvFail);
    _tvReward = (TextView) findViewById(R.id.battleNetPreliminary_tvReward);
    _ivPk = (ImageView) findViewById(R.id.battleNetPreliminary_ivPk);

	  // Only for pixel type 2 this pulls the PK image up by 15 px and clears the time label's
	  // margins; every other type keeps the layout values.
	  if(ClientConfig.getPixelsType() == 2){  //调整pk、time的边距
	    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)_ivPk.getLayoutParams();
	    param.setMargins(0, -15, 0, 0);
	    RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)_tvTime.getLayoutParams();
	    param2.setMargins(0, 0, 0, 0);
	  }
    // The border copy is drawn as fill plus a 3 px stroke and carries the same text as the plain
    // copy, which gives the outlined look.
    _tvRoundBorder.getPaint().setStrokeWidth(3);  
    _tvRoundBorder.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);  
    // setFlags replaces all paint flags with anti-aliasing only, so it must come before
    // setFakeBoldText; in the other order the fake-bold flag would be wiped.
    _tvRoundBorder.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);  
    _tvRoundBorder.getPaint().setFakeBoldText(true);  
    
    _tvTitleBorder.getPaint().setStrokeWidth(3);  
    _tvTitleBorder.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);  
    _tvTitleBorder.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);  
    _tvTitleBorder.getPaint().setFakeBoldText(true);  
    
    _tvTitleBorder.setText(BattleNetConstant.battleNetName+"海选赛");
    _tvTitle.setText(BattleNetConstant.battleNetName+"海选赛");
    // Reward entry 3; index 0 of its fight rewards is the winner's share, and its gem count goes
    // into the banner at the top.
    BattleNetRewardRaw rewardRaw=BattleNetConstant.getBattleNetRewardRaw(3);
    _tvReward.setText(String.format("胜者奖励：\n%1$s魂石",rewardRaw.getFightReward()[0].getGemNum()));
    
    _logList = new ArrayList<HashMap<String, String>>();
    _logAdapter = new BattleNetLogAdapter(_logList, getContext());
    _lvBattleLog.setAdapter(_logAdapter);
    
    _lvBattleLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //点击非轮空的战报条目查看战报
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        HashMap<String,String> map = (HashMap<String,String>)parent.getItemAtPosition(position);
        // Boolean.valueOf yields false for a missing or non-"true" value, so only entries marked
        // "true" (byes) are skipped. Those have no report of their own to open.
        boolean empty = Boolean.valueOf(map.get("empty"));
        if(!empty){
            String jsonStr = map.get("jsonStr");
            String url = map.get("url");
            // The waiting panel is shown before the message is posted. The report JSON travels as
            // the message payload, and its URL travels in the Bundle.
            GameMain.getInstance().showWaitingPanel(-506);
            Message msg = MessageFactory.creatMessage(-507, 700, jsonStr);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            msg.setData(bundle);
            GameMain.getInstance().sendMsgToMainThread(msg);  
        }   
      }
    });
    
    // The controller is created last, after every widget is bound. That way any listener setter it
    // calls on this view finds non-null buttons.
    this.setController(new BattleNetPreliminaryViewController(this));
    
  }

  /**
   * Every back press is reported as handled and nothing else happens, so leaving this screen goes
   * through the exit button.
   */
  @Override
  public boolean onKeyBackDown() {
    return true;
  }

  @Override
  public void setExitButtonOnClickListener(View.OnClickListener l) {
    _btnExit.setOnClickListener(l);
  }

  @Override
  public void setProgressButtonOnClickListener(View.OnClickListener l) {
    _btnProgress.setOnClickListener(l);
  }

  @Override
  public void setHelpButtonOnClickListener(View.OnClickListener l) {
    _btnHelp.setOnClickListener(l);
  }

  /**
   * Called once per tick with server time; remainTime is the signed distance to the current
   * stage's end. Example: finish 1000 and now 990 give 10, which counts as "still running".
   */
  @Override
  public void onTimeTick(long currentServerTime) {
    BattleNetStateModelData battleNetStateModelData = GameModel.getInstance().getModelDataRoot().getBattleNetStateModelData();
    long finishTime = battleNetStateModelData.getBattleNetStateFinishTime();
    long remainTime = finishTime-currentServerTime;
    byte battleNetState = battleNetStateModelData.getBattleNetState();
    switch(battleNetState){
    // State 2 sends a refresh request on every tick for as long as the model stays in this state.
    case 2:  //请求服务器刷新比赛状态
      GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(4703), 0);
      break;
      
    case 3:  //海选进行中
      // While time remains, remember the round so that the overdue branch below can tell whether
      // the server has already advanced it.
      if(remainTime > 0){
        currentRound = battleNetStateModelData.getBattleNetPreliminaryCurrentRound();
      }else if(remainTime < 0){   //轮数未变化时请求刷新状态
        if(currentRound == battleNetStateModelData.getBattleNetPreliminaryCurrentRound()){
          GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(4703), 0);
        }
      }else{  //时间到，弹出本轮战报结果
        // This branch runs only on a tick whose server time equals finishTime exactly; a tick that
        // skips that value shows no popup.
        String jsonStr;
        String url;
        // With no rounds loaded, the next report is round 0 for the player's own id, or for
        // _nextPid if one is set. The URL is plain string concatenation, so round 0 and id 1005
        // append "01005".
        if(tempList == null || tempList.size() == 0){
          int myId = GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getPlayerId();
          int tempId = myId;
          if(_nextPid != -1){   //上一场我胜利
            tempId = _nextPid;
          }
          url = BattleNetConstant.urlReport+0+tempId;
          jsonStr = AssetsFileLoader.getInstance().loadFileToStringFromFileServer(url, null);  
        }else{
          // The next round's index is tempList.size(), and the id is the last entry's "playerId".
          // Example: two entries with last playerId "1005" give urlReport + "21005".
          url = BattleNetConstant.urlReport+tempList.size()+tempList.get(tempList.size()-1).get("playerId");
          //playerId在updateBattleLog中写入
          jsonStr = AssetsFileLoader.getInstance().loadFileToStringFromFileServer(url, null);
        }
        
        // If the download is empty, Gson returns null and no popup is shown.
        DuelData duelData = AssetsFileLoader.getInstance().getGson().fromJson(jsonStr, DuelData.class);
        
        if(duelData != null){   //duelData不为空     
          BattleNetRewardRaw rewardRaw=BattleNetConstant.getBattleNetRewardRaw(3);
          final MsgDialog dialog = MsgDialog.getInstance();
          String msgStr;
          // Both levels non-zero means a real duel; duelResult() == 1 means the attacker won.
          // Fight reward [0] goes to the winner and [1] to the loser.
          if(duelData.getAttackerArmyData().getLevel() != 0 && duelData.getDefenderArmyData().getLevel() != 0){
              byte winPlace = duelData.duelResult();
              String atkName = duelData.getAttackerArmyData().getName();
              String defName = duelData.getDefenderArmyData().getName();
            String winName = winPlace == 1 ? atkName: defName;
            String failName= winPlace == 1 ? defName: atkName;
            
           msgStr = String.format("%1$s击败了%2$s\n%1$s获得了%3$s\n%2$s获得了%4$s\n（奖励将在赛后1小时内自动发放并邮件通知）", 
                    winName,failName,BattleNetConstant.getFightRewardStr(rewardRaw.getFightReward()[0]),
                    BattleNetConstant.getFightRewardStr(rewardRaw.getFightReward()[1]));
          }else if(duelData.getAttackerArmyData().getLevel() != 0){
            msgStr = String.format("%1$s无对手可战，自动轮空，赢得本局胜利\n%1$s获得了%2$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
                duelData.getAttackerArmyData().getName(),BattleNetConstant.getFightRewardStr(rewardRaw.getFightReward()[0]));
          }else{
            msgStr = String.format("%1$s无对手可战，自动轮空，赢得本局胜利\n%1$s获得了%2$s\n（奖励将在赛后1小时内自动发放并邮件通知）",
                duelData.getDefenderArmyData().getName(),BattleNetConstant.getFightRewardStr(rewardRaw.getFightReward()[0]));
          }
          
          dialog.setMessage(msgStr);
          final String finalJsonStr = jsonStr;
          final String reportUrl = url;
          // The confirm button opens the same report through the same messages as a list click;
          // cancel only closes the dialog.
          dialog.setConfirm("查看战报").setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
              dialog.close();  
              GameMain.getInstance().showWaitingPanel(-506);
              Message msg = MessageFactory.creatMessage(-507, 700, finalJsonStr);
              Bundle bundle = new Bundle();
              bundle.putString("url", reportUrl);
              msg.setData(bundle);
              GameMain.getInstance().sendMsgToMainThread(msg);
            }}); 
          dialog.setCancel("取消");
          dialog.showAuto();
        }
      }
      // At or past the deadline, the time label shows a loading text instead of a countdown until
      // the state refreshes.
      if(finishTime - currentServerTime <= 0){
        _tvTime.setText("加载中");
      }else{
        _tvTime.setText(BattleNetConstant.getDateStr(currentServerTime,finishTime));
      }  
      _tvNextTime.setText("");
      break;
      
    case 4:  //海选结束
      _tvTime.setText("海选赛已结束");
      // Once the post-preliminary wait has run out, a refresh is requested on every tick until the
      // server changes the state.
      if(remainTime <= 0){
        GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(4703), 0);
        _tvNextTime.setText("");
      }else{
        _tvNextTime.setText(Html.fromHtml("<font color=\"#ffff00\">"+String.format("离32进16强赛：%1$s", BattleNetConstant.getDateStr2(currentServerTime,finishTime))+"</font>"));
      }
      break;
      
    case 5:  //晋级赛已开始
    case 7:
    case 9:
    case 11:
    case 13:
      // The odd states from 5 to 13 all show the same link. The click listener is set again on
      // each tick, and a click posts -5304 to the main thread.
      _tvNextTime.setText(Html.fromHtml("<font color=\"#ffffff\">32进16强赛已开始</font> <u><font color=\"#ff0000\">点击进入</font></>"));
      _tvNextTime.setOnClickListener(new View.OnClickListener(){
        @Override
        public void onClick(View v) {
          GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-5304));
        }});
      break;
    default:
      break;
    }
  }
  
  /**
   * Loads round reports 0 to length-1. length is the current round, or the max round when the
   * current round is -1, plus one more once state is 4. Example: round 2 in state 3 loads rounds 0
   * and 1; round 2 in state 4 loads rounds 0 to 2.
   */
  @Override
  public void updateBattleLog(){
    BattleNetStateModelData bnsmd=GameModel.getInstance().getModelDataRoot().getBattleNetStateModelData();
    int pcr=bnsmd.getBattleNetPreliminaryCurrentRound();
    int max = bnsmd.getBattleNetPreliminaryMaxRound();
    int bns = bnsmd.getBattleNetState();

    int length = (pcr != -1) ? pcr:max;
      
    // A max round of 0 means nothing is loaded: the list and tempList are left untouched and the
    // duel panel is not updated.
    if(max == 0){
      return;
    }
    
    if(bns == 4){ //海选结束
      length = length+1;
    }
    
    tempList = new ArrayList<HashMap<String,String>>();
    for(int i=0;i<length;i++){
      int myId = GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getPlayerId();
      int tempId = myId;
      if(_nextPid != -1){   //上一场我胜利
        tempId = _nextPid;
      }
      
      
      // Round i for the followed id, for example i = 3 and id 1005 append "31005". Each round's
      // URL depends on the id chosen in the round before it.
      final String url = BattleNetConstant.urlReport+i+tempId;
      String jsonStr = AssetsFileLoader.getInstance().loadFileToStringFromFileServer(url, null);
      // An empty string is treated as a failed download. The method returns with tempList partly
      // filled, leaves _logList as it was, and resets _nextPid so a retry starts again from the
      // player's own id. Retry and exit post messages to the main thread.
      if("".equals(jsonStr)){
        _nextPid = -1;
        MsgDialog dialog = MsgDialog.getInstance();
        dialog.setMessage("数据加载失败，请重试");
        dialog.setConfirm("重试").setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v) {
            GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-5303));
          }}); 
        dialog.setCancel("退出").setOnClickListener(new View.OnClickListener(){

          @Override
          public void onClick(View v) {
            GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-650));
          }});
        dialog.showAuto();
        return;
      }
      
      DuelData duelData = AssetsFileLoader.getInstance().getGson().fromJson(jsonStr,DuelData.class);
      String winName = "";
      String failName = "";
      HashMap<String,String> tempHashMap = new HashMap<String,String>();
      tempHashMap.put("url", url);

      
      Log.e(TAG,"海选赛第"+i+"场 ");
      Log.e(TAG,"url="+url);
      // Both levels non-zero marks a real duel. A level of 0 on either side means a bye, and the
      // else branch handles it.
      if(duelData.getAttackerArmyData().getLevel() != 0 && duelData.getDefenderArmyData().getLevel() != 0){
        Log.e(TAG,"atkName="+duelData.getAttackerArmyData().getName()+" atkId="+duelData.getAtkId()+" atkFail="+duelData.getAtkFail());
        Log.e(TAG,"defName="+duelData.getDefenderArmyData().getName()+" defId="+duelData.getDefId()+" defFail="+duelData.getDefFail());
        byte winPlace = duelData.duelResult();
        
        // Fail counts are read as the count before this duel. When a side already at 2 loses, the
        // chain switches to the winner, and the switch applies from the next round on.
        if(duelData.getAtkFail() == 2 && winPlace != 1){  //攻击方战败且防御方胜利
          _nextPid = duelData.getDefId();
          tempId = _nextPid;
        }
        if(duelData.getDefFail() == 2 && winPlace == 1){  //防御方战败且攻击方胜利
          _nextPid = duelData.getAtkId();
          tempId = _nextPid;
        }
        
        // This id is used for the next round's URL by the tick popup and by updateDuelData.
        tempHashMap.put("playerId", String.valueOf(tempId));
        if(winPlace == 1){
          winName = duelData.getAttackerArmyData().getName(); 
          failName = duelData.getDefenderArmyData().getName(); 
        }else{
          winName = duelData.getDefenderArmyData().getName(); 
          failName = duelData.getAttackerArmyData().getName(); 
        }
        tempHashMap.put("empty", "false");
        
        
        // Each real duel overwrites _tvFail, so the last real duel in the loop decides the
        // message. Nothing here hides the label once it is shown.
        if(GameModel.getInstance().getModelDataRoot().getBattleNetStateModelData().getBattleNetState() == 4){
          if(BattleNetConstant.isLost(duelData)){ 
            _tvFail.setText("海选赛已结束，很遗憾您未能晋级，但您可随着胜利者的视角观看之后的晋级赛");
            _tvFail.setVisibility(VISIBLE);
          }else{
            String nickName = GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getNickName();
            // If the duel is not lost, the player counts as advanced only when their nickname
            // matches one side's name; otherwise the "not advanced" text is shown.
            if(duelData.getAttackerArmyData().getName().equals(nickName) || duelData.getDefenderArmyData().getName().equals(nickName)){ 
              _tvFail.setText("海选赛已结束，您顺利晋级32进16强赛");
              _tvFail.setVisibility(VISIBLE);
            }else{
              _tvFail.setText("海选赛已结束，很遗憾您未能晋级，但您可随着胜利者的视角观看之后的晋级赛");  
              _tvFail.setVisibility(VISIBLE);
            }
          }
        }else{
          if(BattleNetConstant.isLost(duelData)){
            _tvFail.setText("您已战败3次，无缘32进16强赛，您将跟随胜利者的视角继续观看比赛");
            _tvFail.setVisibility(VISIBLE);
          }  
        }
        
      }else{
        Log.e(TAG,"****轮空****");
        // Every pass that does not return adds exactly one entry, so tempList.get(i-1) here is the
        // entry for the previous round. A bye reuses that round's JSON to find who advanced: the
        // followed id's side of a duel, or the only side of a bye.
        if(tempList.size() != 0){
          // A bye entry stores the previous round's JSON in place of its own. The click handler
          // skips it, and updateDuelData may show that earlier duel.
          tempHashMap.put("empty", "true");   //轮空标记
          if(i != 0){  //不是第一轮
            jsonStr = tempList.get(i-1).get("jsonStr"); //获取上一轮
          }else{
            jsonStr = tempList.get(0).get("jsonStr"); //获取第一条
          }
          DuelData tempDD = AssetsFileLoader.getInstance().getGson().fromJson(jsonStr,DuelData.class);
            
          // The attacker advances when it is the only side with a level, or when it is the
          // followed id. Otherwise the defender advances, and its id becomes the one to follow.
          if(tempDD.getAttackerArmyData().getLevel() != 0 && (tempDD.getDefenderArmyData().getLevel() == 0 || tempDD.getAtkId() == tempId)){
            winName = String.format("%1$s无对手可战，自动轮空，获得本局胜利。",tempDD.getAttackerArmyData().getName());
            _nextPid = tempDD.getAtkId();
          }else{
              winName = String.format("%1$s无对手可战，自动轮空，获得本局胜利。", tempDD.getDefenderArmyData().getName());
              _nextPid = tempDD.getDefId();
          }
          tempHashMap.put("playerId", String.valueOf(_nextPid));
        }else{  //tempList为空
            // For a bye in the first loaded round, the single side with a non-zero level wins, and
            // failName stays empty.
            if(duelData.getAttackerArmyData().getLevel() != 0){
              winName = String.format("%1$s无对手可战，自动轮空，获得本局胜利。",duelData.getAttackerArmyData().getName());
              _nextPid = duelData.getAtkId();
            }else{
              winName = String.format("%1$s无对手可战，自动轮空，获得本局胜利。", duelData.getDefenderArmyData().getName());
              _nextPid = duelData.getDefId();
            }
            tempHashMap.put("empty", "true");
            tempHashMap.put("playerId", String.valueOf(_nextPid));
        }
      }
      
      tempHashMap.put("jsonStr", jsonStr);
      tempHashMap.put("winName", winName);
      tempHashMap.put("failName", failName);
      tempList.add(tempHashMap);
    }  

    // The list is refilled newest first, and notifyDataSetChanged is needed so the ListView
    // redraws the reused list object.
    _logList.clear();
    if(tempList.size() != 0){
      for(int j=tempList.size()-1;j>=0;j--){
        _logList.add(tempList.get(j));
      }
    }
    
    _logAdapter.notifyDataSetChanged();
    
    // updateDuelData runs before _nextPid is reset, because its empty-list path still reads
    // _nextPid; the next call then starts again from the player's own id.
    updateDuelData();
    _nextPid = -1;
  }


  /**
   * Picks the duel to show. If rounds are loaded, state 3 fetches the next round and any other
   * state reuses the newest entry. With no rounds, it fetches round 0 for the own or followed id.
   */
  @Override
  public void updateDuelData() {
    BattleNetStateModelData bnsmd=GameModel.getInstance().getModelDataRoot().getBattleNetStateModelData();
    int pcr=bnsmd.getBattleNetPreliminaryCurrentRound();
    int max = bnsmd.getBattleNetPreliminaryMaxRound();
    int bns = bnsmd.getBattleNetState();
    
    if(max == 0){
      return;
    }

    String jsonStr = "";
    DuelData duelData ;
    String url = "";
    if ((_logList != null) && (_logList.size() != 0)) {
      // This path relies on tempList being built by updateBattleLog, since _logList is only filled
      // from it.
      if(bns == 3){  //海选进行中，取下一场战报
        url = BattleNetConstant.urlReport+tempList.size()+tempList.get(tempList.size()-1).get("playerId");
        jsonStr = AssetsFileLoader.getInstance().loadFileToStringFromFileServer(url, null);
      }else{
        jsonStr = _logList.get(0).get("jsonStr");
      }
      duelData = AssetsFileLoader.getInstance().getGson().fromJson(jsonStr,DuelData.class);
    } else {
      int myId = GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getPlayerId();
      int tempId = myId;
      if(_nextPid != -1){   //上一场我胜利
        tempId = _nextPid;
      }
      url = BattleNetConstant.urlReport+0+tempId;
      jsonStr = AssetsFileLoader.getInstance().loadFileToStringFromFileServer(url, null);
      duelData = AssetsFileLoader.getInstance().getGson().fromJson(jsonStr,DuelData.class);
    }

    // A failed download parses to null. The method then logs and returns, leaving the previous
    // pairing and round label on screen.
    if (duelData == null) {
      Log.e(TAG, "战报数据获取失败 jsonStr:[" + jsonStr + "] url:["+url+"]");
      Log.e(TAG, "战报数据获取失败 _logList:[" + _logList.toString() + "]");
      return;
    } else {
      // The round label is one-based: current round 0 shows "第1局", and -1 shows "第0局".
      _tvRoundBorder.setText(String.format("第%1$s局", (pcr + 1)));
      _tvRound.setText(String.format("第%1$s局", (pcr + 1)));
    }

    // A side with no troop data counts as a bye, so its win marker gets the blank image and its
    // name, head and stats are left unchanged.
    if (duelData.getAttackerArmyData().getTroopDatas().length <= 0) {
      Log.e(TAG, "海选赛左边轮空");
      findViewById(R.id.battleNetPreliminary_ivLeftWin).setBackgroundResource(R.drawable.battlenet_blank);
      findViewById(R.id.battleNetPreliminary_ivLeftWin).setVisibility(VISIBLE);
    } else {
      _tvLeftNickName.setText(duelData.getAttackerArmyData().getName());
      _ivLeftHead.setBackgroundDrawable(new BitmapDrawable(this.getResources(),GeneralHeadImageMgr.getInstance().getData(duelData.getAtkHeadId())));
      _ivLeftHead.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      _tvLeftLevel.setText(String.format("%1$s级", duelData.getAttackerArmyData().getLevel()));
      _tvLeftFailNum.setText(String.format("累计战败：\n%1$s", duelData.getAtkFail()));
      // Four spellings of the new-server tag are stripped, covering each mix of ASCII and
      // full-width parentheses.
      String atkServerName = duelData.getAtkServerName().replace("(新服)","").replace("（新服）","").replace("（新服)","").replace("(新服）", ""); 
      _tvLeftServerName.setText(atkServerName);
      // After the stage ends, an attacker that had 2 fails and lost this duel is shown with 3,
      // because the stored count is from before the duel.
      if(bns == 4){
        if(duelData.getAtkFail() == 2 && duelData.duelResult() != 1){
          _tvLeftFailNum.setText(String.format("累计战败：\n%1$s", 3));
        }
      }
      
    }

    if (duelData.getDefenderArmyData().getTroopDatas().length <= 0) {
      Log.e(TAG, "海选赛右边轮空");
      findViewById(R.id.battleNetPreliminary_ivRightWin).setBackgroundResource(R.drawable.battlenet_blank);
      findViewById(R.id.battleNetPreliminary_ivRightWin).setVisibility(VISIBLE);
    } else {
      _tvRightNickName.setText(duelData.getDefenderArmyData().getName());
      _ivRightHead.setBackgroundDrawable(new BitmapDrawable(this.getResources(),GeneralHeadImageMgr.getInstance().getData(duelData.getDefHeadId())));
      _ivRightHead.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      
      _tvRightLevel.setText(String.format("%1$s级", duelData.getDefenderArmyData().getLevel()));
      _tvRightFailNum.setText(String.format("累计战败：\n%1$s", duelData.getDefFail()));
      
      String defServerName = duelData.getDefServerName().replace("(新服)","").replace("（新服）","").replace("（新服)","").replace("(新服）", ""); 
      _tvRightServerName.setText(defServerName);
      
      if(bns == 4){
        // Mirrors the attacker rule: duelResult() == 1 means the defender lost, so a defender at 2
        // fails is shown with 3.
        if(duelData.getDefFail() ==2 && duelData.duelResult() == 1){
          _tvRightFailNum.setText(String.format("累计战败：\n%1$s", 3));
        }
      }

    }
    showWinner(duelData);
  }
  
  /**
   * Only acts in state 4. The winner's mark is always shown, and the loser's mark is shown unless
   * its fail count was 2, which makes this loss its third. The id to follow afterwards is then
   * saved.
   */
  private void showWinner(DuelData duelData){
    //win visibility
    byte winPlace = duelData.duelResult();

    byte bns = GameModel.getInstance().getModelDataRoot().getBattleNetStateModelData().getBattleNetState();
    int myId = GameModel.getInstance().getModelDataRoot().getPlayerInfoData().getPlayerId();
    
    if(bns == 4){
      int atk = duelData.getAtkId();
      int def = duelData.getDefId();
      
      boolean atkW = false, defW = false;
      if(winPlace == 1){
        findViewById(R.id.battleNetPreliminary_ivLeftWin).setVisibility(VISIBLE);
        atkW =true;
        if(duelData.getDefFail() != 2){
          findViewById(R.id.battleNetPreliminary_ivRightWin).setVisibility(VISIBLE);
          defW = true;
        }else{
          findViewById(R.id.battleNetPreliminary_ivRightWin).setVisibility(View.GONE);
        }

      }else{
        findViewById(R.id.battleNetPreliminary_ivRightWin).setVisibility(VISIBLE);
        defW= true;
        if(duelData.getAtkFail() != 2){
          findViewById(R.id.battleNetPreliminary_ivLeftWin).setVisibility(VISIBLE);
          atkW = true;
        }else{
          findViewById(R.id.battleNetPreliminary_ivLeftWin).setVisibility(View.GONE);
        }
      }
      // Both marked: the player's own id if they are in this duel, else the attacker. Example: the
      // attacker wins, the defender had 1 fail and the player is neither side, so the attacker is
      // saved. Only one side marked: that side.
      int nextId = 0;
      if(atkW && defW){   
        if(atk == myId || def == myId){
          nextId = myId;  //保存自己的id
        }else{
          nextId = atk;
        }
      }else if(atkW){
        nextId = atk;
      }else{
        nextId = def;
      }
      // commit() writes synchronously, so the saved id is on disk before the method returns.
      SharedPreferences.Editor settings = PreferenceManager.getInstance().edit();
      settings.putInt(BattleNetConstant.BATTLENET_PRELIMINARY_PLAYERID, nextId);
      settings.commit();
    }
  }
  
}
