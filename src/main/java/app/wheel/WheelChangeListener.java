package app.wheel;

import com.qualeria.culturalJD.view.wheelview.WheelMychoseTimeView;
import com.qualeria.culturalJD.view.wheelview.WheelTimeView;

/**
 * Callbacks for the two wheel view types when their selection changes.
 */
public interface WheelChangeListener {
	void onTimeChanged(WheelTimeView year, int arg1, int arg2);
	void onCustomTimeChanged(WheelMychoseTimeView wheelView, int i, int i2);
}
