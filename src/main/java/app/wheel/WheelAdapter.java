/*
 * Supplies a wheel's item count, each item's text, and the longest text length.
 */
package app.wheel;

public interface WheelAdapter {
	
	int getItemsCount();
	
	String getItem(int index);
	
	int getMaxLength();
	
}
