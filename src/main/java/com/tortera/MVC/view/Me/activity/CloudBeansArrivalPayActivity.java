/*
 * Collects a recipient's name, phone, detailed address and province/city/district for a
 * cash-on-delivery exchange, asks for confirmation and submits it through ExchangeApi. initialized
 * reads the item id, name, point cost and quantity from the launching Intent and loads the region
 * data. That data fills three parallel nested lists, which feed a three-level picker whose choice
 * is stored as indices plus names. Commit validates the fields in a fixed order, shows a
 * confirmation dialog and sends the request. The reply comes back in loadDataSuccess, which on
 * status "200" opens a dialog that routes either to the consume page or to the home page and then
 * finishes.
 */
package com.tortera.MVC.view.Me.activity;

import com.bigkoo.pickerview.view.OptionsPickerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.tortera.Base.BaseMvcActivity;
import com.tortera.Entity.CityInfoBean;
import com.tortera.Entity.ResultBean;
import com.v4.util.CTRouter;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;

import app.common.StringUtil;

import app.dialog.ConsumExchangeDialog;

import app.citydata.CityDataLoader;

import app.dialog2.ExchangeArrivalDialog;

import app.api.ExchangeApi;

import app.util2.ToastUtil;

import app.dialog.ConfirmListener;
import app.dialog.CancelListener;

/**
 * 到付页面（仅提供顺丰到付）
 */
public class CloudBeansArrivalPayActivity extends BaseMvcActivity {


    private TextView titleContent, weatherTv;
    private ImageButton titleLeft;
    private ImageButton titleRight;
    private TextView sendTv;

    //收货人姓名，手机号，详细地址，
    private EditText nameEt, telEt, addressEt;
    //选择省市区，提交按钮
    private TextView addressTv, commitTv;
    //选择地址
    private RelativeLayout addressRl;
    /**
     * The indices remember the last picker choice so the picker reopens on it. The three names
     * stay null until a choice is made, and the commit checks reject them while they are empty.
     */
    int provinceIndex;
    int cityIndex;
    String cityName;
    String provinceName;
    String districtName;

    /**
     * Parallel structure: for province p, cities.get(p) is a list of city names, and
     * districts.get(p).get(c) is the list of district names for city c. The lists stay empty until
     * the loader callback replaces all three.
     */
    private ArrayList provinces = new ArrayList<>();//province实体
    private ArrayList cities = new ArrayList<>();//每个省份下的城市名称
    private ArrayList districts = new ArrayList<>();//每个城市下的区县名称


    private ExchangeApi payPresenter;

    /**
     * These defaults last only until initialized, where getStringExtra overwrites them and returns
     * null for any extra the launching Intent lacks.
     */
    private String soybeanId = "";
    private String quantity = "0";
    private String soybeanName = "";
    private String integral = "0";


    private ConsumExchangeDialog confirmDialog;
    private ExchangeArrivalDialog loadingDialog = null;

