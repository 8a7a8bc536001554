/*
 * Supplies list rows for subclasses: it inflates each row from a layout id, keeps a ViewHolder in
 * the row's tag so recycled rows skip inflation, stripes rows by position and leaves the content
 * to bindView.
 */
package app.debugger.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brivania.core.base.AppHolder;

import java.util.List;

public abstract class BaseHolderAdapter<T> extends BaseAdapter {
    private int layoutId;
    /**
     * Read live by getCount and getView, so a change to it must be followed by
     * notifyDataSetChanged.
     */
    public List<T> items;
    private LayoutInflater inflater;
    private ItemBinder listener;

    public BaseHolderAdapter(int layoutId, List<T> items) {
        this.layoutId = layoutId;
        inflater = LayoutInflater.from(AppHolder.getInstance().getContext());
        this.items = items;
    }

    /**
     * Called on every getView, for new and recycled rows alike, after holder.position is set.
     */
    public abstract void bindView(ViewHolder holder, T obj, int position);

    protected int getLayoutId(int position) {
        return layoutId;
    }

    /**
     * With no parent given, the layout root's own layout_ attributes are not applied.
     */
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
            holder = new ViewHolder(convertView, listener);
            convertView.setTag(holder);
        } else {
            // A recycled row must have come from this adapter, since its tag is cast to
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        // recycled rows must be recoloured and rebound for their new position
        if (position % 2 != 0) {
            // Odd positions get light grey and even ones white; position 3 gives 3 % 2 = 1, so
            // grey.
            convertView.setBackgroundColor(Color.parseColor("#fff2f2f2"));
        }else {
            convertView.setBackgroundColor(Color.parseColor("#ffffffff"));
        }
        holder.position = position;
        bindView(holder, item, position);
        return convertView;
    }
}
