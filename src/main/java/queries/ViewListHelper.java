package queries;

import java.util.Iterator;
import java.util.List;

public final class ViewListHelper {

	private ViewListHelper() {
	}

	public static <T> Iterator<T> iteratorOf(List<T> list) {
		return list.iterator();
	}
}
