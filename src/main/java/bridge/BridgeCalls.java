package bridge;

import net.gree.devplaywebview.SolveDexWebViewPlugin;

public final class BridgeCalls {

	private BridgeCalls() {
	}

	public static void closePlugin(SolveDexWebViewPlugin plugin) {
		plugin.Close();
	}
}
