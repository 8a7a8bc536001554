/*
 * Caches a row's child views by id so repeated binds skip findViewById, and passes clicks on with
 * the row position that the adapter sets before each bind.
 */
package app.debugger.ui;

import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewHolder implements View.OnClickListener{
    public View itemView;
    protected int position;
    Map<Integer,View> cachedViews = new WeakHashMap<>();
    private ItemBinder listener;

    public ViewHolder(View itemView, ItemBinder listener) {
        this.itemView = itemView;
        this.listener = listener;
    }

    /**
     * A lookup that finds nothing stores null, so the next call searches again.
     */
    public View findView(int id) {
        View view = cachedViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            cachedViews.put(id,view);
        }
        return view;
    }

    /**
     * The id must name a TextView or subclass, or the cast fails.
     */
    public void setText(int id,String text) {
        TextView tv = (TextView) cachedViews.get(id);
        if (tv == null) {
            tv = itemView.findViewById(id);
            cachedViews.put(id,tv);
        }
        tv.setText(text);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(this,view,position);
        }
    }
}
