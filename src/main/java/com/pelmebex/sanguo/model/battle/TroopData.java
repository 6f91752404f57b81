package com.pelmebex.sanguo.model.battle;

import com.pelmebex.lib.model.ModelDataSimple;

/**
 * 出战部队（战报中只计其数）
 */
public class TroopData extends ModelDataSimple {
}
