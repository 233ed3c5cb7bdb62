/*
 * Asks the user to confirm unlinking a named service and calls onPositiveButtonClick when OK is
 * pressed. The constructor shows the dialog at once.
 */
package com.rendaro.alert.ui.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rendaro.alert.R;

public abstract class UnlinkDialog extends Dialog {

    public UnlinkDialog(Context context, String service) {
        super(context);

        initializeViews(context, service);
    }

    private void initializeViews(Context context, String service) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_unlink);

        TextView description = (TextView) findViewById(R.id.dialog_text);
        // service fills the format placeholder in settings_unlink_confirmation.
        description.setText(String.format(context.getResources().getString(R.string.settings_unlink_confirmation), service));

        findViewById(R.id.dialog_action_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveButtonClick();
            }
        });

        // Any exception thrown by show() is printed and swallowed, so the constructor still
        // returns an instance.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onPositiveButtonClick();
}