    private void showCityPicker() {
        hidekeybroad(nameEt);

        OptionsPickerView pvOptions = new OptionsPickerBuilder(CloudBeansArrivalPayActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Example: options1=2, option2=0, options3=1 shows provinces[2] text, cities[2][0]
                // and districts[2][0][1] joined by single spaces. The same three names are also
                // stored one by one for the request.
                String cityStr = ((CityInfoBean) provinces.get(options1)).getPickerViewText()
                        + " " + ((ArrayList) cities.get(options1)).get(option2)
                        + " " + ((ArrayList) ((ArrayList) districts.get(options1)).get(option2)).get(options3);
                provinceIndex = options1;
                cityIndex = option2;
                districtIndex = options3;

                addressTv.setText(cityStr);

                provinceName = ((CityInfoBean) provinces.get(options1)).getPickerViewText();
                cityName = (String) ((ArrayList) cities.get(options1)).get(option2);
                districtName = (String) ((ArrayList) ((ArrayList) districts.get(options1)).get(option2)).get(options3);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(getResources().getColor(R.color.text_normal))
                .setTextColorCenter(getResources().getColor(R.color.text_dark))
                .setContentTextSize(18)
                .build();

        pvOptions.setPicker(provinces, cities, districts);//三级选择器


        // The first time, this selects 0,0,0. After that, it selects the last confirmed choice,
        // because the indices are only updated in the select callback.
        pvOptions.setSelectOptions(provinceIndex, cityIndex, districtIndex);//设置默认选中的三级项目
        pvOptions.show();
    }
    /**
     * Its place after showCityPicker has no effect, since Java fields can be declared anywhere in
     * a class body.
     */
    int districtIndex = 0;

    //手机物理返回箭头，点击事件
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of the back key routes to "soybean/detail" with soybeanId. The event
        // still goes on to super, so the default back handling runs as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            CTRouter.INSTANCE.routePage(this, "soybean/detail", soybeanId, null);
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void initialized() {
        // The callback replaces the three list references outright, so any picker opened earlier
        // keeps the old lists.
        new CityDataLoader(this, new CityDataLoader.OnCityDataListener() {
            @Override
            public void onCityDataLoaded(final ArrayList data_province, ArrayList data_city, ArrayList data_town) {

                provinces = data_province;
                cities = data_city;
                districts = data_town;
            }

        }).execute();
        // The launching screen has to supply the keys "id", "name", "integra" and "quantity".
        soybeanId = getIntent().getStringExtra("id");
        soybeanName = getIntent().getStringExtra("name");
        integral = getIntent().getStringExtra("integra");
        quantity = getIntent().getStringExtra("quantity");
    }

    @Override
    public void loadDataSuccess(Object object, String TAG) {

        // Only replies tagged with payPresenter.TAG, which the commit request uses, are handled.
        if (TAG.equals(payPresenter.TAG)) {
            ResultBean resultBean = (ResultBean) object;
            // Status is compared as the string "200". Any other value shows errMsg, and a null
            // errMsg turns into the text "null" through the "" + concatenation.
            if ("200".equals(resultBean.getStatus())) {
                //退出弹框
                loadingDialog = new ExchangeArrivalDialog(this, new ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        // Confirm routes to "soybean/consume" with position 2 in the params, while
                        // cancel routes to "soybean/home" with an empty id. Both dismiss the
                        // dialog first and then finish this screen.
                        loadingDialog.dismiss();
                        HashMap param = new HashMap();
                        param.put("position", 2);
                        CTRouter.INSTANCE.routePage(CloudBeansArrivalPayActivity.this, "soybean/consume", soybeanId, param);
                        finish();
                    }
                }, new CancelListener() {

                    @Override
                    public void onCancel() {
                        loadingDialog.dismiss();
                        CTRouter.INSTANCE.routePage(CloudBeansArrivalPayActivity.this, "soybean/home", "", null);

                        finish();
                    }
                });
                loadingDialog.show();
            } else {
                ToastUtil.showToast(SampleApplicationLike.getAppContext(), "" + resultBean.getErrMsg());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadingDialog exists only after a successful reply, so the null check covers the normal
        // path where no submit succeeded.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void setListeners() {


        titleLeft.setOnClickListener(new View.OnClickListener() {
            // This handler routes to the same detail page as the physical back key.
            @Override
            public void onClick(View v) {
                //返回按钮 回退
                CTRouter.INSTANCE.routePage(CloudBeansArrivalPayActivity.this, "soybean/detail", soybeanId, null);
            }
        });

        addressRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCityPicker();
            }
        });
        //提交兑换
        commitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in a fixed order: name, phone, address, then province,
                // city and district. The first failure shows its toast and stops.
                final String name = nameEt.getText().toString();
                final String tel = telEt.getText().toString();
                final String address = addressEt.getText().toString();

                if (StringUtil.isEmpty(name)) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请输入收货人姓名");
                    return;
                }
                // The phone is checked only for length: "1380000" (7 chars) is rejected, while any
                // text of 11 or more characters passes.
                if (StringUtil.isEmpty(tel) || tel.length() < 11) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请输入收货人手机号");
                    return;
                }
                if (StringUtil.isEmpty(address)) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请输入详细地址");
                    return;
                }

                //省份
                if (StringUtil.isEmpty(provinceName)) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请选择省市区");
                    return;
                }
                //城市
                if (StringUtil.isEmpty(cityName)) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请选择省市区");
                    return;
                }
                //区县
                if (StringUtil.isEmpty(districtName)) {
                    ToastUtil.showToast(SampleApplicationLike.getAppContext(), "请选择省市区");
                    return;
                }

                // The message is built from the Intent extras, so a missing extra appears as
                // "null" in the dialog.
                String confirmMsg = "您确定要使用" + integral + "云豆兑换" + quantity + "张 \"" + soybeanName + "\"兑换券吗?";

                confirmDialog = new ConsumExchangeDialog(CloudBeansArrivalPayActivity.this, confirmMsg, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        // name, tel and address are final locals captured by the listener, while
                        // the region names are read from the fields when confirm is tapped. The
                        // reply arrives in loadDataSuccess under payPresenter.TAG.
                        requestNetWorkData(payPresenter.submitExchange(soybeanId, UserInfoStore.getUserId(), "1", "", "", "", name, tel, provinceName, cityName, districtName, quantity, address),
                                payPresenter.TAG);
                    }
                }, new CancelListener() {
                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();


            }
        });

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        titleLeft = (ImageButton) findViewById(R.id.title_left);
        titleContent = findViewById(R.id.title_content);
        weatherTv = findViewById(R.id.title_content_weather);
        titleRight = findViewById(R.id.title_right);
        sendTv = findViewById(R.id.title_send);

        nameEt = findViewById(R.id.name_et);
        telEt = findViewById(R.id.tel_et);
        addressTv = findViewById(R.id.address_tv);
        addressEt = findViewById(R.id.address_et);
        commitTv = findViewById(R.id.commit_tv);

        addressRl = findViewById(R.id.address_rl);


        titleContent.setVisibility(View.VISIBLE);
        titleContent.setText("到付（仅提供顺丰到付）");


        // payPresenter has to exist before commit is tapped and before any reply reaches
        // loadDataSuccess, both of which read it.
        payPresenter = new ExchangeApi();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_arrivalpay;
    }
}
