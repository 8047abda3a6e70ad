package ch.radix.safergambling.widget;

import kotlin.jvm.internal.Lambda;

// default label formatter: renders the value as a plain number
final class DefaultTextTransform extends Lambda implements kotlin.jvm.functions.Function1 {

	public static final DefaultTextTransform INSTANCE = new DefaultTextTransform();

	@Override
	public Object invoke(Object value) {
		// Any Number is accepted and truncated to int, e.g. 12.7 is shown as "12".
		return a(((Number) value).intValue());
	}

	public final String a(int it) {
		return String.valueOf(it);
	}

	DefaultTextTransform() {
		super(1);
	}
}
