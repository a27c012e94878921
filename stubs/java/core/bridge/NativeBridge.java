// Stand-in for the app protector's native dispatcher core.bridge.NativeBridge, which no registry
// serves: the entry points the bridges in app/ and wrappers/ call, each with an id that selects the
// routine. The routines that live callers reach are done here in Java; any other id is refused, as
// no routine answers it.
package core.bridge;

import com.android.billingclient.api.ProductDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

public final class NativeBridge {
    private NativeBridge() {
    }

    private static Object run(int id, Object... args) {
        switch (id) {
            case -357835439: // ComposeBridge.hasNext: is there a next element
                return ((Iterator<?>) args[0]).hasNext();
            case -687822855: // UiBridge.getProductId: a product's id
                return ((ProductDetails) args[0]).getProductId();
            case 69527909: // CollectionBridge.getValues: a map's values
                return ((Map<?, ?>) args[0]).values();
            case 973583661: // BillingBridge.putLong: puts a long under a key
                try {
                    return ((JSONObject) args[0]).put((String) args[1], (long) (Long) args[2]);
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            default:
                throw new UnsupportedOperationException("No native routine " + id);
        }
    }

    public static Object invokeObject(int id, Object... args) {
        return run(id, args);
    }

    public static Object invokeNoArgs(int id) {
        return run(id);
    }

    public static boolean invokeBoolean(int id, Object... args) {
        return (Boolean) run(id, args);
    }

    public static void invokeVoid(int id, Object... args) {
        run(id, args);
    }

    public static void dispatch(int id, Object... args) {
        run(id, args);
    }

    public static Object zmfdv(int id, Object... args) {
        return run(id, args);
    }

    public static Object lvzru(int id, Object... args) {
        return run(id, args);
    }

    public static boolean tbena(int id, Object... args) {
        return (Boolean) run(id, args);
    }

    public static int earyf(int id, Object... args) {
        return (Integer) run(id, args);
    }

    public static boolean mjmkg(int id, Object... args) {
        return (Boolean) run(id, args);
    }

    public static float kmibb(int id, Object... args) {
        return (Float) run(id, args);
    }

    public static void czfow(int id, Object... args) {
        run(id, args);
    }

    public static void rqvol(int id, Object... args) {
        run(id, args);
    }
}
