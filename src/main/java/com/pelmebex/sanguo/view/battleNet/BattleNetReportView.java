/*
 * Shows the report page for one session. request stores a session id and sends a server message.
 * update then reads the player list from the shared game model and sorts players by their state
 * value into final, middle and bottom sections, appending one row per pairing, or placeholder text
 * for a section with nothing to show. Each row carries five underlined links whose tags hold a
 * state, a round index and a player id. Tapping a link builds a file URL from the connected
 * server, this view's session id and those tags, downloads the file on a worker thread, and then
 * either hands the text to the game's main loop or shows a toast. request must run before any link
 * is tapped, because the URL uses _sessionId.
 */
package com.pelmebex.sanguo.view.battleNet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmebex.lib.utils.Log;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.R;
import com.pelmebex.sanguo.common.Common;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.message.MessageFactory;
import com.pelmebex.sanguo.message.ProtocolDefine;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.model.battleNet.BattleNetStateModelData;
import com.pelmebex.sanguo.model.battleNet.Player;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;
import com.pelmebex.sanguo.view.GameViewBase;
import com.pelmebex.sanguo.view.IOnKeyBackDown;
import com.pelmebex.sanguo.view.common.ToastMgr;

public class BattleNetReportView extends GameViewBase<IBattleNetReportView> implements IBattleNetReportView, IOnKeyBackDown {
	private static final String TAG = BattleNetReportView.class.getSimpleName();

	/**
	 * Set only by request; update compares it with the model's current session, and it is placed
	 * into every report URL.
	 */
	private int _sessionId;// 用来标识战报对应的旧战场

	private TextView _tvTitleBorder = null;
	private TextView _tvTitle = null;
	private Button _btnReturn = null;
	private LinearLayout _layReportFinal = null;
	private LinearLayout _layReportMiddle = null;
	private LinearLayout _layReportBottom = null;

	public BattleNetReportView(Context context) {
		super(context);
	}

	public BattleNetReportView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BattleNetReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		_tvTitleBorder = (TextView) findViewById(R.id.battleNetHistory_tvTitleBorder);
		_tvTitle = (TextView) findViewById(R.id.battleNetHistory_tvTitle);
		_btnReturn = (Button) findViewById(R.id.battleNetReport_btnReturn);
		_layReportFinal = (LinearLayout) findViewById(R.id.battleNetReport_layReportFinal);
		_layReportMiddle = (LinearLayout) findViewById(R.id.battleNetReport_layReportMiddle);
		_layReportBottom = (LinearLayout) findViewById(R.id.battleNetReport_layReportBottom);
		// The border copy shows the same name with a 3-pixel, fill-and-stroke, fake-bold paint in
		// a dark color, so its glyphs are thicker than those of _tvTitle.
		_tvTitleBorder.getPaint().setStrokeWidth(3);
		_tvTitleBorder.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		_tvTitleBorder.getPaint().setFakeBoldText(true);
		_tvTitleBorder.setTextColor(Color.parseColor("#502a11"));
		_tvTitle.setTextColor(Color.parseColor("#ffa007"));
		_tvTitleBorder.setText(BattleNetConstant.battleNetName);
		_tvTitle.setText(BattleNetConstant.battleNetName);

