package constants;

import android.content.ContentResolver;
import android.content.Context;

import com.melletia.plugin.devsisterscontent.Contract;
import com.melletia.plugin.identifier.MelletiaId;

import keys.KeyStrings;

/** String getters (DESIGN.md "Hidden strings"): each returns the constant the project or Android names. */
public final class PluginStrings {

	private PluginStrings() {
	}

	public static String uriScheme() {
		return ContentResolver.SCHEME_CONTENT;
	}

	public static String idColumn() {
		return Contract.MelletiaIdEntry.COLUMN_DEVSISTERSID;
	}

	/** MelletiaId writes the id under this key and reads it under KeyStrings.idKey(). */
	public static String idStoreKey() {
		return KeyStrings.idKey();
	}

	/** The Provider reads the file and key that MelletiaId writes. */
	public static String preferenceFile() {
		return Contract.PREFERENCE_FILE;
	}

	public static String idKey() {
		return MelletiaId.KEY;
	}

	public static String inputMethodService() {
		return Context.INPUT_METHOD_SERVICE;
	}
}
