/*
 * Stands in for the app's own server (see LocalServer): sign-in, linked accounts, the statistics
 * users upload, and the friends and best averages computed from them. Kept in memory.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user is created by the first sign-in with a provider account (provider + provider token) and
 * gets a token; other provider accounts are linked to it by sync and unlinked again. Friends are
 * the other users linked through one of the user's providers.
 */
final class Accounts {

    private static final String START_TIME = "start_time";
    private static final String ALARM_ID = "mobile_alarm_id";
    private static final String DISMISS_TIME = "dismiss_time";
    private static final String WAKE_UP_TIME = "wake_up_time";

    private final String mBase;
    private final SecureRandom mRandom = new SecureRandom();
    private final List<User> mUsers = new ArrayList<>();
    private final Map<String, User> mByToken = new HashMap<>();
    /** Provider account ("provider token" joined by a newline) to its user. */
    private final Map<String, User> mByAccount = new HashMap<>();

    private static final class User {
        final int mId;
        final String mToken;
        /** Provider to provider token. */
        final Map<String, String> mLinks = new HashMap<>();
        /** Uploaded statistics, by alarm id and start time, so a repeated upload is kept once. */
        final Map<String, JsonObject> mStatistics = new LinkedHashMap<>();

        User(int id, String token) {
            mId = id;
            mToken = token;
        }
    }

    Accounts(String base) {
        mBase = base;
    }

    synchronized LocalServer.Reply handle(String method, String action, Map<String, String> params, byte[] body) {
        switch (method + " " + action) {
            case "POST authenticate":
                return authenticate(params.get("provider"), params.get("token"));
            case "POST sync":
                return sync(params.get("token"), params.get("provider"), params.get("provider_token"));
            case "DELETE unlink":
                return unlink(params.get("token"), params.get("key"));
            case "POST alarm":
                return storeStatistics(body);
            case "GET alarm":
                return statistics(params.get("token"));
            case "GET friends":
                return friends(params.get("token"));
            case "GET best-average-times":
                return bestAverageTimes(params.get("token"));
            default:
                return LocalServer.Reply.error(404, "no such call: " + method + " " + action);
        }
    }

    /** Signs in with a provider account: its user, created on the first sign-in, and the token. */
    private LocalServer.Reply authenticate(String provider, String providerToken) {
        if (isEmpty(provider) || isEmpty(providerToken)) {
            return LocalServer.Reply.error(400, "provider and token are required");
        }
        User user = mByAccount.get(provider + "\n" + providerToken);
        if (user == null) {
            user = new User(mUsers.size() + 1, newToken());
            mUsers.add(user);
            mByToken.put(user.mToken, user);
            link(user, provider, providerToken);
        }
        return tokenReply(user);
    }

    /** Links a provider account to the token's user, taking it from any user that had it. */
    private LocalServer.Reply sync(String token, String provider, String providerToken) {
        User user = mByToken.get(token);
        if (user == null) {
            return LocalServer.Reply.error(401, "unknown token");
        }
        if (isEmpty(provider) || isEmpty(providerToken)) {
            return LocalServer.Reply.error(400, "provider and provider_token are required");
        }
        User holder = mByAccount.get(provider + "\n" + providerToken);
        if (holder != null) {
            holder.mLinks.remove(provider);
        }
        link(user, provider, providerToken);
        return tokenReply(user);
    }

    private LocalServer.Reply unlink(String token, String provider) {
        User user = mByToken.get(token);
        if (user == null) {
            return LocalServer.Reply.error(401, "unknown token");
        }
        String providerToken = user.mLinks.remove(provider);
        if (providerToken == null) {
            return LocalServer.Reply.error(404, "no " + provider + " account is linked");
        }
        mByAccount.remove(provider + "\n" + providerToken);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("unlinked", provider);
        reply.put("linked", new ArrayList<>(user.mLinks.keySet()));
        return LocalServer.Reply.json(reply);
    }

    private void link(User user, String provider, String providerToken) {
        String previous = user.mLinks.put(provider, providerToken);
        if (previous != null) {
            mByAccount.remove(provider + "\n" + previous);
        }
        mByAccount.put(provider + "\n" + providerToken, user);
    }

