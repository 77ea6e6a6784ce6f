/*
 * Shows the adapter's items as a NumberPicker whose value is the index of the chosen item and
 * whose displayed text is each item followed by the label. setAdapter and setLabel each rebuild
 * the displayed values through showItems, so they may be called in either order. Every value
 * change is passed to each registered WheelChangeListener as onTimeChanged, with the old and new
 * index.
 */
package com.qualeria.culturalJD.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import app.wheel.WheelAdapter;
import app.wheel.WheelChangeListener;

/**
 * A wheel of the adapter's items, each followed by the label; the current item is the item's index.
 */
public class WheelTimeView extends NumberPicker {
    /** Text size set by the date picker. */
    public int textSize;
    private WheelAdapter adapter;
    private String label = "";
    private final List<WheelChangeListener> changingListeners = new ArrayList<>();

    public WheelTimeView(Context context) {
        this(context, null);
    }

    public WheelTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stops the picker's inner text field from taking focus, so the wheel is only scrolled and
        // never typed into.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Listeners are called in the order they were added, and one listener can be added
                // more than once.
                for (WheelChangeListener listener : changingListeners) {
                    listener.onTimeChanged(WheelTimeView.this, oldVal, newVal);
                }
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        showItems();
    }

    public void setLabel(String label) {
        this.label = label;
        showItems();
    }

    public void setCyclic(boolean cyclic) {
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public void addChangingListener(WheelChangeListener listener) {
        changingListeners.add(listener);
    }

    private void showItems() {
        // With no adapter yet the count is zero, and the wheel shows one empty entry.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // The array is never empty, because NumberPicker needs at least one value. Example: items
        // "1" and "2" with label "h" give {"1h", "2h"} over the range 0..1, while no adapter gives
        // {""} over 0..0.
        String[] items = new String[Math.max(count, 1)];
        items[0] = "";
        for (int i = 0; i < count; i++) {
            items[i] = adapter.getItem(i) + label;
        }
        // The old displayed values are cleared before the range changes, so the picker never pairs
        // the new range with an array of the old length.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(items.length - 1);
        setDisplayedValues(items);
    }
}
