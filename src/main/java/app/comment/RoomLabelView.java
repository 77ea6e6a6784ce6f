package app.comment;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.TextUtil;

/**
 * Shows a room's tags, given as one comma-separated text, as small labels in a row container: at
 * most maxCount of them, in the smaller size when compact.
 */
public class RoomLabelView {
    private final Context context;
    private final LinearLayout container;
    private final int maxCount;
    private final boolean compact;

    public RoomLabelView(Context context, LinearLayout container, int maxCount, Boolean compact) {
        this.context = context;
        this.container = container;
        this.maxCount = maxCount;
        this.compact = compact != null && compact;
    }

    public LinearLayout getLabelContainer() {
        return container;
    }

    public void showTags(String tags) {
        container.removeAllViews();
        int shown = 0;
        for (Object tag : TextUtil.splitToList(tags, ",")) {
            if (shown++ >= maxCount) {
                break;
            }
            TextView label = new TextView(context);
            label.setText(tag.toString().trim());
            label.setTextColor(Color.parseColor("#C8102E"));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, compact ? 10 : 12);
            label.setPadding(8, 2, 8, 2);
            container.addView(label);
        }
    }
}
