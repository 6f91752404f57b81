/*
 * Reads text from the app's assets or over HTTP, and both paths share one buffered read that
 * decodes the full byte stream at the end. A failure on the asset path throws, while any HTTP
 * failure collapses to an empty string, so callers must treat "" as no answer. The shared Gson
 * comes from GameModel, so callers can parse what they load here.
 */
package com.pelmebex.sanguo.rawdata.resourceManagerBase;

import com.google.gson.Gson;
import com.pelmebex.sanguo.GameMain;
import com.pelmebex.sanguo.model.GameModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取 assets 中的文件与文件服务器上的文件
 */
public class AssetsFileLoader {

	private static final AssetsFileLoader instance = new AssetsFileLoader();

	public static AssetsFileLoader getInstance() {
		return instance;
	}

	public Gson getGson() {
		return GameModel.getGson();
	}

	/**
	 * assets 中的文本文件
	 */
	public String loadFileToString(String fileName) {
		try (InputStream in = GameMain.getInstance().getActivity().getAssets().open(fileName)) {
			return readAll(in, "UTF-8");
		} catch (IOException e) {
			// Wraps the IOException unchecked, with the file name as its message, so a missing
			// asset surfaces as an exception rather than a null result.
			throw new IllegalStateException(fileName, e);
		}
	}

	/**
	 * 从文件服务器下载文本：返回正文，出错状态时为服务器给的页面，没有应答时为 ""
	 * @param charset 为 null 时按 UTF-8
	 */
	public String loadFileToStringFromFileServer(String url, String charset) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(5000);
			// Any status of 400 or above reads the error body, so a 404 page comes back as text;
			// getErrorStream can return null, which the check below turns into "".
			InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null) {
				return "";
			}
			try {
				return readAll(in, charset == null ? "UTF-8" : charset);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Connect timeouts (3 s), read timeouts (5 s) and an unknown charset, which is an
			// IOException too, all end here as "".
			return "";
		}
	}

	private static String readAll(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		// Decoding once after all reads keeps multi-byte characters intact even when they are
		// split across 4096-byte chunks.
		return out.toString(charset);
	}
}
