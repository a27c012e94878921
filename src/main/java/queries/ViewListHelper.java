package queries;

import android.os.IBinder;
import android.view.View;

public final class ViewListHelper {

	private ViewListHelper() {
	}

	public static IBinder windowTokenOf(View view) {
		return view.getWindowToken();
	}
}
