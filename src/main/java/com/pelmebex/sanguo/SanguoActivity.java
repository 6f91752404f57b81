/*
 * Startup activity. It loads settings.properties from assets, lets intent extras override keys the
 * file already holds, and stores the server and display settings in static holders. It then builds
 * GameMain, shows its stage, connects, and shows the layout named by the "screen" extra, and a
 * report view is asked for the current battle-net session. Back presses go to the main window
 * first, and onDestroy closes GameMain.
 */
package com.pelmebex.sanguo;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

import com.pelmebex.sanguo.common.Common;
import com.pelmebex.sanguo.config.ClientConfig;
import com.pelmebex.sanguo.config.ServerInfo;
import com.pelmebex.sanguo.model.GameModel;
import com.pelmebex.sanguo.view.IOnKeyBackDown;
import com.pelmebex.sanguo.view.battleNet.BattleNetConstant;
import com.pelmebex.sanguo.view.battleNet.IBattleNetReportView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 启动界面：读设置（服务器与显示设置），连接游戏服务器，显示启动参数 screen 所指布局的界面（默认活动列表）
 */
public class SanguoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 界面在主线程收发消息、读取战报文件
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		Properties settings = new Properties();
		try (InputStream in = getAssets().open("settings.properties")) {
			settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("settings.properties", e);
		}
		// 启动参数中同名的值覆盖设置
		for (String key : settings.stringPropertyNames()) {
			// Only keys already in the file can be overridden; other extras are ignored here.
			if (getIntent().hasExtra(key)) {
				settings.setProperty(key, getIntent().getStringExtra(key));
			}
		}
		// port, pixelsType and types must parse as int, or NumberFormatException ends onCreate.
		ServerInfo.connectedServerInfo = new ServerInfo(settings.getProperty("host"),
				Integer.parseInt(settings.getProperty("port")), settings.getProperty("brUrl"));
		ClientConfig.setHighDefinitionMode(Boolean.parseBoolean(settings.getProperty("highDefinitionMode")));
		ClientConfig.setPixelsType(Integer.parseInt(settings.getProperty("pixelsType")));
		Common.setTypes(Integer.parseInt(settings.getProperty("types")));
		BattleNetConstant.urlReport = ServerInfo.connectedServerInfo.getBrUrl() + "/preliminary/";

		GameMain gameMain = new GameMain(this);
		setContentView(gameMain.getGameStage());
		// Connects before showPage, so the page sees the model filled from the server's first
		// data.
		gameMain.connect(ServerInfo.connectedServerInfo.getHost(), ServerInfo.connectedServerInfo.getPort());

		String screen = getIntent().getStringExtra("screen");
		View window = gameMain.getGameStage().showPage(getResources().getIdentifier(
				screen == null ? "activity_show" : screen, "layout", getPackageName()));
		if (window instanceof IBattleNetReportView) {
			((IBattleNetReportView) window).request(GameModel.getInstance().getModelDataRoot()
					.getBattleNetStateModelData().getBattleNetSession());
		}
	}

	@Override
	public void onBackPressed() {
		View window = GameMain.getInstance().getGameStage().getMainWindow();
		// Back is consumed only when the window handles it and returns true.
		if (window instanceof IOnKeyBackDown && ((IOnKeyBackDown) window).onKeyBackDown()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		GameMain.getInstance().close();
		super.onDestroy();
	}
}
