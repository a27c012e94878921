package services;

import android.content.Context;

/** String getters (DESIGN.md "Hidden strings"): each returns the constant Android names. */
public final class ServiceNames {

	private ServiceNames() {
	}

	public static String inputMethod() {
		return Context.INPUT_METHOD_SERVICE;
	}
}
