/*
 * Builds a debugger dialog page for one module, with a header, a methods list, an optional
 * callbacks list and anti-addiction timeout controls. onCreateView inflates the layout, then
 * initViews finds the widgets and presets the switch and timeout text from DataCache's session
 * time, then bindData fills the header and both lists. initViews must run first because bindData
 * writes into the views it assigns. The adapters show the fragment's own cache lists, which are
 * copied from the reused buffers that loadCombineList and loadCallbacks return. Row taps open
 * FYDebuggerDetailedFragment, and the switch and the timeout editor write session time back to
 * DataCache.
 */
package com.brivania.debuger.fragment;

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
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.GameConfig;
import app.util.Logger;
import app.util.ResourceUtils;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.cache.DataCache;
import app.config2.ConfigManager;
import app.model.ModuleConfig;
import app.model.ModuleInfo;
import app.model.NameValueItem;
import app.model.SessionTimeInfo;
import app.debugger.ui.MethodItemAdapter;
import app.debugger.ui.MethodListAdapter;
import app.tracking.upload.LogUploader;

import com.brivania.core.base.AppHolder;
import com.brivania.debuger.dialog.FYANAiAlterView;
import com.brivania.debuger.dialog.FYANAlertView;
import com.brivania.debuger.listview.XListView;
import com.brivania.debuger.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog page for one module: its methods (combine list) and callbacks, both read from
 * ConfigManager's module entry for the "modelkeyString" argument. Tapping a row opens
 * FYDebuggerDetailedFragment, and the anti-addiction timeout controls appear only for the
 * "antiaddiction" module.
 */
