/*
 * Editable list of UserChildEntity rows that show sex and birthday, each with a delete control.
 * Recycled views keep their holder under the tag_viewholder tag. Deleting removes the entry from
 * the same list object the adapter holds and then refreshes, so the caller's list changes too.
 */
package app.ui.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.tortera.Entity.UserChildEntity;

import java.util.ArrayList;

public class UserChildAdapter extends BaseAdapter {

	ArrayList entities;
	private Activity activity;

	public UserChildAdapter(Activity activity, ArrayList entities) {
		super();
		this.activity = activity;
		this.entities = entities;
	}

	/**
	 * Replaces the list reference, so later deletions act on the new list.
	 */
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
		UserChildViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_user_zinvlist, null);
			holder = new UserChildViewHolder(convertView);
			convertView.setTag(R.id.tag_viewholder, holder);
		} else {
			holder = (UserChildViewHolder) convertView.getTag(R.id.tag_viewholder);
		}
		UserChildEntity mUserChildEntity = (UserChildEntity) entities.get(position);
		// Only sex 0 shows 男. Any other value shows 女.
		if (mUserChildEntity.getSex() == 0) {
			holder.sexView.setText("男");
		} else {
			holder.sexView.setText("女");
		}
		holder.birthdayView.setText(mUserChildEntity.getBirthDayStr());

		// The listener is set again on every bind, so it always captures the position the row
		// currently shows. After a removal, the refresh rebinds the rows with their new positions.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entities.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class UserChildViewHolder {
		private TextView sexView;
		private TextView birthdayView;
		private TextView deleteView;

		public UserChildViewHolder(View convertView) {
			sexView = (TextView) convertView.findViewById(R.id.sex_tv);
			birthdayView = (TextView) convertView.findViewById(R.id.birthday_tv);
			deleteView = (TextView) convertView.findViewById(R.id.del_tv);
		}
	}
}
