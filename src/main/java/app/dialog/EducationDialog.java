/*
 * A dialog that lists six fixed education levels. Tapping one closes the dialog and writes that
 * level's text into the target TextView. onCreate fills a CommonListView through LevelAdapter,
 * which reads the levels array by position. LevelClickListener maps the tapped position back into
 * the same array, so both classes depend on one order.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.widget.CommonListView;

public class EducationDialog extends Dialog {

	/**
	 * The array order is the on-screen order, because the adapter and the click listener both
	 * index this array directly by position.
	 */
	private String[] levels = { "研究生", "本科", "大专", "高中", "初中", "小学" };

	private Context context;

	private LevelAdapter adapter;

	private TextView targetView;

	public EducationDialog(Context context, TextView targetView) {
		super(context, R.style.dialog);
		this.setCanceledOnTouchOutside(true);
		this.context = context;
		this.targetView = targetView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.record_dialog);
		CommonListView levelListView = (CommonListView) findViewById(R.id.record_lv);
		adapter = new LevelAdapter();
		levelListView.setAdapter(adapter);
		levelListView.setOnItemClickListener(new LevelClickListener());
	}

	class LevelAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public LevelAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return levels.length;
		}

		@Override
		public Object getItem(int position) {
			// This always returns null; the label for a position comes from levels[position]
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, so position 2 has id 2.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// Each call inflates a new row and ignores convertView. The holder is filled but never
			// attached to the view.
			ViewHolder holder = new ViewHolder();
			view = inflater.inflate(R.layout.record_item_layout, null);
			holder.textView = (TextView) view.findViewById(R.id.record_item_tv);
			holder.textView.setText(levels[position]);
			return view;
		}

		class ViewHolder {

			TextView textView;
		}
	}

	class LevelClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			// The dialog is dismissed before the chosen label is written to targetView.
			dismiss();
			targetView.setText(levels[position]);
		}
	}
}
