/*
 * Shows a dialog listing six fixed education levels and writes the tapped one into a TextView
 * supplied by the caller. onCreate builds the list, and the inner adapter renders each entry of
 * records as a row. The item listener closes the dialog and copies records[position] into
 * recordTv. The adapter and the listener both read the outer records array, so the rows shown and
 * the text written always come from the same entries.
 */
package com.qualeria.culturalJD.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.widget.CommonListView;

public class RecordDialog extends Dialog{
     
    private Context context;
    private RecordAdapter recordAdapter;
    /**
     * Fixed choices in display order. The adapter's row count and the click index both come from
     * this array, so adding an entry here adds a row and makes it selectable.
     */
    private String[] records = {"研究生","本科","大专","高中","初中","小学"};
    private TextView recordTv;

    public RecordDialog(Context context,TextView recordTv) {
        super(context, R.style.dialog);
        // Tapping outside closes the dialog without touching recordTv.
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.recordTv = recordTv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView installs the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_dialog);
        CommonListView listView = (CommonListView) findViewById(R.id.record_lv);
        recordAdapter = new RecordAdapter();
        listView.setAdapter(recordAdapter);
        listView.setOnItemClickListener(new SetOnItemClickListener());
    }

    class SetOnItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            dismiss();
            // position indexes records directly, e.g. tapping the third row writes "大专".
            recordTv.setText(records[position]);
        }
    }

    class RecordAdapter extends BaseAdapter{

        private LayoutInflater inflater;

        public RecordAdapter() {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return records.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns no item object; the row label is read from records by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row rather than reusing convertView.
            ViewHolder holder = new ViewHolder();
            View view = inflater.inflate(R.layout.record_item_layout, null);
            holder.recordItemTv = (TextView) view.findViewById(R.id.record_item_tv);
            holder.recordItemTv.setText(records[position]);
            return view;
        }

        class ViewHolder{
            TextView recordItemTv;
        }

    }

}
