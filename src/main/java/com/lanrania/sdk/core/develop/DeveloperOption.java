package com.lanrania.sdk.core.develop;

import android.content.Context;
import android.widget.Toast;

import com.lanrania.sdk.base.Logger;
import com.lanrania.sdk.base.Utils;

/**
 * Reads the SDK's developer option configuration and resolves the store connection
 * (download URL, service package and store package).
 */
public final class DeveloperOption {

    /**
     * Application context.
     */
    private Context appContext;
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    private static volatile DeveloperOption instance;

    /**
     * Static and set only by the constructor, so the state is shared with the single instance.
     */
    private static StoreConnection connection;
    private static boolean propertyExists;

    /**
     * Loads the connection from {@code store-service-sdk.properties}. If its signature is invalid,
     * the installed store is used; on any other failure the connection is resolved from the
     * developer option meta-data.
     */
    private DeveloperOption(Context context) {
        // appContext is assigned before the load so resolveConnection can still use it after a
        // failure. A bad signature falls back to the installed Korean store. Any other failure
        // leaves connection null, so meta-data resolution runs below. propertyExists stays false
        // in both failure cases.
        try {
            appContext = context.getApplicationContext();
            connection = StoreResolver.loadStoreConnection(context);
            propertyExists = true;
        } catch (SecurityException se) {
            Logger.w("DeveloperOption", se.getMessage());
            connection =
                    StoreConnection.forKoreanStore(
                            StoreResolver.findInstalledStore(context));
        } catch (Exception e) {
            Logger.w("DeveloperOption", e.getMessage());
        }

        if (connection == null)
            connection = resolveConnection();
    }

    /**
     * Reads the developer option meta-data value.
     */
    private String readDeveloperOptionMeta() {
        // "unknown" is returned when the meta-data is absent. isDeveloperModeEnabled relies on
        // this exact value.
        return Utils.getMetaData(appContext, appContext.getPackageName(), "onestore:dev_option", "unknown");
    }

    /**
     * Resolves the store connection based on the developer option meta-data value.
     *
     * <p>Supported options: {@code onestore_01}, {@code onestore_02}, {@code onestore_03}.
     * When none of these are defined, the installed Korean store is used as the default
     * connection.</p>
     *
     * @return the resolved store connection.
     */
    private StoreConnection resolveConnection() {
        String opt = readDeveloperOptionMeta();
        Logger.v("DeveloperOption", "onestore:dev_option = " + opt);

        // Matching is case-insensitive. Known aliases win over onestore_03, and anything else
        // falls through to the installed Korean store.
        String storeId = StoreResolver.resolveStoreAlias(opt);

        if (storeId != null) {
            Toast.makeText(appContext, "Enabled developer mode(Global)", Toast.LENGTH_LONG).show();
            return StoreConnection.forGlobalStore(storeId);
        }

        if (opt.equalsIgnoreCase("onestore_03"))
            return StoreConnection.forGlobalStore("com.onestorecorp.billinglab");

        return StoreConnection.forKoreanStore(StoreResolver.findInstalledStore(appContext));
    }

    /**
     * Only the first context is used. Later calls return the same instance whatever context they
     * pass.
     */
    public static DeveloperOption getInstance(Context context) {
        if (instance == null) {
            synchronized (DeveloperOption.class) {
                if (instance == null)
                    instance = new DeveloperOption(context);
            }
        }
        return instance;
    }

    public String downloadUrl() {
        return connection.getDownloadUrl();
    }

    public boolean isDeveloperModeEnabled() {
        // Case-sensitive comparison with the "unknown" default.
        return !readDeveloperOptionMeta().equals("unknown");
    }

    /**
     * Indicates whether {@code store-service-sdk.properties} was loaded successfully.
     */
    public boolean isExistsProperty() {
        return propertyExists;
    }

    /**
     * Checks whether the package is one of the trusted stores.
     */
    public boolean isInstalledFromTrustedStore(String packageName) {
        return StoreResolver.isTrustedStore(packageName);
    }

    /**
     * Returns the package name of the store service.
     */
    public String servicePackageName() {
        return connection.getServicePackageName();
    }

    /**
     * Returns the store's package name.
     */
    public String storePackageName() {
        return connection.getStorePackageName();
    }
}
