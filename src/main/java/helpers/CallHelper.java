package helpers;

public final class CallHelper {

	private CallHelper() {
	}

	public static StringBuilder append(StringBuilder builder, String text) {
		return builder.append(text);
	}
}
