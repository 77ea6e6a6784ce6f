/*
 * Screen where a user comments on an activity with up to 1000 characters of text, three star
 * ratings, a real-name or anonymous choice and up to nine photos. Photos are picked in
 * CameraChooseActivity and come back as a comma-separated path list, which setImgData turns into
 * imglist with a trailing placeholder entry that the grid draws as the add tile. Sending resets
 * uploadProcess and calls upLoadimg, which walks imglist one entry at a time. Each photo goes to
 * ImageUploader, and UploadManager calls onUploadDone, which stores the returned server URL and
 * moves to the next entry. Once the index passes the end, commitComment posts the text, ratings
 * and joined URLs, and an accepted response finishes the activity with result code 101.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hedgehog.ratingbar.RatingBar;
import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.Util.IGsonUtil;
import com.qualeria.culturalJD.Util.StringUtil;
import com.qualeria.culturalJD.Util.TextUtil;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.dialog.LoadingDialog;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.image.ImageLoader;
import com.qualeria.culturalJD.object.CommentImgeInfo;
import com.qualeria.culturalJD.object.httpresponse.IUploadImageResponseInfo;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.tortera.CustomView.CustomToScrollGridView;
import com.umeng.analytics.MobclickAgent;
import com.v4.mvc.view.activity.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.comment.ImageUploader;
import app.common.ImageCompressor;
import app.common.UploadManager;
import app.dialog.ConfirmListener;
import app.dialog2.AppTipDialog;

/**
 * Receives view clicks, grid item clicks and UploadManager callbacks; the upload listener is
 * registered in init and removed in onDestroy.
 */
public class WriteActiCommentActivity extends Activity implements View.OnClickListener, UploadManager.UploadListener, AdapterView.OnItemClickListener {

	private ImageView left_iv;
	private TextView middle_tv;

	private RatingBar mRatingbar1, mRatingbar2, mRatingbar3;// 评价打分
	private LoadingDialog mLoadingDialog;
	private TextView right_tv, inputEd_num;
	private EditText inputEd;
	private CheckBox namecb;
	private String TAG = "WriteCommentActivity";
	private Context mContext;
	private TextView activityNameTv;
	private TextView mSend, mRatingbarTv1, mRatingbarTv2, mRatingbarTv3;
	private CustomToScrollGridView mGridView;
	private GridViewAdapter mGridViewAdapter;
	/**
	 * Maximum comment length: it caps typed characters through a LengthFilter and is the starting
	 * value of the remaining-count label.
	 */
	private int toalNum = 1000;
	/**
	 * True until the first picker result with code 30 arrives; onActivityResult then sets it false
	 * for the rest of the screen's life.
	 */
	private Boolean back_img_bool = true;
	private AppTipDialog tipdialog;

	private String CommentType = "";
	private String CommentTypeId = "";
	private String loadingText = "评论中";
	private RelativeLayout commit;
	private String feedimgurl = "";
	/**
	 * Index into imglist of the entry being uploaded; onUploadDone writes the server URL at this
	 * index, so it must stay unchanged while an upload is in flight.
	 */
	private int uploadProcess = 0;
	/**
	 * Attached photos plus one trailing entry with isImagePic false that the grid shows as the add
	 * tile; photo entries carry a local path and, after upload, a server URL.
	 */
	private List<CommentImgeInfo> imglist = new ArrayList<>();
	private String activityName;

	/**
	 * Comma-separated local paths exchanged with CameraChooseActivity under the select_imgs extra.
	 */
	private String selectImgs = "";
	/**
	 * Passed unchanged to ImageUploader for every photo.
	 */
	private String modeType = "3";

	// 评论 是实名还是匿名
	private String nameType = "1";

