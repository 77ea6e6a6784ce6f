/*
 * Binds a list of ConsumBean.Data vouchers into list rows, with one of three layouts picked by
 * consumStatus and applied to every row. In status 0 each row's exchange button opens an
 * ExchangeDialog. Confirming it calls exchage, which posts the user and voucher ids. On a 200
 * reply the item's remaining count is lowered in place and the list is redrawn. setData swaps the
 * list and the status together, and rows reuse their child views through a ViewHolder kept in each
 * row's tag.
 */
package com.qualeria.culturalShanghai.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.Util.JsonUtil;
import com.qualeria.culturalShanghai.Util.ToastUtil;
import com.qualeria.culturalShanghai.activity.CommonWebViewActivity;
import com.qualeria.culturalShanghai.dialog.CancelInterface;
import com.qualeria.culturalShanghai.dialog.ConfirmInterface;
import com.qualeria.culturalShanghai.dialog.ExchangeDialog;
import com.qualeria.culturalShanghai.http.HttpRequestCallback;
import com.qualeria.culturalShanghai.http.MyHttpRequest;
import com.qualeria.culturalShanghai.object.ConsumBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumAdapter extends BaseAdapter{
	
	private Context context;
	private List<ConsumBean.Data> beanList;
	/**
	 * Selects the row branch in getView: 0, 1 and 2 each have one. Any other value leaves a
	 * recycled row's styling and listeners as they were, and updates only the shared text fields.
	 */
	private int consumStatus;
	private LayoutInflater inflater;
	/**
	 * Holds the dialog most recently opened, so that its confirm and cancel callbacks can dismiss
	 * it; each tap on an exchange button replaces it with a new one.
	 */
	private ExchangeDialog dialog;

	public ConsumAdapter(Context context,List<ConsumBean.Data> beanList,int consumStatus){
		this.context = context;
		this.consumStatus = consumStatus;
		this.beanList = beanList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	/**
	 * Replaces both the list and the status, then notifyDataSetChanged makes the list rebind its
	 * visible rows with the new layout.
	 */
	public void setData(List<ConsumBean.Data> beanList,int consumStatus){
		this.beanList = beanList;
		this.consumStatus = consumStatus;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// A row is inflated only on first use. Its child views are looked up once and cached in
		// the holder set as its tag, so recycled rows skip findViewById.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = (View) inflater.inflate(R.layout.consum_adapter_item, null);
			holder.consumPriceTv = (TextView) convertView.findViewById(R.id.consum_price_tv);
			holder.consumNumTv = (TextView) convertView.findViewById(R.id.consum_num_tv);
			holder.consumNameTv = (TextView) convertView.findViewById(R.id.consum_name_tv);
			holder.consumDateTv = (TextView) convertView.findViewById(R.id.consum_date_tv);
			holder.consumLocationTv = (TextView) convertView.findViewById(R.id.consum_location_tv);
			holder.conmsumAddressTv = (TextView) convertView.findViewById(R.id.consum_address_tv);
			holder.consumRolTv = (TextView) convertView.findViewById(R.id.consum_role_tv);
			holder.consumCodeTv = (TextView) convertView.findViewById(R.id.consum_code_tv);
			holder.consumDuiTv = (TextView) convertView.findViewById(R.id.duihuan_tv);
			holder.consumTicketNumTv = (TextView) convertView.findViewById(R.id.ticket_num_tv);
			holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.right_layout);
			holder.duiLayout = (LinearLayout) convertView.findViewById(R.id.dui_layout);
			holder.consumStateIv = (ImageView) convertView.findViewById(R.id.ticket_status_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Final so the click listeners below can capture it; each bind attaches new listeners,
		// replacing the ones left on a recycled row by another item.
		final ConsumBean.Data consumBean = beanList.get(position);
		holder.consumPriceTv.setText("￥"+consumBean.getConsumPrice());
		holder.consumNumTv.setText(consumBean.getConsumNum()+"张");
		holder.consumNameTv.setText(consumBean.getConsumName());
		holder.consumDateTv.setText("截止日期："+consumBean.getConsumDate());
		holder.consumLocationTv.setText("地点：" + consumBean.getConsumLocation());
		holder.conmsumAddressTv.setText("地址：" + consumBean.getConsumAddress());
		// Shows the remaining count over the total, e.g. "3 / 10"; exchage lowers the left-hand
		// number after a successful exchange.
		holder.consumTicketNumTv.setText(consumBean.getConsumYuTicketNum() + " / "+ consumBean.getConsumTotalNum());
		// Status 0: rows that can be exchanged. Rule label clickable, grey text on a rounded white
		// background, price in green.
		if(consumStatus == 0){
			holder.consumRolTv.setClickable(true);
			holder.consumPriceTv.setTextColor(context.getResources().getColor(R.color.green));
			holder.consumRolTv.setText("兑换规则");
			holder.consumRolTv.setPadding(10,10,10,10);
			holder.consumRolTv.setTextColor(context.getResources().getColor(R.color.c_8d8594));
			holder.consumRolTv.setBackgroundResource(R.drawable.shape_while_round);
			// Any exchangeStatus other than "0", null included because the constant is on the
			// left, gets the green panel with the exchange button. "0" gets the grey panel with
			// the exchange icon. Both branches set padding, background and visibility of the same
			// views, since a recycled row may carry the other branch's styling.
			if(!"0".equals(consumBean.getExchangeStatus())){
				holder.consumCodeTv.setPadding(0,0,0,0);
				holder.consumCodeTv.setText(consumBean.getConsumCode());
				holder.rightLayout.setBackgroundResource(R.drawable.bj_green);
				holder.consumStateIv.setVisibility(View.GONE);
				holder.duiLayout.setVisibility(View.VISIBLE);
			}else{
				holder.consumCodeTv.setText(consumBean.getConsumCode());
				holder.consumCodeTv.setPadding(0,30,0,0);
				holder.rightLayout.setBackgroundResource(R.drawable.bj_gray);
				holder.duiLayout.setVisibility(View.GONE);
				holder.consumStateIv.setVisibility(View.VISIBLE);
				holder.consumStateIv.setImageResource(R.drawable.exchange);
			}
			holder.consumDuiTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String content = "您确定要使用"+consumBean.getConsumCode()+"云豆兑换一张 \""+consumBean.getConsumName() +"\"兑换券吗?";;
					dialog = new ExchangeDialog(context, content,
					   new ConfirmInterface() {
						   @Override
						   public void confirmSeleted() {
							   // Dismissed before exchage runs, so the dialog closes whatever the
							   // request outcome; the result is reported only by toast.
							   dialog.dismiss();
							   exchage(consumBean);
						   }
					   },
					   new CancelInterface() {
						   @Override
						   public void cancelSeleted() {
							   dialog.dismiss();
						   }
					   });
					dialog.show();
				}
			});
			
			holder.consumRolTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the web view screen with the item's rule text under the "role" extra.
					Intent intent = new Intent(context,CommonWebViewActivity.class);
					intent.putExtra("role", consumBean.getConsumRole());
					context.startActivity(intent);
				}
			});
		}else if(consumStatus == 1){
			// Status 1: the rule label becomes a read-only exchange-code line, and both the
			// exchange button and the status icon are hidden.
			holder.consumPriceTv.setTextColor(context.getResources().getColor(R.color.green));
			holder.rightLayout.setBackgroundResource(R.drawable.bj_green);
			String codeNum = "兑换码：" + consumBean.getConsumCodeNum();
			SpannableStringBuilder style = new SpannableStringBuilder(codeNum);   
			// The four-character label at the start is coloured grey and the code after it green.
			// For a code "AB12" the string has 8 characters, with spans [0,4) and [4,8).
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_57515c)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.green)), 4, codeNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.consumRolTv.setText(style);
			holder.consumRolTv.setBackgroundResource(0);
			holder.consumRolTv.setPadding(0,5,5,5);
			holder.consumCodeTv.setPadding(0,25,0,0);
			holder.consumCodeTv.setText("\n已使用\n" + consumBean.getConsumCode());
			holder.duiLayout.setVisibility(View.GONE);
			holder.consumStateIv.setVisibility(View.GONE);
			// Set after the styling so the label does not respond to taps in this status.
			holder.consumRolTv.setClickable(false);
		}else if(consumStatus == 2){
			// Status 2: grey styling, and the icon shows overdue when consumState is "3",
			// otherwise used.
			holder.consumPriceTv.setTextColor(context.getResources().getColor(R.color.c_57515c));
			holder.rightLayout.setBackgroundResource(R.drawable.bj_gray);
			String codeNum = "兑换码：" + consumBean.getConsumCodeNum();
			holder.consumRolTv.setText(codeNum);
			holder.consumRolTv.setPadding(0,5,5,5);
			holder.consumCodeTv.setPadding(0,0,0,0);
			holder.consumRolTv.setTextColor(context.getResources().getColor(R.color.c_57515c));
			holder.consumRolTv.setBackgroundResource(0);
			holder.consumCodeTv.setText("已使用\n" + consumBean.getConsumCode());
			holder.duiLayout.setVisibility(View.GONE);
			holder.consumStateIv.setVisibility(View.VISIBLE);
			// getConsumState() must be non-null here, because equals is called on it.
			if(consumBean.getConsumState().equals("3")){
				holder.consumStateIv.setImageResource(R.drawable.overdue);
			}else{
				holder.consumStateIv.setImageResource(R.drawable.used);
			}
			holder.consumRolTv.setClickable(false);
		}
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views; created once per inflated row and stored in its tag.
	 */
	class ViewHolder{
		
		TextView consumPriceTv;//价格
		
		TextView consumNumTv;//票张数
		
		TextView consumNameTv;//兑换对象的名称
		
		TextView consumDateTv;//兑换截止时间
		
		TextView consumLocationTv;//兑换的场馆位置
		
		TextView conmsumAddressTv;//兑换的场馆地址
		
		TextView consumRolTv;//兑换规则
		
		TextView consumCodeTv;//兑换码
		
		TextView consumDuiTv;//兑换按钮
		
		TextView consumTicketNumTv;//兑换券数额
		
		ImageView consumStateIv;//兑换券的状态
		
		LinearLayout rightLayout;//右边部分
		
		LinearLayout duiLayout;//兑换按钮部分
		
	}
	
	
	/**
	 *  对换接口
	 */
	private void exchage(final ConsumBean.Data consumBean){
		// Requires MyApplication.loginUserInfor to be set, since its user id is read without a
		// check.
		Map<String,String> params = new HashMap<String,String>();
		params.put("userId", MyApplication.loginUserInfor.getUserId());
		params.put("exchangeId", consumBean.getConsumId());
		
		String exchangeUrl = "http://culture-app.example/integraExchange/appExchange.do";
		MyHttpRequest.onHttpPostParams(exchangeUrl,params,new HttpRequestCallback() {
			@Override
			public void onPostExecute(int resquestStatus,
					String resultStr) {
				// Status 1 means a response body arrived; any other status shows resultStr itself
				// as the toast text.
				if(resquestStatus == 1){
					// Both outcomes toast JsonUtil.JsonMSG, read right after getJsonStatus parses
					// resultStr.
					if(JsonUtil.getJsonStatus(resultStr)==200){
						ToastUtil.showToast(JsonUtil.JsonMSG);
						// Lowers the remaining count locally instead of reloading, e.g. "5"
						// becomes "4", and the redraw shows "4 / total". A non-numeric count makes
						// parseInt throw NumberFormatException.
						consumBean.setConsumYuTicketNum(String.valueOf((Integer.parseInt(consumBean.getConsumYuTicketNum())-1)));
						notifyDataSetChanged();
					}else{
						ToastUtil.showToast(JsonUtil.JsonMSG);
					}
				}else{
					ToastUtil.showToast(resultStr);
				}
			}
		});
	}
}
