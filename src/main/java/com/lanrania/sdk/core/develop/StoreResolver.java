package com.lanrania.sdk.core.develop;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.lanrania.sdk.base.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Verification and store resolution logic for the SDK's bundled {@code store-service-sdk.properties},
 * used by {@link DeveloperOption}.
 */
final class StoreResolver {
    /**
     * Reads {@code store-service-sdk.properties} from the APK and verifies its signed store ID
     * against {@code REQUIRED_SIGN}.
     *
     * @return {@link StoreConnection} built from the properties.
     * @throws FileNotFoundException if the required resource is missing.
     * @throws IOException if reading the resource fails.
     * @throws SecurityException if the store ID signature is invalid.
     */
    static StoreConnection loadStoreConnection(Context context) throws IOException {
        // The properties are read straight from the APK file at sourceDir.
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        ZipFile zipFile = new ZipFile(applicationInfo.sourceDir);
        ZipEntry entry = zipFile.getEntry("store-service-sdk.properties");
        if (entry == null) {
            // FileNotFoundException is an IOException, so DeveloperOption treats it as a generic
            // failure and resolves the connection from the meta-data.
            throw new FileNotFoundException("Unable to find the required file for retrieving connection information.");
        }

        InputStream inputStream = zipFile.getInputStream(entry);

        Properties properties = new Properties();
        properties.load(inputStream);
        inputStream.close();
        zipFile.close();

        String sign = properties.getProperty("storeId");
        String packageName = properties.getProperty("packageName");
        String service;

        // A missing packageName property throws NullPointerException here, which the caller also
        // handles as a generic failure. The Korean store marker package means the service is
        // whichever Korean store is installed.
        if (packageName.equals("com.skt.skaf.OA00018282")) {
            service = findInstalledStore(context);
            Logger.d("ONEStore_SDK", "Configuration set for Korean store: " + service);
        } else {
            Logger.d("ONEStore_SDK", "Configuration set for Global store: " + packageName);
            service = packageName;
        }
        String downloadUrl = properties.getProperty("downloadUrl");

        PublicKey publicKey = loadPublicKey();
        // The signed payload is packageName followed directly by downloadUrl, with no separator.
        // For example, "pkg" and "url" give "pkgurl". A missing downloadUrl is concatenated as
        // "null".
        String content = packageName + downloadUrl;

        // Only packageName and downloadUrl are covered by the signature. The service picked from
        // installed stores is not part of it.
        if (!verifySignature(publicKey, content, sign))
            throw new SecurityException("Validation failed: The provided store ID is invalid.");

        return StoreConnection.create(service, packageName, downloadUrl);
    }

    static boolean isTrustedStore(String packageName) {
        // A package counts as trusted if it is a Korean store or the target of a global alias.
        return trustedStores.contains(packageName) || storeAliases.containsValue(packageName);
    }

    /**
     * Finds which Korean store is installed on the device.
     */
    static String findInstalledStore(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info;

        // Set.of has no defined iteration order, so when several stores are installed, which one
        // is returned is not fixed.
        for (String pkgName : trustedStores) {
            try {
                info = pm.getPackageInfo(pkgName, 0);
                if (info != null)
                    return pkgName;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }

        // This is the default when none of the stores are installed.
        return "com.skt.skaf.A000Z00040";
    }

    static String resolveStoreAlias(String alias) {
        // Lowercasing makes alias matching case-insensitive. Unknown aliases return null.
        String opt = alias.toLowerCase();
        if (storeAliases.containsKey(opt))
            return storeAliases.get(opt);

        return null;
    }

    static final Map<String, String> storeAliases = Map.of(
            "onestore_01", "com.onestorecorp.gaa.storeapp",
            "onestore_02", "com.dti.folderlauncher"
    );

    static final Set<String> trustedStores = Set.of(
            "com.kt.olleh.storefront",
            "com.kt.olleh.istore",
            "android.lgt.appstore",
            "com.lguplus.appstore",
            "com.skt.skaf.A000Z00040"
    );

    /**
     * loadPublicKey parses this as a Base64-encoded X.509 RSA public key. It is used to check the
     * storeId signature.
     */
    static final String REQUIRED_SIGN = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCi6i/l20/NwTOZho/y+n7R6vWJD7QDcPEXAssQIZCkJ5Is7XcvYrjaxnToZMWTmP/+U0jEe1HMC1qIm3aXfmZZ/qvqlmKcnZ95gp1/5eL5V9ng947aFw8+MIuQTHDUdjKIvqWrTRNuhWYc20zo0vqLLkdxAzm37UCjBNvv19AykQIDAQAB";

    /**
     * Loads the public key used for signature verification.
     *
     * @return {@link PublicKey} The loaded public key.
     * @throws SecurityException        if the RSA algorithm is unavailable.
     * @throws IllegalArgumentException if the key specification or Base64 decoding fails.
     */
    private static PublicKey loadPublicKey() {
        try {
            byte[] decodedKey = Base64.decode(REQUIRED_SIGN, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodedKey);

            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            // This error occurs if the Java/Android environment is missing the standard RSA algorithm.
            throw new SecurityException("Public key generation failed: RSA algorithm is not available.", e);
        } catch (InvalidKeySpecException e) {
            // EncodedKeySpec handles the structural validity.
            throw new IllegalArgumentException("Public key generation failed: The key specification is invalid.", e);
        } catch (IllegalArgumentException e) {
            // Catches errors from Base64 decoding (e.g., malformed input string).
            throw new IllegalArgumentException("Public key generation failed: Base64 decoding failed.", e);
        }
    }

    /**
     * Verifies the authenticity of the provided content using a signature and public key.
     *
     * @param publicKey The public key used for verifying the signature.
     * @param content   The string content signed.
     * @param sign      The Base64-encoded string representation of the signature.
     * @return {@code true} if the signature is verified successfully; {@code false} otherwise.
     */
    private static boolean verifySignature(PublicKey publicKey, String content, String sign) {
        try {
            // content.getBytes() uses the platform default charset, which is UTF-8 on Android, so
            // the signer must have hashed the same bytes.
            Signature signatureAlgorithm = Signature.getInstance("SHA512withRSA");
            signatureAlgorithm.initVerify(publicKey);
            signatureAlgorithm.update(content.getBytes());

            // A malformed storeId makes decode throw IllegalArgumentException, which is caught
            // below and yields false.
            byte[] signBytes = Base64.decode(sign, Base64.DEFAULT);

            if (!signatureAlgorithm.verify(signBytes)) {
                Logger.w("ONEStore_SDK", "Verification failed: The signature does not match the signed data.");
                return false;
            }

            return true;

        } catch (NoSuchAlgorithmException e) {
            String msg = "Verification error: Signature algorithm not found. " + e.getMessage();
            Logger.w("ONEStore_SDK", msg);
        } catch (InvalidKeyException e) {
            String msg = "Verification error: Invalid public key. " + e.getMessage();
            Logger.w("ONEStore_SDK", msg);
        } catch (SignatureException e) {
            String msg = "Verification error: Signature processing failed. " + e.getMessage();
            Logger.w("ONEStore_SDK", msg);
        } catch (IllegalArgumentException e) {
            Logger.w("ONEStore_SDK", "Verification error: Base64 decoding failed. Please ensure the signature is correctly encoded.");
        }

        // Every verification error ends here as false. loadStoreConnection turns that into a
        // SecurityException.
        return false;
    }

}
