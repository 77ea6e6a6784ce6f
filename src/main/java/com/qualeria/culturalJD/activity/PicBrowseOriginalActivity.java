/*
 * Shows a swipeable, zoomable pager of images from a comma-separated path list, with a matching
 * comma-separated caption list, both read from the launching intent. setupContent runs init,
 * readIntentExtras and setupViewPager in that order. readIntentExtras builds one PhotoView per
 * path, and setupViewPager hands that list to PhotoPagerAdapter. In local mode a small preview is
 * shown first and the full image loads the first time its page settles, tracked in loadedFlags. A
 * long press records the pressed image for the share and save options. Deleting keeps the path,
 * view, caption and flag lists index-aligned, and finishing returns the remaining paths with
 * result code 30.
 */
package com.qualeria.culturalJD.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.galreren.culture.jiading.R;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.image.ImageLoader;
import com.qualeria.culturalJD.view.PhotoView;
import com.qualeria.culturalJD.view.ViewPagerFixed;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.common.WenhuayunConfig;
import app.common.ImageCompressor;
import app.common.ImageLoaderConfig;
import app.common.ScreenUtils;
import app.common.StorageUtil;
import app.common.ToastUtils;

import app.share.ShareHelper;
import app.share.SharePlatforms;

import popup.LongPressHelper;

import app.util2.ToastUtil;

/**
 * 图片浏览（放大，缩小，移动）gallery + PhotoView
 */
public class PicBrowseOriginalActivity extends IBaseActivity implements PhotoView.OnPhotoLongPressListener,LongPressHelper.LongPressCallback{
	
	private ViewPagerFixed viewPager;
	private PhotoPagerAdapter pagerAdapter;
	private Context context;
	private FrameLayout rootLayout;
	/**
	 * Index of the shown page, set in onPageSelected; deleteCurrentImage and the lazy load read
	 * it.
	 */
	private int currentPosition = 0;
	//当前页面第N个图片
	private TextView pageIndicator,contentText;
	
	private final String pageName = "GroupEditActivity";
	/**
	 * One PhotoView per path, index-aligned with selectedPaths, picIndexes and loadedFlags.
	 */
	private ArrayList photoViews = null;
	private String picIndexString;
	/**
	 * Captions split with limit -1 so empty trailing captions are kept, e.g. "a,," gives three
	 * entries.
	 */
	private String[] picIndexes;

	private List selectedPaths = new LinkedList<>();
	private Boolean isLocal = true;//默认加载本地数据
	/**
	 * Position to whether the full image was loaded; only filled in local mode.
	 */
	private Map loadedFlags = new HashMap<>();
	/**
	 * Set by onPhotoLongPress and cleared on every page change, so share and save act only on the
	 * page that was long-pressed.
	 */
	private Bitmap currentBitmap;
	private String currentPath;
	
