/*
 * Keeps one static binding list shared by all instances, each entry pairing an IBindable, an
 * annotated method and its key. dispatch calls every entry whose key equals the given one and
 * whose object reports isBindValid. Each instance remembers only its own IBindable, which
 * unbindAll uses.
 */
package com.pelmebex.sanguo.common;

import com.pelmebex.lib.bind.BindToData;
import com.pelmebex.lib.bind.BindToMessage;
import com.pelmebex.lib.bind.IBindable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定管理：登记 IBindable 的 @BindToData / @BindToMessage 方法，按模型键或消息 id 调用
 */
public class BindManager {

	private static final List<Binding> bindings = new ArrayList<Binding>();

	private final IBindable _bindable;

	/**
	 * @param bindable 由本管理器登记其绑定的对象
	 */
	public BindManager(IBindable bindable) {
		_bindable = bindable;
	}

	public void bindIBindableToData(IBindable bindable) {
		bind(bindable, BindToData.class);
	}

	public void bindIBindableToMessage(IBindable bindable) {
		bind(bindable, BindToMessage.class);
	}

	private void bind(IBindable bindable, Class<?> annotation) {
		// Only the class's own declared methods are scanned, and binding an object twice makes its
		// handlers run twice.
		for (Method method : bindable.getClass().getDeclaredMethods()) {
			Object key = null;
			if (annotation == BindToData.class && method.isAnnotationPresent(BindToData.class)) {
				key = method.getAnnotation(BindToData.class).value();
			} else if (annotation == BindToMessage.class && method.isAnnotationPresent(BindToMessage.class)) {
				key = method.getAnnotation(BindToMessage.class).value();
			}
			if (key != null) {
				// Lets methods of non-public classes be invoked.
				method.setAccessible(true);
				bindings.add(new Binding(bindable, method, key));
			}
		}
	}

	/**
	 * 解除本管理器所属对象的所有绑定
	 */
	public void unbindAll() {
		// Runs backwards so removing by index skips nothing; entries match by identity.
		for (int i = bindings.size() - 1; i >= 0; i--) {
			if (bindings.get(i).bindable == _bindable) {
				bindings.remove(i);
			}
		}
	}

	/**
	 * 清除全部绑定（游戏重新开始时）
	 */
	public static void clear() {
		bindings.clear();
	}

	/**
	 * 调用键为 key（模型键或消息 id）的有效绑定
	 */
	public static void dispatch(Object key, Object... args) {
		// The copy lets handlers bind or unbind during dispatch, and contains skips entries
		// removed in the meantime.
		for (Binding binding : new ArrayList<Binding>(bindings)) {
			// A String model key never equals an Integer message id.
			if (binding.key.equals(key) && bindings.contains(binding) && binding.bindable.isBindValid()) {
				try {
					binding.method.invoke(binding.bindable, args);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					// Runtime exceptions from a handler propagate unchanged, while checked ones
					// are wrapped.
					if (e.getCause() instanceof RuntimeException) {
						throw (RuntimeException) e.getCause();
					}
					throw new IllegalStateException(e.getCause());
				}
			}
		}
	}

	private static class Binding {
		final IBindable bindable;
		final Method method;
		final Object key;

		Binding(IBindable bindable, Method method, Object key) {
			this.bindable = bindable;
			this.method = method;
			this.key = key;
		}
	}
}
