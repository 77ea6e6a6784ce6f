/*
 * Builds one to three NumberPicker columns of equal weight in the row and keeps them linked:
 * changing a column refills every column to its right from the lists its selection picks out.
 * Labels, cyclic flags, text color and size are only read when columns are built or refilled, so
 * they should be set before setItems. The other visual setters change nothing.
 */
package app.picker.popup;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * The wheel columns of a PickerPopup, one NumberPicker each, added to the given row: the first
 * column shows options1; when options2 (a list per first-column item) or options3 (a list per
 * second-column item) are given, the next columns follow the selection before them.
 */
public class WheelOptions {
    private final LinearLayout row;
    private final boolean keepPositions;
    /**
     * Slots without a column stay null. Columns 1 and 2 are checked for null before use.
     */
    private final NumberPicker[] columns = new NumberPicker[3];
    private List options1;
    private List options2;
    private List options3;
    private final String[] labels = new String[3];
    private final boolean[] cyclic = new boolean[3];
    private boolean cyclicEnabled = true;
    private int textColorCenter;
    private int textSize;

    public WheelOptions(LinearLayout row, boolean keepPositions) {
        this.row = row;
        this.keepPositions = keepPositions;
    }

    public void setItems(List options1, List options2, List options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        row.removeAllViews();
        // The count follows the deepest list given, so options3 without options2 still makes three
        // columns. In that case the second column is blank.
        int count = options3 != null ? 3 : options2 != null ? 2 : 1;
        // Clearing every slot stops refreshFrom from filling pickers left over from an earlier,
        // larger setItems.
        for (int i = 0; i < 3; i++) {
            columns[i] = null;
        }
        for (int i = 0; i < count; i++) {
            final int index = i;
            NumberPicker picker = new NumberPicker(row.getContext());
            // Blocks the picker's text field, so values are chosen by scrolling rather than typed.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            if (textColorCenter != 0) {
                picker.setTextColor(textColorCenter);
            }
            if (textSize > 0) {
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, row.getResources().getDisplayMetrics()));
            }
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    // A change refills only the later columns. keepPositions decides whether they
                    // try to hold their index.
                    refreshFrom(index + 1, keepPositions);
                }
            });
            columns[i] = picker;
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        fill(0, options1, false);
        refreshFrom(1, false);
    }

    /** Refills the columns from the given one on, from the selection of the columns before it. */
    private void refreshFrom(int column, boolean keep) {
        // Column 1 is refilled from options2[first], and column 2 from options3[first][second].
        // For example, first at 2 and second at 1 makes the third column show
        // options3.get(2).get(1).
        if (column <= 1 && columns[1] != null) {
            fill(1, pick(options2, columns[0].getValue()), keep);
        }
        if (column <= 2 && columns[2] != null) {
            Object second = pick(options3, columns[0].getValue());
            fill(2, second instanceof List ? pick((List) second, columns[1].getValue()) : null, keep);
        }
    }

    private static List pick(List lists, int index) {
        // A missing list, an index out of range, or a non-list entry gives null, which fill shows
        // as a single blank entry.
        if (lists == null || index < 0 || index >= lists.size() || !(lists.get(index) instanceof List)) {
            return null;
        }
        return (List) lists.get(index);
    }

    private void fill(int column, List items, boolean keep) {
        NumberPicker picker = columns[column];
        int old = picker.getValue();
        int size = items == null ? 0 : items.size();
        // There is at least one slot, so an empty or null list still leaves a valid range of 0..0
        // showing one blank entry.
        String[] shown = new String[Math.max(size, 1)];
        shown[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            shown[i] = (item == null ? "" : item.toString()) + (labels[column] == null ? "" : labels[column]);
        }
        // Clearing the old texts first lets the range change without NumberPicker reading an old
        // array that no longer matches the new range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        // With keep set, the old index survives only if it still fits. For example, an old index
        // of 4 with 3 new entries falls back to 0.
        picker.setValue(keep && old < shown.length ? old : 0);
        // Wrapping needs both the global switch and the column's own flag.
        picker.setWrapSelectorWheel(cyclicEnabled && cyclic[column]);
    }

    public int[] getCurrentItems() {
        int[] current = new int[3];
        for (int i = 0; i < 3; i++) {
            current[i] = columns[i] == null ? 0 : columns[i].getValue();
        }
        return current;
    }

    public void setCurrentItems(int option1, int option2, int option3) {
        int[] wanted = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            if (columns[i] == null) {
                break;
            }
            // Out-of-range wanted values leave the column where it is.
            if (wanted[i] >= 0 && wanted[i] <= columns[i].getMaxValue()) {
                columns[i].setValue(wanted[i]);
            }
            // The next column is refilled before the loop checks its wanted value, so getMaxValue
            // there already reflects this column's new selection.
            refreshFrom(i + 1, true);
        }
    }

    public void setLabels(String first, String second, String third) {
        labels[0] = first;
        labels[1] = second;
        labels[2] = third;
    }

    public void setCyclic(boolean first, boolean second, boolean third) {
        cyclic[0] = first;
        cyclic[1] = second;
        cyclic[2] = third;
    }

    public void setCyclicEnabled(boolean enabled) {
        cyclicEnabled = enabled;
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    // NumberPicker has nothing to apply these to.
    public void setTextColorOut(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerType(int type) {
    }

    public void setLineSpacing(float spacing) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setItemsVisible(int count) {
    }

    public void setLabelOffset(int offset) {
    }

    public void setRange(int first, int second, int third) {
    }
}
