/*
 * Resolves one identifier per device and caches it in a static field for get. onCreate must run
 * before get, which otherwise returns null. init first reads the id from private preferences. If
 * none is stored, it scans installed packages whose names match a pattern, queries each one's
 * content provider with the shared key and adopts the first id found. If no package answers, it
 * makes a random UUID. An id from a provider or a new UUID is written back to preferences.
 */
package com.melletia.plugin.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import authority.AuthorityStrings;
import bridge.BridgeCalls;
import builders.KeyUriCalls;
import checks.MatchCalls;
import com.melletia.plugin.devsisterscontent.Contract;
import constants.PluginStrings;
import contexts.ContextHelper;
import helpers.CallHelper;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.regex.Pattern;
import keys.KeyStrings;
import names.NameStrings;
import packages.PackageCalls;
import queries.PackageQueries;
import queries.ViewListHelper;
import resnames.ResourceNames;
import textutil.TextCalls;
import urihelp.UriHelper;

public final class MelletiaId {

	public static final String KEY = "melletiaId";

	private static String sMelletiaId = null;

	public static void onCreate(Context context) {
		init(context);
	}

	public static String get() {
		return sMelletiaId;
	}

	private static void init(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
                ResourceNames.preferenceFile(), Context.MODE_PRIVATE);
		// The empty default makes a missing entry and an empty stored value look the same, and
		// both lead to the lookup below.
		sMelletiaId = BridgeCalls.getString(sharedPreferences, KeyStrings.idKey(), "");

		// and if key is successfully read from shared preference, return
		// 현재 셰어드 프리퍼런스에 등록된 키가 있는지 확인하고 해당 키를 읽어올 수 있으면 갱신을 불필요로 처리.
		if (!TextCalls.isEmpty(sMelletiaId)) {
			return;
		}

		// No stored ID: look for other installed certifying apps
		List<ApplicationInfo> packageList = PackageQueries.installedApplications(ContextHelper.packageManagerOf(context),
				PackageManager.GET_META_DATA);

		Queue<String> certifiers = new LinkedList<String>();
		Iterator<ApplicationInfo> iterAppInfo = ViewListHelper.iteratorOf(packageList);
		while (iterAppInfo.hasNext()) {
			ApplicationInfo applicationInfo = iterAppInfo.next();
			String pkgName = applicationInfo.packageName;
			if (Pattern.matches(
                    NameStrings.packagePattern(), pkgName)) {
				// The app's own package is left out so that it does not query itself.
				if (!applicationInfo.packageName
						.equals(PackageCalls.packageNameOf(context))) {
					certifiers.add(applicationInfo.packageName);
				}
			}
		}

		while (!MatchCalls.isEmpty(certifiers)) {

			// Candidates are tried in the order the package list gave them, and the first valid
			// answer ends the loop.
			String certifier = certifiers.poll();

			Uri.Builder uriBuilder = new Uri.Builder();
			uriBuilder.scheme(PluginStrings.uriScheme());
			uriBuilder= KeyUriCalls.withAuthority(uriBuilder,
					CallHelper.append(CallHelper.append(new StringBuilder(), certifier),
							ResourceNames.pathSuffix()).toString());
			uriBuilder = UriHelper.appendPath(uriBuilder, AuthorityStrings.contentPath());

			Uri uri = uriBuilder.build();
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = null;
			// Any exception from the query, such as no provider at the built authority, skips this
			// candidate.
			try {
				cursor = cr.query(uri, null, null, null, Contract.KEY);
			} catch (Exception e) {
				continue;
			}

			// A null cursor, or one with no row or no id column, falls through to the next
			// candidate.
			if (null != cursor) {
				Boolean validResult = isValidQueryResult(cursor);
				if( validResult){
					saveIdInSharedPref(sharedPreferences);
					return;
				}
				// 호출을 통해 가져올 수 없다면 가져올 수 있을 때까지 반복.
			}
		}
		// Reached only when every candidate failed or none existed. The new UUID is saved so that
		// later runs reuse it.
		sMelletiaId = UUID.randomUUID().toString();
		saveIdInSharedPref(sharedPreferences);
	}
	
	/**
	 * Scans column names, not rows. At the first column named as the id column, it copies that
	 * column's value from the first row into the cached id. A cursor with the right column but no
	 * rows still fails, and the cursor is closed on both paths.
	 */
	private static  Boolean isValidQueryResult(Cursor cursor){
		// A cursor with no rows has no id to read.
		boolean hasRow = cursor.moveToFirst();
		
		int columnCount = cursor.getColumnCount();
		for (int i = 0; i < columnCount; ++i) {
			String name = cursor.getColumnName(i);
			if (hasRow && name.equals(PluginStrings.idColumn())) {
				sMelletiaId = cursor.getString(i);
				cursor.close();
                return Boolean.valueOf(true);
			}
		}
		cursor.close();
        return Boolean.valueOf(false);
	}
	
	private static void saveIdInSharedPref( SharedPreferences sharedPreferences){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(PluginStrings.idStoreKey(), sMelletiaId);
		// commit writes synchronously, so the id is stored by the time init returns.
		editor.commit();
	}
}
