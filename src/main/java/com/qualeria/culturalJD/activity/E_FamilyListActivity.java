/*
 * Lists stories under a first-level tag taken from the intent. If the intent also names a
 * second-level tag, or the server returns no sub-tags, a single E_FamilyFragment is shown and the
 * tag bar is hidden. Otherwise the sub-tags are fetched with a form POST, and one fragment per
 * sub-tag goes into a NoSwipeViewPager, with a popup grid of tag names for switching pages. The
 * popup's dismiss listener reads the selection from TagAdapter and moves the pager, so a choice
 * takes effect only when the popup closes. initViews builds the popup before bindClickListeners
 * and readIntent, which both use it.
 */
package com.qualeria.culturalJD.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.adapter.E_Family_PagerAdapter;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.fragment.E_FamilyFragment;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.StoryTagEntity;
import com.v4.util.PersistenceUtil;
import com.v4.widget.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.common.ToastUtils;
import app.common.DimenHelper;

import app.adapter.TagAdapter;

import app.net.PostExecuteListener;

import app.comment.EmptyViewHelper;

import app.net2.ResponseParser;

import app.constant.StoryTags;

import app.util2.TextUtil;

public class E_FamilyListActivity extends IBaseActivity {
    private NoSwipeViewPager viewPager;
    private List fragments;
    private TextView titleTv, tagText;
    private ImageView closeIcon, tagIcon;
    private GridView tagGrid;
    private TagAdapter tagAdapter;
    private View popupView;
    private PopupWindow tagPopup;
    private EmptyViewHelper loadingController;
    private RelativeLayout tagLayout;
    private String oneTagId, title, twoTagId;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_e_family_list);
        compatImmersionPadding(findViewById(androidx.loader.R.id.title));
        titleTv = findViewById(R.id.title_content);
        titleTv.setVisibility(View.VISIBLE);
        viewPager = (NoSwipeViewPager) findViewById(R.id.vp);
        tagLayout = findViewById(R.id.tag_rl);
        tagText = findViewById(R.id.tag_tv);
        tagIcon = findViewById(R.id.tag_iv);
        popupView = LayoutInflater.from(this).inflate(R.layout.popwin_ej_tag_list, null);
        // The popup height is the stored "windowHeight" (1920 if none is stored) minus 100 dp; if
        // 100 dp converts to 300 px, the height is 1620 px.
        tagPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, PersistenceUtil.INSTANCE.getInt("windowHeight", 1920) - DimenHelper.dpToPx(this, 100.0f));
        // Setting a background together with outside-touchable and focusable lets taps outside the
        // popup and the back key dismiss it.
        tagPopup.setBackgroundDrawable(new ColorDrawable());
        tagPopup.setOutsideTouchable(true);
        tagPopup.setFocusable(true);
        closeIcon = popupView.findViewById(R.id.close_iv);
        tagGrid = popupView.findViewById(R.id.tag_gv);
        RelativeLayout loadingView = findViewById(R.id.loading_view);
        loadingController = new EmptyViewHelper(loadingView);
        bindClickListeners();
        readIntent();
    }

    private void bindClickListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagPopup.dismiss();
            }
        });
        tagPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 标签尚未加载成功时没有适配器
                if (tagAdapter == null) {
                    return;
                }
                // Closing by any means, whether the close icon, an outside tap or back, applies
                // whatever position the adapter holds at that moment.
                viewPager.setCurrentItem(tagAdapter.selectedPosition);
                if (tagAdapter.selectedTag != null) {
                    tagText.setText(tagAdapter.selectedTag);
                }
            }
        });
        tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup drops down directly under the title bar, with a vertical offset of 0
                // dp.
                tagPopup.showAsDropDown(findViewById(androidx.loader.R.id.title), 0, DimenHelper.dpToPx(E_FamilyListActivity.this, 0.0f));
            }
        });
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntent() {
        oneTagId = getIntent().getStringExtra("oneTagId");
        title = getIntent().getStringExtra("title");
        twoTagId = getIntent().getStringExtra("twoTagId");
        titleTv.setText(title);
        // With no first-level tag, only the title is shown; no request is made and the pager gets
        // no adapter.
        if (TextUtil.isBlank(oneTagId)) {
            return;
        }
        // A second-level tag from the intent skips the network entirely and shows one fragment for
        // that exact pair of tags.
        if (TextUtil.isBlank(twoTagId)) {
            loadTags(oneTagId);
        } else {
            tagLayout.setVisibility(View.GONE);
            showDefaultFragment();
        }
    }

    private void loadTags(String oneTagId) {
        // The loading view is shown before the request and hidden first thing in the callback,
        // whatever the outcome.
        loadingController.showRetry();
        Map params = new HashMap();
        params.put("oneTag", oneTagId);
        // The title "文化微课" or a first-level id equal to StoryTags.WEMORE_TAG_ID selects the
        // whwemoreApp endpoint; every other case uses queryStorysByTagApp.
        MyHttpRequest.postForm(("文化微课".equals(title) || Objects.equals(StoryTags.WEMORE_TAG_ID, this.oneTagId)) ?
                        "https://www.culture-site.example/newstory/whwemoreApp.do"
                        : "https://www.culture-site.example/newstory/queryStorysByTagApp.do", params,
                new PostExecuteListener() {
                    @Override
                    public void onPostExecute(int stateCode, String result) {
                        loadingController.hide();
                        // Any stateCode other than 1 shows the raw result string as a toast.
                        if (1 == stateCode) {
                            ApiResponse response = ResponseParser.parseJson(result);
                            response.setNullable(false);
                            // The body is parsed into a List<StoryTagEntity>, and isSuccess then
                            // chooses between building pages and showing the server's message.
                            response.parseResponse("200", new TypeToken<List<StoryTagEntity>>() {
                            }.getType());
                            if (response.isSuccess()) {
                                List<StoryTagEntity> tags = (List<StoryTagEntity>) response.getResult();
                                // A null or empty tag list falls back to the single default page,
                                // exactly like the second-level tag path.
                                if (tags == null || tags.isEmpty()) {
                                    tagLayout.setVisibility(View.GONE);
                                    showDefaultFragment();
                                } else {
                                    showTagFragments(tags);
                                }
                            } else {
                                ToastUtils.showMessage(response.getMessage());
                            }
                        } else {
                            ToastUtils.showMessage(result);
                        }
                    }
                });
    }

    @Override
    public void onRetry() {

    }

    private void showDefaultFragment() {
        fragments = new ArrayList();
        // A single empty title pairs with the single fragment, so the pager adapter's two lists
        // stay the same length.
        List tagNames = new ArrayList();
        tagNames.add("");
        E_FamilyFragment fragment = new E_FamilyFragment();
        Bundle bundle = new Bundle();
        // storyTwoTag is null here when this is reached from the empty tag list path.
        bundle.putString("storyTag", oneTagId);
        bundle.putString("storyTwoTag", twoTagId);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        if (tagNames.size() > 0) {
            viewPager.setAdapter(new E_Family_PagerAdapter(getSupportFragmentManager(), this, fragments, tagNames));
        }
    }

    private void showTagFragments(List<StoryTagEntity> tags) {
        fragments = new ArrayList();
        List tagNames = new ArrayList();
        // Tag i yields both fragment i and name i, so a grid position is also the pager index that
        // the dismiss listener jumps to.
        for (StoryTagEntity tag : tags) {
            tagNames.add(tag.getCustomTagName());
            Bundle bundle = new Bundle();
            bundle.putString("storyTag", oneTagId);
            bundle.putString("storyTwoTag", tag.getCustomTagId());
            E_FamilyFragment fragment = new E_FamilyFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new E_Family_PagerAdapter(getSupportFragmentManager(), this, fragments, tagNames));
        // Until this line runs, tagAdapter is null and the dismiss listener does nothing; the
        // adapter also holds the popup, so it can act on the popup when a tag is picked.
        tagAdapter = new TagAdapter(E_FamilyListActivity.this, tagNames, tagPopup);
        tagGrid.setAdapter(tagAdapter);
    }
}
