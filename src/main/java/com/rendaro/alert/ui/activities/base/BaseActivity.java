package com.rendaro.alert.ui.activities.base;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.rendaro.alert.R;

/**
 * Base of the app's phone screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Makes the layout's toolbar (R.id.toolbar) the support action bar and shows the up arrow,
     * which reaches the screen as android.R.id.home. Call it after setContentView. Without such a
     * toolbar the window's own action bar, if the theme has one, gets the up arrow.
     */
    protected void showActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }
}
