/*
 * Callbacks fired when either of two wheel view types changes value, each given the old and new
 * value.
 */
package app.wheel;

import com.qualeria.culturalJD.view.wheelview.WheelMychoseTimeView;
import com.qualeria.culturalJD.view.wheelview.WheelTimeView;

public interface WheelChangeListener {
	void onTimeChanged(WheelTimeView wheel, int oldValue, int newValue);
	void onCustomTimeChanged(WheelMychoseTimeView wheelView, int oldValue, int newValue);
}
