/*
 * Lists the user's comments, one MyCommentBean per row, with a name, time, remark text and a
 * nested grid of the comment's images. Each row reads the owning MyCommentActivity's commentType
 * to choose its name line. Type 1 shows the activity name plus the address line, and any other
 * type shows the venue name alone. The comma-separated image URL string is split and converted
 * with ImageUrlHelper, then handed to an ImageGridAdapter, and the grid's height is then set by
 * hand so that every row of three images shows. An empty string in the bean hides the matching
 * view.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.MyCommentActivity;
import com.qualeria.culturalJD.object.MyCommentBean;

import java.util.ArrayList;

import app.common.ImageLoaderConfig;
import app.util2.ImageUrlHelper;

public class MyCommentAdapter extends BaseAdapter {
	private MyCommentActivity activity;
	private ArrayList list;

	public MyCommentAdapter(MyCommentActivity activity, ArrayList list) {
		this.activity = activity;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		CommentViewHolder holder = null;

		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.activity_my_comment_adapter, null);
			holder = new CommentViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.addressLayout = (LinearLayout) convertView.findViewById(R.id.address_ll);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			holder.imageGrid = (GridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		// An empty activity name hides the name view here, but the branch for any commentType
		// other than 1 makes it visible again with the venue name.
		if ("".equals(((MyCommentBean) list.get(position)).getActivityName())){
			holder.name.setVisibility(View.GONE);
		}else{
			holder.name.setVisibility(View.VISIBLE);
		}

		if(activity.commentType == 1){
			holder.addressLayout.setVisibility(View.VISIBLE);
			holder.address.setVisibility(View.VISIBLE);
			holder.name.setText(((MyCommentBean) list.get(position)).getActivityName());
		}else{
			holder.addressLayout.setVisibility(View.GONE);
			holder.address.setVisibility(View.GONE);
			holder.name.setVisibility(View.VISIBLE);
			holder.name.setText(((MyCommentBean) list.get(position)).getVenueName());
		}
		if ("".equals(((MyCommentBean) list.get(position)).getCommentTime())){
			holder.time.setVisibility(View.GONE);
		}else{
			holder.time.setVisibility(View.VISIBLE);
		}
		if ("".equals(((MyCommentBean) list.get(position)).getCommentRemark())){
			holder.comment.setVisibility(View.GONE);
		}else{
			holder.comment.setVisibility(View.VISIBLE);
		}

		String strUrl = ((MyCommentBean) list.get(position)).getCommentImgUrl();
		// Splitting on commas gives one entry per URL; empty pieces, such as the middle one in
		// "a,,b", are skipped below, and String.split already drops trailing empty ones.
		// getCommentImgUrl must not be null here.
		String[] array = strUrl.split(",");
		ArrayList urlList = new ArrayList<String>();
		if(urlList.size() != 0){
			urlList.clear();
		}
		String url;
		for (int i = 0; i < array.length; i++) {
			url = array[i];
			if (!TextUtils.isEmpty(array[i])){
				url = ImageUrlHelper.toImageUrl(url);
				array[i] = url;
				urlList.add(url);
			}
		}
		// With no non-empty URL the grid is hidden, so a recycled row does not show another
		// comment's images.
		if (urlList.size() == 0) {
			holder.imageGrid.setVisibility(View.GONE);
		} else {
			holder.imageGrid.setVisibility(View.VISIBLE);
			ImageGridAdapter imageAdapter = new ImageGridAdapter(urlList);
			holder.imageGrid.setAdapter(imageAdapter);

			// size the grid so that all rows of three images are shown
			int number;
			// Rounds up to whole rows of three: 5 images give 5 % 3 = 2, so row = 5 / 3 + 1 = 2,
			// while 6 images give exactly 2.
			int row = (number = imageAdapter.getCount()) % 3 == 0 ? number / 3
					: number / 3 + 1;

			// The first cell is inflated and measured with both specs 0, which is UNSPECIFIED, to
			// get one cell's natural height; that height is used for every row.
			View firstCell = imageAdapter.getView(0, null, holder.imageGrid);
			firstCell.measure(0, 0);

			int height = firstCell.getMeasuredHeight();
			// Spacing counts only between rows: 2 rows of height 200 with spacing 10 give 2*200 +
			// 1*10 = 410.
			int totalHeight = row * height
					+ (row - 1)
					* holder.imageGrid.getVerticalSpacing();

			ViewGroup.LayoutParams params = holder.imageGrid.getLayoutParams();
			// The layout params are only reset when the height changes, since setLayoutParams
			// triggers a new layout pass.
			if (params.height != totalHeight) {
				params.height = totalHeight;
				holder.imageGrid.setLayoutParams(params);
			}

		}

		holder.address.setText(((MyCommentBean) list.get(position)).getVenueName());
		holder.time.setText(((MyCommentBean)list.get(position)).getCommentTime());
		holder.comment.setText(((MyCommentBean)list.get(position)).getCommentRemark());
		return convertView;
	}

	class CommentViewHolder {
		LinearLayout addressLayout;
		GridView imageGrid;
		TextView name;
		TextView address;
		TextView time;
		TextView comment;
	}

	/**
	 * Shows one image per URL string; it inflates a fresh cell on every call and loads the URL
	 * through the application's loadImage with the default options.
	 */
	class ImageGridAdapter extends BaseAdapter {
		private ArrayList images;
		public ImageGridAdapter(ArrayList list) {
			this.images = list;
		}

		@Override
		public int getCount() {
			return this.images.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			View view = LayoutInflater.from(activity).inflate(
					R.layout.comment_imgitem, null);
			imageView = (ImageView) view.findViewById(R.id.imageView1);
			String strurl = (String) images.get(position);

			SampleApplicationLike.getInstance().loadImage(strurl, imageView, ImageLoaderConfig.defaultOptions());


			return view;
		}

	}

}
