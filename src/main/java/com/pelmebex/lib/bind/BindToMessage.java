/*
 * Marks a method that BindManager calls, with the Message as its only argument, when a message
 * with this id is dispatched.
 */
package com.pelmebex.lib.bind;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 绑定消息：方法在主线程以 (Message) 接收该 id 的消息
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindToMessage {
	int value();
}
