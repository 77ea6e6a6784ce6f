/*
 * Shows the signed-in user's clubs in a pull-to-refresh list. reload() sends request type 1015
 * with no parameters. onRequestSuccess stores the returned array and prefixes each logo and banner
 * with the response's static server URL, then fillData turns every entry into an ICommunityInfo
 * row for MyCommunityAdapter or shows the empty view. An error with status 600 opens LoginActivity
 * with request code 102, and onActivityResult then reloads or closes the page. Tapping a row opens
 * IActivityCommunityDetails with the matching IMyCommunityInfo.
 */
package com.qualeria.culturalJD.activity.community;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.galreren.culture.jiading.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.Util.IHttpUtils;
import com.qualeria.culturalJD.basic.activity.ILoadingActivity;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.object.ICommunityInfo;
import com.qualeria.culturalJD.object.IMyCommunityInfo;
import com.qualeria.culturalJD.object.httpresponse.IMyCommunityListResponseInfo;
import com.qualeria.culturalJD.widget.IImageView;
import com.qualeria.culturalJD.widget.ITextView;
import com.v4.mvc.view.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import app.adapter.MyCommunityAdapter;

import app.net.UrlConstants;

/**
 * 我的社团列表页面
 *
 */
public class IActivityMyCommunity extends ILoadingActivity {

    /**
     * Receives the converted rows; it is cleared and refilled on each fillData call that has data.
     */
    private MyCommunityAdapter adapter;

    /**
     * Last non-empty club array from the server, with logo and banner already prefixed; an empty
     * or null reply leaves the previous array in place.
     */
    private IMyCommunityInfo[] myCommunities;

    /**
     * Shown when there is no club to list, hidden otherwise.
     */
    private LinearLayout emptyView;

    /**
     * Set to true once request 1015 answers with success or error, and reset to false before the
     * reload that follows a login.
     */
    private boolean dataLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_community);
        //沉浸式状态栏
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        emptyView = (LinearLayout) findViewById(R.id.collection_null);
        initHeader();
        initListView();
    }

    private void initHeader() {
        findViewById(R.id.header);
        // Clicks on the back button reach onClick, which calls onBackPressed.
        IImageView backBtn = (IImageView) findViewById(R.id.header_left);
        Drawable drawable = getDrawable(R.drawable.selector_navigation_bar_back);
        backBtn.setImageDrawable(drawable);
        backBtn.setOnClickListener(this);

        ITextView titleTV = (ITextView) findViewById(R.id.header_title);
        titleTV.setText(getString(R.string.community_activity_my_community));
    }

    private void initListView() {
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.listview);
        // Removes the dividers and the press highlight from the inner ListView.
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setSelector(R.color.transparent);
        adapter = new MyCommunityAdapter(this);
        listView.setAdapter(adapter);
        // Clicks are forwarded to onCommunityClick with the raw list position.
        listView.setOnItemClickListener((parent, view, position, id) -> onCommunityClick(parent, view, position, id));

    }

    /**
     * 请求我的社团
     */
    private void requestMyCommunities(){
        Map<String, String> map = new HashMap<>();
        // Type 1015 is the key that onRequestSuccess and onRequestError switch on to recognise
        // this reply.
        IHttpUtils.sendRequest(1015, UrlConstants.myClubQueryPath, map, IMyCommunityListResponseInfo.class);

    }

    private void onCommunityClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are shifted by one against the array: position 0 maps to no club and is
        // ignored, position 3 opens myCommunities[2], and positions past the array end are also
        // ignored.
        int index = position - 1;
        if (index < 0 || index >= myCommunities.length){
            return;
        }

        Intent intent = new Intent(this, IActivityCommunityDetails.class);
        // Passes the stored IMyCommunityInfo, whose logo and banner were already prefixed on load.
        intent.putExtra("data", myCommunities[index]);
        startActivity(intent);

    }

    @Override
    protected void onRequestError(int reqType, int status, String msg) {
        super.onRequestError(reqType, status, msg);
        switch (reqType){
            case 1015:
                dataLoaded = true;
                // Status 600 opens login with request code 102, whose result is handled in
                // onActivityResult.
                if (status == 600) {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 102);

                } else {
                    // Any other failure status shows the base class's error view.
                    showErrorView();
                }
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int reqType, String url, IHttpContent response) {
        super.onRequestSuccess(reqType, url, response);
        if (response == null){
            // A null response returns before the loading view is hidden or dataLoaded is set.
            return;
        }
        switch (reqType) {
            case 1015:
                dataLoaded = true;
                hideLoadingView();
                IMyCommunityListResponseInfo listResponseInfo = (IMyCommunityListResponseInfo) response;
                IMyCommunityInfo[] response_object = listResponseInfo.getData();
                if (response_object != null && response_object.length > 0){
                    myCommunities = response_object;
                    for (IMyCommunityInfo info : myCommunities){
                        // The prefix is joined by plain concatenation, so a prefix "img/" and a
                        // logo "a.png" give the stored logo "img/a.png".
                        info.setLogo(listResponseInfo.getStaticServerUrl() + info.getLogo());
                        info.setBanner(listResponseInfo.getStaticServerUrl() + info.getBanner());
                    }
                }
                //填充
                fillData();
                break;
            default:
                break;
        }
    }

    /**
     * 填充社团列表数据
     */
    @Override
    public void fillData() {
        // Null and zero length both show the empty view; the adapter is not cleared in that
        // branch.
        if (myCommunities == null || myCommunities.length == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.clear();
            for (IMyCommunityInfo communityInfo : myCommunities){
                ICommunityInfo info = new ICommunityInfo();
                info.setDesc(communityInfo.getIntro());
                info.setIconUrl(communityInfo.getLogo());
                info.setName(communityInfo.getClubName());
                info.setSetupTime(communityInfo.getBuildTime());
                // Each tag is copied as its type string; when a club has no tags, setTags is not
                // called.
                if (communityInfo.getTags() != null && communityInfo.getTags().length > 0){
                    String[] tags = new String[communityInfo.getTags().length];
                    for (int i = 0; i< tags.length; i++){
                        tags[i] = communityInfo.getTags()[i].getType();
                    }
                    info.setTags(tags);
                }
                // The founder value from the server is passed straight into the row flag.
                info.setFlag(communityInfo.getIsFounder());
                adapter.add(info);
            }
        }
    }

    @Override
    protected void reload() {
        super.reload();
        // Runs the base reload first, then sends request 1015; its reply comes back through
        // onRequestSuccess or onRequestError.
        requestMyCommunities();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102:
                // Login result 102 reloads the list; any other result from the login screen, such
                // as backing out, closes this page.
                if (resultCode == 102) {
                    dataLoaded = false;
                    reload();
                } else{
                    finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.header_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
