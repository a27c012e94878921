/*
 * Lists installed apps through PackageManager; flags choose which extra application data is
 * filled.
 */
package queries;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public final class PackageQueries {

	private PackageQueries() {
	}

	public static List<ApplicationInfo> installedApplications(PackageManager packageManager, int flags) {
		return packageManager.getInstalledApplications(flags);
	}
}
