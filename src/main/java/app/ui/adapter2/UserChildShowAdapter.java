/*
 * Read-only list of UserChildEntity rows that show sex and birthday, with no delete handling. It
 * keeps the list it is given by reference and reuses recycled views through a holder stored under
 * the tag_viewholder tag.
 */
package app.ui.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util2.TextUtil;

import cn.galreren.culture.jiading.R;

import com.tortera.Entity.UserChildEntity;

import java.util.List;

/**
 * 孩子列表
 * 
 */
public class UserChildShowAdapter extends BaseAdapter {

	List entities;
	private Activity activity;

	public UserChildShowAdapter(Activity activity, List entities) {
		super();
		this.activity = activity;
		this.entities = entities;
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
		ShowViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_user_zinvlistshow, null);
			holder = new ShowViewHolder(convertView);
			convertView.setTag(R.id.tag_viewholder, holder);
		} else {
			holder = (ShowViewHolder) convertView.getTag(R.id.tag_viewholder);
		}
		UserChildEntity entity = (UserChildEntity) entities.get(position);
		// Here only sex 2 shows 女; any other value, including 0, shows 男.
		if (entity.getSex() == 2) {
			holder.sexView.setText("女");
		} else {
			holder.sexView.setText("男");
		}
		// defaultIfBlank supplies the empty string as the fallback when the birthday text is
		// blank.
		holder.birthdayView.setText(TextUtil.defaultIfBlank(entity.getBirthDayStr(), ""));

		return convertView;
	}

	class ShowViewHolder {
		private TextView sexView;
		private TextView birthdayView;
		private TextView deleteView;

		public ShowViewHolder(View convertView) {
			sexView = (TextView) convertView.findViewById(R.id.sex_tv);
			birthdayView = (TextView) convertView.findViewById(R.id.birthday_tv);
			deleteView = (TextView) convertView.findViewById(R.id.del_tv);
		}
	}
}
