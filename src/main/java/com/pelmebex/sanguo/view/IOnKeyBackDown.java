package com.pelmebex.sanguo.view;

/**
 * 返回键：返回 true 表示已处理
 */
public interface IOnKeyBackDown {
	public boolean onKeyBackDown();
}
