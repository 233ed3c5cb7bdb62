/*
 * Shows three share buttons. A click calls the matching abstract share hook only when
 * SharedPreferencesWrapper reports that network as logged in; otherwise a short toast asks the
 * user to log in. Constructing an instance shows it immediately, and no button dismisses it here.
 */
package com.rendaro.alert.ui.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.rendaro.alert.R;
import com.rendaro.alert.storage.SharedPreferencesWrapper;

public abstract class SocialShareDialog extends Dialog {

    public SocialShareDialog(Context context) {
        super(context);

        initializeViews(context);
    }

    private void initializeViews(final Context context) {
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);

        findViewById(R.id.dialog_action_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read on each click, so a login completed while the dialog is
                // open takes effect without recreating the dialog.
                if (SharedPreferencesWrapper.isFacebookLoggedIn()) {
                    shareOnFacebook();
                } else {
                    // All three buttons show the same social_login_needed message.
                    Toast.makeText(context, context.getString(R.string.social_login_needed), Toast.LENGTH_SHORT).show();
                }
            }
        });


        findViewById(R.id.dialog_action_twitter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesWrapper.isTwitterLoggedIn()) {
                    shareOnTwitter();
                } else {
                    Toast.makeText(context, context.getString(R.string.social_login_needed), Toast.LENGTH_SHORT).show();
                }
            }
        });


        findViewById(R.id.dialog_action_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferencesWrapper.isGoogleLoggedIn()) {
                    shareOnGoogle();
                } else {
                    Toast.makeText(context, context.getString(R.string.social_login_needed), Toast.LENGTH_SHORT).show();
                }
            }
        });

        show();
    }

    public abstract void shareOnFacebook();

    public abstract void shareOnTwitter();

    public abstract void shareOnGoogle();
}