		// Runs after the lookups, so _btnReturn is already assigned if the controller calls
		// setExitButtonOnClickListener.
		setController(new BattleNetReportViewController(this));
	}

	/**
	 * Holds the last list read by update; when it is null or empty, every section gets a
	 * placeholder instead of rows.
	 */
	Player[] players;
	// layout ids reused as unique keys for view tags
	int STATE = R.layout.battlenet_report;
	/**
	 * View.setTag(int, Object) accepts only resource ids as keys, which is why layout ids serve
	 * here; the three keys must differ or one tag would overwrite another on the same view.
	 */
	int ROUND = R.layout.battlenet_item_report;
	int PLAYERID = R.layout.battlenet_entrance;

	/**
	 * 添加item
	 * 
	 * @param parent
	 * @param playerId
	 * @param state
	 * @param titleStr
	 */
	private void addItem(LinearLayout parent, int playerId, int state, Spanned titleStr) {
		// Inflates with a null parent, so the row's root layout attributes take effect only once
		// parent.addView attaches it.
		LinearLayout lay = (LinearLayout) GameMain.getInstance().getActivity().getLayoutInflater().inflate(R.layout.battlenet_item_report, null);
		TextView tvTitle = (TextView) lay.findViewById(R.id.battleNetReportItem_tvTitle);
		tvTitle.setText(titleStr);
		TextView tvReport1 = (TextView) lay.findViewById(R.id.battleNetReportItem_tvReport1);
		TextView tvReport2 = (TextView) lay.findViewById(R.id.battleNetReportItem_tvReport2);
		TextView tvReport3 = (TextView) lay.findViewById(R.id.battleNetReportItem_tvReport3);
		TextView tvReport4 = (TextView) lay.findViewById(R.id.battleNetReportItem_tvReport4);
		TextView tvReport5 = (TextView) lay.findViewById(R.id.battleNetReportItem_tvReport5);

		// Each link keeps the text it was inflated with, wrapped in <u> so that Html.fromHtml
		// returns it underlined.
		tvReport1.setText(Html.fromHtml("<u>" + tvReport1.getText() + "</u>"));
		tvReport2.setText(Html.fromHtml("<u>" + tvReport2.getText() + "</u>"));
		tvReport3.setText(Html.fromHtml("<u>" + tvReport3.getText() + "</u>"));
		tvReport4.setText(Html.fromHtml("<u>" + tvReport4.getText() + "</u>"));
		tvReport5.setText(Html.fromHtml("<u>" + tvReport5.getText() + "</u>"));

		tvReport1.setTag(STATE, state);
		tvReport2.setTag(STATE, state);
		tvReport3.setTag(STATE, state);
		tvReport4.setTag(STATE, state);
		tvReport5.setTag(STATE, state);

		// ROUND is the link's position, 0 to 4; together with STATE and PLAYERID it forms the
		// report file name, so state 9, round 3 and player 1207 give "n931207".
		tvReport1.setTag(ROUND, 0);
		tvReport2.setTag(ROUND, 1);
		tvReport3.setTag(ROUND, 2);
		tvReport4.setTag(ROUND, 3);
		tvReport5.setTag(ROUND, 4);

		tvReport1.setTag(PLAYERID, playerId);
		tvReport2.setTag(PLAYERID, playerId);
		tvReport3.setTag(PLAYERID, playerId);
		tvReport4.setTag(PLAYERID, playerId);
		tvReport5.setTag(PLAYERID, playerId);

		tvReport1.setOnClickListener(reportLinkListener);
		tvReport2.setOnClickListener(reportLinkListener);
		tvReport3.setOnClickListener(reportLinkListener);
		tvReport4.setOnClickListener(reportLinkListener);
		tvReport5.setOnClickListener(reportLinkListener);
		// Appends, so rows build up in the order in which update calls addItem.
		parent.addView(lay);
	}

	OnClickListener reportLinkListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// For example, with session 42, tapping the third link of a row added with state 11
			// and player 305 requests the server's report base followed by /playoff/42/n112305.
			String battleUrl = ServerInfo.connectedServerInfo.getBrUrl() + "/playoff/";
			String fileName = "n" + view.getTag(STATE) + view.getTag(ROUND) + view.getTag(PLAYERID);
			final String url = battleUrl + _sessionId + "/" + fileName;
			// The report is downloaded off the main thread; its result is handled back on it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The download blocks, so it runs off the UI thread; post brings the result
					// back to the view's thread before toasts or GameMain are touched.
					final String data = AssetsFileLoader.getInstance().loadFileToStringFromFileServer(url, null);
					post(new Runnable() {
						@Override
						public void run() {
							// A body containing a 404 page title means the file is missing; any
							// other text opens the waiting panel and is sent on as report data in
							// a message built with -507.
							if (data.contains("<title>404 Not Found</title>")) {
								ToastMgr.getInstance().showToast("战报文件不存在");
							} else {
								GameMain.getInstance().showWaitingPanel(-506);
								GameMain.getInstance().sendMsgToMainThread(MessageFactory.creatMessage(-507, 0, data));
							}
						}
					});
				}
			}).start();
		}
	};

	/**
	 * 添加空白
	 * 
	 * @param parent
	 */
	private void addBlank(LinearLayout parent) {
		TextView tv = new TextView(getContext());
		tv.setText("该轮比赛还未开始");
		tv.setTextColor(Color.parseColor("#fffbcc"));
		// Text size depends on mode: 14sp in high-definition mode; otherwise raw pixels, 12 when
		// Common.getTypes() returns 1 and 14 for any other value.
		if (ClientConfig.isHighDefinitionMode()) {
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		} else {
			if (Common.getTypes() == 1) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
			} else {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
			}
		}
		tv.setGravity(Gravity.CENTER);
		parent.addView(tv);
	}

	@Override
	public void setExitButtonOnClickListener(OnClickListener l) {
		_btnReturn.setOnClickListener(l);
	}

	@Override
	public void request(int session) {
		// The session is stored before message 4707 is sent with it; getSession and every report
		// URL read this same value.
		_sessionId = session;
		Log.e(TAG, "session:[" + _sessionId + "]");
		GameMain.getInstance().sendMsgToServer(ProtocolDefine.makeProtocolMsg(4707, _sessionId), 14707);
	}

	@Override
	public int getSession() {
		return _sessionId;
	}

	@Override
	public void update() {
		// Snapshot of the model's live session and state. If the session matches this view's,
		// state 11 turns the final and middle sections into placeholders, and state 9 does the
		// same for the bottom section.
		BattleNetStateModelData battleNetStateModelData = GameModel.getInstance().getModelDataRoot().getBattleNetStateModelData();
		int curSession = battleNetStateModelData.getBattleNetSession();
		int curState = battleNetStateModelData.getBattleNetState();
		players = GameModel.getInstance().getModelDataRoot().getBattleNetProgressModelData().getPlayers();
		if (players == null || players.length == 0) {
			addBlank(_layReportFinal);
			addBlank(_layReportMiddle);
			addBlank(_layReportBottom);
		} else {
			Player finalWin = null;
			Player finalLose = null;
			Player[] players4 = new Player[4];
			Player[] players8 = new Player[8];
			int p4idx = 0;
			int p8idx = 0;

			// A single pass classifies players by state threshold, in list order. State 14
			// supplies the final row's key player, state 13 supplies its opponent, 11 or higher
			// fills players4 and 9 or higher fills players8. A state-14 player therefore lands in
			// all three groups: states [14,13,11,11,9,9,9,9] put the first four players in
			// players4 and all eight in players8.
			for (int i = 0; i < players.length; i++) {
				Log.d(TAG, "name:[" + players[i].getName() + "],level:[" + players[i].getLevel() + "],st:[" + players[i].getState() + "]");
				if (players[i].getState() == 14) {// 找到冠亚军
					finalWin = players[i];
				}
				if (players[i].getState() == 13) {// 找到冠亚军
					finalLose = players[i];
				}
				if (players[i].getState() >= 11) {// 四强
					players4[p4idx] = players[i];
					p4idx++;
				}
				if (players[i].getState() >= 9) {// 八强
					players8[p8idx] = players[i];
					p8idx++;
				}
			}

			// 跨服终局战，需要在战斗结束后显示
			if (finalWin != null) {
				if (curSession == _sessionId && 11 == curState) {
					addBlank(_layReportFinal);
				} else {
					Spanned titleStr = null;
					// With no state-13 player, the final row names only the winner as advancing by
					// a bye; the row's links always carry the state-14 player's id and state 13.
					if (finalLose == null) {
						titleStr = Html.fromHtml("<font color=\"#fbe381\">" + finalWin.getName() + "</font>" + "  <font color=\"#c37230\">自动轮空晋级</font>");
					} else {
						titleStr = Html.fromHtml("<font color=\"#fbe381\">" + finalWin.getName() + "</font>" + "  <font color=\"#c37230\">" + "胜" + "</font>" + "  <font color=\"#fbe381\">"
								+ finalLose.getName() + "</font>");
					}
					addItem(_layReportFinal, finalWin.getPlayerId(), 13, titleStr);
				}
			} else {
				addBlank(_layReportFinal);
			}

			// Middle slots pair as (0,1) and (2,3). A pair with one player gets a bye row for that
			// player, a full pair names the higher-state player as winner, and an empty pair adds
			// nothing.
			if ((players4[0] == null && players4[1] == null && players4[2] == null && players4[3] == null)) {
				addBlank(_layReportMiddle);
			} else if (curSession == _sessionId && 11 == curState) {
				addBlank(_layReportMiddle);
			} else {
				Spanned titleStr;
				if (!(players4[0] == null && players4[1] == null)) {
					if (players4[0] == null || players4[1] == null) {
						if (players4[0] == null) {
							titleStr = Html.fromHtml("<font color=\"#fbe381\">" + players4[1].getName() + "</font>" + "  <font color=\"#c37230\">自动轮空晋级</font>");
							addItem(_layReportMiddle, players4[1].getPlayerId(), 11, titleStr);
						} else {
							titleStr = Html.fromHtml("<font color=\"#fbe381\">" + players4[0].getName() + "</font>" + "  <font color=\"#c37230\">自动轮空晋级</font>");
							addItem(_layReportMiddle, players4[0].getPlayerId(), 11, titleStr);
						}
					} else {
						String winName = players4[0].getState() > players4[1].getState() ? players4[0].getName() : players4[1].getName();
						String failName = players4[0].getState() < players4[1].getState() ? players4[0].getName() : players4[1].getName();
						titleStr = Html.fromHtml("<font color=\"#fbe381\">" + winName + "</font>  <font color=\"#c37230\">胜</font>  <font color=\"#fbe381\">" + failName + "</font>");
						// The link key is always the first slot's player id, whichever side won.
						addItem(_layReportMiddle, players4[0].getPlayerId(), 11, titleStr);
					}
				}
				if (!(players4[2] == null && players4[3] == null)) {
					if (players4[2] == null || players4[3] == null) {
						if (players4[2] == null) {
							titleStr = Html.fromHtml("<font color=\"#fbe381\">" + players4[3].getName() + "</font>" + "  <font color=\"#c37230\">自动轮空晋级</font>");
							addItem(_layReportMiddle, players4[3].getPlayerId(), 11, titleStr);
						} else {
							titleStr = Html.fromHtml("<font color=\"#fbe381\">" + players4[2].getName() + "</font>" + "  <font color=\"#c37230\">自动轮空晋级</font>");
							addItem(_layReportMiddle, players4[2].getPlayerId(), 11, titleStr);
						}
					} else {
						String winName = players4[2].getState() > players4[3].getState() ? players4[2].getName() : players4[3].getName();
						String failName = players4[2].getState() < players4[3].getState() ? players4[2].getName() : players4[3].getName();
						titleStr = Html.fromHtml("<font color=\"#fbe381\">" + winName + "</font>  <font color=\"#c37230\">胜</font>  <font color=\"#fbe381\">" + failName + "</font>");
						addItem(_layReportMiddle, players4[2].getPlayerId(), 11, titleStr);
					}
				}
			}

			// Bottom slots pair as (0,1), (2,3), (4,5) and (6,7), using the same bye and winner
			// rules as the middle section but with state 9 in the links.
			if ((players8[0] == null && players8[1] == null && players8[2] == null && players8[3] == null && players8[4] == null && players8[5] == null && players8[6] == null && players8[7] == null)) {
				// 显示空白
				addBlank(_layReportBottom);
			} else if (curSession == _sessionId && 9 == curState) {
				addBlank(_layReportBottom);
			} else {// 显示二进
				Spanned titleStr;
				// j runs one ahead of i, so j is even exactly when i is odd, and each odd i closes
				// the pair (i-1, i). For example, i=3 and j=4 handle players8[2] and players8[3],
				// and the row is keyed to players8[3]'s id when both players exist.
				for (int i = 0, j = 1; i < players8.length; i++, j++) {
					if (j % 2 == 0) {// 偶数
						if (!(players8[i] == null && players8[i - 1] == null)) {
							if (players8[i] == null || players8[i - 1] == null) {
								if (players8[i] == null) {
									titleStr = Html.fromHtml("<font color=\"#fbe381\">" + players8[i - 1].getName() + "</font>" + "  <font color=\"#c37230\">自动轮空晋级</font>");
									addItem(_layReportBottom, players8[i - 1].getPlayerId(), 9, titleStr);
								} else {
									titleStr = Html.fromHtml("<font color=\"#fbe381\">" + players8[i].getName() + "</font>" + "  <font color=\"#c37230\">自动轮空晋级</font>");
									addItem(_layReportBottom, players8[i].getPlayerId(), 9, titleStr);
								}
							} else {
								String winName = players8[i].getState() > players8[i - 1].getState() ? players8[i].getName() : players8[i - 1].getName();
								String failName = players8[i].getState() < players8[i - 1].getState() ? players8[i].getName() : players8[i - 1].getName();
								titleStr = Html.fromHtml("<font color=\"#fbe381\">" + winName + "</font>  <font color=\"#c37230\">胜</font>  <font color=\"#fbe381\">" + failName + "</font>");
								addItem(_layReportBottom, players8[i].getPlayerId(), 9, titleStr);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void empty() {
		// Adds a placeholder to each of the three sections without removing any rows already
		// there.
		addBlank(_layReportFinal);
		addBlank(_layReportMiddle);
		addBlank(_layReportBottom);
	}

	@Override
	public boolean onKeyBackDown() {
		return true;
	}
}
