/*
 * Serves a stored identifier to other apps through a read-only content provider. onCreate must run
 * first, because it registers this package's authority and path with the URI matcher under the id
 * match code. query checks the caller's key and then, for a matching URI, reads the id from
 * private preferences and returns it as a one-row, one-column cursor. The write methods change
 * nothing.
 */
package com.melletia.plugin.devsisterscontent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import bridge.BridgeCalls;
import builders.KeyUriCalls;
import checks.MatchCalls;
import constants.PluginStrings;
import entries.EntryCalls;
import matcher.MatcherCalls;
import names.NameStrings;
import packages.PackageCalls;
import prefs.PreferenceCalls;
import textutil.TextCalls;
import values.BooleanCalls;

public class Provider extends ContentProvider {

	private final UriMatcher mUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	private String mPackageName = null;
	@SuppressWarnings("deprecation")
	@Override
	public Cursor query(Uri contentUri, String[] columns,
			String queryConditions, String[] queryParameters, String keyString) {

		Cursor outCursor = null;
		
		Boolean authenticated = isAuthenticated(keyString);
		// A wrong or missing key gives null, the same result as an unmatched URI, so a caller
		// cannot tell the two cases apart.
		if(!BooleanCalls.booleanValue(authenticated)){ return null;}

		int iUriIndex = MatchCalls.match(mUriMatcher, contentUri);
		Boolean bMatch = EntryCalls.matchesIdEntry(iUriIndex);

		if (BooleanCalls.booleanValue(bMatch)) {
			SharedPreferences prefs = PreferenceCalls.open(getContext(),
					PluginStrings.preferenceFile(), Context.MODE_PRIVATE);

            String melletiaId = BridgeCalls.getString(prefs, PluginStrings.idKey(), "");

			// An absent or empty id gives null rather than an empty cursor.
			if (TextCalls.isEmpty(melletiaId)) {
				return outCursor;
			}

			// One row holding the id, under the contract's single column name.
			outCursor = new MatrixCursor(Contract.MelletiaIdEntry.getColumns());

			((MatrixCursor) outCursor).addRow(new Object[] { melletiaId });

		}

		return outCursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Writes are not supported: delete and update report zero rows, and insert returns null.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {

		// The authority comes from this app's own package name, so each app that bundles the
		// provider answers on its own authority.
		mPackageName = PackageCalls.packageNameOf(getContext());

		String strAuthority = TextCalls.authorityOf(mPackageName);

		MatcherCalls.addUri(mUriMatcher,
				strAuthority, NameStrings.matcherPath(),
				Contract.MatchCode.DEVSISTERSID);

		return true;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	private static final Boolean isAuthenticated(String key) {
		return KeyUriCalls.keysMatch(Contract.KEY, key);
	}
}
