/*
 * Shows a swipeable, full-screen gallery of the images passed as a comma-separated string in the
 * "select_imgs" extra, and returns the remaining list on exit. If the string contains "http"
 * anywhere, every entry is treated as a URL and loaded by the image loader. Otherwise entries are
 * local paths: each page first shows a cached or small decoded preview, and the full image is
 * loaded when the page settles. Only in local mode can pages be deleted; the page views,
 * selectedPaths, view tags and loadedFlags are kept aligned by index. A long press captures the
 * page's path (and, for remote images, a drawn bitmap) that the share options later use.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.HashMap;
import java.util.Iterator;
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

import longpress.LongPressHelper;

import app.util2.ToastUtil;

public class ImageOriginalActivity extends IBaseActivity implements PhotoView.OnPhotoLongPressListener, LongPressHelper.LongPressCallback {
    /**
     * 标题栏
     */
    private RelativeLayout titleBar;
    private ViewPagerFixed viewPager;
    private TextView pageIndicator;//页码
    private RelativeLayout rootLayout;
    private Context context;
    /**
     * Index of the page on screen; deletion and the idle-state full load both act on it.
     */
    private int currentPosition = 0;
    /**
     * One PhotoView per image, in page order; entry i always matches selectedPaths entry i.
     */
    private ArrayList pageViews = null;
    private ImagePagerAdapter imageAdapter;
    /**
     * Paths or URLs in page order; these are joined and returned by finishWithSelection.
     */
    private List selectedPaths = new LinkedList();
    /**
     * Page name reported to the analytics start/end calls in onResume and onPause.
     */
    private final String pageName = "GroupEditActivity";
    private Bitmap currentBitmap;//当前图片
    private String currentPath;//当前图片路径

    private Boolean isLocal = true;//判断是否是本地图片，本地图片可以删除
    /**
     * Maps a page index to whether its full image was loaded; only filled in local mode, with
     * false for each page at creation.
     */
    private Map loadedFlags = new HashMap();//记录图片是否加载过

    @Override
    protected void onInitContent() {
        // Order matters: views are found in init, readSelectedImages sets isLocal and builds
        // pageViews, initTitleBar needs isLocal, and setupPager needs pageViews.
        setContentView(R.layout.activity_image_original);
        SampleApplicationLike.getInstance().addActivity(this);
        context = this;
        init();
        readSelectedImages();
        initTitleBar();
        setupPager();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onClick(View v) {
        // The right title button only has this listener in local mode, where it is labelled as
        // delete.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.image_original, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(context);
    }

    /**
     * Builds the result by prefixing each path with a comma and then dropping the first character,
     * e.g. ["a","b"] gives ",a,b" then "a,b"; an empty list returns "".
     */
    private void finishWithSelection() {
        Intent backIntent = new Intent();
        String selectImgs = "";
        if (selectedPaths.size() > 0) {
            Iterator iterator = selectedPaths.iterator();
            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                selectImgs = selectImgs + "," + path;
            }
            selectImgs = selectImgs.substring(1, selectImgs.length());
        }
        backIntent.putExtra("select_imgs", selectImgs);
        // The caller gets result code 30 with the joined paths under "select_imgs".
        setResult(30, backIntent);
        finish();
    }

    private void loadLocalImages(String localImages) {
        if (localImages != null && localImages.length() > 0) {
            String[] images = localImages.split(",");
            pageViews = new ArrayList();
            selectedPaths.clear();
            int index = 0;
            for (String imgPath : images) {
                // Starts false so the first idle scroll state on this page triggers loadPageImage.
                loadedFlags.put(index, false);
                View view = LayoutInflater.from(context).inflate(R.layout.item_comment_image_origin, null);
                PhotoView photoView = (PhotoView) view.findViewById(R.id.imageView1);
                photoView.setupView();
                // The tag is the page index; long press reads it to find the path, and deletion
                // renumbers it.
                photoView.setTag(index);
                photoView.setOnPhotoLongPressListener(this);
                photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                // The shared loader is created here if needed, since its cache is read just below.
                if (ImageLoader.getInstance() == null) {
                    ImageLoader.getInstanceWithConfig(3, ImageLoader.Type.LIFO);
                }
                // The preview comes from the loader's cache keyed by the plain path, else from a
                // small decode of the file.
                Bitmap bitmap = ImageLoader.getBitmapFromCache(imgPath);
                if (bitmap == null) {
                    bitmap = ImageCompressor.decodeSmallBitmap(imgPath);
                }
                photoView.setImageBitmap(bitmap);
                selectedPaths.add(imgPath);
                pageViews.add(photoView);
                index++;
            }
        }
    }

    /**
     * 删除当前图片
     */
    private void deleteCurrentImage() {
        if (pageViews.size() < 2) {
            selectedPaths.clear();
            pageViews.clear();
            ToastUtil.logMessage("delete", "mSelectedImagePath:" + selectedPaths.size());
            finishWithSelection();
        } else {
            // Pages are detached here, and getItemPosition returns POSITION_NONE, so the pager
            // rebuilds every page after notifyDataSetChanged.
            viewPager.removeAllViews();
            pageViews.remove(currentPosition);
            selectedPaths.remove(currentPosition);
            // Shifts tags and flags down past the removed slot, e.g. deleting page 1 of 4: the old
            // pages 2 and 3 get tags 1 and 2, flags[1]=old flags[2], flags[2]=old flags[3], and
            // key 3 is removed below.
            for (int i = currentPosition; i < pageViews.size(); i++) {
                ((View) pageViews.get(i)).setTag(i);
                loadedFlags.put(i, loadedFlags.get(i + 1));
            }
            loadedFlags.remove(pageViews.size());
            // The adapter caches its count, so setViews must run before notifyDataSetChanged.
            imageAdapter.setViews(pageViews);
            imageAdapter.notifyDataSetChanged();
            pageIndicator.setText((currentPosition + 1) + "/" + pageViews.size());
        }
    }

    private void loadRemoteImages(String remoteImages) {
        if (remoteImages != null && remoteImages.length() > 0) {
            String[] images = remoteImages.split(",");
            pageViews = new ArrayList();
            selectedPaths.clear();
            int index = 0;
            for (String imgPath : images) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_comment_image_origin, null);
                PhotoView photoView = (PhotoView) view.findViewById(R.id.imageView1);
                photoView.setupView();
                photoView.setTag(index);
                photoView.setOnPhotoLongPressListener(this);
                photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
                // Remote images have no preview step: the loader fetches the URL straight into the
                // view.
                SampleApplicationLike.getInstance().initImageLoader().displayImage(imgPath, photoView, ImageLoaderConfig.defaultOptions());
                selectedPaths.add(imgPath);
                pageViews.add(photoView);
                index++;
            }
        }
    }

    private void setupPager() {
        imageAdapter = new ImagePagerAdapter(pageViews);
        viewPager.setAdapter(imageAdapter);
        Intent intent = getIntent();
        // "id" is the page to open on, 0 if absent; the indicator shows it 1-based.
        int id = intent.getIntExtra("id", 0);
        // The large offscreen limit keeps pages attached, so views are not destroyed and re-added
        // while swiping.
        viewPager.setOffscreenPageLimit(1000);
        viewPager.setCurrentItem(id);
        pageIndicator.setText((id + 1) + "/" + pageViews.size());
        // The first page gets its full image here because no scroll state change happens until the
        // user swipes.
        if (isLocal) {
            loadPageImage(id);
        }
    }

    private void loadPageImage(int location) {
        // The flag is set before loading, so the idle-state check never starts a second load for
        // this page.
        loadedFlags.put(location, true);
        final String bmPath = (String) selectedPaths.get(location);
        if (ImageLoader.getInstance() == null) {
            ImageLoader.getInstanceWithConfig(3, ImageLoader.Type.LIFO);
        }
        // This cache key is the path plus WenhuayunConfig.localKey, unlike the plain-path key used for
        // the preview in loadLocalImages.
        Bitmap bitmap = ImageLoader.getBitmapFromCache(bmPath + WenhuayunConfig.localKey);
        if (bitmap == null) {
            // On a cache miss, the path is wrapped as a file URI, the form the library loader
            // reads, and shown asynchronously.
            SampleApplicationLike.getInstance().initImageLoader().displayImage(ImageDownloader.Scheme.FILE.wrap(bmPath), (ImageView) pageViews.get(location), ImageLoaderConfig.defaultOptions());
        } else {
            ((PhotoView) pageViews.get(location)).setImageBitmap(bitmap);
        }
    }

    private void readSelectedImages() {
        String imgs = getIntent().getStringExtra("select_imgs");
        ToastUtil.logMessage("select", imgs);
        //remote images
        if (imgs.indexOf("http") > -1) {
            isLocal = false;
            loadRemoteImages(imgs);
        } else {
            isLocal = true;
            loadLocalImages(imgs);
        }
        ToastUtil.logMessage("select", "isLocation:" + isLocal);
    }

    private void initTitleBar() {
        titleBar = (RelativeLayout) findViewById(R.id.title);
        titleBar.findViewById(R.id.title_left).setOnClickListener(this);
        titleBar.findViewById(R.id.title_right).setVisibility(View.GONE);
        TextView titleContent = (TextView) titleBar.findViewById(R.id.title_content);
        TextView titleOther = (TextView) titleBar.findViewById(R.id.title_send);

        titleContent.setVisibility(View.VISIBLE);
        titleContent.setText("图片集");
        // Only local images can be deleted, so the delete button is hidden for remote ones.
        if (isLocal) {
            titleOther.setVisibility(View.VISIBLE);
            titleOther.setText("删除");
            titleOther.setTextColor(getResources().getColor(R.color.white_color));
            titleOther.setOnClickListener(this);
        } else {
            titleOther.setVisibility(View.GONE);
        }
    }

    private void init() {
        compatImmersionPadding(findViewById(R.id.title));
        rootLayout = (RelativeLayout) findViewById(R.id.rl);
        pageIndicator = (TextView) findViewById(R.id.tv_show);
        viewPager = (ViewPagerFixed) findViewById(R.id.gallery_page);
        viewPager.setOnPageChangeListener(pageChangeListener);
        LongPressHelper.register(this);
    }

    /**
     * Loading only in the idle scroll state keeps full-size decoding out of an ongoing swipe, and
     * the flag stops a page from being loaded twice.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        //state ==1的时候表示正在拖动，state==2的时候表示正在自动滑到位，state==0的时候表示停在那
        public void onPageScrollStateChanged(int state) {
            ToastUtil.logMessage("location", "" + currentPosition);
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                //不是网络图片，并且没有加载过，立刻加载
                if (isLocal && (boolean) loadedFlags.get(currentPosition) == false) {
                    loadPageImage(currentPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Drops the previous page's long-press capture, so share options cannot act on a
            // different image than the one shown.
            currentPath = null;
            currentBitmap = null;
            currentPosition = position;
            pageIndicator.setText((position + 1) + "/" + pageViews.size());
        }
    };

    @Override
    public void onOptionSelected(int position) {
        switch (position) {
            case 1:
                if (isLocal) {
                    if (currentPath != null) {
                        ShareHelper.share(SharePlatforms.qq, context, currentPath);
                    }
                } else {
                    if (currentBitmap != null) {
                        String savedPath = StorageUtil.saveBitmapToImageCache(currentBitmap);
                        ShareHelper.share(SharePlatforms.qq, context, savedPath);
                    }
                }
                break;
            case 2:
                if (isLocal) {
                    if (currentPath != null) {
                        ShareHelper.share(SharePlatforms.wechat, context, currentPath);
                    }
                } else {
                    if (currentBitmap != null) {
                        String savedPath = StorageUtil.saveBitmapToImageCache(currentBitmap);
                        ShareHelper.share(SharePlatforms.wechat, context, savedPath);
                    }
                }
                break;
            case 3:
                if (isLocal) {
                    ToastUtils.showMessage("本地图片。图片路径：" + currentPath);
                } else {
                    if (currentBitmap != null) {
                        ToastUtils.showMessage("保存成功。图片路径：" + StorageUtil.saveBitmapToImageCache(currentBitmap));
                    }
                }
                break;
        }
    }

    @Override
    public void onPhotoLongPress(View view, MotionEvent e) {
        // Vibrates for 100 ms and shows the option popup over the root layout; the chosen option
        // comes back through onOptionSelected.
        ScreenUtils.vibrate(this, 100L);
        LongPressHelper.show(context, rootLayout);
        if (!isLocal) {
            // Remote images are read back from the view: the loader shows them as rounded
            // drawables, not BitmapDrawables, so the view is drawn into a bitmap.
            currentBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(currentBitmap));
        }
        // The tag is the current page index, kept in step by deleteCurrentImage, so it indexes
        // selectedPaths correctly.
        currentPath = (String) selectedPaths.get((int) view.getTag());
    }

    /**
     * Serves the page views directly as page keys. Since count equals the list size, position %
     * count leaves each position unchanged.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private ArrayList views;
        private int count;

        public ImagePagerAdapter(ArrayList views) {
            this.views = views;
            count = views == null ? 0 : views.size();
            ToastUtil.logMessage("ceshi", "kankan size ==  " + count);
        }

        public void setViews(ArrayList views) {
            this.views = views;
            count = views == null ? 0 : views.size();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ToastUtil.logMessage("ceshi", "tttt=== " + position % count);
            ((ViewPagerFixed) container).removeView((View) views.get(position % count));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                ToastUtil.logMessage("ceshi", "kkk=== " + position % count);
                ((ViewPagerFixed) container).addView((View) views.get(position % count), 0);
            } catch (Exception e) {

            }
            return views.get(position % count);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page reports as changed, so each notifyDataSetChanged rebuilds all pages from
            // the current list after a deletion.
            return POSITION_NONE;
        }

        @Override
        public void finishUpdate(View container) {
        }
    }
}
