/*
 * Tests how VolleyRequestManager sends service requests to the local server. With the server
 * property set, URLs on the listed service hosts are rewritten to the server's base, followed by
 * the original host and path. The more-apps feed then comes back from the local server, with icon
 * URLs under that same base.
 */
package com.rendaro.alert.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.model.OtherApp;
import com.rendaro.alert.rest.requests.MoreAppsRequest;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.LocalServer;

@RunWith(AppTestRunner.class)
public class VolleyRequestManagerTest {

    private static final String THEMES = "https://alarm-service.example/web/index.php/theme-ratio/320/2";

    private final String mSetting = System.getProperty(VolleyRequestManager.SERVER_PROPERTY);

    @After
    public void restoreSetting() {
        System.setProperty(VolleyRequestManager.SERVER_PROPERTY, mSetting);
    }

    @Test
    public void theMoreAppsFeedComesFromTheLocalServerWhenTheSettingNamesIt() throws Exception {
        // The returned base URL is what the feed's icon URLs must start with.
        String base = LocalServer.start();
        RequestResult<List<OtherApp>> result = new RequestResult<>();

        result.send(new MoreAppsRequest(result, result));

        assertNull(result.error);
        assertEquals(3, result.value.size());
        assertEquals("Alert", result.value.get(0).getTitle());
        assertEquals("https://play.google.com/store/apps/details?id=com.rendaro.alert", result.value.get(0).getMarketUrl());
        assertTrue(result.value.get(0).getIconUrl().startsWith(base + "/"));
    }

    @Test
    public void onlyTheServiceHostsAreRewrittenAndOnlyWithTheSetting() {
        System.clearProperty(VolleyRequestManager.SERVER_PROPERTY);
        // Without the setting, URLs pass through unchanged.
        assertEquals(THEMES, VolleyRequestManager.rewriteUrl(THEMES));

        System.setProperty(VolleyRequestManager.SERVER_PROPERTY, "http://127.0.0.1:9");

        assertEquals("http://127.0.0.1:9/alarm-service.example/web/index.php/theme-ratio/320/2",
                VolleyRequestManager.rewriteUrl(THEMES));
        assertEquals("http://127.0.0.1:9/dmp.ad-service.example/event",
                VolleyRequestManager.rewriteUrl("https://dmp.ad-service.example/event"));
        // Only exact hosts match: a longer host that shares the prefix is left alone, and so is a
        // URL already on a local address.
        assertEquals("https://alarm-service.example.org/x", VolleyRequestManager.rewriteUrl("https://alarm-service.example.org/x"));
        assertEquals("http://127.0.0.1:5/media/a.png", VolleyRequestManager.rewriteUrl("http://127.0.0.1:5/media/a.png"));
    }
}
