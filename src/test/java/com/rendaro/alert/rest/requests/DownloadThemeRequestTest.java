package com.rendaro.alert.rest.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.rest.RequestResult;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.LocalServer;

@RunWith(AppTestRunner.class)
public class DownloadThemeRequestTest {

    @Test
    public void theCatalogueForTheScreenWidthListsEachThemesMediaOnTheServer() throws Exception {
        String base = LocalServer.start();
        RequestResult<List<Theme>> result = new RequestResult<>();

        result.send(new DownloadThemeRequest(360, result, result));

        assertNull(result.error);
        assertEquals(5, result.value.size());
        Theme ocean = result.value.get(2);
        assertEquals(13, ocean.getId());
        assertEquals("Ocean", ocean.getLabel());
        assertEquals(2, ocean.getWallpaperUrls().size());
        assertEquals(2, ocean.getThumbUrls().size());
        assertEquals("Waves", ocean.getAudioUrlsWithName().get(0).getName());
        assertTrue(ocean.getAudioUrlsWithName().get(0).getUrl().startsWith(base + "/"));

        BitmapFactory.Options wallpaper = new BitmapFactory.Options();
        wallpaper.inJustDecodeBounds = true;
        try (InputStream in = new URL(ocean.getWallpaperUrls().get(1)).openStream()) {
            BitmapFactory.decodeStream(in, null, wallpaper);
        }
        assertEquals(360, wallpaper.outWidth);
        assertEquals(640, wallpaper.outHeight);
    }
}
