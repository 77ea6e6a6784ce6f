/*
 * Shows a five-page swipeable introduction built from local images, and only the last page reveals
 * a text view that opens MainFragmentActivity when tapped. The window is flagged secure, which
 * keeps its content out of screenshots and off non-secure displays.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;

public class HomeGearActivity extends Activity{
	
	private Context context;
	private ViewPager viewPager;
	private HomePagerAdapter adapter;
	/**
	 * The array order is the page order, and its length sets the page count.
	 */
	private int[] imageIds = new int[] { R.drawable.sh_icon_home1,
			R.drawable.sh_icon_home2, R.drawable.sh_icon_home3,R.drawable.sh_icon_home4,R.drawable.sh_icon_home5 };
	
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		adapter = new HomePagerAdapter();
		viewPager.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
				WindowManager.LayoutParams.FLAG_SECURE);
		setContentView(R.layout.activity_home_gear);
		context =this;
		SampleApplicationLike.getInstance().addActivity(this);
		initViewPager();
	}
	
	/**
	 * Pages are inflated on demand and removed when the pager drops them; instantiateItem returns
	 * the view itself, so isViewFromObject compares by identity.
	 */
	class HomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageIds.length;
		}

		@Override
		public boolean isViewFromObject( View view,  Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem( ViewGroup container,  int position) {
			View view = View.inflate(context, R.layout.item_home_gear, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.home_img);
			imageView.setBackgroundResource(imageIds[position]);
			TextView textView=(TextView) view.findViewById(R.id.home_text);
			// Index 4 is the last of the five pages, so only that page shows the entry text.
			if(position==4){
				textView.setVisibility(View.VISIBLE);
			}
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent =new Intent(context, MainFragmentActivity.class);
					startActivity(intent);
				}
			});
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
