/*
 * Lets a user write a text message about a resource, attach up to nine picked images, and post it.
 * The grid shows `imglist`, which ends with an entry that has no picture and acts as the add
 * button. Tapping a grid item opens a picker activity, and the paths it returns rebuild `imglist`.
 * Publishing checks the text, then `uploadImages` walks `imglist` by `currentIndex`, uploading one
 * image at a time. Each result comes back through `onUploadDone` on the UI thread and moves the
 * index on; once the index passes the end, `comment()` joins the server URLs and posts the form.
 * The loading dialog is shown before the chain starts and dismissed on any failure or when the
 * post returns.
 */
package com.qualeria.culturalJD.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.image.ImageLoader;
import com.qualeria.culturalJD.object.CommentImgeInfo;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.tortera.Base.ApiResponse;
import com.umeng.analytics.MobclickAgent;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.LogicFunUtil;
import com.v4.util.SecurityUtil;
import com.v4.util.UserInfoStore;

import app.common.ImageCompressor;
import app.common.StringUtils;
import app.common.ToastUtils;
import app.common.UploadManager;
import app.comment.ImageUploader;
import app.dialog.LoadingDialog;
import app.net.PostExecuteListener;
import app.net.UrlConstants;
import app.net2.ResponseParser;
import app.util2.TextUtil;
import app.util2.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself with the shared `UploadManager` in `init` and unregisters in `onDestroy`, so
 * upload results for this screen arrive through `onUploadDone`.
 */
public class WriteCommentActivity extends IBaseActivity implements UploadManager.UploadListener, AdapterView.OnItemClickListener {

    private String pageName = "WriteCommentActivity";
    private GridView gridView;
    private ImageGridAdapter gridAdapter;
    private RatingBar ratingbar;
    private ImageView leftImg;
    private TextView rightText;
    private TextView middleText;
    private EditText inputcontent;
    private RelativeLayout reserve;
    private TextView contentNum;
    /**
     * The same limit feeds the input's `LengthFilter` and the "remaining" counter, so changing it
     * updates both.
     */
    private final int maxNum = 170;
    /**
     * Starts true and is set false after the first picker result; it only affects logging and a
     * branch that clears `select_imgs` just before it is overwritten.
     */
    private Boolean back_img_bool = true;

    private String commentId = "";// 文化资源ID
    private String commentType = "";// 表示对哪一类资源进行评论
    private LoadingDialog progressDialog;
    private String loadingPrompt = "评论中";
    private String img_url = ""; // 最后上传到服务器的图像以分号分割
    private int currentIndex = 0; // 标记当前要上传的图片

    private List<CommentImgeInfo> imglist = new ArrayList<CommentImgeInfo>();
    /**
     * Comma-joined local image paths, built from `imglist` before opening the picker and replaced
     * by the picker's returned list.
     */
    private String select_imgs = "";

    /**
     * Passed as the upload type to `ImageUploader` for every image of this screen.
     */
    private String uploadCode = "3";
    private void loadFormData() {
    }


