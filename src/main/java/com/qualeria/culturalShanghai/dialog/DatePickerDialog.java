/*
 * Shows a date wheel that starts at today's date and writes each new selection into the TextView
 * the caller supplies. The constructor only stores the activity and the target view. The layout is
 * inflated and the WheelMain is built in onCreate, so nothing exists until the dialog is shown.
 * Tapping outside closes the dialog. Closing it does not clear the text already written.
 */
package com.qualeria.culturalShanghai.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.view.wheelview.ScreenInfo;
import com.qualeria.culturalShanghai.view.wheelview.WheelMain;
import com.qualeria.culturalShanghai.view.wheelview.WheelMain.OnWheelViewChangedListener;

import java.util.Calendar;

public class DatePickerDialog extends Dialog{
	private Activity context;
	private TextView dateTv;
	private View view;
	
	public DatePickerDialog(Activity context,TextView dateTv) {
		super(context,R.style.dialog);
		this.setCanceledOnTouchOutside(true);
		this.context = context;
		this.dateTv = dateTv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content is set, so this comes first in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		getWindow().getDecorView();
		view = View.inflate(context, R.layout.datepicker_wheeelview_layout, null);
		setContentView(view);
		
		Calendar calendar = Calendar.getInstance();
		ScreenInfo screenInfo = new ScreenInfo(context);
		WheelMain wheelMain = new WheelMain(view);
		// The value assigned to the wheel's screenheight field is the screen width from
		// ScreenInfo.
		wheelMain.screenheight = screenInfo.getWidth();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is passed to the wheel unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        wheelMain.initDateTimePicker(year, month, day);
        wheelMain.setOnWheelViewChangedListener(new OnWheelViewChangedListener() {
			
			@Override
			public void onChange(int year, int mouth, int day, int hour, int min) {
				// Numbers are joined without zero padding, so a single-digit month or day stays
				// one digit. The hour and min arguments are ignored.
				dateTv.setText(year + "-" + mouth + "-" + day);
			}
		});
	}
}
