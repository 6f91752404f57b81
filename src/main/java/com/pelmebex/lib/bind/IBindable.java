package com.pelmebex.lib.bind;

/**
 * 可绑定对象：isBindValid() 为 false 时其绑定被跳过
 */
public interface IBindable {
	public boolean isBindValid();
}
