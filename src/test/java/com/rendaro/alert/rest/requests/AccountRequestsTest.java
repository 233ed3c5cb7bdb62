/*
 * Drives the app's REST request classes against a local server and checks what they parse. Each
 * request gets one RequestResult as both its success and error listener, and send fills it, so
 * value or error can be read right after. signIn yields tokens, upload posts statistics and
 * friendsOf counts friends. Provider names carry a random suffix per test instance, so users that
 * the server kept from other tests never turn into friends here.
 */
package com.rendaro.alert.rest.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.model.OtherApp;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.model.restful.AverageTimes;
import com.rendaro.alert.model.restful.Friend;
import com.rendaro.alert.model.restful.SocialLoginResponse;
import com.rendaro.alert.rest.RequestResult;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.storage.SharedPreferencesWrapper;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * P24: the request classes against the local server. The server keeps its users for the whole run
 * and makes friends of users of the same provider, so each test signs in through providers of its
 * own.
 */
@RunWith(AppTestRunner.class)
public class AccountRequestsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own suffix and its own two
     * providers.
     */
    private final String mRun = UUID.randomUUID().toString();
    private final String mFacebook = "facebook-" + mRun;
    private final String mTwitter = "twitter-" + mRun;

    @Test
    public void signedInUsersReadTheirStatisticsFriendsAndBestAveragesBack() throws Exception {
        // friend and me share the Facebook provider and so become friends; stranger, on Twitter,
        // does not.
        String friend = signIn(mFacebook, "friend");
        String stranger = signIn(mTwitter, "stranger");
        String me = signIn(mFacebook, "me");
        // Signing in also stores the latest token in the shared data manager.
        assertEquals(me, RedBullAlertApplication.sDataManager.getAccessToken());

        upload(friend, statistic(1, 1000, 30000), statistic(1, 2000, 50000));
        upload(stranger, statistic(2, 1000, 1500));
        upload(me, statistic(3, 5000, 60000), statistic(3, 9000, 80000));
        // The same statistic is sent again; the count of two below expects the server to keep it
        // only once.
        upload(me, statistic(3, 9000, 80000));

        RequestResult<List<Statistics>> statistics = new RequestResult<>();
        statistics.send(new UserStatisticsRequest(me, statistics, statistics));
        assertEquals(2, statistics.value.size());
        // Entry 0 is the one with the later start time, 9000, so the list is expected newest
        // first.
        assertEquals(9000, statistics.value.get(0).getStartTime());
        assertEquals(80000, statistics.value.get(0).getDismissTime());
        assertEquals(3, statistics.value.get(0).getAlarmId());
        // Reading statistics also records the newest start time, 9000, as the last alarm time.
        assertEquals(9000, SharedPreferencesWrapper.getLastAlarmTime());

        RequestResult<List<Friend>> friends = new RequestResult<>();
        friends.send(new FriendRequest(me, friends, friends));
        assertEquals(1, friends.value.size());
        // 40000 is the mean of the friend's two dismiss times, (30000 + 50000) / 2.
        assertEquals(40000, (long) friends.value.get(0).getDismissTime());
        assertNotNull(friends.value.get(0).getImageUrl());

        RequestResult<AverageTimes> averages = new RequestResult<>();
        averages.send(new GetBestAverageTimesRequest(me, averages, averages));
        // The friend average is the friend's 40000. The world value is the stranger's single 1500,
        // lower than the other averages made here.
        assertEquals(40000, averages.value.getBestFriendAverage());
        assertEquals(1500, averages.value.getBestWorldAverage());
    }

    @Test
    public void aLinkedAccountMakesFriendsUntilItIsUnlinked() throws Exception {
        String other = signIn(mTwitter, "other");
        String me = signIn(mFacebook, "me");

        RequestResult<SocialLoginResponse> sync = new RequestResult<>();
        // Linking the Twitter provider to me's account keeps me's token and makes other, who
        // signed in on Twitter, a friend on both sides.
        sync.send(new SocialSyncRequest(me, mTwitter, "me-" + mRun, sync, sync));
        assertEquals(me, sync.value.getToken());
        assertEquals(1, friendsOf(me));
        assertEquals(1, friendsOf(other));

        RequestResult<Object> unlink = new RequestResult<>();
        unlink.send(new UnlinkAccountRequest(me, mTwitter, unlink, unlink));
        // A null error means the server took the unlink; the counts that follow drop back to zero
        // on both sides.
        assertNull(unlink.error);
        assertEquals(0, friendsOf(me));
        assertEquals(0, friendsOf(other));
    }

    @Test
    public void anUnknownTokenIsRefused() throws Exception {
        RequestResult<List<Friend>> friends = new RequestResult<>();

        friends.send(new FriendRequest("no-such-token", friends, friends));

        // The failure carries the HTTP status of the refusal.
        assertEquals(401, friends.error.networkResponse.statusCode);
    }

    @Test
    public void theOlderMoreAppsRequestReadsTheFeed() throws Exception {
        RequestResult<List<OtherApp>> apps = new RequestResult<>();

        apps.send(new OtherAppsRequest(apps, apps));

        assertEquals(3, apps.value.size());
        assertEquals("Alert", apps.value.get(0).getTitle());
        assertEquals("The alarm clock you are using.", apps.value.get(0).getAppDescription());
    }

    private String signIn(String provider, String name) throws Exception {
        RequestResult<SocialLoginResponse> result = new RequestResult<>();
        // The user name also gets the suffix, so names differ between instances.
        result.send(new SocialLoginRequest(name + "-" + mRun, provider, result, result));
        return result.value.getToken();
    }

    private void upload(String token, JSONObject... statistics) throws Exception {
        // Builds the body {"token": ..., "statistics": [...]} and fills the array in the loop
        // below.
        JSONObject upload = new JSONObject().put("token", token).put("statistics", new JSONArray());
        for (JSONObject statistic : statistics) {
            upload.getJSONArray("statistics").put(statistic);
        }
        RequestResult<JSONObject> result = new RequestResult<>();
        result.send(new SendAlarmStatisticsRequest(upload, result));
        // Asserting here stops a test at a failed upload instead of at a later, less clear count.
        assertNull(result.error);
    }

    private static JSONObject statistic(int alarmId, long startTime, long dismissTime) throws Exception {
        // wake_up_time is start plus dismiss, so statistic(1, 1000, 30000) gives 31000; day,
        // snooze count and interval are fixed.
        return new JSONObject().put("mobile_alarm_id", alarmId).put("start_time", startTime)
                .put("dismiss_time", dismissTime).put("wake_up_time", startTime + dismissTime)
                .put("day_of_week", 2).put("snooze_count", 0).put("snooze_interval", 5);
    }

    private int friendsOf(String token) throws Exception {
        RequestResult<List<Friend>> friends = new RequestResult<>();
        friends.send(new FriendRequest(token, friends, friends));
        // Only the number of friends is checked, not who they are.
        return friends.value.size();
    }
}
