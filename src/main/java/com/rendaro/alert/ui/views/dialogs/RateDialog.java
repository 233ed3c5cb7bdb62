/*
 * Builds a title-less rating prompt from the dialog_rate layout and shows it during construction,
 * so creating an instance is enough to display it. Its two buttons only forward to abstract hooks,
 * and closing the dialog is left to the subclass.
 */
package com.rendaro.alert.ui.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.rendaro.alert.R;

public abstract class RateDialog extends Dialog {

    public RateDialog(Context context) {
        super(context);

        initializeViews();
    }

    private void initializeViews() {
        // The title feature has to be removed before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate);

        findViewById(R.id.dialog_action_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRateClicked();
            }
        });


        findViewById(R.id.dialog_action_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemindClicked();
            }
        });

        show();
    }

    public abstract void onRateClicked();

    public abstract void onRemindClicked();
}
