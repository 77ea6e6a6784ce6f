/*
 * Shows the user's "云豆" balance and a paged, pull-to-refresh list of point records.
 * loadIntegralDetails posts the user id with a row offset and page size. Its callback sets
 * totalCoins and fills the shared codes list, replacing it on a refresh and appending on a
 * pull-up, then posts message 1 to the main-looper handler, which gives the list to the adapter
 * and redraws the balance. Failures end the pull indicator and show a toast, and rollBackPage
 * undoes the offset step of a failed pull-up. The rule and more buttons open a help page and
 * MyMoreCodeActivity.
 */
package com.qualeria.culturalJD.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.CloudBeanListEntity;
import com.tortera.Entity.CloudBeanRecordEntity;
import com.v4.util.CTRouter;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ToastUtils;

import app.adapter.CloudRecordAdapter;

import app.net.PostExecuteListener;

import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

import app.util2.ToastUtil;

public class MyCodeActivity extends IBaseActivity {
    private TextView titleText;
    private ImageButton backButton;
    private TextView totalCodeText;
    private PullToRefreshListView mainList;
    private CloudRecordAdapter codeAdapter;
    /**
     * Owned here and filled in place; the adapter gets the same list at construction and again
     * through setItems.
     */
    private List codes;
    private RelativeLayout loadingLayout;
    private EmptyViewHelper loadingHelper;
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Taken from the response's integralNow, or 0 when that field is missing.
     */
    private Integer totalCoins = 0;
    private boolean isRefreshing = true;

