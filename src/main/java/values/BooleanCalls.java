/*
 * Unboxes a Boolean to a primitive boolean; a null argument throws NullPointerException.
 */
package values;

public final class BooleanCalls {

	private BooleanCalls() {
	}

	public static boolean booleanValue(Boolean value) {
		return value.booleanValue();
	}
}
