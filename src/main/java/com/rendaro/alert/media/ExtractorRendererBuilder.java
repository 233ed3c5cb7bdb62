package com.rendaro.alert.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

/**
 * Tells a {@link DemoPlayer} where its sound comes from: "asset:///path" opens the bundled asset,
 * http(s) URLs are streamed with the app's user agent, any other URI is handed to the platform.
 */
public class ExtractorRendererBuilder {

    private static final String SCHEME_ASSET = "asset";

    private final Context mContext;
    private final String mUserAgent;
    private final Uri mUri;

    public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
        mContext = context.getApplicationContext();
        mUserAgent = userAgent;
        mUri = uri;
    }

    /**
     * Sets the data source of the given idle player.
     */
    void buildRenderers(MediaPlayer player) throws IOException {
        String scheme = mUri.getScheme();
        if (SCHEME_ASSET.equals(scheme)) {
            // "asset:///ringtones/x.mp3" has the path "/ringtones/x.mp3".
            AssetFileDescriptor afd = mContext.getAssets().openFd(mUri.getPath().substring(1));
            try {
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            player.setDataSource(mContext, mUri, Collections.singletonMap("User-Agent", mUserAgent));
        } else {
            player.setDataSource(mContext, mUri);
        }
    }
}
