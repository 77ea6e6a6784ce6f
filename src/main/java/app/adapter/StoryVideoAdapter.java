/*
 * Fills horizontal list cells with one StoryVideoBean each, showing the video name and its cover
 * image loaded with roundedOptions(0); the time label is always hidden. Rows are recycled through
 * a view holder stored in the tag.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.object.StoryVideoBean;

import java.util.List;

import app.common.ImageLoaderConfig;

public class StoryVideoAdapter extends BaseAdapter {
	
	private Context context;
	private List list;
	/**
	 * This field is shared across calls; getView overwrites it for the row being bound, so it
	 * refers to the current row only during that call.
	 */
	private VideoViewHolder holder = null;

	public StoryVideoAdapter(Context context, List list) {
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.story_horizonlist_item, null);
			holder = new VideoViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.video_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.video_name_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		//加载数据
		holder.nameText.setText(((StoryVideoBean) list.get(position)).getVideoName());
		// The time label is hidden on every bind, so its text is never shown.
		holder.timeText.setVisibility(View.GONE);
		SampleApplicationLike.getInstance().loadImage(((StoryVideoBean) list.get(position)).getVideoImagUrl(), holder.image, ImageLoaderConfig.roundedOptions(0));
		return convertView;
	}
	
	class VideoViewHolder{
		ImageView image;
		TextView nameText;
		TextView timeText;
	}

}
