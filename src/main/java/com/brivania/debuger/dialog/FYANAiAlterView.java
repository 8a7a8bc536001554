/*
 * Dialog whose text field is prefilled from a cached time value divided by 60. Its confirm button
 * passes the typed text to a callback, and its cancel button notifies the same callback.
 * onCreateView binds the views first and then fills them, so loadCachedTime can rely on the fields
 * being set. Outside touches and the back key do not close it, so only the buttons do. The
 * "isVisable" argument decides whether the confirm button is shown.
 */
package com.brivania.debuger.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.EncryptedPrefs;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.StringUtil;

public class FYANAiAlterView extends DialogFragment implements View.OnClickListener {

    private EditText inputView;
    private FYANAlertView.ConfirmCallback callback;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Falls back to "60" when nothing is cached or the cached string is not an integer. Otherwise
     * it uses integer division, so a cached "3600" shows "60" and "90" shows "1".
     */
    private void loadCachedTime() {
        EncryptedPrefs encryptedPrefs = new EncryptedPrefs();
        String time = encryptedPrefs.getString("FY_DHEALTH_TIME_CACHEKEY");
        if (StringUtil.isEmpty(time)) {
            inputView.setText("60");
        } else {
            try {
                int timeTemp = Integer.valueOf(time) / 60;
                inputView.setText(String.valueOf(timeTemp));
                Logger.debug("FY_DHEALTH_TIME_CACHEKEY" + "time:" + timeTemp);
            } catch (Exception e) {
                inputView.setText("60");
            }
        }
        // Moves the cursor to the end of the prefilled text.
        inputView.setSelection(inputView.getText().length());

        // Arguments must be set before the dialog is shown. Only the string "1" shows the confirm
        // button; a missing, empty or any other value hides it and leaves cancel as the only
        // button.
        String isVisable = getArguments().getString("isVisable");
        if (!StringUtil.isEmpty(isVisable)) {
            if ("1".equals(isVisable)) {
                confirmButton.setVisibility(View.VISIBLE);
            } else {
                confirmButton.setVisibility(View.GONE);
            }
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view) {
        inputView = view.findViewById(ResourceUtils.getIdRes("ed_content"));
        TextView titleText = view.findViewById(ResourceUtils.getIdRes("tv_title"));
        TextView cententText = view.findViewById(ResourceUtils.getIdRes("tv_content"));
        cancelButton = view.findViewById(ResourceUtils.getIdRes("zoom_cancel"));
        confirmButton = view.findViewById(ResourceUtils.getIdRes("msure"));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Must be set before either button is pressed, because both buttons call it.
     */
    public void setCallback(FYANAlertView.ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Confirm hands over the raw text, unparsed and possibly empty, and then dismisses. Cancel
        // dismisses first and then notifies.
        if (id == ResourceUtils.getIdRes("msure")) {
            String time = inputView.getText().toString();
            callback.onConfirm(time);
            this.dismissAllowingStateLoss();
        } else if (id == ResourceUtils.getIdRes("zoom_cancel")) {
            this.dismissAllowingStateLoss();
            callback.onCancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Consumes only the back key's down event; every other key event returns false and gets
        // the dialog's default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutRes("fy_debuger_anialterview"), container, false);
        bindViews(view);
        loadCachedTime();
        return view;
    }
}
