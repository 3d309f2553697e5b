/*
 * Supplies a cache expiration value and a maximum retry count.
 */
package app.config;

public interface ConfigSettingsProvider {
    long getCacheExpiration();


    int getMaxRetries();
}