	/**
	 * Page analytics: onPageStart and onResume here pair with onPageEnd and onPause in onPause
	 * under the same TAG.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(mContext);
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(mContext);
	}



	/**
	 * getExtras() must be non-null. activityId is sent as commentRkId, activityName is shown and
	 * sent as commentRkName, and type is sent as commentType and passed to the uploader. mContext
	 * is set before init because the grid adapter inflates with it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comment);
		SampleApplicationLike.getInstance().addActivitys(this);
		CommentTypeId = this.getIntent().getExtras().getString("activityId");
		activityName = this.getIntent().getExtras().getString("activityName");
		CommentType = this.getIntent().getExtras().getString("type");
		mContext = this;
		mLoadingDialog = new LoadingDialog(this);
		init();
		setListeners();
	}

	/**
	 * Wires the views, seeds imglist with the lone placeholder so the grid shows only the add
	 * tile, and registers for upload callbacks.
	 */
	private void init() {
		// 初始化基本control

		setTitle();
		middle_tv = (TextView) findViewById(R.id.middle_tv);
		mRatingbar1 = (RatingBar) findViewById(R.id.ratingbar1);
		mRatingbar2 = (RatingBar) findViewById(R.id.ratingbar2);
		mRatingbar3 = (RatingBar) findViewById(R.id.ratingbar3);
		mRatingbarTv1 = (TextView) findViewById(R.id.ratingbar_tv1);
		mRatingbarTv2 = (TextView) findViewById(R.id.ratingbar_tv2);
		mRatingbarTv3 = (TextView) findViewById(R.id.ratingbar_tv3);
		middle_tv.setText("评价");
		left_iv = (ImageView) findViewById(R.id.left_iv);
		left_iv.setImageResource(R.drawable.sh_icon_title_return);
		left_iv.setOnClickListener(this);
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setText("发布");
		right_tv.setOnClickListener(this);
		LinearLayout ratingbarLayout = (LinearLayout) findViewById(R.id.ratingbar_layout);
		inputEd = (EditText) findViewById(R.id.comment_inputcontent);
		commit = (RelativeLayout) findViewById(R.id.comment_reserve);
		commit.setOnClickListener(this);
		inputEd_num = (TextView) findViewById(R.id.comment__content_num);
		inputEd_num.setText("剩余" + toalNum + "字");
		inputEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(toalNum)});// 设置最大字数
		activityNameTv = (TextView) findViewById(R.id.text_order_id_view);
		activityNameTv.setText(activityName);
		namecb = (CheckBox) findViewById(R.id.name_cb);

		// Checked gives nameType "1" and unchecked gives "0"; the value is sent as the anonymous
		// parameter.
		namecb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					nameType = "1";
				} else {
					nameType = "0";
				}
			}
		});

		inputEd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The remaining count is 1000 minus the weighted length from
				// TextUtil.calculateWeiboLength, not the raw character count; e.g. a weighted
				// length of 1000 gives re = 0, the label reads 剩余0字, and the over-limit toast
				// shows on each change while re stays at or below 0.
				int total_size_content = (int) TextUtil.calculateWeiboLength(s);
				int re = toalNum - total_size_content;
				inputEd_num.setText("剩余" + re + "字");
				if (re <= 0) {
					ToastUtil.showToast("您已超过限制的字数！");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		// Three columns; getCount limits the grid to nine tiles.
		mGridView = (CustomToScrollGridView) findViewById(R.id.gridview);
		mGridView.setNumColumns(3);
		CommentImgeInfo commentImgeInfo = new CommentImgeInfo();
		commentImgeInfo.setIsImagePic(false);
		imglist.add(commentImgeInfo);
		mGridViewAdapter = new GridViewAdapter();
		mGridView.setAdapter(mGridViewAdapter);
		mGridView.setOnItemClickListener(this);
		UploadManager.getInstance().setListener(this);

		ratingbarLayout.setVisibility(View.GONE);

	}

	// The title views are set up in init itself.
	private void setTitle() {}

	/**
	 * Each bar reports a float that is truncated to int and stored by position: bar 1 goes to
	 * star1, bar 2 to star2, bar 3 to star3.
	 */
	private void setListeners() {

		mRatingbar1.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(float RatingCount) {
				app.util2.ToastUtil.logMessage("点击", "" + RatingCount);
				setRatingStar(0, (int) RatingCount);
			}
		});
		mRatingbar2.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(float RatingCount) {
				setRatingStar(1, (int) RatingCount);
			}
		});
		mRatingbar3.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(float RatingCount) {
				setRatingStar(2, (int) RatingCount);
			}
		});

	}

	/**
	 * Sent as activityQuality, venueEnvironment and fieldService. star1 and star2 start at 0 and
	 * star3 at -1; the 发布 button rejects any value not above 0, but the comment_reserve path sends
	 * what is stored, e.g. "0", "0" and "-1" if no bar was touched.
	 */
	int star1;
	int star2;
	int star3 = -1;

	/**
	 * Stores the rating even when it falls outside 0 to 5, but only 0 to 5 change the label: 0
	 * clears it and 1 to 5 pick a word from weakest to best. Positions other than 0 to 2 are
	 * ignored.
	 */
	private void setRatingStar(int position, int star) {
		switch (position) {
		case 0:
			star1 = star;
			if (star == 0) {
				mRatingbarTv1.setText("");
			} else if (star == 1) {
				mRatingbarTv1.setText("尚需努力");
			} else if (star == 2) {
				mRatingbarTv1.setText("一般");
			} else if (star == 3) {
				mRatingbarTv1.setText("不错");
			} else if (star == 4) {
				mRatingbarTv1.setText("满意");
			} else if (star == 5) {
				mRatingbarTv1.setText("超级赞");
			}
			break;
		case 1:
			star2 = star;
			if (star == 0) {
				mRatingbarTv2.setText("");
			} else if (star == 1) {
				mRatingbarTv2.setText("尚需努力");
			} else if (star == 2) {
				mRatingbarTv2.setText("一般");
			} else if (star == 3) {
				mRatingbarTv2.setText("不错");
			} else if (star == 4) {
				mRatingbarTv2.setText("满意");
			} else if (star == 5) {
				mRatingbarTv2.setText("超级赞");
			}
			break;
		case 2:
			star3 = star;
			if (star == 0) {
				mRatingbarTv3.setText("");
			} else if (star == 1) {
				mRatingbarTv3.setText("尚需努力");
			} else if (star == 2) {
				mRatingbarTv3.setText("一般");
			} else if (star == 3) {
				mRatingbarTv3.setText("不错");
			} else if (star == 4) {
				mRatingbarTv3.setText("满意");
			} else if (star == 5) {
				mRatingbarTv3.setText("超级赞");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Grid adapter over imglist; each call to getView inflates a new view instead of reusing
	 * convertView.
	 */
	class GridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With nine photos imglist holds ten entries, so the cap hides the add tile at index 9
			// and no further photo can be added from the grid.
			return imglist.size() > 9 ? 9 : imglist.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v;
			// The last entry of imglist gets the add-tile layout; since getCount stops at 9,
			// position is at most 8 here.
			if (position == imglist.size() - 1 && position < 9) {
				v = LayoutInflater.from(mContext).inflate(R.layout.comment_imgitem_last, null);
				ImageView imageView1 = (ImageView) v.findViewById(R.id.imageView1);
			} else {
				v = LayoutInflater.from(mContext).inflate(R.layout.comment_imgitem, null);
				ImageView imageView1 = (ImageView) v.findViewById(R.id.imageView1);
				ImageView imageView2 = (ImageView) v.findViewById(R.id.imageView2);
				ImageView deleteIv = (ImageView) v.findViewById(R.id.delete);
				if (imglist.size() == 1) {
					deleteIv.setVisibility(View.GONE);
					imageView1.setVisibility(View.GONE);
					imageView2.setVisibility(View.VISIBLE);
				} else {
					if (position >= 9) {
						deleteIv.setVisibility(View.GONE);
						imageView1.setVisibility(View.VISIBLE);
						imageView2.setVisibility(View.GONE);
					} else {
						deleteIv.setVisibility(View.VISIBLE);
						imageView1.setVisibility(View.VISIBLE);
						imageView2.setVisibility(View.GONE);
					}
				}

				deleteIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Removes the entry this tile was built for and redraws; the add tile uses
						// the other layout and has no delete button, so it stays at the end.
						if (imglist.size() != 0) {
							imglist.remove(position);
							notifyDataSetChanged();
						}
					}
				});
				CommentImgeInfo commentImgeInfo = imglist.get(position);
				if (commentImgeInfo.getIsImagePic()) {
					imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Creates the shared loader on first use so the cache lookup below has an
					// instance.
					if (ImageLoader.getInstance() == null) {
						ImageLoader.getInstanceWithConfig(3, ImageLoader.Type.LIFO);
					}

					// Uses the cached bitmap for the local path if there is one, otherwise decodes
					// a reduced bitmap from the file.
					Bitmap bitmap = ImageLoader.getBitmapFromCache(commentImgeInfo.getLocalhostPath());
					if (bitmap == null) {
						bitmap = ImageCompressor.decodeSmallBitmap(commentImgeInfo.getLocalhostPath());
					}

					imageView1.setImageBitmap(bitmap);
				}
			}
			return v;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.write_comment, menu);
		return true;
	}

	@Override
	public void initUpload(int initType) {

	}

	@Override
	public void onUploadProcess(int uploadSize) {
	}

	/**
	 * Walks imglist from uploadProcess. Entries without a photo or local path are skipped by
	 * recursion. A photo entry starts an upload, and the walk pauses until onUploadDone advances
	 * it. When the index reaches the end the comment is posted. Example: [a, b, add] uploads a,
	 * then b, skips index 2, and at index 3 calls commitComment.
	 */
	private void upLoadimg(String modeType) {
		if (imglist.size() == 0 | uploadProcess >= imglist.size()) { // 没有图片或图片都已上传完，直接提交评论
			Log.d("feedback", "onSend");
			commitComment();
		} else {
			CommentImgeInfo commentImgeInfo = imglist.get(uploadProcess); // 已经存在路径的上传
			if (commentImgeInfo.getIsImagePic() && commentImgeInfo.getLocalhostPath() != null && commentImgeInfo.getLocalhostPath().length() > 0) {
				ImageUploader.saveAndUploadImage(commentImgeInfo.getLocalhostPath(),modeType,CommentType);
			} else {
				uploadProcess++;
				upLoadimg(modeType);
			}
		}
	}

	/**
	 * Joins the server URLs of photo entries with semicolons and drops the leading one, e.g. u1
	 * and u2 give ";u1;u2" and then "u1;u2"; the add tile has isImagePic false and adds nothing.
	 */
	private void commitComment() {
		feedimgurl = "";

		if (imglist != null && imglist.size() > 0) {
			for (CommentImgeInfo ci : imglist) {
				if (ci.getIsImagePic()) {
					feedimgurl += ";" + ci.getServerUrl();
				}
			}
			if (feedimgurl.trim().length() > 0) {
				feedimgurl = feedimgurl.substring(1, feedimgurl.length());
			}
		}
		// With no photo URLs the loading dialog is dismissed before the request; the response
		// callback dismisses it in every case.
		if (feedimgurl.equals("")) {
			mLoadingDialog.cancelDialog();
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("commentRemark", inputEd.getText().toString()); // 内容
		map.put("commentRkId", CommentTypeId); // 评论对象的id
		map.put("commentImgUrl", feedimgurl);
		// loginUserInfo must be non-null at this point.
		map.put("commentUserId", SampleApplicationLike.loginUserInfo.getUserId());
		map.put("commentType", CommentType);// 评论类型
		map.put("anonymous", nameType);
		map.put("commentRkName", activityName);
		map.put("activityQuality", "" + star1);
		map.put("venueEnvironment", "" + star2);
		map.put("fieldService", "" + star3);

		MyHttpRequest.onHttpPostParams("https://www.culture.example" + "/appActivity/addComment.do", map, new HttpRequestCallback() {

			@Override
			public void onPostExecute(int httpStatus, String response) {
				mLoadingDialog.cancelDialog();
				// httpStatus 1 is treated as a completed request; a parsed body with code 200 or 0
				// counts as accepted, returns result 101 to the caller and closes the screen.
				if (httpStatus == 1) {
					IUploadImageResponseInfo iUploadImageResponseInfo = IGsonUtil.getStr2Json(response, IUploadImageResponseInfo.class);
					if (iUploadImageResponseInfo != null) {

						if (iUploadImageResponseInfo.getCode() == 200 || iUploadImageResponseInfo.getCode() == 0) {
							ToastUtil.showToast("添加评价成功");
							setResult(101);
							finish();

						} else {
							postError(iUploadImageResponseInfo.getCode(), iUploadImageResponseInfo.getMsg());
						}
					} else {
						// An unparsable body or a failed request passes the HTTP status and the
						// raw response to postError.
						postError(httpStatus, response);
					}
				} else {
					postError(httpStatus, response);
				}

			}
		});

	}

	private void postError(int errorCode, String errorMsg) {
		// Only 10107 gets the "more than five comments" message. Every other code, including a
		// failed HTTP status, shows a general failure message.
		if (errorCode == 10107) {
			ToastUtil.showToast("添加评价失败!" + "您已经评价超过五次。");
		} else {
			ToastUtil.showToast("添加评价失败!");
		}
	}

	/**
	 * Clicking any tile, not only the add tile, opens the picker while fewer than nine photos are
	 * attached (imglist.size() - 1 leaves out the add tile). The current local paths are joined
	 * with commas and sent as select_imgs, e.g. paths a and b give "a,b".
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		CommentImgeInfo commentImgeInfo = imglist.get(position);
		Intent intent = new Intent();
		if (imglist.size() - 1 < 9) {
			// 跳转的数据

			if (imglist.size() >= 1) {
				selectImgs = "";
				for (int i = 0; i < imglist.size(); i++) {
					if (imglist.get(i).getLocalhostPath() != null && imglist.get(i).getLocalhostPath() != "") {
						selectImgs += imglist.get(i).getLocalhostPath() + ",";
					}
				}

				if (selectImgs.length() != 0) {
					selectImgs = selectImgs.substring(0, selectImgs.length() - 1);
				}
			}

			Log.i("ceshi", "看看传进去的数据====   " + selectImgs);

			FastBlurHelper.captureScreen((Activity) mContext);
			intent.setClass(mContext, CameraChooseActivity.class);
			intent.putExtra("select_imgs", selectImgs);
			startActivityForResult(intent, 20);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 30 is handled, and the request code is not checked. In that case data
		// must be non-null.
		if (resultCode == 30) {
			Log.i("ceshi", "看看回掉的数据==  " + selectImgs.length() + "  selectImgs  ==  " + selectImgs + "  back_img_bool== " + back_img_bool);

			if (selectImgs.length() != 0 && !back_img_bool) {
				Log.i("ceshi", "空了吗");
				selectImgs = "";
			}
			selectImgs = data.getStringExtra("select_imgs");

			back_img_bool = false;
			// An empty or missing list leaves imglist and the grid unchanged.
			if (selectImgs == null || selectImgs.length() == 0) {

			} else {
				setImgData(selectImgs);
			}
		}
	}

	/**
	 * Rebuilds imglist from the comma-separated paths. More than nine paths shows a toast and
	 * changes nothing, and a blank string resets the list to the lone add tile. Otherwise each
	 * path becomes a photo entry with its index as id, followed by one add tile. Example: "a,b"
	 * gives [a(0), b(1), add], three entries.
	 */
	private void setImgData(String selectImgs) {
		String[] arg = selectImgs.split(",");
		if (arg.length > 9) {
			ToastUtil.showToast("不能超过9张图片");
			return;
		}

		if (selectImgs.trim().length() <= 0 || arg == null || arg.length <= 0 || arg.length > 9) {
			imglist.clear();

			CommentImgeInfo commentImgeInfo = new CommentImgeInfo();
			commentImgeInfo.setIsImagePic(false);
			imglist.add(commentImgeInfo);
			mGridViewAdapter.notifyDataSetChanged();
			return;
		}

		imglist.clear();

		for (int i = 0; i < arg.length; i++) {
			CommentImgeInfo commentImgeInfo = new CommentImgeInfo();
			commentImgeInfo.setId(i);
			commentImgeInfo.setLocalhostPath(arg[i]);
			commentImgeInfo.setIsImagePic(true);
			imglist.add(commentImgeInfo);
		}

		if (arg.length < 0) {
			CommentImgeInfo commentImgeInfo = new CommentImgeInfo();
			commentImgeInfo.setIsImagePic(false);
			imglist.add(commentImgeInfo);

		}

		CommentImgeInfo commentImgeInfo = new CommentImgeInfo();
		commentImgeInfo.setIsImagePic(false);
		imglist.add(commentImgeInfo);

		mGridViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			WriteActiCommentActivity.this.finish();
			break;
		case R.id.right_tv:// 两种发布验证 根据评分 一星到二星必须填写评论
			// 发布 needs all three ratings above 0, and if any is 1 or 2 the text must be non-empty
			// or a dialog asks for it. A frozen account (userIsDisable "2") is then refused, and a
			// logged-out user is sent to LoginActivity. Otherwise the upload chain starts with the
			// loading dialog shown.
			if (star1 > 0 && star2 > 0 && star3 > 0) {
				if (star1 <= 2 || star2 <= 2 || star3 <= 2) {
					if (!StringUtil.isEmpty(inputEd.getText().toString())) {
						if("2".equals(SampleApplicationLike.loginUserInfo.getUserIsDisable())){
							ToastUtil.showToast("你的账号已经冻结");
							return;
						}
						if (SampleApplicationLike.UserIsLogin){
							// Reset before each send so every attempt walks imglist from the first
							// entry and rebuilds the URL list.
							feedimgurl = "";
							uploadProcess = 0;
							mLoadingDialog.startDialog("评价中");
							upLoadimg(modeType);
						}else{
							startActivity(  new Intent(this, LoginActivity.class));
						}

					} else {
						tipdialog = new AppTipDialog(WriteActiCommentActivity.this, new ConfirmListener() {

							@Override
							public void onConfirm() {
								tipdialog.dismiss();
							}
						}, "我们愿意聆听您的建议或意见,\n请填写，谢谢！");
						tipdialog.show();
					}
				} else {
                    if("2".equals(SampleApplicationLike.loginUserInfo.getUserIsDisable())){
                        ToastUtil.showToast("你的账号已经冻结");
                        return;
                    }
					if (SampleApplicationLike.UserIsLogin){
						feedimgurl = "";
						uploadProcess = 0;
						mLoadingDialog.startDialog("评价中");
						upLoadimg(modeType);
					}else{
						startActivity( new Intent(this, LoginActivity.class));
					}

				}
			} else {
				ToastUtil.showToast("请为本次活动打分");
			}
			break;
		case R.id.title_left:
			WriteActiCommentActivity.this.finish();
			break;
		// This button checks only that the text is non-blank; it skips the rating, frozen-account
		// and login checks made for 发布.
		case R.id.comment_reserve:
			if (!TextUtils.isEmpty(inputEd.getText().toString()) && (inputEd.getText().toString().trim().length() != 0)) {
				feedimgurl = "";
				uploadProcess = 0;
				mLoadingDialog.startDialog("评价中");
				upLoadimg(modeType);
			}else{
				ToastUtil.showToast("请输入评价内容");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unregisters before teardown so UploadManager no longer calls back into this instance.
	 */
	@Override
	protected void onDestroy() {
		UploadManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	/**
	 * Called by UploadManager after each ImageUploader upload. Toasts and the dialog are posted
	 * with runOnUiThread, while the success branch continues the chain on the calling thread.
	 */
	@Override
	public void onUploadDone(int responseCode, final String msg) {
		Log.d("wirtecomment", msg);
		if (responseCode != 1) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ToastUtil.showToast(msg);
					mLoadingDialog.cancelDialog();
				}
			});
		} else {
			IUploadImageResponseInfo iUploadImageResponseInfo = IGsonUtil.getStr2Json(msg, IUploadImageResponseInfo.class);
			if (iUploadImageResponseInfo == null) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.showToast("图片上传失败");
						mLoadingDialog.cancelDialog();
					}
				});
				return;
			}
			// Code 0 or 200: stores the URL from data on the entry at uploadProcess, then moves on
			// to upload the next photo or post the comment.
			if (iUploadImageResponseInfo.getCode() == 0 || iUploadImageResponseInfo.getCode() == 200) {
				String resUrl = iUploadImageResponseInfo.getData();

				imglist.get(uploadProcess).setServerUrl(resUrl);

				uploadProcess++;
				upLoadimg(modeType);
			} else if (iUploadImageResponseInfo.getCode() == 600) {
				startActivity(new Intent(this, LoginActivity.class));
				mLoadingDialog.cancelDialog();
			} else {
				// Any other code shows the server message and stops the chain at the current
				// index.
				final String errMsg = iUploadImageResponseInfo.getMsg();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.showToast(errMsg);
						mLoadingDialog.cancelDialog();
					}
				});
			}
		}
	}

}
