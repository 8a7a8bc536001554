/*
 * Shows a confirmation dialog whose texts come from its arguments bundle and reports the tapped
 * button through a DialogCallback before dismissing itself. Callers set the arguments and the
 * callback before show. onCreateView binds the views first and then applies the texts. The back
 * key and outside touches are blocked, so only the two buttons close it.
 */
package com.brivania.debuger.widget;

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
import android.widget.TextView;

import app.util.ResourceUtils;
import app.util.StringUtil;

public class FYDebugerSwtichAccountTip extends DialogFragment implements View.OnClickListener {

    private TextView titleView, contentView;
    private Button sureButton, cancelButton;

    /**
     * Optional: when it is null, both buttons just dismiss the dialog.
     */
    private DialogCallback callback;

    /**
     * Arguments must be set before the view is created, because getArguments is read without a
     * null check. A null title or content leaves the layout's own text, and the confirm label
     * changes only when btntitle is not empty according to StringUtil.isEmpty.
     */
    public void updateTexts() {
        String title = getArguments().getString("title");
        if(title != null) {
            titleView.setText(title);
        }


        String content =getArguments().getString("content");
        if(content != null) {
            contentView.setText(content);
        }


        String btntitle = getArguments().getString("btntitle");
        if(!StringUtil.isEmpty(btntitle)) {
            sureButton.setText(btntitle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutRes("fy_debuger_swtich"), container, false);
        initViews(view);
        // initViews must run first, since updateTexts writes into the views it binds.
        updateTexts();
        return view;
    }

    public void initViews(View view) {
        titleView = view.findViewById(ResourceUtils.getIdRes("tv_title"));
        // The title view is hidden here; updateTexts still sets its text but does not change its
        // visibility.
        titleView.setVisibility(View.GONE);
        contentView = view.findViewById(ResourceUtils.getIdRes("tv_content"));
        cancelButton = view.findViewById(ResourceUtils.getIdRes("zoom_cancel"));
        sureButton = view.findViewById(ResourceUtils.getIdRes("zoom_sure"));
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getIdRes("zoom_sure")) {
            // The callback runs before the dismiss. dismissAllowingStateLoss lets the dialog close
            // even after the host has saved its state.
            if (callback != null) callback.onConfirm();
            dismissAllowingStateLoss();
        } else if (view.getId() == ResourceUtils.getIdRes("zoom_cancel")) {
            if (callback != null) callback.onCancel();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Consuming the back key-down keeps the dialog open on back; the key-up event
                    // and other keys return false and get default handling.
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    /**
     * onConfirm is called for the confirm button and onCancel for the cancel button, each just
     * before the dialog dismisses.
     */
    public interface DialogCallback {
        public void onConfirm();
        public void onCancel();
    }
}
