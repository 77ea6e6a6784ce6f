/*
 * Shows SharingBean items as rows that alternate between a left-aligned and a right-aligned
 * layout. Each row shows a name, a summary and an image loaded through the application's shared
 * image loader. Tapping a row opens the bean's link through SampleApplicationLike.selectWeb.
 * setList swaps in a new list and refreshes the view.
 */
package com.qualeria.culturalJD.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.Options;
import com.qualeria.culturalJD.object.SharingBean;

import java.util.List;

public class SharingAdapter extends BaseAdapter{
	private Context mContext;
	private List<SharingBean> mList;


	public SharingAdapter(Context mContext, List<SharingBean> msharingList){
			this.mContext = mContext;
			this.mList = msharingList;
		}

	/**
	 * The count follows whichever list was last given to the constructor or to setList.
	 */
	public  int getCount(){
		return mList.size();
	}
	public  Object getItem(int position){
		return mList.get(position);
	}

	public void setList(List<SharingBean> msharingList){
			this.mList = msharingList;
			notifyDataSetChanged();
		}

	public long getItemId(int position){
		return position;
	}
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// 根据绑定不同的view 实现交错变化
		if(position%2==0){
			// Even positions use the left layout and odd positions use the right one, so positions
			// 0, 1, 2 give left, right, left.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sharing_left, null);
		}else {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sharing_right, null);
		}

		TextView title = (TextView) convertView.findViewById(R.id.sharing_title_tv);
		TextView content = (TextView) convertView.findViewById(R.id.sharing_content_tv);
		ImageView imgUrl = (ImageView) convertView.findViewById(R.id.sharing_icon_iv);
		//数据赋值
		final SharingBean bean = mList.get(position);
		title.setText(bean.getName());
		content.setText(bean.getJianjie());
		SampleApplicationLike.getInstance().getImageLoader().displayImage(bean.getImgurl(),imgUrl, Options.getListOptions());
		//跳转到第三方网站

		convertView.findViewById(R.id.item_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the bean's external link, with an empty string as the second argument.
				SampleApplicationLike.selectWeb(mContext,bean.getWailian(),"");
			}
		});
		return convertView;

	}
}
