/*
 * Builds and stores a per-install id and an encrypted form of it, using a key that remote config
 * can supply. initRemoteConfig fetches remote values and saves a package-specific network rate
 * limit; when an auth key arrives it stores the key and re-runs getEncryptUuid before notifying
 * the listener. getEncryptUuid reads the stored key, gets the id as "uuid:md5" from getUuid,
 * encrypts it, and stores the hex text that getUuidEncrypt later returns. All values live in the
 * preferences from ConfigPreferences and are written with commit, so they are on disk when the
 * call returns.
 */
package com.config.util;

import android.content.Context;
import android.text.TextUtils;

import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.config.RemoteConfigSettings;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Preference keys. UNIQUE_UUID holds the raw random id, UNIQUE_UUID_MD5 holds the "uuid:md5"
     * pair, and UNIQUE_UUID_ENCRYPT holds the encrypted pair as hex.
     */
    public static final String UNIQUE_KEY = "unique_key";
    public static final String UNIQUE_UUID = "unique_uuid";
    public static final String UNIQUE_UUID_ENCRYPT = "unique_uuid_encrypt";
    public static final String UNIQUE_UUID_MD5 = "unique_uuid_md5";

    /**
     * Listener for initRemoteConfig. onRemoteConfigLoad fires only after a successful fetch that
     * carried a non-empty auth key, and onError only when the fetch task failed. A successful
     * fetch without a key calls neither.
     */
    public interface onRemoteConfigLoad {
        void onError(Exception exc);

        void onRemoteConfigLoad();
    }

    public static native String getDefaultUniqueKey();

    /**
     * Package-level entry for storing the key; setUniqueKey ignores an empty key or a null
     * context.
     */
    static void initUniqueKey(Context context, String str) {
        setUniqueKey(context, str);
    }

    /**
     * Does nothing unless a context, a key and an id are all present. Any cipher or encoding
     * exception is printed and nothing is stored, so getUuidEncrypt keeps returning the earlier
     * value, or null.
     */
    public static void getEncryptUuid(Context context) {
        if (context == null || TextUtils.isEmpty(getUniqueKey(context)) || TextUtils.isEmpty(getUuid(context))) {
            return;
        }
        try {
            Cipher cipher = Cipher.getInstance("ARC4/ECB/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE. The key bytes come from the key string in the
            // platform default charset, while the id is encoded as UTF-8.
            cipher.init(1, new SecretKeySpec(getUniqueKey(context).getBytes(), "AES"));
            setUuidEncrypt(context, toHexString(cipher.doFinal(getUuid(context).getBytes("UTF-8"))));
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e2) {
            e2.printStackTrace();
        } catch (IllegalBlockSizeException | UnsupportedEncodingException e3) {
            e3.printStackTrace();
        }
    }

    private static String getUniqueKey(Context context) {
        // The native default is evaluated on every call as the fallback argument, even when a key
        // is already stored.
        return ConfigPreferences.getSharedPreference(context).getString(UNIQUE_KEY, getDefaultUniqueKey());
    }

    /**
     * Returns the cached "uuid:md5" pair, building it once from getUuidSimple. If hashing fails,
     * md5 gives an empty string and the bare id is returned without being cached, so the next call
     * tries again.
     */
    private static String getUuid(Context context) {
        String string = ConfigPreferences.getSharedPreference(context).getString(UNIQUE_UUID_MD5, null);
        if (!TextUtils.isEmpty(string) || context == null) {
            return string;
        }
        String uuidSimple = getUuidSimple(context);
        String md5 = md5(uuidSimple);
        if (TextUtils.isEmpty(md5)) {
            return uuidSimple;
        }
        // For example, an id "abc" is stored as "abc:" followed by the 32 uppercase hex digits of
        // its MD5.
        String str = uuidSimple + ":" + md5;
        ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_UUID_MD5, str).commit();
        return str;
    }

    public static String getUuidEncrypt(Context context) {
        return ConfigPreferences.getSharedPreference(context).getString(UNIQUE_UUID_ENCRYPT, null);
    }

    /**
     * The random id is created once and then reused from preferences on every later call.
     */
    public static String getUuidSimple(Context context) {
        String string = ConfigPreferences.getSharedPreference(context).getString(UNIQUE_UUID, null);
        if (!TextUtils.isEmpty(string) || context == null) {
            return string;
        }
        String uuid = UUID.randomUUID().toString();
        ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_UUID, uuid).commit();
        return uuid;
    }

    public static void initRemoteConfig(final Context context, final onRemoteConfigLoad listener) {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // fetchAndActivate makes newly fetched values active before the listener runs; within the
        // 3600-second interval, cached values are used instead of a new fetch.
        remoteConfig.setConfigSettingsAsync(new RemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build());
        remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    if (context == null || remoteConfig == null) {
                        return;
                    }
                    String authKey = remoteConfig.getString("auth_key");
                    // The limit key is built from the package name with its dots replaced, e.g.
                    // "com.example.app" reads "com_example_app_network_limit".
                    String networkLimit = remoteConfig.getString(context.getPackageName().replaceAll("\\.", "_") + "_network_limit");
                    if (!TextUtils.isEmpty(networkLimit)) {
                        ConfigPreferences.setString(context, "network_rate_limit", networkLimit);
                        ConfigManager.getInstance().getNetworkLimitProperty(true);
                    }
                    if (!TextUtils.isEmpty(authKey)) {
                        // The key is stored first because getEncryptUuid reads it back from
                        // preferences.
                        CryptoUtil.initUniqueKey(context, authKey);
                        CryptoUtil.getEncryptUuid(context);
                        onRemoteConfigLoad loadedListener = listener;
                        if (loadedListener != null) {
                            loadedListener.onRemoteConfigLoad();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Reached only when the fetch task itself failed.
                onRemoteConfigLoad errorListener = listener;
                if (errorListener != null) {
                    errorListener.onError(new Exception("initRemoteConfig : loading failed"));
                }
            }
        });
    }

    /**
     * Hashes the platform-default bytes of the text and returns 32 uppercase hex digits. If MD5 is
     * unavailable it returns an empty string, which getUuid checks for.
     */
    private static String md5(String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            return toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void setUniqueKey(Context context, String str) {
        if (TextUtils.isEmpty(str) || context == null) {
            return;
        }
        ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_KEY, str).commit();
    }

    private static void setUuidEncrypt(Context context, String str) {
        ConfigPreferences.getSharedPreference(context).edit().putString(UNIQUE_UUID_ENCRYPT, str).commit();
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. Byte -1 masks to 255, and
     * 255/16=15 and 255%16=15 give "FF"; byte 10 gives "0A".
     */
    private static String toHexString(byte[] bArr) {
        char[] cArr = new char[bArr.length * 2];
        char[] cArr2 = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        for (int i = 0; i < bArr.length; i++) {
            int i2 = bArr[i] & 0xff;
            int i3 = i * 2;
            cArr[i3] = cArr2[i2 / 16];
            cArr[i3 + 1] = cArr2[i2 % 16];
        }
        return new String(cArr);
    }

    // Loads the native library that provides getDefaultUniqueKey()
    static {
        System.loadLibrary("native-lib");
    }
}
