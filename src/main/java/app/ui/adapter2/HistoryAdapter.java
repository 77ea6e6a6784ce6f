/*
 * List adapter that shows each MyHistoryBean's title and creation time in a row. Rows reuse
 * recycled views and keep their TextViews in a holder stored under the tag_viewholder tag.
 * setEntities swaps the whole list and refreshes.
 */
package app.ui.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.tortera.Entity.MyHistoryBean;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

	ArrayList entities;
	private Activity activity;

	public HistoryAdapter(Activity activity, ArrayList coupons) {
		super();
		this.activity = activity;
		// The list is kept by reference and must not be null, since getCount calls size on it.
		this.entities = coupons;
	}

	public void setEntities(ArrayList entities) {
		this.entities = entities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HistoryViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_user_historylist, null);
			viewHolder = new HistoryViewHolder(convertView);
			convertView.setTag(R.id.tag_viewholder, viewHolder);
		} else {
			viewHolder = (HistoryViewHolder) convertView.getTag(R.id.tag_viewholder);
		}

		MyHistoryBean mHistoryBean = (MyHistoryBean) entities.get(position);
		// Appending an empty string turns any value into text, so a null value shows as the word
		// null.
		viewHolder.nameView.setText(mHistoryBean.getItitled() + "");
		viewHolder.timeView.setText(mHistoryBean.getCreateTime() + "");
		return convertView;
	}

	class HistoryViewHolder {
		private TextView nameView;
		private TextView timeView;

		public HistoryViewHolder(View convertView) {
			nameView = (TextView) convertView.findViewById(R.id.name_tv);
			timeView = (TextView) convertView.findViewById(R.id.time_tv);
		}
	}
}
