package app.wheel;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter implements WheelAdapter {

	// Values
	private int minValue;
	private int maxValue;

	// format
	private String format;

	/**
	 * Constructor
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 */
	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * @param minValue the wheel min value
	 * @param maxValue the wheel max value
	 * @param format the format string
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format){
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
    public int getItemsCount() {
		// Both ends are inclusive, e.g. 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
    public String getItem(int index) {
		// Indexes outside 0..count-1 return null rather than a value.
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
    public int getMaxLength() {
		// The width counts a minus sign when any value is negative, e.g. -5..12 gives "12" plus
		// one, so 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		if (minValue < 0) {
			maxLen++;
		}
		return maxLen;
	}
}
