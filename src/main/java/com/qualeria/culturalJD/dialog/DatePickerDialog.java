/*
 * Shows a wheel-style date picker in a title-less dialog and writes the chosen date into a
 * TextView supplied by the caller. The constructor only stores the activity and the target view.
 * onCreate builds the layout, starts the wheels at today's date and installs a listener that
 * formats each selection as year-month-day.
 */
package com.qualeria.culturalJD.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualeria.culturalJD.R;

import app.wheel.DatePicker;
import app.wheel.ScreenInfo;

import java.util.Calendar;

public class DatePickerDialog extends Dialog {
    private Activity context;
    private View view;
    private TextView dateTv;

    public DatePickerDialog(Activity context, TextView textView) {
        super(context, R.style.dialog);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.dateTv = textView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        View decView = window.getDecorView();
        view = View.inflate(context, R.layout.datepicker_wheeelview_layout, null);
        setContentView(view);
        Calendar c = Calendar.getInstance();
        ScreenInfo screenInfo = new ScreenInfo(context);
        DatePicker wheelMain = new DatePicker(view);
        wheelMain.textSize = screenInfo.getWidth();
        // Calendar.MONTH is zero-based (January is 0) and is passed to the picker without
        // adjustment.
        wheelMain.initPickers(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        wheelMain.setOnTimeSelectListener(new DatePicker.TimeSelectListener() {
            @Override
            public void onTimeSelect(int year, int month, int day, int hour, int minute) {
                // No zero padding is added, so one-digit months and days stay one character long;
                // the hour and minute arguments are ignored.
                dateTv.setText(year + "-" + month + "-" + day);
            }
        });
    }
}
