/*
 * Marks a method that BindManager finds by reflection and calls when the model key named by value
 * changes.
 */
package com.pelmebex.lib.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定模型数据：方法以 (旧值, 新值, Object[] 键路径) 接收该模型键的数据变化
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindToData {
	String value();
}
