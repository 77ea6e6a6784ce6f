/*
 * Renders a grid of text cells from a list of strings, building a new padded TextView for every
 * cell instead of reusing convertView. The cell at selectedPosition, which starts at 0, is drawn
 * orange with white text. A parallel labels array can then override any cell whose entry is "0"
 * with a separate background and text colour, including the selected cell. updateData and
 * setSelectedPosition both change state and redraw through notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import java.util.List;

import app.common.DimenHelper;

public class TextGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each element is cast to CharSequence for the cell text.
     */
    private List items;
    /**
     * Parallel to items. When non-null it needs at least items.size() entries, because getView
     * indexes it by position.
     */
    private String[] labels;
    /**
     * Padding in dp, converted to pixels for all four sides on every getView call.
     */
    private int padding = 30;
    private int selectedPosition = 0;

    public TextGridAdapter(Context context, List items, String[] labels) {
        this.context = context;
        this.items = items;
        this.labels = labels;
    }

    public void updateData(List test, String[] status) {
        items = test;
        labels = status;
        notifyDataSetChanged();
    }

    /**
     * There is no bounds check; a position outside the list highlights no cell.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; each call creates and styles a fresh TextView.
        final TextView tv = new TextView(context);
        tv.setText((CharSequence) items.get(position));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.shape_white_rect);
        tv.setPadding(DimenHelper.dpToPx(context, padding), DimenHelper.dpToPx(context, padding), DimenHelper.dpToPx(context, padding), DimenHelper.dpToPx(context, padding));
        tv.setTextColor(context.getResources().getColor(R.color.dialog_content_color));
        if (selectedPosition == position) {
            tv.setBackgroundResource(R.drawable.shape_orge_rect);
            tv.setTextColor(context.getResources().getColor(R.color.white_color));
        }
        // Runs after the selection styling, so a "0" label replaces the selected cell's orange
        // background and white text too.
        if (labels != null) {
            String status = labels[position];
            if (status != null && status.equals("0")) {
                tv.setBackgroundColor(context.getResources().getColor(R.color.room_gird_color));
                tv.setTextColor(context.getResources().getColor(R.color.event_text_color));
            }
        }
        return tv;
    }

}
