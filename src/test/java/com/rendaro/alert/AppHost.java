/*
 * Renders an activity's window for a command-line run. It walks the decor view's tree depth-first
 * and prints the non-empty text of each visible TextView under the activity's simple class name.
 * It then draws the same decor view into an ARGB bitmap and saves it as a PNG file at the given
 * path, creating parent directories first.
 */
package com.rendaro.alert;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's part shared by the start commands: the screen's print-out.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Prints the texts of the shown views in layout order and writes the screen as a PNG.
     */
    public static void show(Activity activity, String pngPath) throws IOException {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        System.out.print(texts);

        // A view not yet laid out reports a size of zero, and a bitmap of zero size cannot be
        // created, so each axis falls back on its own: width 0 and height 1920 gives 480 by 1920.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(pngPath);
        // A bare file name has no parent, so no directories are made in that case.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screen written to " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden or gone view prunes its whole subtree, so text inside an invisible container is
        // skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
