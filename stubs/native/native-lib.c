/*
 * Stands in for the app's JNI library "native-lib", which com.config.util.CryptoUtil loads with
 * System.loadLibrary for its native getDefaultUniqueKey(). The real default key is hidden and stays
 * hidden: this library returns no key (null), so CryptoUtil only has a key once one is stored.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_config_util_CryptoUtil_getDefaultUniqueKey(JNIEnv *env, jclass cls) {
    (void) env;
    (void) cls;
    return NULL;
}
