/*
 * Lists six education levels and, on a tap, closes itself and writes the chosen label into the
 * caller's TextView. The records array is the single source for both the adapter rows and the
 * click lookup, so one position means the same entry in both. Tapping outside also closes the
 * dialog and leaves the TextView unchanged.
 */
package com.qualeria.culturalShanghai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.widget.CommonListView;

public class RecordDialog extends Dialog{
	private Context context;
	private TextView recordTv;
	private RecordAdapter recordAdapter;
	/**
	 * The array order defines the row order. Positions 0 to 5 index into it directly.
	 */
	private String [] records = {"研究生","本科","大专","高中","初中","小学"};
	
	public RecordDialog(Context context,TextView recordTv) {
		super(context,R.style.dialog);
		this.setCanceledOnTouchOutside(true);
		this.context = context;
		this.recordTv = recordTv;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_dialog);
		CommonListView commonListView = (CommonListView)findViewById(R.id.record_lv);
		recordAdapter = new RecordAdapter();
		commonListView.setAdapter(recordAdapter);
		commonListView.setOnItemClickListener(new SetOnItemClickListener());
	}
	
	class SetOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long l) {
			// The dialog closes before the text is set. The position i is used directly as the
			// array index, so list rows must map one to one onto records.
			dismiss();
			recordTv.setText(records[i]);
		}

	}
	
	class RecordAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		public RecordAdapter(){
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return records.length;
		}

		@Override
		public Object getItem(int position) {
			// This returns no item object, so callers must work from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView. The holder only
			// groups the view lookup and is never attached to the row.
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.record_item_layout, null);
			holder.recordItemTv = (TextView)convertView.findViewById(R.id.record_item_tv);
			holder.recordItemTv.setText(records[position]);
			return convertView;
		}
		
		class ViewHolder{
			TextView recordItemTv;
		}
	}
}
