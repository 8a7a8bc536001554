/*
 * Works like BaseHolderAdapter but without striping: each row is painted white once when inflated,
 * and recycled rows take their holder from the tag and are rebound through bindView.
 */
package app.debugger.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivania.core.base.AppHolder;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    private int layoutId;
    /**
     * Read live by getCount and getView; changes need notifyDataSetChanged.
     */
    public List<T> items;
    private LayoutInflater inflater;
    private ItemBinder listener;

    public BaseListAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(AppHolder.getInstance().getContext());
        this.items = items;
    }

    public abstract void bindView(ViewHolder holder, T obj, int position);

    protected int getLayoutId(int position) {
        return layoutId;
    }

    protected View inflateView(int resId) {
        return inflater.inflate(resId, null, false);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final T item = items.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflateView(getLayoutId(position));
            // The colour is set only here, so a recycled row keeps whatever background it last
            // had, white unless bindView changed it.
            convertView.setBackgroundColor(Color.parseColor("#ffffffff"));
            holder = new ViewHolder(convertView, listener);
            convertView.setTag(holder);
        } else {
            // The tag cast requires the recycled row to come from this adapter.
            holder = (ViewHolder) convertView.getTag();
        }
        // Set before bindView so the holder reports the current position on clicks.
        holder.position = position;
        bindView(holder, item, position);
        return convertView;
    }
}
