/*
 * A Robolectric test that starts the local test server and builds HomeActivity. It then polls for
 * up to 10 s, idling the main looper and sleeping 5 ms between passes, until the stored themes
 * include id 15. Next it checks the theme order and theme 13's label and audio. Last it reads only
 * the size of theme 15's second wallpaper and compares its width with the screen width.
 */
package com.rendaro.alert.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.os.Looper;

import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.ui.activities.HomeActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.LocalServer;

/**
 * P11, the catalogue: the Alarms tab asks the server for the themes of the screen's width and
 * stores them.
 */
@RunWith(AppTestRunner.class)
public class ThemeCatalogueRefreshTest {

    @Test
    public void theAlarmsTabStoresTheServersThemesForTheScreenWidth() throws Exception {
        String base = LocalServer.start();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        Theme mountains = null;
        // Gives up after 10 s; the assert below then reports the missing theme.
        long end = System.currentTimeMillis() + 10000;
        while (mountains == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            for (Theme theme : RedBullAlertApplication.sDataManager.getThemes()) {
                // Keeps the last theme with id 15, and stays null when none has that id.
                mountains = theme.getId() == 15 ? theme : mountains;
            }
        }

        assertNotNull("the theme only the server has", mountains);
        assertEquals(Theme.RANDOM_THEME_ID, RedBullAlertApplication.sDataManager.getThemes().get(0).getId());
        Theme ocean = RedBullAlertApplication.sDataManager.getTheme(13);
        assertEquals("Ocean", ocean.getLabel());
        assertEquals("Waves", ocean.getAudioUrlsWithName().get(0).getName());
        // Audio URLs must point at the local server's base address.
        assertTrue(ocean.getAudioUrlsWithName().get(0).getUrl().startsWith(base + "/"));

        BitmapFactory.Options wallpaper = new BitmapFactory.Options();
        // Only the bounds are decoded: no pixels are allocated, but outWidth is filled.
        wallpaper.inJustDecodeBounds = true;
        try (InputStream in = new URL(mountains.getWallpaperUrls().get(1)).openStream()) {
            BitmapFactory.decodeStream(in, null, wallpaper);
        }
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, wallpaper.outWidth);
    }
}
