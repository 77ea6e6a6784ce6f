/*
 * Lists users who wished to join an activity, showing each ActivityWishPeopleInfo.UserInfo's
 * avatar and name. The list is never null: both the constructor and setList replace a null
 * argument with an empty list, so getCount can always call size. Rows are recycled through a
 * WishPeopleViewHolder that looks up its views once.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.object.ActivityWishPeopleInfo;

import java.util.ArrayList;

public class WishPeopleAdapter extends BaseAdapter {

	private Context context;
	ArrayList list = new ArrayList();
	LayoutInflater inflater;

	/**
	 * A null list becomes an empty one, so getCount returns 0; setList can fill it later.
	 */
	public WishPeopleAdapter(Context context, ArrayList list) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList();
		}
	}

	public void setList(ArrayList list) {
		if (list != null) {
			this.list = list;
		} else {
			this.list = new ArrayList();
		}

		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WishPeopleViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_wishpeoplelist, null);

			holder = new WishPeopleViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (WishPeopleViewHolder) convertView.getTag();
		}

		ActivityWishPeopleInfo.UserInfo user = (ActivityWishPeopleInfo.UserInfo) list.get(position);
		// A null or empty head image URL shows the join_avatar_icon drawable. One branch or the
		// other sets the avatar on every bind, so a recycled row does not keep the previous user's
		// picture.
		if(user.getUserHeadImgUrl() == null||user.getUserHeadImgUrl().length() == 0){
			holder.avatar.setImageResource(R.drawable.join_avatar_icon);

		}else{
			SampleApplicationLike.getInstance().displayImage(context,user.getUserHeadImgUrl(), holder.avatar);
		}

		// Concatenating with "" turns a null user name into the text "null" rather than passing
		// null to setText.
		holder.nameText.setText(user.getUserName()+"");

		return convertView;
	}

	private class WishPeopleViewHolder {

		public WishPeopleViewHolder(View convertView) {
			avatar = (ImageView) convertView.findViewById(R.id.iv);
			nameText = (TextView) convertView.findViewById(R.id.tv);
		}

		public ImageView avatar;
		public TextView nameText;
	}

}
