package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class RemoteConfigSettingsTest {

    @Test
    public void builderKeepsTheLastValidValuesAndRejectsNegativeOnes() {
        RemoteConfigSettings defaults = new RemoteConfigSettings.Builder().build();
        assertEquals(60L, defaults.getFetchTimeoutInSeconds());
        assertEquals(12 * 3600L, defaults.getMinimumFetchIntervalInSeconds());

        RemoteConfigSettings.Builder builder = new RemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .setFetchTimeoutInSeconds(5L);
        try {
            builder.setMinimumFetchIntervalInSeconds(-1L);
            fail("a negative interval was accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            builder.setFetchTimeoutInSeconds(-1L);
            fail("a negative timeout was accepted");
        } catch (IllegalArgumentException expected) {
        }
        RemoteConfigSettings settings = builder.build();
        assertEquals(0L, settings.getMinimumFetchIntervalInSeconds());
        assertEquals(5L, settings.getFetchTimeoutInSeconds());
    }
}
