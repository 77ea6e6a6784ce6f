/*
 * Shows a list of banner images, one StoryIndexBannerEntity per row, each sized to the screen
 * width. getView reuses recycled rows through a view holder kept in the row's tag, hides both text
 * labels, and loads the banner's icon URL into the image. setList swaps the backing list and
 * redraws.
 */
package app.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.tortera.Entity.StoryIndexBannerEntity;
import com.tortera.Utils.ImageLoadUtils;

import java.util.List;

import app.common.ImageLoaderConfig;

public class DiscoveryAdapter extends BaseAdapter {

	private Activity activity;
	private List list;

	public DiscoveryAdapter(Activity activity, List list) {
		this.activity = activity;
		this.list = list;
	}
	public void setList(List list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DiscoveryViewHolder holder = null;
		View view = convertView;
		if (convertView == null) {
			view = View.inflate(activity, R.layout.fragment_discovery_layout, null);
			holder = new DiscoveryViewHolder();
			holder.image = (ImageView) view.findViewById(R.id.brand_bg);
			holder.leftText = (TextView) view.findViewById(R.id.item_left_tv);
			holder.rightText = (TextView) view.findViewById(R.id.item_right_tv);
			// Storing the holder in the tag lets a recycled row skip the findViewById lookups.
			view.setTag(holder);
		}else{
			holder = (DiscoveryViewHolder) view.getTag();
		}

		// Every element must be a StoryIndexBannerEntity, or this cast throws ClassCastException.
		StoryIndexBannerEntity banner = (StoryIndexBannerEntity) list.get(position);
		holder.leftText.setVisibility(View.GONE);
		holder.rightText.setVisibility(View.GONE);

		// 计算图片view的大小和所截图片大小的比例
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ViewGroup.LayoutParams params = holder.image.getLayoutParams();
		// The height keeps a 750:300 width-to-height ratio against the full screen width; on a
		// 1080-pixel-wide screen it is 1080*300/750 = 432.
		params.height = (int) ((dm.widthPixels * 300) / 750.0);
		holder.image.setLayoutParams(params);
		ImageLoadUtils.displayImage(holder.image, banner.getIconUrl(), 750, 0, ImageLoaderConfig.defaultOptions());

		return view;
	}

	class DiscoveryViewHolder {
		private ImageView image;
		private TextView leftText;
		private TextView rightText;
	}

}
