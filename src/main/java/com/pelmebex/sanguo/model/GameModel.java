/*
 * Holds the current game's ModelDataRoot, which init replaces, and merges each server "models"
 * object into it, notifying data bindings of every replaced field.
 */
package com.pelmebex.sanguo.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pelmebex.sanguo.common.BindManager;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * 游戏模型：服务器发来的模型数据按键合并进模型根
 */
public class GameModel {

	private static final Gson gson = new Gson();

	private static GameModel instance = new GameModel();

	private final ModelDataRoot _modelDataRoot = new ModelDataRoot();

	public static GameModel getInstance() {
		return instance;
	}

	/**
	 * 游戏开始时换上空的模型
	 */
	public static void init() {
		instance = new GameModel();
	}

	public static Gson getGson() {
		return gson;
	}

	public ModelDataRoot getModelDataRoot() {
		return _modelDataRoot;
	}

	/**
	 * 每个键的值由 Gson 读成该字段的类型并整体替换该字段，再以 (旧值, 新值, 键路径) 通知 @BindToData 绑定
	 */
	public void merge(JSONObject models) {
		if (models == null) {
			return;
		}
		// Only @SerializedName fields whose key is present change; other keys are ignored.
		for (Field field : ModelDataRoot.class.getDeclaredFields()) {
			SerializedName key = field.getAnnotation(SerializedName.class);
			if (key == null || !models.has(key.value())) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object oldValue = field.get(_modelDataRoot);
				// The whole object is replaced, so keys absent from the JSON take the class
				// defaults; for example {"gi":{"st":100}} gives st 100 and season 0.
				Object newValue = gson.fromJson(models.opt(key.value()).toString(), field.getType());
				field.set(_modelDataRoot, newValue);
				// Sent after the set, so handlers that read the root see the new value.
				BindManager.dispatch(key.value(), oldValue, newValue, new Object[] { key.value() });
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
