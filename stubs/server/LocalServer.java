/*
 * Stands in for the app's own server, which is not to be had: the service at alarm-service.example
 * (theme catalogue, sign-in, statistics, friends), the more-apps feed at terms.mobile-vendor.example
 * (and at its older address on terms.alarmapp.example)
 * and the DMP at dmp.ad-service.example. It runs on loopback; the app reaches it through the
 * "alert.server" setting that VolleyRequestManager reads.
 */
package server;

import com.google.gson.Gson;
import com.rendaro.alert.rest.VolleyRequestManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The local server: one per process, on a free port of 127.0.0.1. Requests for a service host
 * arrive with the host as the first path segment (see VolleyRequestManager); the media it names in
 * its answers live under /media.
 */
public final class LocalServer implements HttpHandler {

    private static final String SERVICE = "/alarm-service.example/web/index.php/";
    private static final String FEED = "/terms.mobile-vendor.example/moreapps/moreapps_android.xml";
    private static final String OLDER_FEED = "/terms.alarmapp.example/moreapps/moreapps_android.xml";
    private static final String DMP = "/dmp.ad-service.example/event";
    static final String MEDIA = "/media/";

    private static LocalServer sRunning;

    private final String mBase;
    private final Catalogue mCatalogue;
    private final Accounts mAccounts;
    private final List<Map<String, String>> mDmpEvents = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private LocalServer(String base) throws IOException {
        mBase = base;
        mCatalogue = new Catalogue(base);
        mAccounts = new Accounts(base);
    }

    /**
     * Starts the server unless it runs already, points the app at it (the "alert.server" system
     * property) and returns its base address, "http://127.0.0.1:PORT".
     */
    public static synchronized String start() throws IOException {
        if (sRunning == null) {
            final HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            LocalServer server = new LocalServer("http://127.0.0.1:" + httpServer.getAddress().getPort());
            httpServer.createContext("/", server);
            httpServer.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "local-server");
                    thread.setDaemon(true);
                    return thread;
                }
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it: started
            // from a daemon thread, it does not keep the process alive.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    httpServer.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            sRunning = server;
        }
        System.setProperty(VolleyRequestManager.SERVER_PROPERTY, sRunning.mBase);
        return sRunning.mBase;
    }

    /**
     * What the DMP received so far, one map of parameters per request.
     */
    public static List<Map<String, String>> dmpEvents() {
        synchronized (sRunning.mDmpEvents) {
            return new ArrayList<>(sRunning.mDmpEvents);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            if (path.startsWith(SERVICE)) {
                String action = path.substring(SERVICE.length());
                if (action.startsWith("theme-ratio/") && "GET".equals(method)) {
                    reply = mCatalogue.themes(action.substring("theme-ratio/".length()));
                } else {
                    reply = mAccounts.handle(method, action, params, body);
                }
            } else if ((path.equals(FEED) || path.equals(OLDER_FEED)) && "GET".equals(method)) {
                reply = mCatalogue.feed();
            } else if (path.equals(DMP) && "POST".equals(method)) {
                mDmpEvents.add(params);
                reply = Reply.json(Collections.singletonMap("recorded", mDmpEvents.size()));
            } else if (path.startsWith(MEDIA) && "GET".equals(method)) {
                reply = mCatalogue.media(path.substring(MEDIA.length()));
            } else {
                reply = Reply.error(404, "no such resource: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            reply = Reply.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.mType);
        exchange.sendResponseHeaders(reply.mStatus, reply.mBody.length == 0 ? -1 : reply.mBody.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply.mBody);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String form) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /** A status, a content type and a body. */
    static final class Reply {
        private static final Gson GSON = new Gson();

        final int mStatus;
        final String mType;
        final byte[] mBody;

        Reply(int status, String type, byte[] body) {
            mStatus = status;
            mType = type;
            mBody = body;
        }

        static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        static Reply error(int status, String message) {
            return new Reply(status, "application/json; charset=utf-8",
                    GSON.toJson(Collections.singletonMap("error", message)).getBytes(StandardCharsets.UTF_8));
        }
    }
}
