package app.debugger.ui;

import app.model.AccountInfo;
import app.model.NameValueItem;
import app.tracking.upload.LogUploader;
import app.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists a module's methods as "name(value)". When a record exists for the method, it fills the
 * detail fields from the first record in the list; otherwise they are left empty.
 */
public class MethodItemAdapter extends BaseHolderAdapter<NameValueItem> {
    private String moduleName;

    public MethodItemAdapter(List<NameValueItem> dataList, String moduleName, int layoutId) {
        super(layoutId, dataList);
        this.moduleName = moduleName;
    }

    @Override
    public void bindView(ViewHolder holder, NameValueItem item, int position) {
        if (item == null) {
            return;
        }

        holder.setText(ResourceUtils.getIdRes("method"), item.getName() + "(" + item.getValue() + ")");
        Map<String, ArrayList<AccountInfo>> logMap = LogUploader.getInstance().getRecordsByKey();
        // Records are keyed as module name, "-", method name, e.g. module "pay" and method "init"
        // give "pay-init".
        ArrayList<AccountInfo> list = logMap.get(moduleName + "-" + item.getName());
        // A recycled row must not keep the details of the method it showed before.
        holder.setText(ResourceUtils.getIdRes("methodtimestatus"), "");
        holder.setText(ResourceUtils.getIdRes("methodtime"), "");
        holder.setText(ResourceUtils.getIdRes("methodtmodule"), "");
        holder.setText(ResourceUtils.getIdRes("methodename"), "");
        if (list != null) {
            // A present list is assumed to be non-empty.
            AccountInfo logInfo = list.get(0);
            // The detail fields are written only when the record's method equals the method name.
            if (item.getName().equals(logInfo.getMethod())) {
                holder.setText(ResourceUtils.getIdRes("methodtimestatus"), logInfo.getStatus());
                holder.setText(ResourceUtils.getIdRes("methodtime"), logInfo.getTime());
                holder.setText(ResourceUtils.getIdRes("methodtmodule"), logInfo.getModule() + "-" + logInfo.getMethod());
                holder.setText(ResourceUtils.getIdRes("methodename"), item.getValue());
            }
        }
    }
}
