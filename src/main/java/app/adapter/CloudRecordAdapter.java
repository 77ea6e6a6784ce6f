/*
 * Feeds a list of cloud bean record entities into a list view, one row per record, showing name,
 * description, signed amount and date. The list comes from the constructor or is swapped through
 * setItems. getView reuses rows through a holder kept as the view's tag, so recycled rows skip the
 * findViewById lookups.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.tortera.Entity.CloudBeanRecordEntity;

import java.util.List;

/**
 * 
 * 文化云 云豆记录
 */
public class CloudRecordAdapter extends BaseAdapter {
	private Context context;
	private List items;

	public CloudRecordAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Replaces the backing list and notifies observers so the list view asks getCount again and
	 * redraws the visible rows.
	 */
	public void setItems(List items) {
		this.items = items;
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
		CloudRecordViewHolder currentHolder = null;
		// A position outside the list returns null before any cast or inflation happens.
		if (position < 0 || position >= items.size()) {
			return null;
		}
		CloudBeanRecordEntity cloudBeanRecordEntity = (CloudBeanRecordEntity) items.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.activity_code_item, null);
			currentHolder = new CloudRecordViewHolder();
			currentHolder.nameText = (TextView) convertView.findViewById(R.id.mName);
			currentHolder.descriptionText = (TextView) convertView.findViewById(R.id.mDescription);
			currentHolder.integralText = (TextView) convertView.findViewById(R.id.mIntegralChange);
			currentHolder.dateText = (TextView) convertView.findViewById(R.id.mDate);

			// Storing the holder as the tag lets a recycled convertView reach its four text views
			// without searching the layout again.
			convertView.setTag(currentHolder);
		} else {
			currentHolder = (CloudRecordViewHolder) convertView.getTag();
		}

		currentHolder.nameText.setText(cloudBeanRecordEntity.getName());
		currentHolder.descriptionText.setText(cloudBeanRecordEntity.getDescription());
		String changeType = "+";
		// Change type 1 marks a deduction. An entity with change type 1 and a change of 20 shows
		// "-20" in the text_color_000 color, while any other type shows "+20" in text_color_d581.
		if (cloudBeanRecordEntity.getChangeType() == 1) {
			currentHolder.integralText.setTextColor(context.getResources().getColor(R.color.text_color_000));
			changeType = "-";
		} else {
			currentHolder.integralText.setTextColor(context.getResources().getColor(R.color.text_color_d581));
		}
		currentHolder.integralText.setText(changeType + cloudBeanRecordEntity.getIntegralChange());
		currentHolder.dateText.setText(cloudBeanRecordEntity.getDate());
		return convertView;
	}

	class CloudRecordViewHolder {
		TextView nameText;
		TextView descriptionText;
		TextView integralText;
		TextView dateText;
	}

}