    // 1: 刷新列表和云豆总数, 2: 没有更多数据
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == 1) {
                MyCodeActivity.this.loadingHelper.hide();
                MyCodeActivity.this.codeAdapter.setItems(MyCodeActivity.this.codes);
                String text = "你有" + String.valueOf(MyCodeActivity.this.totalCoins) + "云豆";
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                // The span runs from index 2 to length minus 2, skipping the two characters on
                // each side so only the number is enlarged to 80 pixels. For 150 beans the text is
                // "你有150云豆" of length 7, and the span covers indexes 2 to 5, the digits "150".
                spannableStringBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 80, null, null), 2, text.length() - 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                MyCodeActivity.this.totalCodeText.setText(spannableStringBuilder);
                MyCodeActivity.this.mainList.onRefreshComplete();
            } else if (what == 2) {
                MyCodeActivity.this.mainList.onRefreshComplete();
                // An empty pull-up page ends here, leaving the list and the balance text
                // unchanged.
                ToastUtils.showMessage("已经全部加载完毕");
            }
        }
    };

    private void init() {
        this.codes = new ArrayList();
        this.loadingLayout = (RelativeLayout) findViewById(com.luck.picture.lib.R.id.loading);
        this.loadingHelper = new EmptyViewHelper(this.loadingLayout);
        // The loading view stays up until the first successful load hides it in the handler;
        // failures leave it showing.
        this.loadingHelper.showRetry();
        findViewById(R.id.code_rule).setOnClickListener(this);
        findViewById(R.id.more_code).setOnClickListener(this);
        this.totalCodeText = (TextView) findViewById(R.id.total_code);
        this.titleText = (TextView) findViewById(R.id.title_content);
        this.titleText.setVisibility(View.VISIBLE);
        this.titleText.setText("我的云豆");
        this.backButton = (ImageButton) findViewById(R.id.title_left);
        this.backButton.setOnClickListener(this);
        this.mainList = (PullToRefreshListView) findViewById(R.id.main_list);
        this.mainList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
                ToastUtil.logMessage("PullToRefreshListView", "onPullDownToRefresh");
                MyCodeActivity.this.refreshList("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
                ToastUtil.logMessage("PullToRefreshListView", "onPullUpToRefresh");
                MyCodeActivity.this.loadMore();
            }
        });
        this.codeAdapter = new CloudRecordAdapter(this, this.codes);
        this.mainList.setAdapter(this.codeAdapter);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.acrivity_my_code_layout);
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        init();
        // The first load runs with the defaults, offset 0 and isRefreshing true, so its result
        // replaces the empty list.
        loadIntegralDetails();
    }

    @Override
    public void initData() {

    }

    public void refreshList(String str) {
        this.isRefreshing = true;
        this.pageIndex = 0;
        loadIntegralDetails();
    }

    public void loadMore() {
        this.isRefreshing = false;
        // pageIndex is a row offset, not a page number. It grows by pageSize (20) per pull-up, moves
        // back when that pull-up fails, and returns to 0 on refresh.
        this.pageIndex += 20;
        loadIntegralDetails();
    }

    /** A pull-up that failed gives its offset back, so the next one asks for the same rows again. */
    private void rollBackPage() {
        // Only a pull-up steps back: from 20 a pull-up goes to 40, and if it fails the offset
        // returns to 20, so the next pull-up asks for 40 again. A failed refresh keeps offset 0.
        if (!this.isRefreshing) this.pageIndex -= 20;
    }

    @Override
    public void onClick(View view) {
        // Checks the rules button first, then the more button, then back; clicks on any other view
        // do nothing.
        int id = view.getId();
        if (id != R.id.code_rule) {
            if (id != R.id.more_code) {
                if (id == R.id.title_left) {
                    finish();
                    return;
                }
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, MyMoreCodeActivity.class);
            startActivity(intent);
            return;
        }
        // The help page URL carries the stored user id and is opened through the router's
        // common/h5 page.
        String helpUrl = "https://www.service.example/appActivity/userHelper.do?type=app&userId=" + UserInfoStore.getUserId();
        CTRouter.INSTANCE.routePage(this, "common/h5", helpUrl, null);
    }

    private void loadIntegralDetails() {
        Map params = new HashMap();
        params.put("userId", UserInfoStore.getUserId());
        params.put("pageIndex", "" + this.pageIndex);
        params.put("pageNum", "" + this.pageSize);
        MyHttpRequest.postForm("https://www.service.example/appUser/appUserIntegralDetail.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int code, String result) {
                // Called before any branch, so every outcome ends the refresh indicator. On failure
                // a toast is shown, a pull-up gives its offset back, and the loading view is left
                // as it was.
                MyCodeActivity.this.mainList.onRefreshComplete();
                if (1 != code) {
                    rollBackPage();
                    ToastUtils.showMessage("服务器请求错误");
                    return;
                }
                ApiResponse response = ResponseParser.parseJson(result);
                response.setNullable(false);
                // The result is a single CloudBeanListEntity carrying both the balance and this
                // page's records.
                response.parseResponse("1", CloudBeanListEntity.class);
                if (!response.isSuccess()) {
                    rollBackPage();
                    ToastUtils.showMessage(response.getMessage());
                    return;
                }
                CloudBeanListEntity cloudBeanListEntity = (CloudBeanListEntity) response.getResult();
                if (cloudBeanListEntity != null) {
                    MyCodeActivity.this.totalCoins = cloudBeanListEntity.getIntegralNow() != null ? cloudBeanListEntity.getIntegralNow().intValue() : 0;
                    List<CloudBeanRecordEntity> userIntegralDetails = cloudBeanListEntity.getUserIntegralDetails();
                    // A missing record list is treated as empty, which on a pull-up means there is
                    // nothing more to load.
                    if (userIntegralDetails == null) {
                        userIntegralDetails = new ArrayList();
                    }
                    if (!MyCodeActivity.this.isRefreshing) {
                        if (userIntegralDetails.size() == 0) {
                            MyCodeActivity.this.handler.sendEmptyMessage(2);
                            return;
                        } else {
                            MyCodeActivity.this.codes.addAll(userIntegralDetails);
                        }
                    } else {
                        // A refresh clears the old rows first, so a shorter first page does not
                        // leave stale rows behind.
                        MyCodeActivity.this.codes.clear();
                        MyCodeActivity.this.codes.addAll(userIntegralDetails);
                    }
                    // Message 1 hands the updated list and totalCoins to the main thread for
                    // display.
                    MyCodeActivity.this.handler.sendEmptyMessage(1);
                    return;
                }
                // Reached only when the parsed result is null: the offset step is undone and a
                // toast reports it.
                rollBackPage();
                ToastUtils.showMessage("数据返回异常");
            }
        });
    }
}
