/*
 * Parses the show_girl JSON array once, on the first getInstance call, into a map keyed by id, and
 * looks entries up there. An id that appears twice keeps the later entry, and an unknown id
 * returns null.
 */
package com.pelmebex.sanguo.rawdata;

import com.pelmebex.sanguo.rawdata.common.ShowGirlRaw;
import com.pelmebex.sanguo.rawdata.resourceManagerBase.AssetsFileLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 美女原始数据：读自 assets/rawdata/show_girl.json
 */
public class ShowGirlRawDataMgr {

	private static ShowGirlRawDataMgr instance;

	private final Map<Integer, ShowGirlRaw> _datas = new HashMap<Integer, ShowGirlRaw>();

	private ShowGirlRawDataMgr() {
		AssetsFileLoader loader = AssetsFileLoader.getInstance();
		for (ShowGirlRaw raw : loader.getGson().fromJson(loader.loadFileToString("rawdata/show_girl.json"), ShowGirlRaw[].class)) {
			_datas.put(raw.getId(), raw);
		}
	}

	public static ShowGirlRawDataMgr getInstance() {
		if (instance == null) {
			instance = new ShowGirlRawDataMgr();
		}
		return instance;
	}

	/**
	 * @return 该原始数据 id 的美女，没有时为 null
	 */
	public ShowGirlRaw getData(int rawId) {
		return _datas.get(rawId);
	}
}
