/*
 * Lists pickup addresses for the consumption item passed in the "bean" extra and returns the
 * chosen one to the caller. The incoming "index" extra is the preselected row; the list starts
 * empty with no selection and is filled when the model's request, sent with the bean's consumId,
 * comes back. The save button then sends back the point id, address, the same bean and the index
 * under result code 333 and closes the screen.
 */
package com.tortera.MVC.view.Me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeria.culturalJD.R;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.object.ConsumBean;
import com.tortera.Base.BaseMvcActivity;
import com.tortera.Entity.ExtractAddressListBean;
import com.tortera.Entity.ListPageBean;
import com.tortera.MVC.model.ExtractAddressListModel;
import com.tortera.MVC.view.Me.adapter.ExtractAddresslistAdapter;
import app.util2.ToastUtil;

import java.util.ArrayList;

/**
 * @see 自提地址列表
 */
public class CloudBeansAddressSelectActivity extends BaseMvcActivity {

    private ImageButton mTitleLeft;
    private TextView mTitleContent;
    private TextView mTitleContentWeather;
    private ImageButton mTitleRight;
    private TextView mTitleSend;
    private ListView mListview;
    private ExtractAddressListModel addressListModel;
    ExtractAddresslistAdapter addressListAdapter;
    ArrayList<ExtractAddressListBean> list = new ArrayList<>();
    public int index;//选中的item
    ConsumBean.Data bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_selectextract_addresslist;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        compatImmersionPadding(findViewById(R.id.title));
        // getExtras returns null when the Intent has no extras, so callers have to pass both
        // "index" and "bean".
        index = getIntent().getExtras().getInt("index");
        bean = (ConsumBean.Data) getIntent().getExtras().getSerializable("bean");
        mTitleLeft = (ImageButton) findViewById(R.id.title_left);
        mTitleContent = (TextView) findViewById(R.id.title_content);
        mTitleContentWeather = (TextView) findViewById(R.id.title_content_weather);
        mTitleRight = (ImageButton) findViewById(R.id.title_right);
        mTitleSend = (TextView) findViewById(R.id.title_send);
        mListview = (ListView) findViewById(R.id.listview);
        mTitleContent.setVisibility(View.VISIBLE);
        mTitleContent.setText("选择自提地址");
        mTitleSend.setVisibility(View.VISIBLE);
        mTitleSend.setText("保存");
        mTitleSend.setTextSize(14);
        mTitleSend.setTextColor(getResources().getColor(R.color.white_color));
        // An empty list and -1 keep the adapter at no rows and no selection until the network
        // response arrives.
        addressListAdapter = new ExtractAddresslistAdapter(this, list, -1);
        mListview.setAdapter(addressListAdapter);
        addressListModel = new ExtractAddressListModel();
    }

    @Override
    protected void initialized() {
        // The model's TAG is passed with the request so loadDataSuccess can tell this response
        // apart from others.
        requestNetWorkData(addressListModel.post(bean.getConsumId() + ""), addressListModel.TAG);
    }

    @Override
    protected void setListeners() {
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rejects -1 and any index past the end, which also covers saving before the list
                // has loaded, when its size is 0.
                if (index < 0 || index >= list.size()) {
                    ToastUtil.showToast(SampleApplicationLike.getContext(), "请选择自提地址");
                    return;
                }
                Intent intent = new Intent(CloudBeansAddressSelectActivity.this, CloudBeansExtractActivity.class);
                intent.putExtra("id", list.get(index).getPointId());
                intent.putExtra("name", list.get(index).getPointAddress());
                intent.putExtra("bean", bean);
                intent.putExtra("index", index);
                // The caller gets result code 333 rather than RESULT_OK, and it also gets the same
                // bean and index back.
                CloudBeansAddressSelectActivity.this.setResult(333, intent);
                finish();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String tag) {
        // Only responses from the address request are handled; any other tag is ignored.
        if (tag.equals(addressListModel.TAG)) {
            ListPageBean listPageBean = (ListPageBean) data;
            if ("200".equals(listPageBean.getStatus())) {
                // The field is replaced with the response list so the save handler reads from the
                // same list the adapter shows. A non-"200" status keeps the old list.
                list = (ArrayList<ExtractAddressListBean>) listPageBean.getData();
                addressListAdapter.setDataChanged(list, index);
            }
        }
    }
}
