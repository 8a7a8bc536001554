/*
 * Builds a debug menu dialog fragment with two two-column grids: a fixed grid of debug actions and
 * a grid filled from the module list that ConfigManager returns. onCreateView inflates the layout,
 * binds the views, and then fills and wires both grids. Grid clicks are routed by the text shown
 * in the tapped item, not by its position. Item clicks swap a detail fragment into the activity's
 * content container on the back stack. The exit button asks for confirmation through a reused tip
 * dialog before leaving debug mode, and the self-check item relies on flags shared through
 * SwitchState.
 */
package com.brivania.debuger.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.GameConfig;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtil;
import app.debugger.DebuggerManager;
import app.config2.ConfigManager;
import app.model.ModuleConfig;
import app.model.SwitchState;
import app.debugger.ui.ActionSheetAdapter;

import com.brivania.core.base.AppHolder;
import com.brivania.debuger.dialog.FYANAlertView;
import com.brivania.debuger.listview.AllShowGridView;
import com.brivania.debuger.listview.XListView;
import com.brivania.debuger.widget.FYDebugerSwtichAccountTip;

import java.util.ArrayList;
import java.util.List;

public class FYDebuggerInfoFragment extends DialogFragment implements View.OnClickListener {

    private TextView headerTextView;
    private AllShowGridView debugGrid;
    private AllShowGridView sdkGrid;
    private TextView titleView;
    private Button exitButton;
    private List<ModuleConfig> debugItems;
    /**
     * Refilled in place by loadSdkItems rather than replaced, so the list handed to the SDK grid's
     * adapter stays the same object.
     */
    private ArrayList<ModuleConfig> sdkItems = new ArrayList<>();
    /**
     * Created on the first console click and reused afterwards; its arguments are rebuilt on every
     * click.
     */
    private FYDebuggerDetailedFragment detailedFragment ;
    /**
     * Created on the first SDK item click and reused; each click replaces its arguments with the
     * tapped item's names.
     */
    private FYDebuggerCombineFragement combineFragment;
    /**
     * Kept across clicks, and its callback is replaced on every exit click.
     */
    private FYDebugerSwtichAccountTip exitTip;

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getLayoutRes("fydebuger_log_sdk_view_layout"), container, false);
        // bindViews has to run first, because setupGrids uses debugGrid and sdkGrid, which stay
        // null until bindViews assigns them.
        bindViews(view);
        setupGrids();
        return view;
    }

    private void setupGrids() {
        // Both lists must be loaded before the adapters below are built; sdkItems is reloaded from
        // ConfigManager each time the view is created, so a recreated view shows the current
        // modules.
        loadSdkItems();
        loadDebugItems();

        // Setup debug grid
        LinearLayout.LayoutParams debugParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        debugGrid.setLayoutParams(debugParams);// 自动为GridView设置宽度
        // setPadding takes raw pixels, so this is 40 px left and right and 10 px at the bottom
        // regardless of screen density.
        debugGrid .setPadding(40, 0, 40, 10);
        debugGrid.setGravity(Gravity.CENTER);// 设置GridView的对齐方式
        debugGrid.setNumColumns(2);// 设置列数量=2
        debugGrid.setAdapter(new ActionSheetAdapter(AppHolder.getInstance().getContext(), debugItems,
                ResourceUtils.getLayoutRes("fy_debuger_item_layout")));

        // Setup sdk grid
        LinearLayout.LayoutParams sdkParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        sdkGrid.setLayoutParams(sdkParams);// 自动为GridView设置宽度
        sdkGrid .setPadding(40, 0, 40, 10);
        sdkGrid.setGravity(Gravity.CENTER);// 设置GridView的对齐方式
        sdkGrid.setNumColumns(2);// 设置列数量=2
        sdkGrid.setAdapter(new ActionSheetAdapter(AppHolder.getInstance().getContext(), sdkItems,
                ResourceUtils.getLayoutRes("fy_debuger_item_layout")));

        AdapterView.OnItemClickListener debugListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The action is chosen from the button text of the tapped item, so the strings
                // compared below must match the types set in loadDebugItems.
                String title =   ((Button)view. findViewById(ResourceUtils.getIdRes("fyde_action_sheet_item_title"))).getText().toString();
                Logger.debug("str:" + title);
                if("生成自检报告".equals(title)) {
                    // While the self-check is done, only a toast is shown. Otherwise the tip
                    // appears only until the tip-shown flag is set, so it shows at most once while
                    // that flag stays true.
                    if(SwitchState.getInstance().isSelfCheckDone()) {
                        ToastUtil.showToast("每次启动游戏仅可触发一次");
                    }else {
                        // setSelfCheckTipShown is set to true even when the tip was already shown,
                        // which keeps the flag true after the first tap.
                        if(!SwitchState.getInstance().isSelfCheckTipShown()) {
                            showReportTip();
                        }
                        SwitchState.getInstance().setSelfCheckTipShown(true);
                    }
                }else if("调试控制台".equals(title)) {

                    if(detailedFragment == null) {
                        detailedFragment = new FYDebuggerDetailedFragment();
                    }
                    // Fresh arguments are built on each click: methodmodle is allList, and
                    // keyString and methodename are empty.
                    Bundle bundle = new Bundle();
                    bundle.putString("keyString", "");
                    bundle.putString("methodmodle", "allList");
                    bundle.putString("methodename", "");
                    detailedFragment.setArguments(bundle);

                    // Replaces whatever is in the activity's content container and adds the change
                    // to the back stack, so back returns to this menu. commitAllowingStateLoss
                    // lets the commit run even after the activity saved its state.
                    getActivity().getFragmentManager().beginTransaction()
                            .replace(ResourceUtils.getIdRes("content"), detailedFragment)
                            .addToBackStack(AppHolder.getInstance().getContext().getClass().getName())
                            .commitAllowingStateLoss();
                }
            }
        };

        debugGrid.setOnItemClickListener(debugListener);

        AdapterView.OnItemClickListener sdkListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // An SDK item carries two text buttons: the first holds the SDK name and the
                // second the module name.
                String sdkName =   ((Button)view. findViewById(ResourceUtils.getIdRes("fyde_action_sheet_item_title"))).getText().toString();
                String moduleName =   ((Button)view. findViewById(ResourceUtils.getIdRes("fyde_action_sheet_item_title2"))).getText().toString();
                Logger.debug("sdkName1->" + sdkName  + "moudleName1->" + moduleName);

                if(combineFragment == null) {
                    combineFragment = new FYDebuggerCombineFragement();
                }

                Bundle bundle = new Bundle();
                // The module name is sent under both modelkeyString and modelName.
                bundle.putString("modelkeyString", moduleName);
                bundle.putString("modelName", moduleName);
                bundle.putString("sdkName", sdkName);

                combineFragment.setArguments(bundle);

                getActivity().getFragmentManager().beginTransaction()
                        .replace(ResourceUtils.getIdRes("content"), combineFragment)
                        .addToBackStack(AppHolder.getInstance().getContext().getClass().getName())
                        .commitAllowingStateLoss();
            }
        };

        sdkGrid.setOnItemClickListener(sdkListener);
    }

    private void bindViews(View parentView) {
        XListView sdkListview = parentView.findViewById(ResourceUtils.getIdRes("listview"));
        debugGrid = parentView.findViewById(ResourceUtils.getIdRes("fydebuger_action_sheet_grid"));
        sdkGrid = parentView.findViewById(ResourceUtils.getIdRes("fydebuger_action_sheet_grid2"));

        exitButton = parentView.findViewById(ResourceUtils.getIdRes("fydebugerexit"));
        // The exit button and the header text both go to onClick, which tells them apart by
        // resource id.
        exitButton.setOnClickListener(this);
        headerTextView = parentView.findViewById(ResourceUtils.getIdRes("fydebugerHeaderViewText2"));
        headerTextView.setOnClickListener(this);

        titleView = parentView.findViewById(ResourceUtils.getIdRes("mTitle"));

        // Only the exact string "1" hides the exit button, so debug mode cannot be left from this
        // screen, and shows the SDK-selection title. Any other value, including null, shows the
        // internal-debug title.
        if ("1".equals(GameConfig.getInstance().debugFlag)) {
            exitButton.setVisibility(View.GONE);
            titleView.setText("请选择需要对接调试的SDK");
        } else {
            titleView.setText("内部调试");
        }
    }

    private void showReportTip() {


        FYANAlertView anAlertView = new FYANAlertView();
        Bundle bundle = new Bundle();
        bundle.putString("title", "请到星云平台查看报告");
        bundle.putString("content","报告位置：平台对接中心->SDK对接->游戏自检");
        bundle.putString("isVisable", "1");
        anAlertView.setArguments(bundle);

        // Shown on the fragment manager of the activity AppHolder reports as current, not through
        // this fragment, with an empty tag.
        anAlertView.show(AppHolder.getInstance().getCurrentActivity().getFragmentManager(), "");

    }

    /**
     * Builds a new two-entry list on each call, console first and report second, which fixes their
     * order in the grid.
     */
    public void loadDebugItems() {

        debugItems = new ArrayList<ModuleConfig>();
        ModuleConfig config1 = new ModuleConfig();
        config1.setType("调试控制台");
        ModuleConfig config2 = new ModuleConfig();
        config2.setType("生成自检报告");
        debugItems.add(config1);
        debugItems.add(config2);

    }

    /**
     * Clears and then adds all modules, so repeated calls never duplicate entries; it returns the
     * same list that the field holds.
     */
    public List<ModuleConfig> loadSdkItems() {

        if (sdkItems == null) {
            sdkItems = new ArrayList<ModuleConfig>();
        }else {
            sdkItems.clear();
        }

        sdkItems.addAll(ConfigManager.getInstance().getModules());
        return sdkItems;
    }

    @Override
    public void onClick( View view) {
        if (view.getId() == ResourceUtils.getIdRes("fydebugerexit")) {

            final Bundle bundle = new Bundle();
            bundle.putString("title","提示消息");
            bundle.putString("content", "确定退出调试模式？");

            // One tip is kept, so its isAdded below sees a copy already showing.
            if(exitTip == null) {
                exitTip = new FYDebugerSwtichAccountTip( );
            }
            // The callback is set again on each click, so only the most recent one runs when the
            // tip is confirmed.
            exitTip.setCallback(new FYDebugerSwtichAccountTip.DialogCallback() {
                @Override
                public void onConfirm() {
                    // The activity may already be gone when the dialog is confirmed. Debug mode
                    // is exited either way.
                    if(FYDebuggerInfoFragment.this.getActivity() != null) {
                        FYDebuggerInfoFragment.this.getActivity().finish();
                    }

                    // The activity is finished before debug mode is exited, and both happen on
                    // confirm; cancel does nothing beyond closing the tip.
                    DebuggerManager.getInstance().exitDebugMode();
                }

                @Override
                public void onCancel() {

                }
            });

            // show can throw IllegalStateException, for example after the activity has saved its
            // state; in that case the tip is simply not shown.
            try {
                if(!exitTip.isAdded()) {
                    // Arguments are set only while the tip is not added, since setArguments on an
                    // added fragment throws.
                    exitTip.setArguments(bundle);
                    exitTip.show(getFragmentManager(), "");

                }
            }catch (IllegalStateException exception){

            }

        } else {
            // The header text closes the activity at once, without confirmation and without
            // calling exitDebugMode.
            if (view.getId() == ResourceUtils.getIdRes("fydebugerHeaderViewText2")) {
                if(getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar and stops touches outside the dialog from cancelling it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key's ACTION_DOWN keeps back from closing the menu. The
                // key-up event and all other keys return false and get default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        return dialog;
    }
}
