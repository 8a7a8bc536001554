package app.debugger.ui;

import android.view.View;
import android.view.ViewGroup;

import app.model.AccountInfo;
import app.model.NameValueItem;
import app.tracking.upload.LogUploader;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binds rows exactly as MethodItemAdapter does. Rows get the alternating background from
 * BaseHolderAdapter.
 */
public class MethodListAdapter extends BaseHolderAdapter<NameValueItem> {

    private String moduleName;
    public MethodListAdapter(List<NameValueItem> dataList, String moduleName, int layoutId) {
        super(layoutId, dataList);
        List<NameValueItem> list = new ArrayList<NameValueItem>();
        this.moduleName = moduleName;
    }

    @Override
    public void bindView(ViewHolder holder, NameValueItem item, int position) {
        if (item == null) {
            return;
        }

        holder.setText(ResourceUtils.getIdRes("method"), item.getName() + "(" + item.getValue() + ")");
        Map<String, ArrayList<AccountInfo>> logMap = LogUploader.getInstance().getRecordsByKey();
        // The key is built from the module name, "-" and the method name. A present list must be
        // non-empty, and details are set only when the first record's method equals the method
        // name.
        ArrayList<AccountInfo> list = logMap.get(moduleName + "-" + item.getName());
        // A recycled row must not keep the details of the method it showed before.
        holder.setText(ResourceUtils.getIdRes("methodtimestatus"), "");
        holder.setText(ResourceUtils.getIdRes("methodtime"), "");
        holder.setText(ResourceUtils.getIdRes("methodtmodule"), "");
        holder.setText(ResourceUtils.getIdRes("methodename"), "");
        if (list != null) {
            AccountInfo logInfo = list.get(0);
            if (item.getName().equals(logInfo.getMethod())) {
                holder.setText(ResourceUtils.getIdRes("methodtimestatus"), logInfo.getStatus());
                holder.setText(ResourceUtils.getIdRes("methodtime"), logInfo.getTime());
                holder.setText(ResourceUtils.getIdRes("methodtmodule"), logInfo.getModule() + "-" + logInfo.getMethod());
                holder.setText(ResourceUtils.getIdRes("methodename"), item.getValue());
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Adds nothing to the base behaviour; the striping and binding come from
        // BaseHolderAdapter.
        return super.getView(position, view, viewGroup);
    }
}
