/*
 * CompoundButton that remembers its listener, so a single change of checked state can be made with
 * the listener detached.
 */
package com.brivania.debuger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off button whose state can also be set without telling the listener.
 */
public class SwitchButton extends CompoundButton {
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoEvent(boolean checked) {
        // Detaching, setting and reattaching in this order keeps the listener from hearing this
        // change; the stored copy is what gets restored.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
