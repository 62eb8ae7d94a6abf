package com.ralvotor.whitelabel.FeedActivities;

import com.ralvotor.whitelabel.ServerTest;
import com.ralvotor.whitelabel.config.AppConfig;
import com.ralvotor.whitelabel.other.utilities.WhitelabelApplication;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The meta fetched and the app's services started, as the splash screen leaves them. */
public abstract class MetaTest extends ServerTest {
    @Before
    public void loadMeta() {
        Boolean[] loaded = {null};
        AppConfig.getInstance(RuntimeEnvironment.getApplication()).fetchConfig(ok -> loaded[0] = ok);
        waitFor(() -> loaded[0] != null);
        ((WhitelabelApplication) RuntimeEnvironment.getApplication()).reloadConfig();
    }
}
