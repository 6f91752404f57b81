/*
 * Checks that a completed game step maps to the id and name of its map, and that a ShowGirl parsed
 * from short-keyed JSON through the shared Gson reports its level and finds its raw record.
 */
package com.pelmebex.sanguo.model;

import static org.junit.Assert.assertEquals;

import com.pelmebex.sanguo.AppTestBase;
import com.pelmebex.sanguo.model.playerInfo.GameStepDefine;
import com.pelmebex.sanguo.model.showgirl.IShowGirlForShow;
import com.pelmebex.sanguo.model.showgirl.ShowGirl;

import org.junit.Test;

public class ModelsTest extends AppTestBase {

	@Test
	public void aStepNamesTheMapItCompleted() {
		assertEquals(2, GameStepDefine.getCompleteMapId(GameStepDefine.DEFEATED_GONG_SUN_ZHAN_JIA_FANG));
		assertEquals("公孙瓒势力", GameStepDefine.getCompletedMapName(GameStepDefine.DEFEATED_GONG_SUN_ZHAN_JIA_FANG));
	}

	@Test
	public void stepsPastTheLastMapClampToIt() {
		// 30000 lies beyond every step the first test uses, so both lookups are expected to clamp
		// to the last map, id 25.
		assertEquals(25, GameStepDefine.getCompleteMapId(30000));
		assertEquals("长坂坡", GameStepDefine.getCompletedMapName(30000));
	}

	@Test
	public void aShowGirlFindsItsRawData() throws Exception {
		// The app is started on a screen before parsing, and the parsed girl is then matched to
		// the raw record for its id, 12003.
		start("activity_show", "{}");
		IShowGirlForShow girl = GameModel.getGson().fromJson(json("{'id':12003,'lv':5,'exp':10,'slm':1,'bd':true}"), ShowGirl.class);
		assertEquals(5, girl.getLevel());
		assertEquals("甄宓", girl.getShowGirlRaw().getName());
	}
}
