/*
 * Top advert banner that loads its own content: the constructor starts an HTTP request for advert
 * records, and the callback builds one ImageView per image URL, plus indicator dots, before
 * attaching a ViewPager adapter. The adapter reports an effectively endless page count and reuses
 * the ImageViews by position modulo their count. The page listener lights the dot for position
 * modulo the picture count. Taps go through goToNext, which opens the advert according to its link
 * kind and the login state. Every touch method asks the view passed to setContianOnEvent not to
 * intercept, so an enclosing scroller cannot take the banner's swipes. onStartViewPager runs an
 * auto-advance loop that stops when isStop becomes true.
 */
package com.qualeria.culturalShanghai.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.Options;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.activity.UserDialogActivity;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.object.HomeImgInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

/**
 * 頂部廣告欄
 */
public class SlideShowView extends FrameLayout {
	// 使用universal-image-loader插件讀取網路圖片
	private ImageLoader imageLoader = ImageLoader.getInstance();

	// 輪播banner的數量. 初始化不會添加任何占位圖.
	private int IMAGE_COUNT = 0;
	// 自定義輪播圖的資源
	private String[] imageUrls;
	// 放圖片地址的集合
	private List<ImageView> imageViewsList;
	// 放點點地址的集合
	private List<View> dotViewsList;
	/**
	 * Index of the selected picture, kept in 0..count-1 by onPageSelected through a modulo.
	 */
	private int currentItem = 0; // 當前圖片的索引號
	private ScheduledExecutorService scheduledExecutorService;
	// ViewPager
	private ViewPager viewPager;
	// 是否开启
	private boolean isStop = false;
	// 上下文
	private Context context;
	/**
	 * Must be a ViewGroup, because each touch handler casts it.
	 */
	private View parent;
	//网络请求返回的list
	private List<HomeImgInfo> list;

	/**
	 * Registers the enclosing container that is told not to intercept touches while they pass
	 * through this banner.
	 */
	public void setContianOnEvent(View parent) {
		this.parent = parent;
	}

