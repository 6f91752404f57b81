/*
 * Host, port and report URL of the server in use; the startup activity sets connectedServerInfo
 * and reads it back.
 */
package com.pelmebex.sanguo.config;

/**
 * 所连服务器：游戏服务器地址与战报服务器地址
 */
public class ServerInfo {

	public static ServerInfo connectedServerInfo;

	private final String host;
	private final int port;
	private final String brUrl;

	public ServerInfo(String host, int port, String brUrl) {
		this.host = host;
		this.port = port;
		this.brUrl = brUrl;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public String getBrUrl() {
		return brUrl;
	}
}
