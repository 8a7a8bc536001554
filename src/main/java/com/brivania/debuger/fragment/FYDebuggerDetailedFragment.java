/*
 * Shows records from LogUploader as AccountInfo rows in a dialog page. onCreateView finds the
 * widgets, then loadDetails reads the arguments that the opener set and fills the list through a
 * new LogAdapter. A methodmodle of "allList" shows every record with the top scroll panel and a
 * fixed console title. Any other value shows only the records stored under keyString, titled with
 * the method name. The clear control empties both the shown list and LogUploader's records, and
 * the header controls pop the back stack or finish the activity.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.JsonUtils;
import app.util.Logger;
import app.util.ResourceUtils;
import app.model.AccountInfo;
import app.debugger.ui.LogAdapter;
import app.tracking.upload.LogUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FYDebuggerDetailedFragment extends DialogFragment implements View.OnClickListener{
    private LogAdapter detailAdapter;
    /**
     * detailList is the list the adapter shows. detailItems is the reused buffer filled by
     * getAllItems and getItemsByKey, and its elements are copied into detailList, so clearing one
     * list leaves the other intact.
     */
    private ArrayList<AccountInfo> detailList=new ArrayList<>();
    private List<AccountInfo> detailItems;
    private ImageView leftRowImage;
    private RelativeLayout headerLayout,topLayout;
    private TextView closeText,bottomText,titleText,clearText,topPanelText;
    private ListView listView;
    private void loadDetails() {
        String keyString=getArguments().getString("keyString");
        String methodname=getArguments().getString("methodename");
        String methodtype=getArguments().getString("methodmodle");
        Logger.debug("methodType:"+methodtype);
        List<AccountInfo> items=new ArrayList<>();
        // Only the exact value "allList" selects the full console view. Every other type,
        // including a missing one, takes the keyed branch.
        if("allList".equals(methodtype)){
            topLayout.setVisibility(View.VISIBLE);
            items=getAllItems();
            titleText.setText("调试控制台");
        }else {
            topLayout.setVisibility(View.GONE);
            titleText.setText(methodname);
            items = getItemsByKey(keyString);
        }
        detailList.clear();
        detailList.addAll(items);
        // A new adapter is built on each load, and methodtype is passed on with the rows.
        detailAdapter=new LogAdapter(detailList,methodtype);
        listView.setAdapter(detailAdapter);
    }
    private void initViews(View view) {
        leftRowImage=view.findViewById(ResourceUtils.getIdRes("fydebugerleftrow"));
        // This view's id is the one onClick treats as the clear action.
        clearText=view.findViewById(ResourceUtils.getIdRes("fydebugerHeaderViewClear3"));
        leftRowImage.setOnClickListener(this);
        titleText=view.findViewById(ResourceUtils.getIdRes("fydebugerHeaderViewText"));
        headerLayout=view.findViewById(ResourceUtils.getIdRes("fydebugerrelayout"));
        headerLayout.setOnClickListener(this);
        listView=view.findViewById(ResourceUtils.getIdRes("listview"));
        TextView titleView=view.findViewById(ResourceUtils.getIdRes("fydebugerHeaderViewText"));
        closeText=view.findViewById(ResourceUtils.getIdRes("fydebugerHeaderViewText2"));
        closeText.setOnClickListener(this);
        clearText.setOnClickListener(this);
        bottomText=view.findViewById(ResourceUtils.getIdRes("topBelow"));
        topLayout=view.findViewById(ResourceUtils.getIdRes("fytopview"));
        topPanelText=view.findViewById(ResourceUtils.getIdRes("topPanel"));
        bottomText.setOnClickListener(this);
        topPanelText.setOnClickListener(this);
    }
    /**
     * Clears and refills the shared detailItems buffer with all records. The keyed map is fetched
     * here only to be logged as JSON.
     */
    public List<AccountInfo> getAllItems(){
        if (detailItems == null) {
            detailItems = new ArrayList<>();
        } else {
            detailItems.clear();
        }
        HashMap<String, ArrayList> maps=LogUploader.getInstance().getRecordsByKey();
        Logger.debug(JsonUtils.toJsonString(new JSONObject(maps)));
        ArrayList<AccountInfo> list=LogUploader.getInstance().getAllRecords();
        if(list!=null){
            detailItems.addAll(list);
        }
        return detailItems;
    }
    /**
     * Returns an empty buffer when no records exist under keyString. The map's values are raw
     * ArrayLists, so the cast to ArrayList<AccountInfo> is unchecked.
     */
    public List<AccountInfo> getItemsByKey(String keyString){
       if (detailItems == null) {
           detailItems = new ArrayList<>();
       } else {
           detailItems.clear();
       }
       ArrayList<AccountInfo> list= (ArrayList<AccountInfo>) LogUploader.getInstance().getRecordsByKey().get(keyString);
       if(list!=null){
           detailItems.addAll(list);
       }
        return detailItems;
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==ResourceUtils.getIdRes("fydebugerleftrow")||id==ResourceUtils.getIdRes("fydebugerrelayout")){
            // Returns to the page that added this one to the back stack, such as
            // FYDebuggerCombineFragement.
            getActivity().getFragmentManager().popBackStack();
        }else if(id==ResourceUtils.getIdRes("fydebugerHeaderViewText2")){
            if(getActivity()!=null){
                getActivity().finish();
            }
        }else if(id==ResourceUtils.getIdRes("fydebugerHeaderViewClear3")){
            // Acts only when rows are shown, so an empty list leaves LogUploader's records
            // untouched. Afterwards the list shows an empty adapter of type "".
            if(detailList!=null&&!detailList.isEmpty()){
                detailList.clear();
                detailAdapter=new LogAdapter(detailList,"");
                listView.setAdapter(detailAdapter);
                LogUploader.getInstance().clear();
            }
        }else if(id==ResourceUtils.getIdRes("topBelow")){
            // getCount() - 1 is the index of the last row. For example, 5 rows scroll to position
            // 4.
            listView.smoothScrollToPosition(listView.getCount() - 1);
        }else if(id==ResourceUtils.getIdRes("topPanel")){
            Logger.debug("mComineList");
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * Same dialog setup as FYDebuggerCombineFragement: no title, no close on outside touch, and
     * back-key presses consumed.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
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

        // initViews must run before loadDetails, which sets the visibility, title and adapter of
        // the views it finds.
        View root = inflater.inflate(ResourceUtils.getLayoutRes("fydebuger_cardview_item_view"),container,false);
        initViews(root);
        loadDetails();
        return root;
    }
}
