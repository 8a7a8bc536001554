/*
 * Adapts a list of module configs to action-sheet rows, each showing the config's type and name on
 * two buttons with 16dip text.
 */
package app.debugger.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import app.model.ModuleConfig;
import app.util.ResourceUtils;

import java.util.List;

public class ActionSheetAdapter extends BaseAdapter {
    private int layoutId;
    private Context context;
    private List<ModuleConfig> items;
    private ItemBinder listener;

    /**
     * The layout must contain the two button ids that getView looks up.
     */
    public ActionSheetAdapter(@NonNull Context context, List<ModuleConfig> items, int layoutId) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable
    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Each call inflates a fresh row, so no text or size carries over from a recycled row.
        view = View.inflate(context, layoutId, null);
        ActionItemHolder holder = new ActionItemHolder();

        final ModuleConfig item = items.get(i);
        ViewHolder viewHolder = new ViewHolder(view, listener);

        // Ids are resolved by resource name at runtime; both must name Button views in the layout
        // or the assignment fails with a cast error.
        holder.titleButton = view.findViewById(ResourceUtils.getIdRes("fyde_action_sheet_item_title"));
        holder.subtitleButton = view.findViewById(ResourceUtils.getIdRes("fyde_action_sheet_item_title2"));
        holder.titleButton.setText(item.getType());
        holder.subtitleButton.setText(item.getName());

        holder.titleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        view.setTag(holder);

        holder.subtitleButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        view.setTag(holder);
        return view;
    }

    class ActionItemHolder {
        Button titleButton;
        Button subtitleButton;
    }
}
