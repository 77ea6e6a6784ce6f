// Stand-in for Android-PickerView's OptionsPickerView: up to three linked columns (the second column lists the
// entries for the first column's choice, the third for the first two); an item shows its getPickerViewText() if it
// has one, else its text. An empty list shows an empty wheel, and confirm then picks nothing.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.lang.reflect.Method;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final NumberPicker column1;
    private final NumberPicker column2;
    private final NumberPicker column3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        listener = options.optionsSelectListener;
        column1 = addColumn();
        column2 = addColumn();
        column3 = addColumn();
        column1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill(column2, entry(options2, newVal));
            fillThird();
        });
        column2.setOnValueChangedListener((picker, oldVal, newVal) -> fillThird());
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        fill(column1, options1);
        fill(column2, entry(options2, column1.getValue()));
        fillThird();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        select(column1, option1);
        fill(column2, entry(options2, column1.getValue()));
        select(column2, option2);
        fillThird();
        select(column3, option3);
    }

    private void fillThird() {
        fill(column3, entry(entry(options3, column1.getValue()), column2.getValue()));
    }

    /** The entry at index, or null when the list is missing or shorter (an empty wheel). */
    private static <E> E entry(List<E> items, int index) {
        return items == null || index >= items.size() ? null : items.get(index);
    }

    private void select(NumberPicker column, int value) {
        if (column.getVisibility() == View.VISIBLE && value >= 0 && value <= column.getMaxValue()) {
            column.setValue(value);
        }
    }

    private void fill(NumberPicker column, List<?> items) {
        if (items == null) {
            column.setVisibility(View.GONE);
            column.setDisplayedValues(null);
            column.setMinValue(0);
            column.setMaxValue(0);
            return;
        }
        // An empty list shows an empty wheel: one blank row (a space: NumberPicker does not show an empty text).
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = " ";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = textOf(items.get(i));
        }
        column.setVisibility(View.VISIBLE);
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(texts.length - 1);
        column.setDisplayedValues(texts);
        column.setValue(0);
        column.setWrapSelectorWheel(options.cyclic);
    }

    private static String textOf(Object item) {
        if (item == null) {
            return "";
        }
        try {
            Method pickerText = item.getClass().getMethod("getPickerViewText");
            return String.valueOf(pickerText.invoke(item));
        } catch (ReflectiveOperationException e) {
            return item.toString();
        }
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (listener != null && options1 != null && !options1.isEmpty()) {
            listener.onOptionsSelect(column1.getValue(),
                    column2.getVisibility() == View.VISIBLE ? column2.getValue() : 0,
                    column3.getVisibility() == View.VISIBLE ? column3.getValue() : 0, submitButton);
        }
    }
}
