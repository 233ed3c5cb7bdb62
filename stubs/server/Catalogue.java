/*
 * Stands in for the app's own server (see LocalServer): the theme catalogue and the more-apps feed,
 * read from themes.json and moreapps.json beside this file, and the images and sounds they name,
 * made here (a PNG in the theme's colour, a short tone as WAV).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Catalogue {

    /** The theme JSON keys the app's Theme reads. */
    private static final String KEY_WALLPAPERS = "9x16";
    private static final String KEY_THUMBS = "3x1.5";
    private static final String KEY_SOUNDS = "audios";

    private static final String THEME_VERSION = "2";
    private static final int MAX_RATIO = 4096;
    private static final String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    private final String mBase;
    private final List<ThemeEntry> mThemes;
    private final List<AppEntry> mApps;

    /** One theme of themes.json: a number of wallpapers and the names of its sounds. */
    private static final class ThemeEntry {
        int id;
        String title;
        String color;
        int wallpapers;
        List<String> sounds;
    }

    /** One app of moreapps.json. */
    private static final class AppEntry {
        int orderid;
        String title;
        String description;
        @SerializedName("package")
        String packageName;
    }

    Catalogue(String base) throws IOException {
        mBase = base;
        mThemes = load("themes.json", new TypeToken<List<ThemeEntry>>() {}.getType());
        mApps = load("moreapps.json", new TypeToken<List<AppEntry>>() {}.getType());
        Collections.sort(mApps, new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry one, AppEntry two) {
                return Integer.compare(one.orderid, two.orderid);
            }
        });
    }

    private static <T> List<T> load(String name, java.lang.reflect.Type type) throws IOException {
        InputStream in = Catalogue.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("server/" + name + " is not on the class path");
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        }
    }

    /**
     * GET theme-ratio/RATIO/VERSION: every theme with its wallpaper and thumb URLs for that ratio
     * (the screen width) and its sounds.
     */
    LocalServer.Reply themes(String ratioAndVersion) {
        String[] parts = ratioAndVersion.split("/");
        if (parts.length != 2 || !THEME_VERSION.equals(parts[1])) {
            return LocalServer.Reply.error(404, "no catalogue " + ratioAndVersion);
        }
        int ratio = parseRatio(parts[0]);
        if (ratio < 0) {
            return LocalServer.Reply.error(400, "bad ratio " + parts[0]);
        }
        List<Map<String, Object>> themes = new ArrayList<>();
        for (ThemeEntry entry : mThemes) {
            Map<String, Object> theme = new LinkedHashMap<>();
            theme.put("id", entry.id);
            theme.put("title", entry.title);
            theme.put("color", entry.color);
            List<String> wallpapers = new ArrayList<>();
            List<String> thumbs = new ArrayList<>();
            for (int i = 0; i < entry.wallpapers; i++) {
                wallpapers.add(mediaUrl("wallpaper/" + entry.id + "/" + ratio + "/" + i + ".png"));
                thumbs.add(mediaUrl("thumb/" + entry.id + "/" + ratio + "/" + i + ".png"));
            }
            theme.put(KEY_WALLPAPERS, wallpapers);
            theme.put(KEY_THUMBS, thumbs);
            List<Map<String, String>> sounds = new ArrayList<>();
            for (int i = 0; i < entry.sounds.size(); i++) {
                Map<String, String> sound = new LinkedHashMap<>();
                sound.put("url", mediaUrl("sound/" + entry.id + "/" + i + ".wav"));
                sound.put("name", entry.sounds.get(i));
                sounds.add(sound);
            }
            theme.put(KEY_SOUNDS, sounds);
            themes.add(theme);
        }
        return LocalServer.Reply.json(themes);
    }

    /** The more-apps feed in the XML MoreAppsRequest reads, ordered by orderid. */
    LocalServer.Reply feed() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<apps>\n");
        for (AppEntry app : mApps) {
            xml.append("  <app>\n")
                    .append("    <orderid>").append(app.orderid).append("</orderid>\n")
                    .append("    <title>").append(escape(app.title)).append("</title>\n")
                    .append("    <appdescription>").append(escape(app.description)).append("</appdescription>\n")
                    .append("    <image type=\"icon\">").append(escape(mediaUrl("app/" + app.packageName + "/icon.png"))).append("</image>\n")
                    .append("    <image type=\"screenshot\">").append(escape(mediaUrl("app/" + app.packageName + "/screenshot.png"))).append("</image>\n")
                    .append("    <url>").append(escape(PLAY_STORE_URL + app.packageName)).append("</url>\n")
                    .append("  </app>\n");
        }
        xml.append("</apps>\n");
        return new LocalServer.Reply(200, "text/xml; charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The media the answers name: wallpaper/THEME/RATIO/N.png, thumb/THEME/RATIO/N.png,
     * sound/THEME/N.wav, avatar/USER.png and app/PACKAGE/(icon|screenshot).png.
     */
    LocalServer.Reply media(String path) {
        String[] parts = path.split("/");
        try {
            switch (parts[0]) {
                case "wallpaper":
                case "thumb": {
                    ThemeEntry theme = theme(parts, 4);
                    int ratio = parseRatio(parts[2]);
                    int index = Integer.parseInt(stripExtension(parts[3], ".png"));
                    if (theme == null || ratio < 0 || index < 0 || index >= theme.wallpapers) {
                        break;
                    }
                    // Wallpapers are 9:16 at the asked width, thumbs 2:1 at a third of it.
                    int width = "wallpaper".equals(parts[0]) ? ratio : Math.max(1, ratio / 3);
                    int height = "wallpaper".equals(parts[0]) ? width * 16 / 9 : Math.max(1, width / 2);
                    return png(width, height, Color.decode(theme.color));
                }
                case "sound": {
                    ThemeEntry theme = theme(parts, 3);
                    int index = Integer.parseInt(stripExtension(parts[2], ".wav"));
                    if (theme == null || index < 0 || index >= theme.sounds.size()) {
                        break;
                    }
                    return new LocalServer.Reply(200, "audio/wav", wav(220 * (2 + index)));
                }
                case "avatar":
                    if (parts.length == 2) {
                        int user = Integer.parseInt(stripExtension(parts[1], ".png"));
                        return png(64, 64, Color.getHSBColor(user * 0.17f, 0.5f, 0.8f));
                    }
                    break;
                case "app":
                    if (parts.length == 3 && ("icon.png".equals(parts[2]) || "screenshot.png".equals(parts[2]))) {
                        return "icon.png".equals(parts[2]) ? png(48, 48, Color.GRAY) : png(90, 160, Color.LIGHT_GRAY);
                    }
                    break;
            }
        } catch (NumberFormatException e) {
            // falls through to 404
        }
        return LocalServer.Reply.error(404, "no media " + path);
    }

    private ThemeEntry theme(String[] parts, int length) {
        if (parts.length != length) {
            return null;
        }
        int id = Integer.parseInt(parts[1]);
        for (ThemeEntry theme : mThemes) {
            if (theme.id == id) {
                return theme;
            }
        }
        return null;
    }

    private static int parseRatio(String text) {
        try {
            int ratio = Integer.parseInt(text);
            return ratio > 0 && ratio <= MAX_RATIO ? ratio : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String stripExtension(String name, String extension) {
        if (!name.endsWith(extension)) {
            throw new NumberFormatException(name);
        }
        return name.substring(0, name.length() - extension.length());
    }

    private String mediaUrl(String path) {
        return mBase + LocalServer.MEDIA + path;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static LocalServer.Reply png(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new LocalServer.Reply(200, "image/png", out.toByteArray());
    }

    /** Half a second of a sine tone: 8 kHz, 8-bit, mono PCM in a WAV container. */
    private static byte[] wav(int frequency) {
        int rate = 8000;
        int samples = rate / 2;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + samples);
        out.write('R'); out.write('I'); out.write('F'); out.write('F');
        writeInt(out, 36 + samples, 4);
        for (char c : "WAVEfmt ".toCharArray()) {
            out.write(c);
        }
        writeInt(out, 16, 4);       // format chunk size
        writeInt(out, 1, 2);        // PCM
        writeInt(out, 1, 2);        // mono
        writeInt(out, rate, 4);     // sample rate
        writeInt(out, rate, 4);     // bytes per second
        writeInt(out, 1, 2);        // block align
        writeInt(out, 8, 2);        // bits per sample
        out.write('d'); out.write('a'); out.write('t'); out.write('a');
        writeInt(out, samples, 4);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (60 * Math.sin(2 * Math.PI * frequency * i / rate)));
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >>> (8 * i));
        }
    }
}
