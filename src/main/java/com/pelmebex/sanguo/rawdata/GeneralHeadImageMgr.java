/*
 * Loads head images from assets. open tries head/<id>.png and falls back to head/0.png, and
 * getData decodes the stream and closes it. For example, a missing head 7 shows head/0.png; if
 * both files are missing, or decoding fails, getData returns null.
 */
package com.pelmebex.sanguo.rawdata;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelmebex.sanguo.GameMain;

import java.io.IOException;
import java.io.InputStream;

/**
 * 武将头像：assets/head/头像id.png，没有该头像时用 head/0.png
 */
public class GeneralHeadImageMgr {

	private static final GeneralHeadImageMgr instance = new GeneralHeadImageMgr();

	public static GeneralHeadImageMgr getInstance() {
		return instance;
	}

	public Bitmap getData(int headId) {
		try (InputStream in = open(GameMain.getInstance().getActivity().getAssets(), headId)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	private static InputStream open(AssetManager assets, int headId) throws IOException {
		try {
			return assets.open("head/" + headId + ".png");
		} catch (IOException e) {
			return assets.open("head/0.png");
		}
	}
}
