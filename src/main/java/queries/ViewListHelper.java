/*
 * Pass-throughs for a list iterator and a view's window token, null while the view is detached.
 */
package queries;

import android.os.IBinder;
import android.view.View;

import java.util.Iterator;
import java.util.List;

public final class ViewListHelper {

	private ViewListHelper() {
	}

	public static <T> Iterator<T> iteratorOf(List<T> list) {
		return list.iterator();
	}

	public static IBinder windowTokenOf(View view) {
		return view.getWindowToken();
	}
}
