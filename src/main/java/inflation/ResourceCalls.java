/*
 * Static pass-throughs to a Context's Resources and LayoutInflater.inflate; with a non-null root,
 * inflate attaches the view and returns root.
 */
package inflation;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ResourceCalls {

	private ResourceCalls() {
	}

	public static Resources resourcesOf(Context context) {
		return context.getResources();
	}

	public static View inflate(LayoutInflater inflater, int layout, ViewGroup root) {
		return inflater.inflate(layout, root);
	}
}
