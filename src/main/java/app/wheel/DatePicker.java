/*
 * Drives three wheel views for year, month and day inside a given root view, keeping the day
 * wheel's range in step with the chosen month and year. initPickers looks up the wheels, gives
 * each a NumericWheelAdapter and a starting index, and registers one change listener per wheel.
 * Every change reports the resulting year, month and day to the TimeSelectListener, with hour and
 * minute always 0. The root view and the public textSize must be set before initPickers runs,
 * since both are read there.
 */
package app.wheel;

import android.view.View;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.view.wheelview.WheelMychoseTimeView;
import com.qualeria.culturalJD.view.wheelview.WheelTimeView;

import java.util.Arrays;
import java.util.List;

/**
 * Helper class for a custom date picker
 */
public class DatePicker {

    /**
     * Year wheel item i stands for year startYear + i, so the range holds 67 items, from index 0
     * (1950) to index 66 (2016).
     */
    private static int startYear = 1950;
    private static int endYear = 2016;
    /**
     * Read only in initPickers, which scales it with integer division; any value below 100 gives
     * the wheels a size of 0.
     */
    public int textSize;

    private WheelTimeView yearWheel;
    private WheelTimeView monthWheel;
    private WheelTimeView dayWheel;
    private TimeSelectListener listener;

    private View rootView;
    private String label = "";

    /**
     * Time select listener
     */
    public static interface TimeSelectListener {
        /**
         * month and day are one-based here, unlike the month wheel's zero-based index.
         */
        void onTimeSelect(int year, int month, int day, int hour, int minute);
    }

    public DatePicker(View rootView) {
        this.rootView = rootView;
        this.setRootView(rootView);
    }


    /**
     * currentMonth is zero-based (0 for January) while currentDay is one-based. For example,
     * (2000, 1, 29) selects year index 50, February, and day index 28 on a 29-day wheel, since
     * 2000 is divisible by 400.
     */
    public void initPickers(int currentYear, int currentMonth, int currentDay) {
        // Month numbers are kept as strings, so lookups compare String.valueOf(month) against
        // them. The first list holds the 31-day months, the second the 30-day months, and February
        // falls through to the leap-year test.
        final String days_big[] = {"1", "3", "5", "7", "8", "10", "12"}; //大月
        final String days_little[] = {"4", "6", "9", "11"}; //小月
        final List<String> list_big = Arrays.asList(days_big);
        final List<String> list_little = Arrays.asList(days_little);
        // 年
        yearWheel = (WheelTimeView) rootView.findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
        yearWheel.setCyclic(true);// 可循环
        yearWheel.setLabel("年");//添加文字
        // currentYear has to lie between startYear and endYear for this index to name a real item.
        yearWheel.setCurrentItem(currentYear - startYear);// 初始化时显示的数据
        // 月
        monthWheel = (WheelTimeView) rootView.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
        monthWheel.setCyclic(true);
        monthWheel.setLabel("月");
        monthWheel.setCurrentItem(currentMonth);
        // 日
        dayWheel = (WheelTimeView) rootView.findViewById(R.id.day);
        dayWheel.setCyclic(true);
        // 判断大小月及是否闰年,用来确定"日"的数据
        if (list_big.contains(String.valueOf(currentMonth + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (list_little.contains(String.valueOf(currentMonth + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else {
            // This is the Gregorian leap rule: 1996 and 2000 give February 29 days, 2015 gives 28.
            if ((currentYear % 4 == 0 && currentYear % 100 != 0) || currentYear % 400 == 0) {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        dayWheel.setLabel("日");
        dayWheel.setCurrentItem(currentDay - 1);

        // The day adapter is rebuilt on a year change because February's length depends on the
        // year. With February selected, moving from 2016 to 2015 swaps a 29-day adapter for a
        // 28-day one.
        WheelChangeListener yearChange = new WheelChangeListener() {
            @Override
            public void onTimeChanged(WheelTimeView wheel, int oldValue, int newValue) {
                int n_year = newValue + startYear;// 年
                int n_month = monthWheel.getCurrentItem() + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if ((n_year % 4 == 0 && n_year % 100 != 0) || n_year % 400 == 0)
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
                // The day is read after the new adapter is set, so the reported value is whatever
                // index the day wheel holds under the new range.
                int n_day = dayWheel.getCurrentItem() + 1;
                int yearIndex = yearWheel.getCurrentItem() + startYear;
                if (DatePicker.this.listener != null) {
                    DatePicker.this.listener.onTimeSelect(yearIndex, n_month, n_day,0,0);
                }
            }

            @Override
            public void onCustomTimeChanged(WheelMychoseTimeView wheelView, int oldValue, int newValue) {

            }
        };

        // newValue is the month wheel's new zero-based index, so index 3 becomes month 4 and
        // matches the 30-day list.
        WheelChangeListener monthChange = new WheelChangeListener() {
            @Override
            public void onTimeChanged(WheelTimeView wheel, int oldValue, int newValue) {
                int n_y = yearWheel.getCurrentItem() + startYear;// 年
                int n_m = newValue + 1;// month
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(n_m))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
                } else if (list_little.contains(String.valueOf(n_m))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                    if (((n_y % 4 == 0) && (n_y % 100 != 0)) || (n_y % 400 == 0))
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
                    else
                        dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
                }
                int n_d = dayWheel.getCurrentItem() + 1;
                int yearIndex = yearWheel.getCurrentItem() + startYear;
                if (DatePicker.this.listener != null) {
                    DatePicker.this.listener.onTimeSelect(yearIndex, monthWheel.getCurrentItem() + 1, n_d,0,0);
                }
            }

            @Override
            public void onCustomTimeChanged(WheelMychoseTimeView wheelView, int oldValue, int newValue) {

            }
        };

        // A day change never alters any range, so this listener only reads all three wheels and
        // reports them.
        WheelChangeListener dayChange = new WheelChangeListener() {
            @Override
            public void onTimeChanged(WheelTimeView wheel, int oldValue, int newValue) {
                int n_y = yearWheel.getCurrentItem() + startYear;// 年
                int n_m = monthWheel.getCurrentItem() + 1;
                int n_d = dayWheel.getCurrentItem() + 1;
                if (DatePicker.this.listener != null) {
                    DatePicker.this.listener.onTimeSelect(n_y, n_m, n_d,0,0);
                }
            }

            @Override
            public void onCustomTimeChanged(WheelMychoseTimeView wheelView, int oldValue, int newValue) {

            }
        };
        // Listeners are added after the initial setCurrentItem calls, so setting the starting
        // positions cannot trigger them.
        yearWheel.addChangingListener(yearChange);
        monthWheel.addChangingListener(monthChange);
        dayWheel.addChangingListener(dayChange);

        // Integer division runs first: a textSize of 1080 gives 1080 / 100 = 10, then 10 * 4 = 40.
        // The local variable shadows the field.
        int textSize = this.textSize / 100 * 4;
        dayWheel.textSize = textSize;
        monthWheel.textSize = textSize;
        yearWheel.textSize = textSize;
    }

    /**
     * Set on time select listener
     *
     * @param listener the listener
     */
    public void setOnTimeSelectListener(TimeSelectListener listener) {
        // Can be set before or after initPickers, since the wheel listeners read this field at
        // each change.
        this.listener = listener;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

}
