/*
 * A Robolectric test of LeaderBoardFragment, placed by show into HomeActivity's content area.
 * friend registers Twitter users at the test server, each with one statistic. The test then opens
 * the board signed out and checks the sign-in offer. After a Twitter sign-in it polls until the
 * ranked rows appear, then checks both sort buttons. It also rebinds recycled rows to make sure
 * old images and borders do not stay. It ends by removing the active network and showing the board
 * again. rowText and dismissTimes read rows by adapter position, so those rows must be bound when
 * they are called.
 */
package com.rendaro.alert.ui.fragments;

import static com.rendaro.alert.AlarmTestSupport.idleUntil;
import static com.rendaro.alert.ui.activities.HomeActivityTest.click;
import static com.rendaro.alert.ui.activities.HomeActivityTest.start;
import static com.rendaro.alert.ui.activities.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rendaro.alert.AlarmTestSupport;
import com.rendaro.alert.AppTestRunner;
import com.rendaro.alert.R;
import com.rendaro.alert.model.restful.Friend;
import com.rendaro.alert.model.restful.SocialLoginResponse;
import com.rendaro.alert.rest.RequestResult;
import com.rendaro.alert.rest.requests.SendAlarmStatisticsRequest;
import com.rendaro.alert.rest.requests.SocialLoginRequest;
import com.rendaro.alert.storage.SharedPreferencesWrapper;
import com.rendaro.alert.ui.activities.HomeActivity;
import com.rendaro.alert.ui.adapters.recycler.LeaderBoardAdapter;
import com.rendaro.alert.utils.CalendarUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * P25: the leaderboard shown in HomeActivity: the sign-in offer without a token, the ranked
 * friends after a Twitter sign-in with both sorts, and the no-internet placeholder.
 */
@RunWith(AppTestRunner.class)
public class LeaderBoardFragmentTest {

