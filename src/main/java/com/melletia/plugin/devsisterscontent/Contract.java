/*
 * Holds the constants shared by the provider and the code that queries it: the key a query must
 * pass, the preference file name, the match code for the id path and the single column of the id
 * cursor. getAuthority builds an authority by appending a fixed suffix to a package name.
 */
package com.melletia.plugin.devsisterscontent;

import authority.AuthorityStrings;

public final class Contract {

	public static final String KEY = "xfBlYQEitaOqQJVcbWJLPxdNoocJtpTc";

	public static final String PREFERENCE_FILE = "com.melletia.plugin.devsisterscontent.prefs";

	public static String getAuthority(String packageName) {
		return packageName + AuthorityStrings.authoritySuffix();
	}

	public Contract() {

	}

	public static final class MatchCode {

		public static final int DEVSISTERSID = 0;
	}

	public static final class MelletiaIdEntry {

		public static final String COLUMN_DEVSISTERSID = "melletiaId";

		public static final String PATH = "melletiaId";

		/**
		 * @return the names of all the supported columns.
		 */
		public static String[] getColumns() {
			return new String[] { COLUMN_DEVSISTERSID };
		}

		/**
		 * Checks if the given {@link MatchCode} matches {@link MelletiaIdEntry}
		 */
		public static Boolean match(int iMatchCode) {
			// Returns true only for match code 0, so UriMatcher.NO_MATCH (-1) gives false.
			return MatchCode.DEVSISTERSID == iMatchCode;
		}
	}
}
