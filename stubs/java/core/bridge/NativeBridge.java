// Stand-in for the app protector's native dispatcher core.bridge.NativeBridge, which the bridges in
// app/ and wrappers/ forward to with an id that selects the call. Only the entry points that
// wrappers.ui.UiBridge calls; no live caller reaches an id yet, so each refuses the id it is given.
package core.bridge;

public final class NativeBridge {
    private static UnsupportedOperationException unknown(int id) {
        return new UnsupportedOperationException("NativeBridge: no call for id " + id);
    }

    public static Object zmfdv(int id, Object... args) {
        throw unknown(id);
    }

    public static Object lvzru(int id, Object... args) {
        throw unknown(id);
    }

    public static boolean tbena(int id, Object... args) {
        throw unknown(id);
    }

    public static float kmibb(int id, Object... args) {
        throw unknown(id);
    }

    public static void czfow(int id, Object... args) {
        throw unknown(id);
    }
}