public class FYDebuggerCombineFragement extends DialogFragment implements View.OnClickListener{
    private MethodListAdapter combineAdapter;
    private MethodItemAdapter callbackAdapter;
    /**
     * combineItems and callbackItems are the reused buffers of loadCombineList and loadCallbacks.
     * combineCache and callbackCache are separate lists that hold copies of their elements and are
     * handed to the adapters, so clearing a buffer in onClick leaves the shown rows in place.
     */
    private ArrayList<NameValueItem> combineItems,callbackItems,callbackCache=new ArrayList<>(),combineCache=new ArrayList<>();
    private ImageView leftRowImage;
    private RelativeLayout headerLayout,callbackLayout;
    private TextView closeText,headerTitle,titleText,topPanelText,versionText,timeText,alterText;
    private XListView combineListView,callbackListView;
    private List<NameValueItem> callbackList;
    /**
     * Created on the first row tap and reused for later taps from either list, with fresh
     * arguments set before each replace transaction.
     */
    private FYDebuggerDetailedFragment detailedFragment;
    private SwitchButton antiAddictionSwitch;
    private LinearLayout antiAddictionView;
    /**
     * Kept in a field so that a second tap on the timeout text does nothing while the editor
     * dialog is still added.
     */
    private  FYANAiAlterView alterView;
    /**
     * Reads the module key and display name from the arguments, so a Bundle with modelkeyString
     * and sdkName must be set before the dialog is shown.
     */
    private void bindData() {
        String keyString=getArguments().getString("modelkeyString");
        String sdkName=getArguments().getString("sdkName");
        // Chooses the row layout: an orientation of "1" in GameConfig selects the
        // fydebuger_proit_itemview layout, and any other value keeps fydebuger_item_view.
        int itemView= ResourceUtils.getLayoutRes("fydebuger_item_view");
        if("1".equals(GameConfig.getInstance().orientation)){
            itemView=ResourceUtils.getLayoutRes("fydebuger_proit_itemview");
        }
        Logger.debug("sdkName111:"+sdkName);
        ModuleInfo moduleInfo=DataCache.getInstance().getModuleInfo(keyString);
        headerTitle.setText(sdkName);
        topPanelText.setText("接入语言："+ LogUploader.getInstance().getModuleLanguage(keyString));
        // A missing ModuleInfo still shows the version label, with an empty value after it.
        if(moduleInfo!=null){
            versionText.setText("接入版本："+moduleInfo.getVersion());
        }else{
            versionText.setText("接入版本："+"");
        }
        // The returned buffer is copied into combineCache, so the adapter's list does not change
        // when a later loadCombineList call clears and refills the buffer.
        List<NameValueItem> items=loadCombineList(keyString);
        combineCache.clear();
        combineCache.addAll(items);
        combineAdapter=new MethodListAdapter(combineCache,keyString,itemView);
        combineListView.setAdapter(combineAdapter);
        // The key is read back from the tapped row's methodtmodule text rather than from
        // bindData's keyString, so where a tap leads depends on what the adapter wrote into that
        // row. An empty text shows a toast instead of opening the detail page.
        combineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView moduleText=view.findViewById(ResourceUtils.getIdRes("methodtmodule"));
                String keyString = moduleText.getText().toString();
                TextView methodNameText=view.findViewById(ResourceUtils.getIdRes("methodename"));
                String methodname=methodNameText.getText().toString();
                Logger.debug(keyString);
                if (StringUtil.isEmpty(keyString)){
                    ToastUtil.showToast("无接口调试信息");
                }else {
                    if (detailedFragment == null) {
                        detailedFragment = new FYDebuggerDetailedFragment();
                    }
                    //传递数据
                    Bundle bundle =new Bundle();
                    bundle.putString("keyString",keyString);
                    // methodmodle tells the detail page which list the row came from. Any value
                    // other than allList makes it show only the records stored under keyString.
                    bundle.putString("methodmodle","methodlist");
                    bundle.putString("methodename",methodname);
                    // The arguments are set before the transaction below, which replaces the view
                    // with id content and adds the entry to the back stack under the current
                    // activity's class name, so the detail page's back arrow can pop back to this
                    // page.
                    detailedFragment.setArguments(bundle);
                    //切换Fragment
                    getActivity().getFragmentManager()
                            .beginTransaction()
                            .replace(ResourceUtils.getIdRes("content"), detailedFragment)
                            .addToBackStack(AppHolder.getInstance().getCurrentActivity().getClass().getName())//设置可以返回
                            .commitAllowingStateLoss();
                }
            }
        });
        //回调列表
        callbackList=loadCallbacks(keyString);
        // Callbacks are optional. When loadCallbacks returns an empty list, both the list and its
        // header layout are hidden, and no adapter or click listener is set.
        if(callbackList!=null&&callbackList.size()>0){
            callbackCache.clear();
            callbackCache.addAll(callbackList);
            callbackAdapter=new MethodItemAdapter(callbackCache,keyString,itemView);
            callbackListView.setAdapter(callbackAdapter);
            callbackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TextView moduleText=view.findViewById(ResourceUtils.getIdRes("methodtmodule"));
                    String keyString = moduleText.getText().toString();
                    TextView methodNameText=view.findViewById(ResourceUtils.getIdRes("methodename"));
                    String methodname=methodNameText.getText().toString();
                    Logger.debug(keyString);
                    if (StringUtil.isEmpty(keyString)){
                        ToastUtil.showToast("无接口调试信息");
                    }else {
                        if (detailedFragment == null) {
                            detailedFragment = new FYDebuggerDetailedFragment();
                        }
                        //传递数据
                        Bundle bundle =new Bundle();
                        bundle.putString("keyString",keyString);
                        // Same navigation as the methods list, except the detail page is told that
                        // the row came from callbacklist.
                        bundle.putString("methodmodle","callbacklist");
                        bundle.putString("methodename",methodname);
                        detailedFragment.setArguments(bundle);
                        //切换Fragment
                        getActivity().getFragmentManager()
                                .beginTransaction()
                                .replace(ResourceUtils.getIdRes("content"), detailedFragment)
                                .addToBackStack(AppHolder.getInstance().getCurrentActivity().getClass().getName())//设置可以返回
                                .commitAllowingStateLoss();
                    }
                }
            });
        }else{
            callbackListView.setVisibility(View.GONE);
            callbackLayout.setVisibility(View.GONE);
        }
        // headerTitle and titleText are found with the same view id in initViews, so this sets the
        // text already set above.
        titleText.setText(sdkName);
        // Only the module key "antiaddiction" shows the timeout controls. Other keys hide them,
        // although initViews has already set their state.
        if("antiaddiction".equals(keyString)){
            antiAddictionView.setVisibility(View.VISIBLE);
        }else{
            antiAddictionView.setVisibility(View.GONE);
        }
    }
    /**
     * Finds each widget by resource name through ResourceUtils and routes the header, close and
     * timeout taps to onClick. It also reads the session time from DataCache to preset the switch
     * and the timeout text before the switch listener is attached.
     */
    private void initViews(View view) {
        leftRowImage=view.findViewById(ResourceUtils.getIdRes("fydebugerleftrow"));
        headerLayout=view.findViewById(ResourceUtils.getIdRes("fydebugerrelayout"));
        versionText=view.findViewById(ResourceUtils.getIdRes("fydebugerHeaderViewClear3"));
        headerTitle=view.findViewById(ResourceUtils.getIdRes("fydebugerHeaderViewText"));
        leftRowImage.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        combineListView=view.findViewById(ResourceUtils.getIdRes("lv_comine_list"));
        callbackListView=view.findViewById(ResourceUtils.getIdRes("lv_cominecallback_list"));
        callbackLayout=view.findViewById(ResourceUtils.getIdRes("callbacklist"));
        closeText=view.findViewById(ResourceUtils.getIdRes("fydebugerHeaderViewText2"));
        closeText.setOnClickListener(this);
        titleText=view.findViewById(ResourceUtils.getIdRes("fydebugerHeaderViewText"));
        antiAddictionSwitch=view.findViewById(ResourceUtils.getIdRes("fydebugerSwitch"));
        antiAddictionView=view.findViewById(ResourceUtils.getIdRes("fydebuger_anit_view"));
        topPanelText=view.findViewById(ResourceUtils.getIdRes("topPanelText"));
        timeText=view.findViewById(ResourceUtils.getIdRes("topPanelText2"));
        alterText=view.findViewById(ResourceUtils.getIdRes("topPanelText3"));
        // The returned SessionTimeInfo is used without a null check, so DataCache must return an
        // object here.
        SessionTimeInfo info= DataCache.getInstance().getSessionTime();
        alterText.setOnClickListener(this);
        if(info.isEnabled()){
            antiAddictionSwitch.setCheckedNoEvent(true);
            // The timeout is stored as a seconds string and shown in whole minutes by integer
            // division. For example, "3600" shows 60 and "150" shows 2. A non-numeric string makes
            // Integer.valueOf throw NumberFormatException.
            int timeInt=Integer.valueOf(info.getTimeoutSeconds())/60;
            timeText.setText("自定义防沉迷触发时长:"+String.valueOf(timeInt)+"分钟");
        }else{
            // When the stored info is disabled, the switch keeps its layout default, and the text
            // shows the stored timeout, or 60 minutes when none is stored.
            SessionTimeInfo sessionTimeInfo= DataCache.getInstance().getSessionTime();
            SessionTimeInfo newInfo=new SessionTimeInfo();
            newInfo.setEnabled(true);
            if(StringUtil.isEmpty(sessionTimeInfo.getTimeoutSeconds())){
                newInfo.setTimeoutSeconds("3600");
                timeText.setText("自定义防沉迷触发时长:"+"60分钟");
                Logger.debug("自定义防沉迷触发时长:"+String.valueOf(60)+"分钟");
            }else{
                int timeInt=Integer.valueOf(sessionTimeInfo.getTimeoutSeconds())/60;
                timeText.setText("自定义防沉迷触发时长:"+String.valueOf(timeInt)+"分钟");
            }
        }
        // Both branches refresh the timeout text in the same way: the stored seconds converted to
        // minutes, or 60 minutes when the value is empty. Turning the switch on saves a new
        // enabled SessionTimeInfo, while turning it off goes through resetSessionTime instead.
        antiAddictionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SessionTimeInfo sessionTimeInfo= DataCache.getInstance().getSessionTime();
                    SessionTimeInfo newInfo=new SessionTimeInfo();
                    newInfo.setEnabled(true);
                    if(StringUtil.isEmpty(sessionTimeInfo.getTimeoutSeconds())){
                        newInfo.setTimeoutSeconds("3600");
                        timeText.setText("自定义防沉迷触发时长:"+"60分钟");
                        Logger.debug("自定义防沉迷触发时长:"+String.valueOf(60)+"分钟");
                    }else{
                        int timeInt=Integer.valueOf(sessionTimeInfo.getTimeoutSeconds())/60;
                        timeText.setText("自定义防沉迷触发时长:"+String.valueOf(timeInt)+"分钟");
                        // Copies the stored seconds unchanged, so switching on changes only the
                        // enabled flag and keeps the chosen timeout.
                        newInfo.setTimeoutSeconds(String.valueOf(sessionTimeInfo.getTimeoutSeconds()));
                    }
                    DataCache.getInstance().saveSessionTime(newInfo);
                }else{
                    SessionTimeInfo sessionTimeInfo= DataCache.getInstance().getSessionTime();
                    SessionTimeInfo newInfo=new SessionTimeInfo();
                    newInfo.setEnabled(true);
                    if(StringUtil.isEmpty(sessionTimeInfo.getTimeoutSeconds())){
                        newInfo.setTimeoutSeconds("3600");
                        timeText.setText("自定义防沉迷触发时长:"+"60分钟");
                        Logger.debug("自定义防沉迷触发时长:"+String.valueOf(60)+"分钟");
                    }else{
                        int timeInt=Integer.valueOf(sessionTimeInfo.getTimeoutSeconds())/60;
                        timeText.setText("自定义防沉迷触发时长:"+String.valueOf(timeInt)+"分钟");
                    }
                    // Switching off leaves storage to DataCache.resetSessionTime. Nothing built in
                    // this branch is saved.
                    DataCache.getInstance().resetSessionTime();
                }
            }
        });
    }

    /**
     * Returns the same reused list instance on every call, cleared and refilled. An unknown key or
     * a config with null callbacks gives an empty list.
     */
    public List<NameValueItem> loadCallbacks(String keyString){
        // Created lazily on the first call and kept in a field, so onClick can clear it later.
        if (callbackItems == null) {
            callbackItems = new ArrayList<>();
        } else {
            callbackItems.clear();
        }
        ModuleConfig moduleConfig=ConfigManager.getInstance().getModulesByName().get(keyString);
        if(moduleConfig!=null){
            ArrayList<NameValueItem> list=moduleConfig.getCallbacks();
            if(list!=null){
                callbackItems.addAll(list);
            }
        }
        return callbackItems;
    }
    /**
     * Reads the methods from the same getModulesByName() map that loadCallbacks uses for
     * callbacks. It also returns a reused buffer, which is empty for an unknown key.
     */
    public List<NameValueItem> loadCombineList(String keyString){
        // Same lazy create-or-clear pattern as loadCallbacks, with its own buffer.
        if (combineItems == null) {
            combineItems = new ArrayList<>();
        } else {
            combineItems.clear();
        }
        ModuleConfig moduleConfig=ConfigManager.getInstance().getModulesByName().get(keyString);
        if(moduleConfig!=null){
            ArrayList<NameValueItem> list=moduleConfig.getMethods();
            if(list!=null){
                combineItems.addAll(list);
            }
        }
        return combineItems;
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==ResourceUtils.getIdRes("fydebugerleftrow")||id==ResourceUtils.getIdRes("fydebugerrelayout")){
            getActivity().getFragmentManager().popBackStack();
            Logger.debug("fydebugerleftrow");
            // Clears only the load buffers. The adapters show combineCache and callbackCache,
            // which stay as they are. callbackItems is non-null here because bindData calls
            // loadCallbacks before the views can be tapped.
            combineItems.clear();
            callbackItems.clear();
        }else if(id==ResourceUtils.getIdRes("fydebugerHeaderViewText2")){
            getActivity().finish();
        }else if(id==ResourceUtils.getIdRes("topPanelText3")){
            // Ignores the tap while an earlier editor is still added, so at most one editor from
            // this page is shown at a time.
            if(alterView!=null&&alterView.isAdded()){
                return;
            }
            alterView=new FYANAiAlterView();
            Bundle bundle = new Bundle();
            bundle.putString("isVisable", "1");
            alterView.setCallback(new FYANAlertView.ConfirmCallback() {
                @Override
                public void onConfirm(String time) {
                    SessionTimeInfo sessionTimeInfo= DataCache.getInstance().getSessionTime();
                    SessionTimeInfo newInfo= new SessionTimeInfo();
                    // The enabled flag is carried over from the stored info, so a confirm changes
                    // only the timeout.
                    if(sessionTimeInfo.isEnabled()){
                        newInfo.setEnabled(true);
                    }else{
                        newInfo.setEnabled(false);
                    }
                    // Empty or non-numeric input stores and shows the 60-minute default.
                    if(StringUtil.isEmpty(time)){
                        newInfo.setTimeoutSeconds("3600");
                        timeText.setText("自定义防沉迷触发时长:"+"60分钟");
                    }else{
                        try {
                            // Input is read as minutes and stored as seconds. For example, "45"
                            // stores "2700" and shows 45 minutes.
                            int timeInt = Integer.valueOf(time) * 60;
                            newInfo.setTimeoutSeconds(String.valueOf(timeInt));
                            timeText.setText("自定义防沉迷触发时长:" + time + "分钟");
                        }catch (Exception e){
                            newInfo.setTimeoutSeconds("3600");
                            timeText.setText("自定义防沉迷触发时长:"+"60分钟");
                        }
                    }
                    DataCache.getInstance().saveSessionTime(newInfo);
                }

                @Override
                public void onCancel() {

                }
            });
            alterView.setArguments(bundle);
            // Shown through the top activity's FragmentManager, which AppHolder provides.
            alterView.show(AppHolder.getInstance().getTopActivity().getFragmentManager(), "");
        }
    }

    /**
     * Builds a dialog with no title that does not close on outside touches and consumes back-key
     * presses, so the controls handled in onClick are the way out of this page.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consumes only the ACTION_DOWN of BACK. The matching ACTION_UP and all other keys
                // return false and pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the returned view is placed by the
        // DialogFragment itself.
        View root = inflater.inflate(ResourceUtils.getLayoutRes("fydebuger_sdkcombine_listview_layout"),container,false);
        initViews(root);
        bindData();
        return root;
    }
}
