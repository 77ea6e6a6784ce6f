/*
 * A fluent builder: each setter writes into one PickerConfig and returns the builder for chaining.
 * build then hands that config to a new PickerPopup.
 */
package app.picker;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import app.picker.config.PickerConfig;
import app.picker.popup.PickerPopup;

/**
 * Collects the settings of an options picker and builds its PickerPopup.
 */
public class OptionsPickerBuilder {
    /**
     * Starts from PickerConfig's defaults. The constructor adds the context and the selection
     * listener.
     */
    private final PickerConfig config = new PickerConfig();

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        config.context = context;
        config.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setCancelClickListener(View.OnClickListener listener) {
        config.cancelListener = listener;
        return this;
    }

    /** Whether every column wraps around at its ends. */
    public OptionsPickerBuilder setCyclic(boolean cyclic) {
        // One flag sets all three columns. PickerConfig's separate cyclic field keeps its default
        // of true.
        config.cyclicFirst = cyclic;
        config.cyclicSecond = cyclic;
        config.cyclicThird = cyclic;
        return this;
    }

    public <T> PickerPopup build() {
        return new PickerPopup(config);
    }
}
