// Stand-in for Android-PickerView's BasePickerView: a dialog at the bottom of the screen, built in code, with a bar
// (cancel, title, confirm) above a row of wheel columns (NumberPickers), in the text colour and size of the options
// (the divider colour is not used: NumberPicker has no setting for it).
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

public abstract class BasePickerView {
    protected final Context context;
    protected final PickerOptions options;
    protected final LinearLayout columns;
    private final Dialog dialog;

    /**
     * The picker always opens in a Dialog at the bottom of the screen, unlike the library, which
     * by default adds its view to the activity's decor view and uses a dialog only when asked to.
     */
    protected BasePickerView(PickerOptions options) {
        this.options = options;
        context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) {
                options.cancelListener.onClick(v);
            }
            dismiss();
        });
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setText(options.textContentTitle);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        root.addView(bar);
        root.addView(columns);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The confirm button was pressed. */
    protected abstract void onSubmit(View submitButton);

    protected NumberPicker addColumn() {
        NumberPicker column = new NumberPicker(context);
        column.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Text colour and size take effect only on Android 10 and later, where NumberPicker has
        // these setters, unlike the library, which styles its own wheels on any version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (options.textColorCenter != 0) {
                column.setTextColor(options.textColorCenter);
            }
            if (options.textSizeContent > 0) {
                column.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                        context.getResources().getDisplayMetrics()));
            }
        }
        columns.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return column;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
