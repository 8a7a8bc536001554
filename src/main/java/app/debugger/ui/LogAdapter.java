/*
 * Binds call-record cards in one of three modes picked by the list type. "allList" shows time,
 * method with its description from the module config, status, error, owning SDK type and
 * parameters; "methodlist" shows time, status, parameters and error; any other type shows only
 * time, callback status and callback info. Each mode sets the visibility of the lines it shows or
 * hides.
 */
package app.debugger.ui;

import android.view.View;

import app.config2.ConfigManager;
import app.model.AccountInfo;
import app.model.ModuleConfig;
import app.util.ResourceUtils;
import app.util.StringUtil;

import java.util.List;
import java.util.Map;

public class LogAdapter extends BaseListAdapter<AccountInfo> {

    /**
     * Matched exactly and case-sensitively, so "methodList" falls through to the callback mode.
     */
    private String listType;

    public LogAdapter(List<AccountInfo> dataList, String type) {
        // Every card uses the layout resolved by this name when the adapter is built.
        super(ResourceUtils.getLayoutRes("fydebugger_cardview_layout"), dataList);
        listType = type;
    }

    @Override
    public void bindView(ViewHolder holder, AccountInfo item, int position) {
        // A null item returns at once, leaving the card as its previous binding left it.
        if (item == null) {
            return;
        }

        // Every line a mode may hide is shown again when its item has data, since a recycled card
        // keeps whatever the previous item hid.
        if ("allList".equals(listType)) {
            // The module is the key into the modules map, and a matching ModuleConfig must
            // exist or toMap throws.
            ModuleConfig module = ConfigManager.getInstance().getModulesByName().get(item.getModule());
            Map<String, Object> methods = module.toMap();
            holder.setText(ResourceUtils.getIdRes("title_tv"), "时间节点:" + item.getTime());
            // The method description is looked up by method name. A missing key prints as "null".
            holder.setText(ResourceUtils.getIdRes("content_mothoed"), "调用接口:" + item.getMethod() + "(" +methods.get(item.getMethod()) + ")");
            holder.setText(ResourceUtils.getIdRes("content_tv"), "调用状态:" + item.getStatus());
            if (!StringUtil.isEmpty(item.getErrorMessage())) {
                holder.setText(ResourceUtils.getIdRes("content_info"), "错误信息：" + item.getErrorMessage());
            } else {
                holder.findView(ResourceUtils.getIdRes("content_info")).setVisibility(View.GONE);
            }
            // The SDK line shows the module config's type, not the record's module name.
            holder.setText(ResourceUtils.getIdRes("content_sdk"), "归属SDK:" + module.getType());
            holder.setText(ResourceUtils.getIdRes("content_callback"), "调用参数：" + item.getParams());
            holder.findView(ResourceUtils.getIdRes("content_sdk")).setVisibility(View.VISIBLE);
            holder.findView(ResourceUtils.getIdRes("content_mothoed")).setVisibility(View.VISIBLE);
            // Shown only for a non-empty error message, whichever branch above ran.
            holder.findView(ResourceUtils.getIdRes("content_info")).setVisibility(StringUtil.isEmpty(item.getErrorMessage()) ? View.GONE : View.VISIBLE);
        } else if ("methodlist".equals(listType)) {
            // This mode does no module lookup, so a record whose module has no config still binds
            // here.
            holder.setText(ResourceUtils.getIdRes("title_tv"), "时间节点:" + item.getTime());
            holder.setText(ResourceUtils.getIdRes("content_tv"), "调用状态:" + item.getStatus());
            if (!StringUtil.isEmpty(item.getParams())) {
                holder.setText(ResourceUtils.getIdRes("content_callback"), "调用参数：" + item.getParams());
                holder.findView(ResourceUtils.getIdRes("content_callback")).setVisibility(View.VISIBLE);
            } else {
                holder.findView(ResourceUtils.getIdRes("content_callback")).setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(item.getErrorMessage())) {
                holder.setText(ResourceUtils.getIdRes("content_info"), "错误信息：" + item.getErrorMessage());
                holder.findView(ResourceUtils.getIdRes("content_info")).setVisibility(View.VISIBLE);
            } else {
                holder.findView(ResourceUtils.getIdRes("content_info")).setVisibility(View.GONE);
            }

            // The SDK and method lines belong to the all-records mode only.
            holder.findView(ResourceUtils.getIdRes("content_sdk")).setVisibility(View.GONE);
            holder.findView(ResourceUtils.getIdRes("content_mothoed")).setVisibility(View.GONE);
        } else {
            holder.setText(ResourceUtils.getIdRes("title_tv"), "时间节点:" + item.getTime());
            holder.setText(ResourceUtils.getIdRes("content_tv"), "回调状态:" + item.getStatus());
            // The callback line appears only when the record has parameters.
            if (!StringUtil.isEmpty(item.getParams())) {
                holder.setText(ResourceUtils.getIdRes("content_callback"), "回调信息：" + item.getParams());
                holder.findView(ResourceUtils.getIdRes("content_callback")).setVisibility(View.VISIBLE);
            } else {
                holder.findView(ResourceUtils.getIdRes("content_callback")).setVisibility(View.GONE);
            }
            holder.findView(ResourceUtils.getIdRes("content_info")).setVisibility(View.GONE);
            holder.findView(ResourceUtils.getIdRes("content_sdk")).setVisibility(View.GONE);
            holder.findView(ResourceUtils.getIdRes("content_mothoed")).setVisibility(View.GONE);
        }
    }

}
