package app.config;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

/**
 * Immutable settings that can only be created through Builder, whose setters reject negative
 * values.
 */
public class RemoteConfigSettings {

    private final long fetchTimeoutInSeconds;
    private final long minimumFetchIntervalInSeconds;

    public long getFetchTimeoutInSeconds() {
        return fetchTimeoutInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    private RemoteConfigSettings(Builder builder) {
        this.fetchTimeoutInSeconds = builder.fetchTimeoutInSeconds;
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    /**
     * Builder for {@link RemoteConfigSettings}.
     */
    public static class Builder {

        /**
         * A 60 second connection timeout applies when the setter is never called.
         */
        private long fetchTimeoutInSeconds = 60L;

        /**
         * Falls back to the Firebase Remote Config default minimum interval unless overridden.
         */
        private long minimumFetchIntervalInSeconds = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(this);
        }

        /**
         * Sets the timeout for a config fetch connection to be established.
         *
         * If this setting is not specified, a default value will be used.
         *
         * @param fetchTimeout  Timeout value; must be non-negative.
         * @return A Builder.
         * @throws IllegalArgumentException if the timeout is negative
         */
        public Builder setFetchTimeoutInSeconds(long fetchTimeout) throws IllegalArgumentException {
            if (fetchTimeout < 0) {
                throw new IllegalArgumentException(String.format(
                        "Fetch connection timeout has to be a non-negative number. %d is an invalid argument",
                        fetchTimeout));
            }
            this.fetchTimeoutInSeconds = fetchTimeout;
            return this;
        }

        /**
         * Zero is accepted; a negative interval throws IllegalArgumentException and leaves the
         * builder unchanged.
         */
        public Builder setMinimumFetchIntervalInSeconds(long interval) {
            if (interval < 0) {
                throw new IllegalArgumentException(
                        "Minimum interval between fetches has to be a non-negative number. " + interval
                                + " is an invalid argument");
            }
            minimumFetchIntervalInSeconds = interval;
            return this;
        }

    }
}
