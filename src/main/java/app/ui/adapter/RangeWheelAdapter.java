package app.ui.adapter;

import app.adapter3.ItemProvider;

/**
 * app.ui.adapter
 * 区间滚轮适配器
 */
public class RangeWheelAdapter implements ItemProvider {

    private int start;
    private int end;

    public RangeWheelAdapter(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int getCount() {
        // Both ends are inclusive: start 1 and end 12 give 12 items. If end is below start, the
        // count is zero or negative.
        return end - start + 1;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give 0.
        if (position >= 0 && position < getCount()) {
            return start + position;
        }
        return 0;
    }

}
