/*
 * A dialog that hosts a wheel date picker, builds it from a layout, and starts it on today's date
 * from Calendar. Whenever the picker reports a selection, the date is written into the TextView
 * given to the constructor as year-month-day. The view is inflated with the activity as context
 * and then becomes the dialog's content; DatePicker wraps that same view.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import java.util.Calendar;

import app.wheel.ScreenInfo;
import app.wheel.DatePicker;

public class DatePickerDialog extends Dialog {

	private Activity activity;

	private View pickerView;

	private TextView dateView;

	public DatePickerDialog(Activity activity, TextView dateView) {
		super(activity, R.style.dialog);
		this.setCanceledOnTouchOutside(true);
		this.activity = activity;
		this.dateView = dateView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content is set, which is why this comes
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
		getWindow().getDecorView();
		
		pickerView = View.inflate(activity, R.layout.datepicker_wheeelview_layout, null);
		this.setContentView(pickerView);

		Calendar calendar = Calendar.getInstance();
		ScreenInfo screenInfo = new ScreenInfo(activity);

		DatePicker datePicker = new DatePicker(pickerView);
		// The picker's textSize field receives the screen width from ScreenInfo.
		datePicker.textSize = screenInfo.getWidth();
		// Calendar.MONTH is zero-based (January is 0) and is passed unchanged.
		datePicker.initPickers(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePicker.setOnTimeSelectListener(new DatePicker.TimeSelectListener() {

			@Override
			public void onTimeSelect(int year, int month, int day, int hour, int minute) {
				// Values are joined without zero padding, and hour and minute are ignored.
				dateView.setText(year + "-" + month + "-" + day);
			}
		});
	}
}