    /**
     * 提交评论
     */
    private void comment() {
        // Each picture entry adds ";" plus its server URL, so the result starts with a separator
        // that is cut below; for URLs a and b, ";a;b" becomes "a;b". Placeholder entries are
        // skipped.
        img_url = "";
        if (imglist != null && imglist.size() > 0) {
            for (CommentImgeInfo info : imglist) {
                if (info.getIsImagePic()) {// 是一张图
                    img_url = img_url + ";" + info.getServerUrl();
                }
            }
            // With no pictures the string stays empty and `commentImgUrl` is sent as "".
            if (img_url.trim().length() > 0) {
                img_url = img_url.substring(1, img_url.length());
            }
        }
        Map<String, String> params = null;
        String ajaxPath = "/appActivity/addComment.do";
        String ajax_add_comment = "0";
        params = new HashMap<String, String>();
        // Types "8" and "11" post to their own endpoints, send the user as `userId` and read the
        // response under key "200". Every other type posts to the default path with
        // `commentUserId` and the star rating, even though the rating row is hidden.
        if (commentType.equalsIgnoreCase("8")) {
            ajaxPath = UrlConstants.clubAddCommentPath;
            ajax_add_comment = "200";
            params.put("userId", UserInfoStore.getUserId());
        } else if (commentType.equalsIgnoreCase("11")) {
            ajaxPath = UrlConstants.crowdAddCommentPath;
            ajax_add_comment = "200";
            params.put("commentType", commentType);
            params.put("userId", UserInfoStore.getUserId());
        } else {
            params.put("commentUserId", UserInfoStore.getUserId());
            params.put("commentType", commentType);
            params.put("commentStar", ratingbar.getRating() + "");
        }
        params.put("commentRemark",  SecurityUtil.decryptString(inputcontent.getText().toString()));
        params.put("commentRkId", commentId);
        params.put("commentImgUrl", img_url);
        // Copied into a final local so the anonymous listener below can capture it.
        final String ajax_add_comment_ = ajax_add_comment;
        MyHttpRequest.postForm("https://www.portal.example" + ajaxPath, params, new PostExecuteListener() {
			@Override
			public void onPostExecute(int code, String result) {
				// Dismissed before any branch, so the dialog closes whatever the outcome.
				progressDialog.dismiss(); 
                // 1 表示请求成功
                if (code == 1) {
                	ApiResponse baseResponse = ResponseParser.parseJson(result);
                	baseResponse.setNullable(false);
                	// The parse looks up the status under the key chosen above; `isSuccess`
                	// reflects that lookup.
                	baseResponse.parseResponse(ajax_add_comment_, String.class);
         			if (baseResponse.isSuccess()) {
         				ToastUtils.showMessage("留言成功，审核通过后将公开展示");
         				// Result code 101 tells the calling screen that the post succeeded.
         				setResult(101);
         				finish();
         			} else {
         				// Server text is shown with 评论 and 评价 replaced by 留言, so it matches the
         				// wording used on this screen.
         				ToastUtils.showMessage(baseResponse.getMessage().replaceAll("评论", "留言")
         						.replaceAll("评价", "留言"));
         			}
                } else {
                    // For a non-1 code, the raw `result` string is what gets shown.
                    ToastUtils.showMessage(result);
                }
			}
		});
    }

    /**
     * Reads the activity's `imglist` directly; any change to the list must be followed by
     * `notifyDataSetChanged` to be seen.
     */
    class ImageGridAdapter extends BaseAdapter {

        // 返回gridview元素的个数
        public int getCount() {
            // 最多显示9个图片
            return imglist.size() > 9 ? 9 : imglist.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the list entry; callers only get an index
            // back.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * gridview的每个图片设置
         *
         * @param position
         * @param view
         * @param parent
         * @return
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // The recycled view is not reused; each call inflates a fresh layout, because an item
            // can switch between the add layout and the picture layout.
            View convertView = view;

            // The last list entry gets the add-button layout. With nine pictures plus the
            // placeholder (size 10), `getCount` caps the grid at 9, so positions 0–8 are all
            // pictures and the placeholder at index 9 is not drawn.
            if (position == imglist.size() - 1 && position < 9) {
                // 最后一个添加按钮的视图
                convertView = LayoutInflater.from(WriteCommentActivity.this).inflate(
                        R.layout.comment_imgitem_last, null);
                ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
            } else {
                // 普通图片视图
                convertView = LayoutInflater.from(WriteCommentActivity.this).inflate(R.layout.comment_imgitem,
                        null);
                ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                ImageView imageView2 = (ImageView) convertView.findViewById(R.id.imageView2);
                ImageView delete = (ImageView) convertView.findViewById(R.id.delete);

                if (imglist.size() == 1) {// 没有任何的时候，隐藏删除和图像视图
                    delete.setVisibility(View.GONE);
                    imageView1.setVisibility(View.GONE);
                    imageView2.setVisibility(View.VISIBLE);
                } else if (position >= 9) {// 有10张图时以后，显示图像不显示add视图
                    delete.setVisibility(View.GONE);
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.GONE);
                } else {// 有图片与添加视图则显示两者
                    delete.setVisibility(View.VISIBLE);
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.GONE);
                }