	/**
	 * Construction immediately starts the network fetch, so the views are built later on the
	 * request callback.
	 */
	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs ,defStyle);
		this.context = context;
		initData();
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// requestDisallowInterceptTouchEvent(true) keeps this container and its ancestors from
		// taking over the gesture. It is repeated on every event because a container clears the
		// flag when a new gesture starts.
		if (parent != null) {
			((ViewGroup) parent).requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parent != null) {
			((ViewGroup) parent).requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (parent != null) {
			((ViewGroup) parent).requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideShowView(Context context) {
		this(context, null);
	}

	/**
	 * Advances one page every 3 seconds while isStop is false. The page change is posted to the UI
	 * thread, which requires context to be an Activity for the cast. A single picture is never
	 * advanced.
	 */
	private void onStartViewPager(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				while(!isStop){
					SystemClock.sleep(3000);//sleep(3s)
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (imageViewsList != null && imageViewsList.size() > 1){
								viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
							}
						}
					});
				}
			}
		}).start();

	}

	public void initData() {
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
		list = new ArrayList<HomeImgInfo>();

		// isStop stays true until initUI has built pages, so an auto-advance loop started earlier
		// exits at once.
		isStop = true;
		getData();

	}

	private void getData() {
		JSONObject json = new JSONObject();
		try {
			json.put("advertPostion", 3);
			json.put("advertType", "A");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The request body carries the advert position and type filters. The callback updates the
		// views directly.
		MyHttpRequest.onStartHttpPostJSON("http://203.0.113.1:10019/advertRecommend/pageAdvertRecommend", json, new HttpRequestCallback() {
			@Override
			public void onPostExecute(int isOk, String resultStr) {
				Log.i("ContentValues", "状态==  " + isOk + " resultStr== " + resultStr);
				// Only isOk == 1 is treated as success. Failures, parse errors and an empty list
				// all leave the banner with no pages.
				if (1 == isOk) {
					try {
						list = JsonUtil.getHomeImgList(resultStr);
						if (list.size() > 0) {
							IMAGE_COUNT = list.size();
							imageUrls = new String[list.size()];
							for (int i = 0; i < list.size(); i++) {
								imageUrls[i] = list.get(i).getAdvertImgUrl();
							}
							// initUI builds the views only after both list and imageUrls are
							// filled, because goToNext and the adapter read them.
							initUI(context);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		});

	}

	private void initUI(Context context) {

		if (imageUrls == null || imageUrls.length == 0)
			return;

		// The layout is inflated into this FrameLayout itself (attachToRoot true). The dot and
		// pager views are cleared so they start empty.
		LayoutInflater.from(context).inflate(R.layout.activity_slide_show, this, true);
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.removeAllViews();
		viewPager.removeAllViewsInLayout();

		// 熱點個數與圖片特殊相等
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView view = new ImageView(context);
			view.setTag(imageUrls[i]);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViewsList.add(view);

			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 10;
			params.rightMargin = 10;
			
			// One picture gets no dots, and dotViewsList stays empty, so onPageSelected's loop
			// does nothing.
			if (imageUrls.length > 1) {
				dotLayout.addView(dotView, params);
				dotViewsList.add(dotView);
			}

		}
		// 两张图片时多建一组ImageView，避免相邻页面共用同一个View
		if (imageUrls.length == 2) {
			// With exactly 2 pictures there are 4 views, and pages p-1, p and p+1 (the current
			// page and its default one-page neighbours) map to different views. Example: pages 3,
			// 4, 5 use views 3, 0, 1, while URLs still follow p % 2.
			for (int i = 0; i < imageUrls.length; i++) {
				ImageView view = new ImageView(context);
				view.setTag(imageUrls[i]);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageViewsList.add(view);
			}
		}
		// The first dot starts highlighted to match setCurrentItem(0) below.
		for (int i = 0; i < dotViewsList.size(); i++) {
			if (i == 0) {
				dotViewsList.get(0).setBackgroundResource(R.drawable.shape_main_red_round);
			} else {
				dotViewsList.get(i).setBackgroundResource(R.drawable.shape_main_white_round);
			}
		}
		viewPager.setFocusable(true);
		MyPagerAdapter pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.notifyDataSetChanged();
		// Clearing isStop here lets an auto-advance loop run, now that the pager has an adapter.
		isStop = false;

		if (viewPager != null) {
			viewPager.setCurrentItem(0);
		}
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * Configures the global ImageLoader singleton: lowered thread priority, one cached size per
	 * image in memory, MD5 disk file names, LIFO so the newest requests load first, and debug
	 * logging.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 每个滚动图片的监听器
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Example: with 3 pictures, page 7 selects picture 1, which turns dot 1 red and the
			// others white.
			currentItem = pos % imageUrls.length;
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos % imageUrls.length) {
					dotViewsList.get(pos % imageUrls.length).setBackgroundResource(R.drawable.shape_main_red_round);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.drawable.shape_main_white_round);
				}
			}
		}
	}

	/**
	 * 填充ViewPager的页面适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		// Latest position each shared ImageView was instantiated for.
		private final Map<View, Integer> boundPositions = new HashMap<View, Integer>();

		@Override
		public int getCount() {
			// Integer.MAX_VALUE lets the user keep swiping forward, with each page wrapping back
			// through the pictures. A single picture gives one page.
			return imageUrls.length > 1 ? Integer.MAX_VALUE : imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// The same ImageView can serve several positions. Example with 3 views: moving from
			// page 1 to page 2 instantiates page 3 on view 0 before destroying page 0, which also
			// used view 0. Since view 0 is now bound to 3, destroying page 0 leaves it in place.
			// Views with no binding are always removed.
			Integer bound = boundPositions.get(object);
			if (bound == null || bound == position) {
				((ViewPager) container).removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			if ((position % imageViewsList.size()) >= imageViewsList.size() || (position % imageViewsList.size()) < 0) {
				// 如果请求的页不存在，则返回
				return imageViewsList.get(position % imageViewsList.size());
			}
			// The view comes from position modulo the view count, while the URL and advert come
			// from position modulo the picture count. The two differ only when 2 pictures got 4
			// views.
			ImageView imageView = imageViewsList.get(position % imageViewsList.size());
			// Records which page now owns this shared view, so destroyItem can tell stale destroys
			// apart.
			boundPositions.put(imageView, position);
			// 这里传递加载指定的Bitmap
			MyApplication.getInstance().getImageLoader().displayImage(imageUrls[position % imageUrls.length], imageView, Options.getListOptions());

			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is replaced on each instantiation, so a reused view always
					// opens the advert for its latest page.
					goToNext(position % imageUrls.length);
				}
			});

			// A View can have only one parent, so a reused view still attached elsewhere is
			// detached before being added. Otherwise addView would throw.
			if (imageViewsList.get(position % imageViewsList.size()).getParent() != null) {
				((ViewGroup) imageViewsList.get(position % imageViewsList.size()).getParent()).removeView(imageViewsList.get(position % imageViewsList.size()));
				((ViewPager) container).addView(imageViewsList.get(position % imageViewsList.size()));
			} else {
				((ViewPager) container).addView(imageViewsList.get(position % imageViewsList.size()));
			}

			return imageViewsList.get(position % imageViewsList.size());
		}

		/**
		 * Every page is rebuilt on notifyDataSetChanged, which refreshes the shared views' images
		 * and listeners.
		 */
		@Override
		public int getItemPosition(Object object) {
			// 返回POSITION_NONE，notifyDataSetChanged时页面会重新实例化
			return POSITION_NONE;
		}

		private void goToNext(int position){
			// Indexes outside the fetched advert list are ignored.
			if (position < 0 || list.size() <= position){
				return;
			}
			HomeImgInfo homeImgInfo = list.get(position);
			if (homeImgInfo == null || homeImgInfo.getAdvertImgUrl() == null || homeImgInfo.getAdvertImgUrl().trim().length() == 0){
				return;
			}
			String homeImgUrl = list.get(position).getAdvertImgUrl();
			// A link value of 0 opens the advert by its type without a login check. Any other
			// value treats advertUrl as a web address.
			if (homeImgInfo.getAdvertLink() == 0){
				//直接写类型
				MyApplication.selectImg(context, homeImgInfo);
			}else {
				// Training-banner URLs need a login, and then a user source code of "3". Other
				// logged-in users only get a toast.
				if (homeImgInfo.getAdvertUrl().contains(HttpUrlList.URL_BANNER_TRAIN)){
					if (!MyApplication.UserIsLogin) {
						Intent intentFree = new Intent(context, UserDialogActivity.class);
						intentFree.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentFree.putExtra("DialogType", 32);
						context.startActivity(intentFree);
					} else {
						if (MyApplication.MyloginUserInfor.getSourceCode().equals("3")) {
							MyApplication.selectWeb(context, homeImgInfo.getAdvertUrl(), "banner");
						} else {
							ToastUtil.showToast("您无权限查看专区列表，谢谢。");
						}
					}
				}else {
					//走广告类型
					MyApplication.selectWeb(context, homeImgInfo.getAdvertUrl(), "banner");
				}
			}
		}

	}


}
