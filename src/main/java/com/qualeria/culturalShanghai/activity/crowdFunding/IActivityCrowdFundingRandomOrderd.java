/*
 * Order page for backing one crowdfunding reward level. onCreate reads the funding info and the
 * chosen level index from the intent, and refreshView fills in the static text, the quantity and
 * the total; the plus and minus buttons change mNum and redraw. Submitting needs the agreement box
 * ticked and a valid phone number, then requestSubmitOrders posts the order under request id 1020.
 * The reply to that id arrives in onHttpResponse, which opens the payment screen, or in
 * onHttpError, which shows a dialog or a toast; both first dismiss the progress dialog shown on
 * submit.
 */
package com.qualeria.culturalShanghai.activity.crowdFunding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.IHttpUtils;
import com.qualeria.culturalShanghai.Util.ITimeUtil;
import com.qualeria.culturalShanghai.Util.StringUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.activity.UserDialogActivity;
import com.qualeria.culturalShanghai.basic.activity.IBaseActivity;
import com.qualeria.culturalShanghai.http.HttpUrlList;
import com.qualeria.culturalShanghai.https.IHttpContent;
import com.qualeria.culturalShanghai.object.ICrowdFundingInfo;
import com.qualeria.culturalShanghai.object.ICrowdFundingLevelInfo;
import com.qualeria.culturalShanghai.object.ISubmitOrderInfo;
import com.qualeria.culturalShanghai.object.httprequest.IRequestSubmitOrder;
import com.qualeria.culturalShanghai.object.httpresponse.ISubmitOrderResponseInfo;
import com.qualeria.culturalShanghai.view.FastBlur;
import com.qualeria.culturalShanghai.widget.IImageView;
import com.qualeria.culturalShanghai.widget.ITextView;

/**
 * 随机支持订单页
 */

public class IActivityCrowdFundingRandomOrderd extends IBaseActivity implements CheckBox.OnCheckedChangeListener
{
	/**
	 * Quantity to buy; it starts at 1 and the minus button never takes it below 1.
	 */
	private int mNum = 1 ;
	private ICrowdFundingLevelInfo mLevelinfo;
	private String mPhone;