    /**
     * Milliseconds in an hour, as a long, so products such as 9 * HOUR use long arithmetic.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void p25SignInOfferThenRankedFriendsWithBothSortsThenOfflinePlaceholder() throws Exception {
        AlarmTestSupport.startProcess();
        // Twitter users are friends of each other: one dismisses fast but gets up late, one the
        // other way round. Signing them in leaves the app without a token.
        friend(10000, 9 * HOUR);
        // The second user dismisses in 30 s but wakes at 6 h, the reverse of the first user's 10 s
        // and 9 h.
        friend(30000, 6 * HOUR);
        SharedPreferencesWrapper.setAccessToken("");
        HomeActivity home = start();
        show(home);

        assertEquals(home.getString(R.string.leader_board_title_not_logged_in), text(home, R.id.leader_board_placeholder_title));
        // Each of the three sign-in buttons must be offered, while sharing stays hidden.
        for (int button : new int[]{R.id.login_facebook_button, R.id.login_google_button, R.id.login_twitter_button}) {
            assertEquals(View.VISIBLE, home.findViewById(button).getVisibility());
        }
        assertEquals(View.GONE, home.findViewById(R.id.leader_board_placeholder_share_button).getVisibility());
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.leader_board_recycler_view);
        // The placeholder rows behind the offer show bundled pictures.
        ImageView picture = (ImageView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.friend_image);
        // Compares one pixel of the decoded source bitmap with a fixed opaque color.
        assertEquals(0xFFE53935, ((RoundedDrawable) picture.getDrawable()).getSourceBitmap().getPixel(32, 32));

        // The expected dismiss texts come from the same CalendarUtil call (its first element), so
        // the checks do not depend on its format.
        String fast = CalendarUtil.timeFormatForStatistics(10000, true)[0];
        String early = CalendarUtil.timeFormatForStatistics(30000, true)[0];
        click(home.findViewById(R.id.login_twitter_button));
        // By dismiss time first; friends and the user without times come last.
        idleUntil(() -> list.getChildCount() > 2 && dismissTimes(list).equals(Arrays.asList(fast, early)));
        // Once rows are ranked, the sign-in container is gone.
        assertEquals(View.GONE, home.findViewById(R.id.leader_board_login_container).getVisibility());
        assertEquals("01", rowText(list, 0, R.id.friend_numbering));
        assertEquals("02", rowText(list, 1, R.id.friend_numbering));
        assertTrue(rowText(list, 0, R.id.friend_name).startsWith("User "));
        long wakeUp = 9 * HOUR;
        // The expected text formats the 9-hour wake-up moved back by the default zone's offset at
        // that instant.
        assertEquals(CalendarUtil.timeMillisToString24hFormat(wakeUp - TimeZone.getDefault().getOffset(wakeUp)),
                rowText(list, 0, R.id.friend_wake_up_time));

        // Sorting by wake-up puts the 6 h user (30 s dismiss) first; sorting by dismiss brings the
        // 10 s user back to the top.
        click(home.findViewById(R.id.leader_board_wake_up_sort));
        assertEquals(Arrays.asList(early, fast), dismissTimes(list));
        click(home.findViewById(R.id.leader_board_dismiss_sort));
        assertEquals(Arrays.asList(fast, early), dismissTimes(list));

        // Rows recycled: the user's for a friend keeps no red border, a friend's for a user
        // without a picture keeps no picture.
        RecyclerView.ViewHolder meRow = list.findViewHolderForAdapterPosition(2);
        // Binds position 0's data into the signed-in user's row; its border must go back to white
        // rather than keep the user's color.
        list.getAdapter().bindViewHolder(meRow, 0);
        assertEquals(Color.WHITE, ((RoundedImageView) meRow.itemView.findViewById(R.id.friend_image)).getBorderColor());
        final ImageView friendPicture = (ImageView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.friend_image);
        // Waits until the friend's picture has loaded, so the null checked later shows that
        // rebinding cleared it.
        idleUntil(() -> friendPicture.getDrawable() != null);
        ((LeaderBoardAdapter) list.getAdapter()).setData(Collections.nCopies(3, new Friend("Me", null, null, null)), false);
        // Three friends named Me with no picture; idle lets the adapter rebind the visible rows.
        AlarmTestSupport.idle();
        assertNull(friendPicture.getDrawable());

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the next show must display the no-internet placeholder.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        show(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.leader_board_no_internet_placeholder).getVisibility());
    }

    /** A caller shows the leaderboard over the home screen's content, in place of an earlier one. */
    private static void show(HomeActivity home) {
        // commitNow attaches the fragment at once under the tag leaderBoard; idle then runs the
        // work the fragment posted.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_content, new LeaderBoardFragment(), "leaderBoard").commitNow();
        AlarmTestSupport.idle();
    }

    /** A Twitter user at the server with one statistic. */
    private static void friend(long dismissTime, long wakeUpTime) throws Exception {
        RequestResult<SocialLoginResponse> login = new RequestResult<>();
        // A random Twitter id makes a new server user on each call; login.value's token then
        // authorizes the upload.
        login.send(new SocialLoginRequest("tw-" + UUID.randomUUID(), "twitter", login, login));
        // start_time is wake-up minus dismiss, for example 9 h - 10 s for the first user.
        JSONObject statistic = new JSONObject().put("mobile_alarm_id", 1).put("start_time", wakeUpTime - dismissTime)
                .put("dismiss_time", dismissTime).put("wake_up_time", wakeUpTime);
        RequestResult<JSONObject> upload = new RequestResult<>();
        upload.send(new SendAlarmStatisticsRequest(new JSONObject().put("token", login.value.getToken())
                .put("statistics", new JSONArray().put(statistic)), upload));
    }

    /** The dismiss times of the first two rows. */
    private static List<String> dismissTimes(RecyclerView list) {
        List<String> times = new ArrayList<>();
        // Only rows 0 and 1 hold the two ranked users.
        for (int i = 0; i < 2; i++) {
            times.add(rowText(list, i, R.id.friend_dismiss_time));
        }
        return times;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
