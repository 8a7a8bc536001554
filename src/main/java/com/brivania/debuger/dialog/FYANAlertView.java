/*
 * Message dialog whose title, content and confirm-button visibility come from its arguments.
 * Pressing confirm dismisses it and then sends a module self-check report. The report pairs each
 * module name from ConfigManager with the language and version entries in DataCache's module
 * cache. The resulting JSON array is uploaded through DebuggerManager together with the cache key.
 * The class also declares ConfirmCallback, which FYANAiAlterView uses for its two buttons. Outside
 * touches and the back key do not dismiss this dialog.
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
import android.widget.TextView;

import app.util.ResourceUtils;
import app.util.StringUtil;
import app.debugger.DebuggerManager;
import app.cache.DataCache;
import app.config2.ConfigManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FYANAlertView extends DialogFragment implements View.OnClickListener {

    private TextView titleText;
    private TextView cententText;
    private Button confirmButton;
    /**
     * onConfirm receives the entered text exactly as typed; FYANAiAlterView calls onCancel only
     * after it has dismissed itself.
     */
    public interface ConfirmCallback {
        void onCancel();
        void onConfirm(String time);
    }
    /**
     * Arguments must be set before showing. A null title or content keeps the layout's own text,
     * and only "isVisable" equal to "1" shows the confirm button.
     */
    private void applyArguments() {
        String title = getArguments().getString("title");
        if (title != null) {
            titleText.setText(title);
        }

        String content = getArguments().getString("content");
        if(content !=null){
            cententText.setText(content);
        }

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
        titleText = view.findViewById(ResourceUtils.getIdRes("tv_title"));
        cententText = view.findViewById(ResourceUtils.getIdRes("tv_content"));
        confirmButton = view.findViewById(ResourceUtils.getIdRes("msure"));
        confirmButton.setOnClickListener(this);
    }

    // 上报各模块的名称、语言(lang)和版本号(version)
    private void reportModules() {
        ArrayList<String> keys = ConfigManager.getInstance().getKeys();
        Map cache = DataCache.getInstance().getModuleCache();
        // Wrapping the cache map as JSON lets the nested "FY_MODULE_CACHEKEY" object be read with
        // opt calls, which return null instead of throwing when an entry is missing or is not an
        // object.
        JSONObject cacheJson = new JSONObject(cache);
        JSONArray array = new JSONArray();
        // Builds one item per key, in key order. For example, key "a" with cached
        // {"language":"java","version":"1.2"} becomes {"name":"a","lang":"java","version":"1.2"}.
        // Keys without a cached object are skipped, and a missing language or version becomes an
        // empty string through optString.
        for (int i = 0; i < keys.size(); i++) {
            JSONObject modules = cacheJson.optJSONObject("FY_MODULE_CACHEKEY");
            if (modules != null) {
                String moduleName = keys.get(i);
                JSONObject moduleInfo = modules.optJSONObject(keys.get(i));
                if (moduleInfo != null) {
                    String lang = moduleInfo.optString("language");
                    String version = moduleInfo.optString("version");
                    JSONObject item = new JSONObject();
                    try {
                        item.put("name", moduleName);
                        item.put("lang", lang);
                        item.put("version", version);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(item);
                }
            }
        }
        // Uploads even when the array is empty, as happens with no keys or no module cache.
        DebuggerManager.getInstance().uploadSelfCheck(array, DataCache.getInstance().getCacheKey());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The dialog is dismissed first, and the report runs afterwards within the same click.
        if (id == ResourceUtils.getIdRes("msure")) {
            this.dismissAllowingStateLoss();
            reportModules();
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
        // Same key rule as the time dialog: the back key's down event is consumed, and everything
        // else falls through.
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
        // Views are bound before the arguments are applied, because applyArguments writes into
        // them.
        View view = inflater.inflate(ResourceUtils.getLayoutRes("fy_debuger_alterview"), container, false);
        bindViews(view);
        applyArguments();
        return view;
    }
}
