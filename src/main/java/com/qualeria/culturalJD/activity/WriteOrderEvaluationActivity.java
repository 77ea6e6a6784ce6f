/*
 * An activity where a user scores an activity on three rating bars, writes a comment, attaches up
 * to nine local images and then posts the review. On publish, images are uploaded one at a time:
 * uploadNextImage starts an upload through ImageUploader, UploadManager reports back through
 * onUploadDone, and handleUploadResponse stores the returned server URL and moves uploadIndex on.
 * Once the index runs past imageList, submitComment joins the URLs and posts the form. imageList
 * is shared by the grid adapter, the picker round trip and the upload chain, and its last entry is
 * always a non-image placeholder tile.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.hedgehog.ratingbar.RatingBar;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.image.ImageLoader;
import com.qualeria.culturalJD.object.CommentImgeInfo;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.tortera.CustomView.CustomToScrollGridView;
import com.tortera.Base.ApiResponse;
import com.umeng.analytics.MobclickAgent;
import com.v4.mvc.view.activity.LoginActivity;
import com.v4.util.LogicFunUtil;
import com.v4.util.UserInfoStore;
import com.v4.util.SecurityUtil;

import app.common.ImageCompressor;
import app.common.StringUtil;
import app.common.StringUtils;
import app.common.ToastUtils;
import app.common.UploadManager;
import app.dialog.ConfirmListener;
import app.dialog.LoadingDialog;
import app.dialog2.AppTipDialog;
import app.net.PostExecuteListener;
import app.net2.ResponseParser;
import app.util2.TextUtil;
import app.util2.ToastUtil;
import app.comment.ImageUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WriteOrderEvaluationActivity extends Activity implements View.OnClickListener, UploadManager.UploadListener, AdapterView.OnItemClickListener {


    private TextView orderIdText;

    private CheckBox anonymousCheck;

    private String dataTitle;

    private String dataType;


    private String pageName = "WriteOrderEvaluationActivity";

    private TextView titleText;

    private EditText commentInput;

    private RelativeLayout reserveLayout;

    private TextView commentCountText;

    private final int maxCommentLength = 1000;// 最大评论内容长度

    private RatingBar ratingBarFirst;

    private RatingBar ratingBarSecond;

    private RatingBar ratingBarThird;

    private TextView ratingLabelFirst;

    private TextView ratingLabelSecond;

    private TextView ratingLabelThird;

    /**
     * Current rating per category, written by setScoreLabel and sent as strings; the first two
     * start at 0 and fieldServiceScore at -1, so the publish check fails until every bar has been
     * moved above zero.
     */
    int activityQualityScore;
    int venueEnvironmentScore;
    int fieldServiceScore = -1;

    private CustomToScrollGridView imageGrid;

    private CommentImageAdapter imageAdapter;

    /**
     * Starts true and is cleared after the first picker result; onActivityResult consults it
     * before overwriting selectedImagePaths.
     */
    private Boolean backFromCameraFlag = true;

    private ImageView leftButton;
    private TextView rightButton;


    /**
     * Passed unchanged down the upload chain to ImageUploader.saveAndUploadImage on every image.
     */
    private final String uploadType = "3";// 上传图片时所用的类型参数


    private LoadingDialog loadingDialog;
    private String commentType;
    private String dataId = "";
    private String anonymousFlag = "1";// 0:实名 1:匿名 ,默认匿名

    private String imageUrls = "";// 上传成功的图片地址

    /**
     * Position in imageList of the entry being uploaded; reset to 0 before each publish and
     * advanced by uploadNextImage (skipped entries) or handleUploadResponse (finished uploads).
     */
    private int uploadIndex = 0;

    /**
     * Holds CommentImgeInfo entries: picked images first, then one placeholder with isImagePic
     * false that the grid draws as the add tile.
     */
    private List imageList = new ArrayList();
    /**
     * Comma-separated local paths exchanged with the picker screen under the "select_imgs" extra.
     */
    private String selectedImagePaths = "";


    private void initViews() {
        setupDefaults();

        titleText = (TextView) findViewById(R.id.middle_tv);
        ratingBarFirst = (RatingBar) findViewById(R.id.ratingbar1);
        ratingBarSecond = (RatingBar) findViewById(R.id.ratingbar2);
        ratingBarThird = (RatingBar) findViewById(R.id.ratingbar3);

        ratingLabelFirst = (TextView) findViewById(R.id.ratingbar_tv1);
        ratingLabelSecond = (TextView) findViewById(R.id.ratingbar_tv2);
        ratingLabelThird = (TextView) findViewById(R.id.ratingbar_tv3);

        titleText.setText("评价");
        leftButton = (ImageView) findViewById(R.id.left_iv);
        leftButton.setImageResource(R.drawable.sh_icon_title_return);
        leftButton.setOnClickListener(this);
        rightButton = (TextView) findViewById(R.id.right_tv);
        rightButton.setText("发布");
        rightButton.setOnClickListener(this);


        LinearLayout ratingbar_layout = (LinearLayout) findViewById(R.id.ratingbar_layout);

        commentInput = (EditText) findViewById(R.id.comment_inputcontent);// 评论内容输入框

        reserveLayout = (RelativeLayout) findViewById(R.id.comment_reserve);// 预约按钮的父布局
        reserveLayout.setOnClickListener(this);

        commentCountText = (TextView) findViewById(R.id.comment__content_num);// 评论内容字数控制
        // Matches the LengthFilter below, so the counter starts at the same 1000 that the field
        // can hold.
        commentCountText.setText("剩余" + maxCommentLength + "字");
        commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCommentLength)});

        orderIdText = (TextView) findViewById(R.id.text_order_id_view);
        // Both branches of the conditional yield dataTitle, so the header shows the intent's title
        // as given.
        orderIdText.setText(dataTitle == null ? dataTitle : dataTitle);
        anonymousCheck = (CheckBox) findViewById(R.id.name_cb);
        // Keeps anonymousFlag in step with the checkbox; if the box is never toggled, the default
        // "1" is sent.
        anonymousCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    anonymousFlag = "1";
                } else {
                    anonymousFlag = "0";
                }
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // 编辑框的内容发生改变；
                int charCount = (int) StringUtils.getCharCount(s);
                int numInt = maxCommentLength - charCount;//提示文字显示
                commentCountText.setText("剩余" + numInt + "字");
                if (numInt <= 0) {
                    ToastUtils.showMessage("您已超过限制的字数！");
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        imageGrid = (CustomToScrollGridView) findViewById(R.id.gridview);
        imageGrid.setNumColumns(3);

        // Seeds the list with only the placeholder, so the grid first shows a single add tile.
        CommentImgeInfo commentImgeInfo = new CommentImgeInfo();
        commentImgeInfo.setIsImagePic(false);
        imageList.add(commentImgeInfo);

        imageAdapter = new CommentImageAdapter(this);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(this);

        // Registers for upload callbacks; onDestroy removes this listener again.
        UploadManager.getInstance().addListener(this);

        // The rating bar section is hidden, yet the publish button still requires all three scores
        // to be above zero.
        ratingbar_layout.setVisibility(View.GONE);


    }

    private void setupDefaults(){}

    /**
     * submit
     */
    private void submitComment() {

        // 图片地址处理
        imageUrls = "";
        // Joins the server URLs of real images with semicolons: URLs a and b build ";a;b", and
        // dropping the first character gives "a;b". Placeholders are skipped because their
        // isImagePic is false.
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                CommentImgeInfo commentImgeInfo = (CommentImgeInfo) imageList
                        .get(i);
                if (commentImgeInfo.getIsImagePic()) {
                    String url = commentImgeInfo.getServerUrl();
                    imageUrls += ";" + url;
                }
            }
            if (imageUrls.trim().length() > 0) {
                imageUrls = imageUrls.substring(1, imageUrls.length());
            }  // 图片地址 以分号分隔
        }
        // With no image URLs the loading dialog is dismissed before the request is sent; the
        // response callback dismisses it again whatever the outcome.
        if (imageUrls.equals("")) {
            loadingDialog.dismiss();
        }

        Map params = new HashMap();
        // The typed text goes through SecurityUtil.decryptString before it is sent, the same call
        // the empty-text check in onClick uses.
        params.put("commentRemark", SecurityUtil.decryptString(commentInput.getText().toString()));
        params.put("commentRkId", dataId);
        params.put("commentImgUrl", imageUrls);
        params.put("commentUserId", UserInfoStore.getUserId());
        params.put("commentType", commentType);
        params.put("anonymous", anonymousFlag);

        params.put("commentRkName", dataTitle);
        params.put("activityQuality", activityQualityScore + "");
        params.put("venueEnvironment", venueEnvironmentScore + "");
        // Scores are sent as decimal strings, e.g. 4 becomes "4"; an unmoved third bar would send
        // "-1".
        params.put("fieldService", fieldServiceScore + "");

        String contentUrl = "https://www.culture-portal.example" + "/appActivity/addComment.do";

        MyHttpRequest.postForm(contentUrl, params, new PostExecuteListener() {

            @Override
            public void onPostExecute(int flag, String content) {
                loadingDialog.dismiss();
                // Flag 1 means the request returned content to parse; any other flag shows the
                // content itself as the error toast.
                if (flag == 1) {
                    ApiResponse apiResponse = ResponseParser.parseJson(content);
                    apiResponse.setNullable(false);
                    apiResponse.parseResponse("0", String.class);

                    // On success, result code 101 tells the calling screen that a review was added
                    // before this activity closes.
                    if (apiResponse.isSuccess()) {
                        ToastUtils.showMessage("添加评价成功");
                        setResult(101);
                        finish();
                    } else {
                        ToastUtils.showMessage(apiResponse.getMessage());
                    }
                } else {
                    ToastUtils.showMessage(content);
                }

            }

        });
    }

    private void onUploadComplete(int flag, String content) {

        // Runs on the UI thread via onUploadDone's runOnUiThread.
        handleUploadResponse(flag, content);
    }

    private void handleUploadResponse(int flag, String content) {
        ToastUtil.logMessage("write_comment", content);
        // A failed transport stops the whole chain: uploadIndex stays where it is, and nothing is
        // submitted until the user publishes again, which restarts from index 0.
        if (flag != 1) {
            ToastUtils.showMessage(content);
            loadingDialog.dismiss();
            return;
        }

        // The prefix that parseResponse reads the result under depends on commentType and comes
        // from ImageUploader.getUploadStatus.
        String prefix = ImageUploader.getUploadStatus(commentType);
        ApiResponse response = ResponseParser.parseJson(content);
        response.setNullable(false);
        response.parseResponse(prefix, String.class);

        // uploadNextImage only uploads the entry at uploadIndex, so the returned URL belongs to
        // that entry; incrementing and recursing continues with the next image or ends in
        // submitComment.
        if (response.isSuccess()) {

            CommentImgeInfo commentImgeInfo = (CommentImgeInfo) imageList.get(uploadIndex);
            commentImgeInfo.setServerUrl((String) response.getResult());
            uploadIndex++;
            uploadNextImage(uploadType);

        } else if (response.getStatus() != null && response.getStatus().equals(String.valueOf(600))) {
            startActivity(new Intent(this, LoginActivity.class));
            loadingDialog.dismiss();
        } else {
            ToastUtils.showMessage(response.getMessage());
            loadingDialog.dismiss();
        }

    }

    /**
     * 显示选中的照片
     *
     * @param showImgs 被选中的图片路径
     */
    private void showSelectedImages(String showImgs) {
        // showImgs is a comma-separated path list from the picker; more than nine paths are
        // refused with a toast and the current list is kept.
        String[] imglist = showImgs.split(",");
        if (imglist.length > 9) {
            ToastUtils.showMessage("不能超过9张图片");
            return;
        }

        // Rebuilds the list from scratch: three paths give ids 0, 1 and 2 marked as images, then a
        // single placeholder is appended, for four entries in all.
        if (showImgs.trim().length() > 0 && imglist.length > 0 && imglist.length <= 9) {
            imageList.clear();
            int index = 0;
            for (int i = 0; i < imglist.length; i++) {
                CommentImgeInfo commentImgeInfo = new CommentImgeInfo();
                commentImgeInfo.setId(index);
                commentImgeInfo.setLocalhostPath(imglist[i]);
                commentImgeInfo.setIsImagePic(true);
                imageList.add(commentImgeInfo);
                index++;
            }
            if (imglist.length < 0) {
                CommentImgeInfo commentImgeInfo = new CommentImgeInfo();
                commentImgeInfo.setIsImagePic(false);
                imageList.add(commentImgeInfo);
            }
            CommentImgeInfo commentImgeInfo = new CommentImgeInfo();
            commentImgeInfo.setIsImagePic(false);
            imageList.add(commentImgeInfo);
        } else {
            imageList.clear();
            CommentImgeInfo commentImgeInfo = new CommentImgeInfo();
            commentImgeInfo.setIsImagePic(false);
            imageList.add(commentImgeInfo);
        }
        imageAdapter.notifyDataSetChanged();
    }


    /**
     * 根据打分类别记录得分，并按得分设置评分标签
     */
    private void setScoreLabel(int ratingtype, int score) {
        // ratingtype 0, 1 or 2 picks the score field and its label; the score is stored for any
        // value, but only 0 to 5 change the label, with 0 clearing it.
        switch (ratingtype) {
            case 0:
                activityQualityScore = score;
                switch (score) {
                    case 0:
                        ratingLabelFirst.setText("");
                        break;
                    case 1:
                        ratingLabelFirst.setText("尚需努力");
                        break;
                    case 2:
                        ratingLabelFirst.setText("一般");
                        break;
                    case 3:
                        ratingLabelFirst.setText("不错");
                        break;
                    case 4:
                        ratingLabelFirst.setText("满意");
                        break;
                    case 5:
                        ratingLabelFirst.setText("超级赞");
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                venueEnvironmentScore = score;
                switch (score) {
                    case 0:
                        ratingLabelSecond.setText("");
                        break;
                    case 1:
                        ratingLabelSecond.setText("尚需努力");
                        break;
                    case 2:
                        ratingLabelSecond.setText("一般");
                        break;
                    case 3:
                        ratingLabelSecond.setText("不错");
                        break;
                    case 4:
                        ratingLabelSecond.setText("满意");
                        break;
                    case 5:
                        ratingLabelSecond.setText("超级赞");
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                fieldServiceScore = score;
                switch (score) {
                    case 0:
                        ratingLabelThird.setText("");
                        break;
                    case 1:
                        ratingLabelThird.setText("尚需努力");
                        break;
                    case 2:
                        ratingLabelThird.setText("一般");
                        break;
                    case 3:
                        ratingLabelThird.setText("不错");
                        break;
                    case 4:
                        ratingLabelThird.setText("满意");
                        break;
                    case 5:
                        ratingLabelThird.setText("超级赞");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void setRatingListeners() {
        ratingBarFirst.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The float rating is truncated toward zero, so 3.5 stars records 3.
                setScoreLabel(0, (int) RatingCount);
            }
        });
        ratingBarSecond.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                setScoreLabel(1, (int) RatingCount);
            }
        });
        ratingBarThird.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                setScoreLabel(2, (int) RatingCount);
            }
        });
    }



    /**
     * @param uploadTypeTemp 上传图片的类型参数
     */
    private void uploadNextImage(String uploadTypeTemp) {
        // Ends the chain when the index passes the last entry. For [img0, img1, placeholder]: img0
        // uploads, its callback moves to 1, img1 uploads, its callback moves to 2, the placeholder
        // is skipped to 3, and 3 >= 3 submits.
        if (imageList.size() == 0 | uploadIndex >= imageList.size()) {
            ToastUtil.logMessage("feedback", "onSend");
            submitComment();
            return;
        }

        CommentImgeInfo commentImgeInfo = (CommentImgeInfo) imageList.get(uploadIndex);
        // Only entries that are images and have a local path are uploaded; any other entry is
        // skipped at once by direct recursion, without waiting for a callback.
        if (commentImgeInfo.getIsImagePic() && StringUtil.isNotEmpty(commentImgeInfo.getLocalhostPath())) {
            ImageUploader.saveAndUploadImage(commentImgeInfo.getLocalhostPath(),uploadTypeTemp,commentType);
        } else {
            uploadIndex++;
            uploadNextImage(uploadTypeTemp);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 30 is acted on, regardless of requestCode; the picker is started with
        // request code 20 in onItemClick.
        super.onActivityResult(requestCode, resultCode, data);
        /*
         * 选择图片返回处理
		 */
        if (resultCode == 30) {
            ToastUtil.logMessage("ceshi", "看看回掉的数据==  " + selectedImagePaths.length() + "  selectImgs  ==  " + selectedImagePaths + "  back_img_bool== " + backFromCameraFlag);

            // Once an earlier result has been received, any stored path string is cleared; it is
            // then replaced by the new extra in either case.
            if (selectedImagePaths.length() != 0 && !backFromCameraFlag) {
                ToastUtil.logMessage("ceshi", "空了吗");
                selectedImagePaths = "";
            }

            String showImgs = data.getStringExtra("select_imgs");
            selectedImagePaths = showImgs;
            backFromCameraFlag = false;

            // A null or empty extra leaves the grid as it was, though selectedImagePaths has
            // already taken that value.
            if (showImgs != null && showImgs.length() != 0) {
                showSelectedImages(selectedImagePaths);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The title_left and left_iv ids both just close the screen.
        switch (v.getId()) {
            case R.id.title_left:
            case R.id.left_iv:
                finish();
                break;
            case R.id.comment_reserve:// 点击预约按钮

                // This path checks only that the comment text is non-empty, not the scores or
                // login state, then starts the same upload chain as publish.
                if (TextUtils.isEmpty(SecurityUtil.decryptString(commentInput.getText().toString()))) {
                    ToastUtils.showMessage("请输入评价内容");
                } else {
                    imageUrls = "";
                    uploadIndex = 0;
                    loadingDialog.show("评价中");
                    uploadNextImage(uploadType);
                }
                break;
            case R.id.right_tv://发布
                // Publishing requires every score above zero; if any score is 2 or lower, text is
                // also required. Scores 3, 3, 2 with an empty box open the tip dialog, while 3, 3,
                // 3 may be posted with no text.
                if (activityQualityScore > 0 && venueEnvironmentScore > 0 && fieldServiceScore > 0) {
                    if ((activityQualityScore > 2 && venueEnvironmentScore > 2 && fieldServiceScore > 2) || !StringUtil.isBlank(commentInput.getText().toString().trim())) {
                        // checkUserLogin must return true and showAccountForbiddenNotice must
                        // return false before the upload chain starts.
                        if (LogicFunUtil.INSTANCE.checkUserLogin(this, true)) {


                            if (!LogicFunUtil.INSTANCE.showAccountForbiddenNotice(this, false)) {

                                // Clearing the URLs and rewinding the index lets a second publish
                                // attempt start again from the first image.
                                imageUrls = "";
                                uploadIndex = 0;
                                loadingDialog.show("评价中");
                                uploadNextImage(uploadType);
                            }
                        }
                    } else {
                        tipDialog = new AppTipDialog(this, new ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                tipDialog.dismiss();
                            }
                        }, "我们愿意聆听您的建议或意见,\n请填写，谢谢！");
                        tipDialog.show();
                    }
                } else {
                    ToastUtils.showMessage("请为本次活动打分");
                }

                break;
        }
    }

    /**
     * Set only when the tip dialog is built in onClick, so its confirm callback can dismiss it.
     */
    private AppTipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 禁止截屏和录屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_write_comment);
        SampleApplicationLike.getInstance().addActivity(this);
        // finish() does not return from onCreate, so after a parameter error the dialog and views
        // are still set up before the activity closes.
        dataId  = getIntent().getStringExtra("dataId");
        dataTitle = getIntent().getStringExtra("dataTitle");
        dataType = getIntent().getStringExtra("dataType");
        if (TextUtil.isBlank(dataId) || TextUtil.isBlank(dataType)) {
            finish();
            ToastUtils.showMessage("参数错误");
        }

        // Only dataType "activity" is accepted, and it maps to comment type "14"; every other type
        // closes the screen.
        if ("activity".equals(dataType)) {
            commentType = "14";// 评论类型
        } else {
            finish();
            ToastUtils.showMessage("参数错误");
        }
        // Created before initViews because every upload and submit path shows or dismisses this
        // dialog.
        loadingDialog = new LoadingDialog(WriteOrderEvaluationActivity.this);
        initViews();
        setRatingListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.write_comment, menu);
        return true;
    }

    /**
     * Grid adapter that reads the enclosing activity's imageList directly, so notifyDataSetChanged
     * must follow each change to that list.
     */
    class CommentImageAdapter extends BaseAdapter {
        private Context context;

        public CommentImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Caps the grid at nine cells; with nine images the list holds ten entries, and the
            // trailing placeholder drops out, hiding the add tile.
            return Math.min(imageList.size(), 9);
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View view;
            // The last list entry, the placeholder, uses the add-tile layout while it falls within
            // the first nine cells; every other position uses the image layout with a delete
            // button.
            if (position == imageList.size() - 1 && position < 9) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.comment_imgitem_last, null);
                ImageView imageView1 = (ImageView) view
                        .findViewById(R.id.imageView1);
            } else {
                view = LayoutInflater.from(context).inflate(
                        R.layout.comment_imgitem, null);
                ImageView imageView1 = (ImageView) view
                        .findViewById(R.id.imageView1);
                ImageView imageView2 = (ImageView) view
                        .findViewById(R.id.imageView2);
                ImageView delete = (ImageView) view.findViewById(R.id.delete);
                if (imageList.size() == 1) {
                    delete.setVisibility(View.GONE);
                    imageView1.setVisibility(View.GONE);
                    imageView2.setVisibility(View.VISIBLE);
                } else {
                    if (position >= 9) {
                        delete.setVisibility(View.GONE);
                        imageView1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.GONE);
                    } else {
                        delete.setVisibility(View.VISIBLE);
                        imageView1.setVisibility(View.VISIBLE);
                        imageView2.setVisibility(View.GONE);
                    }
                }

                // The click captures position; removing that entry and refreshing shifts later
                // images left, and the placeholder stays last.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageList.size() == 0) {
                            return;
                        }
                        imageList.remove(position);
                        notifyDataSetChanged();
                    }
                });

                CommentImgeInfo image = (CommentImgeInfo) imageList.get(position);
                if (image.getIsImagePic()) {
                    imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The loader is set up with 3 and LIFO on first use; a cache miss falls back
                    // to decoding a reduced bitmap from the local path.
                    if (ImageLoader.getInstance()==null) {
                        ImageLoader.getInstanceWithConfig(3, ImageLoader.Type.LIFO);
                    }
                    Bitmap cacheBitmap = ImageLoader.getBitmapFromCache(image.getLocalhostPath());
                    if (cacheBitmap == null) {
                        cacheBitmap = ImageCompressor.decodeSmallBitmap(image.getLocalhostPath());
                    }
                    imageView1.setImageBitmap(cacheBitmap);
                }
            }
            return view;
        }
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // size - 1 counts real images, since the placeholder is last; at nine images, clicks do
        // nothing. Any other cell opens the picker, not just the add tile.
        if (imageList.size() - 1 >= 9) {
            return;
        }
        if (imageList.size() >= 1) {
            selectedImagePaths = "";
            // Rebuilds the comma list of current local paths so the picker starts with them:
            // "/a.jpg,/b.jpg," is built and the trailing comma removed.
            for (int i = 0; i < imageList.size(); i++) {
                if (((CommentImgeInfo) imageList.get(i)).getLocalhostPath() != null && ((CommentImgeInfo) imageList.get(i)).getLocalhostPath() != "") {
                    selectedImagePaths += ((CommentImgeInfo) imageList.get(i)).getLocalhostPath() + ",";
                }
            }
            if (selectedImagePaths.length() != 0) {
                selectedImagePaths = selectedImagePaths.substring(0, selectedImagePaths.length() - 1);
            }
        }

        ToastUtil.logMessage("ceshi", "看看传进去的数据====   " + selectedImagePaths);
        // Captures the current screen through FastBlurHelper before the picker opens.
        FastBlurHelper.captureScreen(this);
        Intent cameraIntent = new Intent(this, CameraChooseActivity.class); //拍照页面
        cameraIntent.putExtra("select_imgs", selectedImagePaths);
        // The reply comes back through onActivityResult, which acts only when the result code is
        // 30.
        startActivityForResult(cameraIntent, 20);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and session timing that onResume starts, both keyed by pageName.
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
        // Unregisters from the UploadManager singleton so it no longer calls back into this
        // destroyed activity.
        UploadManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void initUpload(final int status) {
    }

    @Override
    public void onUploadProcess(int status) {
    }

    @Override
    public void onUploadDone(final int responseCode, final String responseMessage) {
       // Moves onto the UI thread before handling, since the handler touches toasts, dialogs and
       // imageList whatever thread UploadManager calls from.
       runOnUiThread(() -> onUploadComplete(responseCode, responseMessage));
    }
}
