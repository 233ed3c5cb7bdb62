package com.rendaro.alert.ui.views;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Arrays;

/**
 * Blurs bitmaps, for the leaderboard's placeholder background.
 */
public class BlurredImage {

    /**
     * A box blur: each pixel becomes the mean of the pixels up to radius away, first along the
     * rows, then along the columns. The given bitmap is left as it is; the result is a new one.
     */
    public static Bitmap fastblur(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] rows = new int[pixels.length];
        blur(pixels, rows, width, height, 1, width, radius);
        blur(rows, pixels, height, width, width, 1, radius);
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Blurs lines of length pixels: a line starts every lineStep, its pixels are step apart.
     */
    private static void blur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        int[] sum = new int[4];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                Arrays.fill(sum, 0);
                for (int j = from; j <= to; j++) {
                    int pixel = in[start + j * step];
                    for (int channel = 0; channel < 4; channel++) {
                        sum[channel] += (pixel >>> (channel * 8)) & 0xFF;
                    }
                }
                int count = to - from + 1;
                int mean = 0;
                for (int channel = 0; channel < 4; channel++) {
                    mean |= (sum[channel] / count) << (channel * 8);
                }
                out[start + i * step] = mean;
            }
        }
    }
}
