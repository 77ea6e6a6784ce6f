/*
 * Builds voucher rows in one of three layouts chosen by an adapter-wide consumStatus: 0 is not yet
 * exchanged, 1 is exchanged, and 2 is used or overdue. Every row shows price, count, name,
 * deadline, location, address and a remaining/total ticket count, then the branch for the current
 * mode restyles the same views. Because all modes share one view layout, each branch resets the
 * padding, backgrounds, visibility and clickability that another mode may have left on a recycled
 * view. setData replaces the list and the mode together and refreshes the list. exchage posts an
 * exchange request and, on success, lowers the remaining count locally and refreshes.
 */
package com.qualeria.culturalJD.adapter;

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

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.tortera.Utils.DisplayUtil;
import com.qualeria.culturalJD.Util.JsonUtil;
import com.qualeria.culturalJD.Util.ToastUtil;
import com.qualeria.culturalJD.activity.CommonWebViewActivity;
import com.qualeria.culturalJD.dialog.ExchangeDialog;
import com.qualeria.culturalJD.http.HttpRequestCallback;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.ConsumBean;
import com.tortera.MVC.view.Me.activity.CloudBeansExchangeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumAdapter extends BaseAdapter {
    private List<ConsumBean.Data> beanList;
    private Context context;
    private ExchangeDialog dialog;
    /**
     * Applies to every row at once: 0, 1 and 2 select a branch in getView. Any other value leaves
     * the mode-specific styling of a recycled view as it was.
     */
    private int consumStatus;
    private LayoutInflater inflater;
    public ConsumAdapter(Context context, List<ConsumBean.Data> beanList, int consumStatus) {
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
        return 0;
    }
    /**
     * Changing the mode and the data in one call, followed by notifyDataSetChanged, rebinds every
     * visible row under the new mode.
     */
    public void setData(List<ConsumBean.Data> beanList, int consumStatus){
        this.beanList = beanList;
        this.consumStatus = consumStatus;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches child lookups only for new views; recycled views reuse the
        // ViewHolder stored as their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.consum_adapter_item, null);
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
            //已使用
            holder.mConsumDuiaddressTv = (TextView) convertView.findViewById(R.id.consum_duiaddress_tv);
            holder.mConsumDuitimeTv = (TextView) convertView.findViewById(R.id.consum_duitime_tv);
            holder.mLeftLayout = (LinearLayout) convertView.findViewById(R.id.left_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final because the click listeners created below capture it.
        final ConsumBean.Data consumBean = beanList.get(position);

        //价格为空时不显示
        if  (com.qualeria.culturalJD.Util.StringUtil.isNotEmpty(consumBean.getConsumPrice())){
            holder.consumPriceTv.setText("￥" + consumBean.getConsumPrice());
        }else{
            holder.consumPriceTv.setText("");
        }

        holder.consumNumTv.setText(consumBean.getConsumNum() + "张");
        holder.consumNameTv.setText(consumBean.getConsumName());
        holder.consumDateTv.setText("截止日期：" + consumBean.getConsumDate());
        holder.consumLocationTv.setText("地点：" + consumBean.getConsumLocation());
        holder.conmsumAddressTv.setText("地址：" + consumBean.getConsumAddress());
        // Shows remaining over total, for example remaining "3" and total "10" give "3 / 10".
        holder.consumTicketNumTv.setText(consumBean.getConsumYuTicketNum() + " / " + consumBean.getConsumTotalNum());
        // Exchange address and time are hidden by default, and only the branches for modes 1 and 2
        // make them visible again. Without this reset, a view recycled from a mode 1 or 2 row
        // would still show them in mode 0.
        holder.mConsumDuiaddressTv.setVisibility(View.GONE);
        holder.mConsumDuitimeTv.setVisibility(View.GONE);

        // In mode 0 the role view is a clickable rounded "rules" button, and the exchange layout
        // appears only for vouchers that can be exchanged.
        if (consumStatus == 0) { //未兑换
            holder.mLeftLayout.setPadding(0, DisplayUtil.dip2px(context,25), 0, 0);
            holder.consumRolTv.setClickable(true);
            holder.consumPriceTv.setTextColor(context.getResources().getColor(R.color.green));
            holder.consumRolTv.setText("兑换规则");
            holder.consumRolTv.setPadding(10,10,10,10);
            holder.consumRolTv.setTextColor(context.getResources().getColor(R.color.c_8d8594));
            holder.consumRolTv.setBackgroundResource(R.drawable.shape_while_round);
            // Only the string "0" marks a voucher that cannot be exchanged. "0".equals also
            // accepts null, so a missing status falls into the exchangeable branch.
            if ("0".equals(consumBean.getExchangeStatus())) {//不可兑换
                holder.consumCodeTv.setText(consumBean.getConsumCode());
                holder.consumCodeTv.setPadding(0 ,30 , 0 , 0);
                holder.rightLayout.setBackgroundResource(R.drawable.bj_gray);
                holder.duiLayout.setVisibility(View.GONE);
                holder.consumStateIv.setVisibility(View.VISIBLE);
                holder.consumStateIv.setImageResource(R.drawable.exchange);
            } else {//可以兑换
                holder.consumCodeTv.setPadding(0 ,0 , 0 , 0); //仅仅是为了居中
                holder.consumCodeTv.setText(consumBean.getConsumCode());
                holder.rightLayout.setBackgroundResource(R.drawable.bj_green);
                holder.consumStateIv.setVisibility(View.GONE);
                holder.duiLayout.setVisibility(View.VISIBLE);
            }
            //兑换
            holder.consumDuiTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CloudBeansExchangeActivity.class);
                    intent.putExtra("bean", consumBean);
                    context.startActivity(intent);
                }
            });
            //兑换规则
            holder.consumRolTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("role", consumBean.getConsumRole());
                    context.startActivity(intent);
                }
            });
        } else if (consumStatus == 1) {//已兑换
            holder.mLeftLayout.setPadding(0, DisplayUtil.dip2px(context,0), 0, 0);
            holder.consumPriceTv.setTextColor(context.getResources().getColor(R.color.green));
            holder.rightLayout.setBackgroundResource(R.drawable.bj_green);
            // The label is followed by the value of getConsumCodeNum; a null value is concatenated
            // as the text "null".
            String codeText = "兑换码：" + consumBean.getConsumCodeNum();
            SpannableStringBuilder spannStr = new SpannableStringBuilder(codeText);

            ForegroundColorSpan fSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark));
            // Indexes 0 to 4 cover exactly the four-character label "兑换码：", drawn dark; the code
            // that follows is drawn green. For code "1234", codeText has length 8 and the green span
            // runs 4 to 8. If the label changes, the 4 must change with it.
            spannStr.setSpan(fSpan, 0, 4 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan fSpanNum = new ForegroundColorSpan(context.getResources().getColor(R.color.green));
            spannStr.setSpan(fSpanNum, 4, codeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.consumRolTv.setText(spannStr);
            holder.consumRolTv.setBackgroundResource(0);
            holder.consumRolTv.setPadding(0,5,5,5);
            holder.consumCodeTv.setPadding(0 ,25 , 0 , 0);
            //中间的兑换码
            holder.consumCodeTv.setText("\n已使用\n" + consumBean.getConsumCode());
            holder.duiLayout.setVisibility(View.GONE);
            holder.consumStateIv.setVisibility(View.GONE);
            // setClickable(false) after the mode 0 listener was attached stops taps on a recycled
            // role view from opening the rules page.
            holder.consumRolTv.setClickable(false);
            holder.mConsumDuiaddressTv.setVisibility(View.VISIBLE);
            holder.mConsumDuitimeTv.setVisibility(View.VISIBLE);
            if  (com.qualeria.culturalJD.Util.StringUtil.isNotEmpty(consumBean.getConsumAddress())){
                holder.mConsumDuiaddressTv.setText("兑换地址:" + consumBean.getConsumAddress());
            }else{
                holder.mConsumDuiaddressTv.setText("");
            }

            // Only the start time is checked. The end time is appended as it is, giving "兑换时间:" +
            // start + " 至 " + end.
            if(com.qualeria.culturalJD.Util.StringUtil.isNotEmpty(consumBean.getMentionStartTimeStr())){
                holder.mConsumDuitimeTv.setText("兑换时间:" + consumBean.getMentionStartTimeStr() + " 至 " +  consumBean.getMentionEndTimeStr());
            }else{
                holder.mConsumDuitimeTv.setText("");
            }
        } else if (consumStatus ==2){
            holder.mLeftLayout.setPadding(0, DisplayUtil.dip2px(context,0), 0, 0);
            holder.consumPriceTv.setTextColor(context.getResources().getColor(R.color.text_dark));
            holder.rightLayout.setBackgroundResource(R.drawable.bj_gray);
            String codeText = "兑换码：" + consumBean.getConsumCodeNum();
            holder.consumRolTv.setText(codeText);
            holder.consumRolTv.setPadding(0,5,5,5);
            holder.consumCodeTv.setPadding(0 ,0 , 0 , 0); //仅仅是为了居中
            holder.consumRolTv.setTextColor(context.getResources().getColor(R.color.text_dark));
            holder.consumRolTv.setBackgroundResource(0);
            holder.consumCodeTv.setText("已使用\n" + consumBean.getConsumCode());
            holder.duiLayout.setVisibility(View.GONE);
            holder.consumStateIv.setVisibility(View.VISIBLE);
            holder.mConsumDuiaddressTv.setVisibility(View.VISIBLE);
            holder.mConsumDuitimeTv.setVisibility(View.VISIBLE);

            // State "3" selects the overdue icon and every other value selects the used icon.
            // equals is called on the getter's result, so that result must not be null.
            if(consumBean.getConsumState().equals("3")){
                holder.consumStateIv.setImageResource(R.drawable.overdue);
            }else{
                holder.consumStateIv.setImageResource(R.drawable.used);
            }

            holder.consumRolTv.setClickable(false);
            if  (com.qualeria.culturalJD.Util.StringUtil.isNotEmpty(consumBean.getConsumAddress())){
                holder.mConsumDuiaddressTv.setText("兑换地址:" + consumBean.getConsumAddress());
            }else{
                holder.mConsumDuiaddressTv.setText("");
            }

            if(com.qualeria.culturalJD.Util.StringUtil.isNotEmpty(consumBean.getMentionStartTimeStr())){
                holder.mConsumDuitimeTv.setText("兑换时间:" + consumBean.getMentionStartTimeStr() + " 至 " +  consumBean.getMentionEndTimeStr());
            }else{
                holder.mConsumDuitimeTv.setText("");
            }
        }
        return convertView;
    }
    class ViewHolder {
        TextView consumPriceTv;
        TextView consumNumTv;
        TextView consumNameTv;
        TextView consumDateTv;
        TextView consumLocationTv;
        TextView conmsumAddressTv;
        TextView consumRolTv;
        TextView consumCodeTv;
        TextView consumDuiTv;
        TextView consumTicketNumTv;
        LinearLayout rightLayout;
        LinearLayout duiLayout;
        ImageView consumStateIv;
        private TextView mConsumDuiaddressTv;
        private TextView mConsumDuitimeTv;
        private LinearLayout mLeftLayout;
    }

    /**
     * Posts userId and exchangeId as form parameters. userId is read from
     * SampleApplicationLike.loginUserInfo, so a user must be logged in. The callback decrements
     * the remaining count only when type is 1 and the JSON status is 200. For example, "5" becomes
     * "4", followed by a refresh. A remaining count that is not numeric makes parseInt throw. Any
     * other type shows the raw result text as a toast.
     */
    private void exchage(final ConsumBean.Data consumBean){
        Map<String,String> map = new HashMap<>();
        map.put("userId", SampleApplicationLike.loginUserInfo.getUserId());
        map.put("exchangeId",consumBean.getConsumId());
        MyHttpRequest.onHttpPostParams("https://www.culture-portal.example/integraExchange/appExchange.do",map,new HttpRequestCallback(){
            @Override
            public void onPostExecute(int type, String result) {
                if (type ==  1) {
                    if (JsonUtil.getJsonStatus(result) == 200) {
                        ToastUtil.showToast(JsonUtil.JsonMSG);
                        consumBean.setConsumYuTicketNum(String.valueOf(Integer.parseInt(consumBean.getConsumYuTicketNum()) - 1));
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(JsonUtil.JsonMSG);
                    }
                } else {
                    ToastUtil.showToast(result);
                }
            }

        });
    }
}