    /**
     * Stores an upload, {"token": ..., "statistics": [{start_time, mobile_alarm_id, dismiss_time,
     * wake_up_time, day_of_week, snooze_count, snooze_interval}, ...]}; start_time is required.
     */
    private LocalServer.Reply storeStatistics(byte[] body) {
        JsonObject upload;
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            upload = element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            upload = null;
        }
        if (upload == null || !upload.has("statistics") || !upload.get("statistics").isJsonArray()) {
            return LocalServer.Reply.error(400, "expected {\"token\": ..., \"statistics\": [...]}");
        }
        User user = upload.has("token") ? mByToken.get(upload.get("token").getAsString()) : null;
        if (user == null) {
            return LocalServer.Reply.error(401, "unknown token");
        }
        JsonArray statistics = upload.getAsJsonArray("statistics");
        for (JsonElement element : statistics) {
            if (!element.isJsonObject() || !element.getAsJsonObject().has(START_TIME)) {
                return LocalServer.Reply.error(400, "each statistic needs " + START_TIME);
            }
        }
        for (JsonElement element : statistics) {
            JsonObject statistic = element.getAsJsonObject();
            user.mStatistics.put(statistic.get(ALARM_ID) + " " + statistic.get(START_TIME), statistic);
        }
        return LocalServer.Reply.json(Collections.singletonMap("stored", user.mStatistics.size()));
    }

    private LocalServer.Reply statistics(String token) {
        User user = mByToken.get(token);
        if (user == null) {
            return LocalServer.Reply.error(401, "unknown token");
        }
        return LocalServer.Reply.json(new ArrayList<>(user.mStatistics.values()));
    }

    /** The user's friends with their average dismiss and wake-up times (0 without statistics). */
    private LocalServer.Reply friends(String token) {
        User user = mByToken.get(token);
        if (user == null) {
            return LocalServer.Reply.error(401, "unknown token");
        }
        List<Map<String, Object>> friends = new ArrayList<>();
        for (User friend : friendsOf(user)) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("username", "User " + friend.mId);
            entry.put("profile_image", mBase + LocalServer.MEDIA + "avatar/" + friend.mId + ".png");
            entry.put("avrage_dismiss_time", average(friend, DISMISS_TIME));
            entry.put("avrage_wake_up_time", average(friend, WAKE_UP_TIME));
            friends.add(entry);
        }
        return LocalServer.Reply.json(friends);
    }

    /** The lowest average dismiss time among the friends and among all users; -1 where none. */
    private LocalServer.Reply bestAverageTimes(String token) {
        User user = mByToken.get(token);
        if (user == null) {
            return LocalServer.Reply.error(401, "unknown token");
        }
        Map<String, Long> reply = new LinkedHashMap<>();
        reply.put("best_friend_average", bestAverage(friendsOf(user)));
        reply.put("best_world_average", bestAverage(mUsers));
        return LocalServer.Reply.json(reply);
    }

    private List<User> friendsOf(User user) {
        List<User> friends = new ArrayList<>();
        for (User other : mUsers) {
            if (other != user) {
                for (String provider : other.mLinks.keySet()) {
                    if (user.mLinks.containsKey(provider)) {
                        friends.add(other);
                        break;
                    }
                }
            }
        }
        return friends;
    }

    private static long bestAverage(List<User> users) {
        long best = -1;
        for (User user : users) {
            if (!user.mStatistics.isEmpty()) {
                long average = average(user, DISMISS_TIME);
                best = best < 0 ? average : Math.min(best, average);
            }
        }
        return best;
    }

    private static long average(User user, String key) {
        if (user.mStatistics.isEmpty()) {
            return 0;
        }
        long total = 0;
        for (JsonObject statistic : user.mStatistics.values()) {
            total += statistic.has(key) ? statistic.get(key).getAsLong() : 0;
        }
        return total / user.mStatistics.size();
    }

    private LocalServer.Reply tokenReply(User user) {
        return LocalServer.Reply.json(Collections.singletonMap("token", user.mToken));
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