	/**
	 * Index into the funding's level array that picks which level is bought; it is 0 when the
	 * intent has no value.
	 */
	private int position;
	private ICrowdFundingInfo mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		position = getIntent().getIntExtra("position", 0);
		mInfo = (ICrowdFundingInfo) getIntent().getSerializableExtra("data");
		// refreshView writes into the view fields bound in initContent, so those views must
		// already be set up by this point.
		refreshView();
		// The phone field is prefilled only for a logged-in user with a non-empty number;
		// otherwise the user types it.
		if (MyApplication.UserIsLogin && !TextUtils.isEmpty(MyApplication.loginUserInfor.getUserMobileNo()))
		{
			mPhoneView.setText(MyApplication.loginUserInfor.getUserMobileNo());
		}
	}

	@Override
	public void refreshView()
	{
		if (mInfo != null)
		{
			mTitleView.setText(mInfo.getTitle());
			mTimeView.setText(ITimeUtil.getDuringTimeStr(mInfo.getStartTime(), mInfo.getEndTime()));
			mAddressView.setText(mInfo.getAddress());
			ICrowdFundingLevelInfo[] levels = mInfo.getInfos();
			refreshLevelInfo(levels);
		}
	}

	private void refreshLevelInfo(ICrowdFundingLevelInfo[] levelInfos)
	{
		// With no levels, mLevelinfo stays null, so the add button and submit do nothing.
		if (levelInfos == null || levelInfos.length == 0) return;
		mLevelinfo = levelInfos[position];
		String priceFormatStr = getResources().getString(R.string.crowd_funding_levels_activity_price);
		mPriceView.setText(String.format(priceFormatStr, mLevelinfo.getPrice() + ""));
		String supportFormatStr = getResources().getString(R.string.crowd_funding_levels_activity_support);
		mSupportView.setText(String.format(supportFormatStr, String.valueOf(mLevelinfo.getSupportNum())));
		String limitFormatStr = getResources().getString(R.string.crowd_funding_levels_activity_limit_notice);
		mLimitView.setText(String.format(limitFormatStr, String.valueOf(mLevelinfo.getLimitNum()), String.valueOf(mLevelinfo.getNotUsedNum())));
		String feedbackFormatStr = getResources().getString(R.string.crowd_funding_levels_activity_feedback_notice);
		mFeedbackView.setText(String.format(feedbackFormatStr, mLevelinfo.getFeedbackNotice()));

		mBuyNumView.setText(mNum + "");
		// Rounds the total to two decimals by scaling to cents: a price of 12.5 with 3 pieces
		// gives 3750, which is divided back to 37.5.
		mPayAmountView.setText(String.format(priceFormatStr, (Math.round(mNum * mLevelinfo.getPrice() * 100) / 100.00f) + ""));
	}

	@Override
	protected void initView()
	{
		setContentView(R.layout.activity_crowd_funding_random_orderd);
		initHeader();
		initContent();
	}

	private ITextView mTitleView;
	private ITextView mTimeView;
	private ITextView mAddressView;
	private TextView mPriceView;
	private TextView mSupportView;
	private TextView mLimitView;
	private TextView mFeedbackView;
	private EditText mPhoneView;
	private TextView mPayAmountView;
	private TextView mBuyNumView;
	private CheckBox mAgreementCheckbox;
	private ITextView mSubmitBtn;

	private void initContent()
	{
		mTitleView = (ITextView) findViewById(R.id.text_title);
		mTimeView = (ITextView) findViewById(R.id.text_time);
		mAddressView = (ITextView) findViewById(R.id.text_address);
		mPriceView = (TextView) findViewById(R.id.text_price);

		mSupportView = (TextView) findViewById(R.id.text_support);
		mLimitView = (TextView) findViewById(R.id.text_limit);
		mFeedbackView = (TextView) findViewById(R.id.text_feedback);

		mPhoneView = (EditText) findViewById(R.id.edit_phone);
		mPayAmountView = (TextView) findViewById(R.id.pay_amount);
		mBuyNumView = (TextView) findViewById(R.id.text_order_num);

		mAgreementCheckbox = (CheckBox) findViewById(R.id.checkd_agreement);
		// Ticking the agreement only changes how the submit button looks; onClick checks the box
		// again itself.
		mAgreementCheckbox.setOnCheckedChangeListener(this);
		findViewById(R.id.del_num).setOnClickListener(this);
		findViewById(R.id.add_num).setOnClickListener(this);
		mSubmitBtn = (ITextView) findViewById(R.id.text_submit);
		mSubmitBtn.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked) mSubmitBtn.setSelected(true);
		else mSubmitBtn.setSelected(false);
	}

	@Override
	protected void onHttpError(int urlId, int errorCode, String errorMsg)
	{
		super.onHttpError(urlId, errorCode, errorMsg);
		switch (urlId)
		{
			case 1020:
				// Dismisses the progress dialog that was shown before requestSubmitOrders for the
				// same request id.
				recycleDialog();
				// Error code 600 opens a blurred UserDialogActivity of type 32 instead of a toast;
				// any other code shows the server message.
				if (errorCode == 600)
				{
					FastBlur.getScreen(this);
					Intent intent = new Intent(this, UserDialogActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("DialogType", 32);
					startActivity(intent);
				} else showToast(errorMsg);
				break;
		}
	}

	@Override
	protected void onHttpResponse(int urlId, String url, IHttpContent response)
	{
		super.onHttpResponse(urlId, url, response);
		if (response == null) return;
		switch (urlId)
		{
			case 1020:
				recycleDialog();
				// The response data is cast to ISubmitOrderInfo, and the order id and number
				// passed on come from it, while the price is the mPrice string sent with the
				// request.
				ISubmitOrderInfo info = (ISubmitOrderInfo) response.getData();
				Intent intent = new Intent(this, IActivityCrowdFundingPay.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("orderId", info.getId());
				intent.putExtra("orderPrice", mPrice);
				intent.putExtra("orderNumber", info.getNumber());
				intent.putExtra("data", mInfo);
				intent.putExtra("position", 0);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.header_left:
				onBackPressed();
				break;
			case R.id.text_submit:
				// When the agreement is not ticked, tapping submit does nothing and shows no
				// message.
				if (mAgreementCheckbox.isChecked())
				{
					mPhone = mPhoneView.getText().toString();
					if (!StringUtil.isPhoneNum(mPhone))
					{
						ToastUtil.showToast(getString(R.string.return_error_phone_format));
						return;
					}
					showProgressDialog();
					requestSubmitOrders();
				}
				break;
			case R.id.del_num:
				if (mNum > 1) mNum--;
				// Redraws both the count and the total, because refreshView recomputes the pay
				// amount from mNum.
				refreshView();
				break;
			case R.id.add_num:
				if (mLevelinfo == null) break;
				// The count rises only while it is below both the level's unused count and the
				// funding's max booking count; with 5 unused and a max of 2, it stops at 2.
				if (mNum < mLevelinfo.getNotUsedNum() && mNum < mInfo.getMaxBookCount()) mNum++;
				else ToastUtil.showToast(getString(R.string.return_zc_error_format) + mInfo.getMaxBookCount() + "张");
				refreshView();
				break;
		}
	}

	private void initHeader()
	{
		findViewById(R.id.header);
		IImageView backView = (IImageView) findViewById(R.id.header_left);
		backView.setBackgroundResource(R.drawable.selector_navigation_bar_back);
		backView.setOnClickListener(this);
		ITextView titleView = (ITextView) findViewById(R.id.header_title);
		titleView.setText(getString(R.string.crowd_funding_random_orderd_title));
	}

	/**
	 * Total sent with the order and passed to the pay screen. requestSubmitOrders sets it to mNum
	 * times the price, without the two-decimal rounding used for the displayed amount.
	 */
	private String mPrice;

	//提交订单
	private void requestSubmitOrders()
	{
		if (mLevelinfo != null)
		{
			ICrowdFundingLevelInfo info = mLevelinfo;
			IRequestSubmitOrder request = new IRequestSubmitOrder();
			request.setId(info.getCrowdId());
			request.setLevel(info.getId());
			request.setNum(String.valueOf(mNum));
			mPrice = String.valueOf(mNum * info.getPrice());
			request.setPrice(mPrice);
			// Reads the phone field again rather than using the value checked in onClick.
			mPhone = mPhoneView.getText().toString();
			request.setPhone(mPhone);
			request.setOrigin("2");

			// The id 1020 is what onHttpResponse and onHttpError switch on to pick up this order's
			// reply.
			IHttpUtils.sendPostMsg(1020, HttpUrlList.URL_ORDER_SUBMIT_ORDER, request,
					ISubmitOrderResponseInfo.class, true);
		}
	}
}