                // Removes the entry at the position captured when this view was inflated; the
                // refresh re-inflates every item, so each delete button gets its current position
                // again.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {// 删除图像
                        if (imglist.size() != 0) {
                            imglist.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                });
                // Placeholder entries leave `imageView1` without a bitmap; only picture entries
                // load one.
                CommentImgeInfo tmpInfo = imglist.get(position);
                if (tmpInfo.getIsImagePic()) {
                    imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Creates the shared loader with its configuration the first time it is needed
                    // here.
                    if (ImageLoader.getInstance() == null) {
                        ImageLoader.getInstanceWithConfig(3, ImageLoader.Type.LIFO);
                    }
                    // A cached bitmap for the local path is used if present; otherwise a reduced
                    // bitmap is decoded from the file.
                    Bitmap bitmap = ImageLoader.getBitmapFromCache(tmpInfo.getLocalhostPath());
                    if (bitmap == null) {
                    	bitmap = ImageCompressor.decodeSmallBitmap(tmpInfo.getLocalhostPath());
                    }
                    imageView1.setImageBitmap(bitmap);
                }
            }

            return convertView;
        }

    }

    /**
     * Looks up views from the content set in `initContent`, so it must run after `setContentView`.
     */
    private void init() {
        loadFormData();
        ratingbar = (RatingBar) findViewById(R.id.venue_ratingbar);
        middleText = (TextView) findViewById(R.id.middle_tv);
        middleText.setText("发布留言");
        leftImg = (ImageView) findViewById(R.id.left_iv);
        leftImg.setImageResource(R.drawable.sh_icon_title_return);
        leftImg.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.right_tv);
        rightText.setText("发布");
        rightText.setOnClickListener(this);
        View layoutRatingbar = (LinearLayout) findViewById(R.id.ratingbar_layout);
        inputcontent = (EditText) findViewById(R.id.comment_inputcontent);
        reserve = (RelativeLayout) findViewById(R.id.comment_reserve);
        reserve.setOnClickListener(this);

        contentNum = (TextView) findViewById(R.id.comment__content_num);
        contentNum.setText("剩余" + maxNum + "字");
        inputcontent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxNum) });
        inputcontent.addTextChangedListener(new TextWatcher() {
            /**
             * 最大字符数统一由maxNum变量控制
             */
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count comes from `StringUtils.getCharCount`. Once it reaches zero
                // or below, every further text change shows the warning again.
                int remain = maxNum - (int) StringUtils.getCharCount(s);
                contentNum.setText("剩余" + remain + "字");
                if (remain <= 0) {
                    ToastUtils.showMessage("您已超过限制的字数！");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }

        });
        // 自定义gridview
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setNumColumns(3);
        // The rating row stays hidden for all types.
        layoutRatingbar.setVisibility(View.GONE);

        // Seeds the list with a single placeholder so the grid starts with just the add button.
        CommentImgeInfo imgInfo = new CommentImgeInfo();
        imgInfo.setIsImagePic(false);
        imglist.add(imgInfo);

        gridAdapter = new ImageGridAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);
        UploadManager.getInstance().addListener(this);
    }

    /**
     * Handles the result of one image upload. Code 1 means the request got a response; the status
     * key comes from `ImageUploader.getUploadStatus(commentType)`. On success the server URL is
     * stored on the entry at `currentIndex`, the index moves on and `uploadImages` continues the
     * chain.
     */
    private void onUploadOneImgSuccess(final int code, final String result) {
        ToastUtil.logMessage("write_comment", result);
        if (code == 1) {
            String uploadStatusKey = ImageUploader.getUploadStatus(commentType);
        	ApiResponse baseResponse = ResponseParser.parseJson(result);
        	baseResponse.setNullable(false);
        	baseResponse.parseResponse(uploadStatusKey, String.class);
			if (baseResponse.isSuccess()) {
				imglist.get(currentIndex).setServerUrl((String) baseResponse.getResult());
                currentIndex++;
                uploadImages(uploadCode);
			} else if(baseResponse.getStatus() != null && baseResponse.getStatus().equals(String.valueOf(600))) {
                // 600: 登录失效，跳转登录
                startActivity(new Intent(WriteCommentActivity.this, LoginActivity.class));
                // The chain stops here with `currentIndex` unchanged; the user must submit again
                // after logging in.
                progressDialog.dismiss();
            } else {
                ToastUtils.showMessage(baseResponse.getMessage());
                progressDialog.dismiss();
            }
        } else {
            ToastUtils.showMessage(result);
            progressDialog.dismiss();
        }
    }

    /**
     * Picture entries with a non-blank local path are uploaded one at a time and the result
     * returns later through `onUploadDone`. Other entries are skipped by moving the index and
     * recursing at once. For [a, b, placeholder]: index 0 uploads a, 1 uploads b, 2 is skipped,
     * and 3 reaches the end and calls `comment()`.
     */
    private void uploadImages(String type) {
        if (imglist.size() == 0 | currentIndex >= imglist.size()) {// 上传所有图像完成后提交
            ToastUtil.logMessage("feedback", "onSend");
            comment();
            return;
        }
        CommentImgeInfo imgeInfo = imglist.get(currentIndex);
        if (imgeInfo.getIsImagePic() && TextUtil.isNotBlank(imgeInfo.getLocalhostPath())) {
            // Asynchronous; nothing more happens here until the upload listener reports back.
            ImageUploader.saveAndUploadImage(imgeInfo.getLocalhostPath(), type,commentType);
        } else {
            currentIndex++;
            uploadImages(type);
        }
    }

    @Override
    protected void initContent() {
        // Must come first, because every later `findViewById` depends on this layout.
        setContentView(R.layout.write_comment);
    	compatImmersionPadding(findViewById(R.id.head_layout));
        SampleApplicationLike.getInstance().addActivity(this);
        commentId = getIntent().getStringExtra("Id");// 获取文化资源Id
        // `finish()` does not return, so the rest of this method, including `init`, still runs
        // when the Id is missing.
        if (TextUtil.isBlank(commentId)) {
            finish();
        }
        commentType = getIntent().getStringExtra("type");// 获取文化资源类型

        progressDialog = new LoadingDialog(this);
        init();
    }

    /**
     * `initUpload`, `onUploadProcess` and `onUploadFailed` are left empty; only `onUploadDone`
     * drives the chain.
     */
    @Override
    public void initUpload(int totalNum) {
    }

    @Override
    public void onUploadProcess(int uploadSize) {
    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // resultCode=30 时返回选中的图片路径
        if (resultCode == 30) {
            ToastUtil.logMessage("ceshi", "看看回掉的数据==  " + select_imgs.length() + "  selectImgs  ==  " + select_imgs + "  back_img_bool== "
                + back_img_bool);
            if (select_imgs.length() == 0 || back_img_bool) {

            } else {
                ToastUtil.logMessage("ceshi", "空了吗");
                select_imgs = "";
            }
            // The picker's list replaces the previous one whatever the branch above did.
            select_imgs = dataIntent.getStringExtra("select_imgs");
            back_img_bool = false;

            if (select_imgs == null || select_imgs.length() == 0) {
            } else {
                // Only a non-empty result rebuilds `imglist`; a null or empty one leaves the
                // current pictures in place.
                setImgData(select_imgs);
            }
        }

    }

    /**
     * @param select_imgs2
     */
    private void setImgData(String select_imgs2) {
        // One to nine comma-separated paths each become a picture entry, with the index as id,
        // followed by one placeholder; "a,b" gives [a, b, placeholder]. A blank string or more
        // than nine paths resets the list to a single placeholder, dropping earlier pictures.
        String[] imgsPath = select_imgs2.split(",");

        if (select_imgs2.trim().length() > 0 && imgsPath != null && imgsPath.length > 0 && imgsPath.length <= 9) {
            imglist.clear();
            for (int i = 0; i < imgsPath.length; i++) {
                CommentImgeInfo imgInfo = new CommentImgeInfo();
                imgInfo.setId(i);
                imgInfo.setLocalhostPath(imgsPath[i]);
                imgInfo.setIsImagePic(true);
                imglist.add(imgInfo);
            }
            if (imgsPath.length < 0) {
                CommentImgeInfo imgInfo = new CommentImgeInfo();
                imgInfo.setIsImagePic(false);
                imglist.add(imgInfo);
            }
            CommentImgeInfo imgInfo = new CommentImgeInfo();
            imgInfo.setIsImagePic(false);
            imglist.add(imgInfo);

        } else {
            imglist.clear();
            CommentImgeInfo imgInfo = new CommentImgeInfo();
            imgInfo.setIsImagePic(false);
            imglist.add(imgInfo);
        }
        // Redraws the grid from the rebuilt list.
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This button only rejects empty text. It skips the length and login checks done for
            // `right_tv`, then runs the same upload-then-post chain.
            case R.id.comment_reserve://保留按钮
                String content = inputcontent.getText().toString();
                if(TextUtils.isEmpty(SecurityUtil.decryptString(content))) {
                    ToastUtils.showMessage("请输入留言内容");
                    return;
                }
                // 刚开始点击时清空数据再传
                img_url = "";
                // Restarting at zero means a repeated submit uploads every picture again,
                // including ones that already have server URLs.
                currentIndex = 0;
                progressDialog.show("留言中");
                uploadImages(uploadCode);
                break;
            case R.id.right_tv:
                // Text of three characters or fewer is rejected, so at least four are needed. The
                // user must be logged in (`checkUserLogin` with true), and the submit stops if
                // `showAccountForbiddenNotice` returns true.
                String contentTxt = SecurityUtil.decryptString(inputcontent.getText().toString());
                if (TextUtils.isEmpty(contentTxt)) {
                    ToastUtils.showMessage("请输入留言内容");
                    return;
                } else if (!TextUtils.isEmpty(contentTxt) && contentTxt.length() <= 3) {
                    ToastUtils.showMessage("不能少于4个字哟");
                    return;
                }//有内容且大于3个字
                if (LogicFunUtil.INSTANCE.checkUserLogin(this, true)) {
                	if(LogicFunUtil.INSTANCE.showAccountForbiddenNotice(this, false))
                		return;
                }else return;
                // 刚开始点击时清空数据再传
                img_url = "";
                // Same reset as for the reserve button, so each attempt starts the upload chain
                // from the first entry.
                currentIndex = 0;
                progressDialog.show("留言中");
                uploadImages(uploadCode);
                break;
            // Both back controls simply close the screen without returning a result.
            case R.id.title_left:
                finish();
                break;
            case R.id.left_iv:
                finish();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.write_comment, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ToastUtil.logMessage("ceshi", "imglist.size()===  " + imglist.size());
        // Size 10 means nine pictures plus the placeholder, so taps are ignored once the limit is
        // reached.
        if (imglist.size() - 1 >= 9) {
            return;
        }
        Intent intent = null;
        if (imglist.size() >= 1) {
            select_imgs = "";
            // Joins the non-empty local paths with commas and then drops the trailing comma; [a,
            // b, placeholder] gives "a,b," and then "a,b".
            for (int i = 0; i < imglist.size(); i++) {
                if (imglist.get(i).getLocalhostPath() != null && imglist.get(i).getLocalhostPath() != "") {
                    select_imgs = select_imgs + imglist.get(i).getLocalhostPath() + ",";
                }
            }

            if (select_imgs.length() == 0) {
            } else {

                select_imgs = select_imgs.substring(0, select_imgs.length() - 1);
            }

        }

        ToastUtil.logMessage("ceshi", "看看传进去的数据====   " + select_imgs);

        // Called before the picker starts, while this screen is still in front.
        FastBlurHelper.captureScreen(this);

        intent = new Intent(this,CameraChooseActivity.class);
        intent.putExtra("select_imgs", select_imgs);
        // Request code 20; the answer is handled in `onActivityResult`, which matches result code
        // 30.
        startActivityForResult(intent, 20);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-end and pause calls pair with the start and resume calls in `onResume` for the same
        // page name.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        // Unregistered before `super` so no upload result reaches this activity once it is being
        // destroyed.
        UploadManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onUploadDone(final int code, final String result) {
        // `runOnUiThread` runs the handler on the main thread whichever thread reports the upload,
        // because the handler touches views and the dialog.
        runOnUiThread(() -> handleUploadDone(code, result));
    }

    private void handleUploadDone(int code, String result) {
        // Despite the callee's name, every outcome is handled there: success, re-login and
        // failure.
        onUploadOneImgSuccess(code, result);
    }
}