	/**
	 * 更新远程图片
	 */
	private void loadRemoteImages(String selectPic){
		// A null or empty list leaves photoViews and selectedPaths as they were.
		if(selectPic!=null && selectPic.length()>0){
			String[] picPath = selectPic.split(",");
			photoViews = new ArrayList();
			selectedPaths.clear();
			for(int i = 0;i<picPath.length;i++){
				View convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_image_origin, null);
				PhotoView img = (PhotoView) convertView.findViewById(R.id.imageView1);
				img.resetZoom();
				img.setTag(i);
				img.setOnPhotoLongPressListener(this);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				// Remote images load asynchronously through the application's image loader; no
				// lazy second pass is needed.
				SampleApplicationLike.getInstance().initImageLoader().displayImage(picPath[i], img, ImageLoaderConfig.defaultOptions());
				selectedPaths.add(picPath[i]);
				photoViews.add(img);
				
			}
		}
	}
	
	/**
	 * 更新本地图片
	 * @param selectPic
	 */
	private void loadLocalImages(String selectPic){
		if(selectPic!=null && selectPic.length()>0){
			String[] picPath = selectPic.split(",");
			photoViews = new ArrayList();
			selectedPaths.clear();
			for(int i = 0;i<picPath.length;i++){
				// Every local page starts unloaded so its first settle triggers loadImage.
				loadedFlags.put(i, false);
				View convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_image_origin, null);
				PhotoView img = (PhotoView) convertView.findViewById(R.id.imageView1);
				img.resetZoom();
				img.setTag(i);
				img.setOnPhotoLongPressListener(this);
				img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				// The loader is created before its cache is read.
				if(ImageLoader.getInstance()==null){
					ImageLoader.getInstanceWithConfig(3, ImageLoader.Type.LIFO);
				}
				// The preview is the cached bitmap for the plain path, or a small decoded copy
				// when not cached.
				Bitmap b = ImageLoader.getBitmapFromCache(picPath[i]);
				if(b==null){
					b =ImageCompressor.decodeSmallBitmap(picPath[i]);
				}
				img.setImageBitmap( b);
				selectedPaths.add(picPath[i]);
				photoViews.add(img);
				
			}
		}
	}
	
	private void loadImage(int position){
		// Marked before loading so further idle events on the same page do not load it again.
		loadedFlags.put(position,true);
		String path = (String) selectedPaths.get(position);
		if(ImageLoader.getInstance()==null){
			ImageLoader.getInstanceWithConfig(3, ImageLoader.Type.LIFO);
		}
		// This cache key adds WenhuayunConfig.localKey, unlike the plain path used for the previews.
		Bitmap b = ImageLoader.getBitmapFromCache(path+WenhuayunConfig.localKey);
		if(b ==null){
			// The path is wrapped as a file-scheme URI so the image loader reads it from disk,
			// replacing the small preview.
			SampleApplicationLike.getInstance().initImageLoader().displayImage(ImageDownloader.Scheme.FILE.wrap(path),(ImageView) photoViews.get(position), ImageLoaderConfig.defaultOptions());
		}else{
			((PhotoView)photoViews.get(position)).setImageBitmap(b);
		}
		
	}
	
	/**
	 * 删除当前位置图片
	 */
	private void deleteCurrentImage(){
		// Deleting the only image empties both lists and returns at once, so the result extra is
		// an empty string.
		if(photoViews.size() < 2){
			selectedPaths.clear();
			photoViews.clear();
			ToastUtil.logMessage("delete", "mSelectedImagePath:"+selectedPaths.size() );
			finishWithSelection();
		}else{
			// All pages are detached; because getItemPosition returns POSITION_NONE,
			// notifyDataSetChanged below re-instantiates them from the shortened list.
			viewPager.removeAllViews();
			// Shifts flags down over the deleted slot. With 4 images and position 1: flag 1 takes
			// flag 2, flag 2 takes flag 3, then key 3 is removed.
			for(int i = currentPosition; i < photoViews.size()-1; i++){
				loadedFlags.put(i, loadedFlags.get(i+1));
			}
			loadedFlags.remove(photoViews.size()-1);
			List<String> captions = new ArrayList<>(Arrays.asList(picIndexes));
			captions.remove(currentPosition);
			picIndexes = captions.toArray(new String[0]);
			photoViews.remove(currentPosition);
			selectedPaths.remove(currentPosition);
			// The adapter caches the count, so setPhotos must be called after the list shrinks.
			pagerAdapter.setPhotos(photoViews);
			pagerAdapter.notifyDataSetChanged();
			// currentPosition is kept, so the following image takes the same number. Deleting 2 of
			// 4 shows "2/3".
			pageIndicator.setText((currentPosition+1)+"/"+photoViews.size());
		}
	}
	
	/**
	 * 返回视图更新后的数据
	 */
	private void finishWithSelection(){
		Intent intent = new Intent();
        String path = "";
        // Builds ",a,b" and drops the leading comma to give "a,b".
        if(selectedPaths.size()>0){
	        for (Object sp : selectedPaths) {
	        	path += "," + (String) sp;
			}
	        path = path.substring(1,path.length());
        }
        intent.putExtra("select_imgs", path);
		setResult(30, intent);
		finish();
	}
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int status) {
			ToastUtil.logMessage("location", currentPosition+"");
			// Acts only in local mode, when scrolling stops on a page not yet loaded.
			// onPageSelected has already updated currentPosition by then.
			if(status ==ViewPager.SCROLL_STATE_IDLE && isLocal && !(Boolean)loadedFlags.get(currentPosition)){//静止
				loadImage(currentPosition);
			}
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		@Override
		public void onPageSelected(int position) {
			currentPath = null;
			currentBitmap =null;
			currentPosition = position;
			pageIndicator.setText((position+1)+"/"+photoViews.size());
			contentText.setText(picIndexes[position]);
		}
	};
	
	/**
	 * Serves the prebuilt views. Positions are taken modulo count, and count only changes through
	 * the constructor or setPhotos.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		private ArrayList photos;
		private int count;
		
		public PhotoPagerAdapter(ArrayList photos) {
			this.photos = photos;
			this.count = photos == null ? 0 : photos.size();
			
			ToastUtil.logMessage("ceshi", "kankan size ==  "+count);
	    }
		
		public void setPhotos(ArrayList photos) {
			this.photos = photos;
			count = photos == null ? 0 : photos.size();
		}
		
		@Override
	    public void destroyItem(View container, int position, Object object) {
	        ToastUtil.logMessage("ceshi", "tttt=== "+position%count);
			((ViewPagerFixed)container).removeView((View)photos.get(position%count));
	    }
	 
	    @Override
	    public int getCount() {
	        return count;
	    }
	 
	    @Override
	    public Object instantiateItem(View container, int position) {
	    	try{
	    		ToastUtil.logMessage("ceshi", "kkk=== "+position%count);
		        ((ViewPagerFixed)container).addView((View)photos.get(position%count), 0);
	    	}catch(Exception e){
	    		
	    	}
	        return photos.get(position%count);
	    }
	 
	    @Override
	    public void finishUpdate(View container) {}
	 
	    @Override
	    public boolean isViewFromObject(View container, Object object) {
	        return container == object;
	    }
	     
	    @Override
	    public int getItemPosition(Object object)   {
	        // Forces every page to be rebuilt on notifyDataSetChanged, which deleteCurrentImage
	        // relies on.
	        return POSITION_NONE;
	    }
	    
	 
	}
	
	private void setupViewPager(){
		pagerAdapter = new PhotoPagerAdapter(photoViews);
		viewPager.setAdapter(pagerAdapter);
		// The starting page index comes from the "id" extra and defaults to 0.
		int id = getIntent().getIntExtra("id", 0);
		// Keeps up to 1000 pages on each side attached, so page views are not destroyed while
		// swiping.
		viewPager.setOffscreenPageLimit(1000);
		viewPager.setCurrentItem(id);
		pageIndicator.setText((id+1)+"/"+photoViews.size());
		contentText.setText(picIndexes[id]);
		if(isLocal){
			// No scroll-idle event fires for the first page, so its full image is loaded here.
			loadImage(id);
		}
	}
	
	private void readIntentExtras(){
		String selectPic = getIntent().getStringExtra("select_imgs");
		picIndexString = getIntent().getStringExtra("pic_index");
		picIndexes = picIndexString.split(",",-1);
		ToastUtil.logMessage("select", selectPic);
		// "http" anywhere in the list switches the whole list to remote mode.
		if(selectPic.indexOf("http")>-1){
			isLocal = false;
			loadRemoteImages(selectPic);
		}else{
			isLocal = true;
			loadLocalImages(selectPic);
		}
		ToastUtil.logMessage("select", "isLocation:"+isLocal);
	}

	private void init() {
		rootLayout = (FrameLayout) findViewById(R.id.rl);
		pageIndicator = (TextView)findViewById(R.id.tv_show);
		contentText = (TextView)findViewById(R.id.pic_content_tv);
		viewPager = (ViewPagerFixed) findViewById(R.id.gallery_page);
		viewPager.setOnPageChangeListener(pageChangeListener);	
		LongPressHelper.register(this);
	}
	
	@Override
    public void onSaveOptionSelected(int index) {
        // 1 shares to QQ, 2 to WeChat, 3 saves. Local mode uses currentPath, and remote mode first
        // writes the drawn bitmap to the image cache. Nothing happens until a long press on the
        // current page.
        switch (index) {
            case 1:
            	if(isLocal){
            		if(currentPath!=null){
            			ShareHelper.share(SharePlatforms.qq, context, currentPath);
            		}
            	}else{
            		if(currentBitmap!=null){
            			String p = StorageUtil.saveBitmapToImageCache(currentBitmap);
            			ShareHelper.share(SharePlatforms.qq, context, p);
            		}
            	}
            	
                break;
            case 2:
            	if(isLocal){
            		if(currentPath!=null){
            			ShareHelper.share(SharePlatforms.wechat, context, currentPath);
            		}
            	}else{
            		if(currentBitmap!=null){
            			String p = StorageUtil.saveBitmapToImageCache(currentBitmap);
            			ShareHelper.share(SharePlatforms.wechat, context, p);
            		}
            	}
                break;
            case 3:
                // save image
                if (isLocal) {
                	// Local files are not copied; only their path is shown.
                	ToastUtils.showMessage("本地图片。图片路径："+currentPath);
                } else {
                	if(currentBitmap!=null){
                		String path = StorageUtil.saveBitmapToImageCache(currentBitmap);
                		ToastUtils.showMessage("保存成功。图片路径："+path);
                	}
                }
                break;
        }
    }
	
    @Override
    public void onPhotoLongPress(View view, MotionEvent event) {
        ScreenUtils.vibrate(this, 100L);
        LongPressHelper.attach(context, rootLayout);
        if(!isLocal){
	        // Only remote mode keeps the bitmap. The loader shows it as a rounded drawable, not a
	        // BitmapDrawable, so the view is drawn into a bitmap.
	        currentBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
	        view.draw(new Canvas(currentBitmap));
        }
        // The view's index in photoViews matches its path in selectedPaths.
        currentPath = (String) selectedPaths.get(photoViews.indexOf(view));
    }

	@Override
	protected void setupContent() {
		setContentView(R.layout.pic_browse_original);
		SampleApplicationLike.getInstance().addActivity(this);
		context = this;
		init();
		readIntentExtras();
		setupViewPager();
		
	}

	@Override
	public void onReloadRequested() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finishWithSelection();
			break;
		case R.id.title_send:
			deleteCurrentImage();
			break;
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.image_original, menu);
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The analytics page end and pause pair with the start and resume calls in onResume under
		// the same pageName.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}
}
