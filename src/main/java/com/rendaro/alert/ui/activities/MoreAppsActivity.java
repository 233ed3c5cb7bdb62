/*
 * Lists the other apps returned by MoreAppsRequest, leaves out the running app, and opens each one
 * either directly or on its Play Store page. getOtherApps runs on create and on each tap of the
 * placeholder. With no network it shows the placeholder and keeps its current message; a failed
 * request shows the placeholder with the error text; a success hides the placeholder and fills the
 * list through populateViews.
 */
package com.rendaro.alert.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rendaro.alert.R;
import com.rendaro.alert.analytics.FlurryManager;
import com.rendaro.alert.model.OtherApp;
import com.rendaro.alert.rest.VolleyRequestManager;
import com.rendaro.alert.rest.requests.MoreAppsRequest;
import com.rendaro.alert.ui.activities.base.BaseActivity;
import com.rendaro.alert.ui.adapters.recycler.MoreAppsAdapter;
import com.rendaro.alert.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsActivity extends BaseActivity {

    /**
     * Removing this prefix from a market URL leaves the package name.
     */
    String BASE_PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=";

    private RecyclerView mRecyclerView;
    private RelativeLayout mPlaceHolder;
    private TextView mPlaceHolderMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_apps);
        showActionBar();

        mRecyclerView = (RecyclerView) findViewById(R.id.more_apps_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mPlaceHolder = (RelativeLayout) findViewById(R.id.more_apps_no_internet_placeholder);
        mPlaceHolderMessage = (TextView) findViewById(R.id.more_apps_no_internet_message);
        mPlaceHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOtherApps();
            }
        });

        getOtherApps();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow simply closes the screen.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Works on a copy so the list passed in is left as it is. Index i points at the same entry in
     * both lists because only one removal happens before the break. Example: if entry 2's URL is
     * the prefix plus this app's package, compared trimmed and ignoring case, appsList loses entry
     * 2.
     */
    private void populateViews(List<OtherApp> otherAppList) {
        //remove current application from list and send the list to the adapter.
        List<OtherApp> appsList= new ArrayList<>(otherAppList);

        for (int i = 0; i<otherAppList.size(); i++ ) {
            OtherApp otherApp = otherAppList.get(i);
            String packageName = otherApp.getMarketUrl().replace(BASE_PLAY_STORE_URL, "");

            if(packageName.trim().equalsIgnoreCase(this.getPackageName())){
                appsList.remove(i);
                break;
            }
        }

        MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter(this, appsList);
        mRecyclerView.setAdapter(moreAppsAdapter);

        moreAppsAdapter.setOnItemClickListener(new MoreAppsAdapter.OnRecyclerItemClicked() {
            @Override
            public void onItemClicked(OtherApp otherApp) {
                // Newlines are removed here before the package name is derived; populateViews does
                // not remove them.
                String playStoreUrl = otherApp.getMarketUrl().replace("\n","");
                String appPackageName = playStoreUrl.replace(BASE_PLAY_STORE_URL,"");
                // Installed apps with a launcher activity are launched directly; otherwise the
                // store page opens. Only the store case is logged.
                Intent launchIntent = MoreAppsActivity.this.getPackageManager().getLaunchIntentForPackage(appPackageName);
                if(isAppInstalled(appPackageName) && launchIntent != null) {
                    startActivity(launchIntent);
                } else {
                    FlurryManager.postEvent("more_apps_detail", "app", otherApp.getTitle());
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(playStoreUrl));
                    startActivity(i);
                }
            }
        });
    }

    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that case returns false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    private void getOtherApps() {
        // A tap on the placeholder repeats this whole check, so a retry works after the network
        // comes back.
        if(NetworkUtils.isNetworkAvailable(this)) {
            VolleyRequestManager.getSharedInstance(this)
                    .addToRequestQueue(new MoreAppsRequest(
                            new Response.Listener<List<OtherApp>>() {
                                @Override
                                public void onResponse(List<OtherApp> otherAppList) {
                                    showPlaceHolder(false, false);
                                    populateViews(otherAppList);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    showPlaceHolder(true,true);
                                }
                            }));
        } else {
            showPlaceHolder(true, false);
        }
    }

    /**
     * Switches between the list and the placeholder; the message text changes only for a request
     * error, so the no-network case keeps whatever text was set last.
     */
    private void showPlaceHolder(boolean show, boolean webRequestError) {
        mRecyclerView.setVisibility(show? View.GONE:View.VISIBLE);
        mPlaceHolder.setVisibility(show? View.VISIBLE:View.GONE);
        if(webRequestError) {
            mPlaceHolderMessage.setText(getString(R.string.more_apps_placeholder_text_error));
        }
    }

}
