/*
 * Receives row clicks with the row's holder, view and position.
 */
package app.debugger.ui;

import android.view.View;

public interface ItemBinder {
    void onClick(ViewHolder holder, View view, int position);
}
