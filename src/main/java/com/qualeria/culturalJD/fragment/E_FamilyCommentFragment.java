/*
 * Shows the comments for one item id (moldId) with a counter and an empty-state text, and opens a
 * comment editor for that id. A caller sets the id through refreshComments. After a 100 ms delay,
 * it clears the list and calls loadComments when the id is new or empty. loadComments posts the
 * id, type "13", pageIndex and pageSize, then appends the parsed CommentEntity list.
 * updateCommentViews then switches between the list and the empty text and sets the counter.
 * onCreateView must run before onActivityCreated, which builds the adapter and listeners, and both
 * must run before refreshComments, because the delayed task uses the views and the list.
 */
package com.qualeria.culturalJD.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualeria.culturalJD.activity.WriteCommentActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.CommentEntity;
import com.tortera.Base.ApiResponse;
import com.v4.util.LogicFunUtil;

import adapter.CommentListAdapter2;
import app.comment.EmptyViewHelper;
import app.common.ToastUtils;
import app.net.PostExecuteListener;
import app.net2.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class E_FamilyCommentFragment extends BaseFragment {

    private View rootView;
    private PullToRefreshListView listView;
    private TextView commentCountText;

    private CommentListAdapter2 commentAdapter;
    /**
     * Shared with the adapter: initData hands this same list to it, and loadComments appends to it
     * before passing it again.
     */
    private List comments;
    private TextView emptyText;

    private EmptyViewHelper loadingView;

    private String moldId;
    /**
     * Id of the last reload started by refreshComments; it stays null until the first delayed run,
     * so that run always reloads.
     */
    private String lastMoldId;
    private int pageSize = 10;
    /**
     * Offset sent as pageIndex, paired with pageSize sent as pageNum; each reload in
     * refreshComments sets it back to 0.
     */
    private int pageIndex = 0;

    /**
     * Opens WriteCommentActivity for the current id with type "13" and request code 101. It
     * returns without opening anything if the user is not logged in or the account is forbidden.
     */
    private void startWriteComment() {
        boolean loginState = LogicFunUtil.INSTANCE.checkUserLogin(getActivity(), true);
        if (!loginState) {
            return;
        }
        // The forbidden check runs only once the login check has passed.
        boolean isForbidden = LogicFunUtil.INSTANCE.showAccountForbiddenNotice(getActivity(), false);
        if (isForbidden) {
            return;
        }

        Intent intent = new Intent(getActivity(), WriteCommentActivity.class);
        intent.putExtra("Id", moldId);
        intent.putExtra("type", "13");
        startActivityForResult(intent, 101);
    }

    /**
     * Requests one page of comments and shows the loading view first.
     */
    private void loadComments() {
        loadingView.showRetry();
        Map content = new HashMap();
        content.put("moldId", moldId);
        content.put("type", "13");
        content.put("pageIndex", String.valueOf(pageIndex));
        content.put("pageNum", pageSize + "");

        MyHttpRequest.postForm("https://api.example/appActivity/activityAppComment.do", content, new PostExecuteListener() {
            @Override
            public void onPostExecute(int code, String content) {
                // The loading view is hidden and the pull-to-refresh ends on every outcome, before
                // the code is checked.
                loadingView.hide();
                listView.onRefreshComplete();
                if (1 == code) {
                    ApiResponse response = ResponseParser.parseJson(content);
                    response.setNullable(false);
                    // Success here means status "0" and a body that parses as a CommentEntity
                    // list.
                    response.parseResponse("0", new TypeToken<List<CommentEntity>>() {
                    }.getType());

                    if (response.isSuccess()) {
                        List list = (List) response.getResult();
                        // An empty page adds nothing, but the views are still updated below, so an
                        // empty first page shows the empty text and a count of 0.
                        if (list == null || list.isEmpty()) {
                            if (pageIndex != 0) pageIndex -= pageSize;
                        } else {
                            comments.addAll(list);
                            // Passing the grown list again makes the adapter redraw with the new
                            // rows.
                            commentAdapter.setComments(comments);
                        }
                        updateCommentViews();
                    } else {
                        ToastUtils.showMessage(response.getMessage());
                    }
                } else {
                    // A non-1 code shows the raw content as a toast, and the list stays as it was.
                    ToastUtils.showMessage(content);
                }
            }
        });
    }

    private void bindListeners() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase model) {
                // The empty id keeps moldId and reloads it, as an unchanged id would not.
                refreshComments("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase model) {
            }
        });

        rootView.findViewById(R.id.e_add_comment_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWriteComment();
            }
        });
    }

    private void updateCommentViews() {
        // Exactly one of the list and the empty text is visible.
        if (comments.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        // The counter shows at most 10
        if (comments.size() > 10) {
            // With 25 comments loaded the counter reads 10; with 7 it reads 7.
            commentCountText.setText("10");
        } else {
            commentCountText.setText(comments.size() + "");
        }
    }

    /**
     * Must run after onCreateView, since it sets the adapter on listView.
     */
    private void initData() {
        comments = new ArrayList();
        commentAdapter = new CommentListAdapter2(getActivity(), comments, false);
        commentAdapter.setShowReply(false);
        listView.setAdapter(commentAdapter);
    }

    /**
     * Sets the id to load. An empty string keeps the current id but still forces a reload. For
     * example, refreshComments("a") called twice reloads once, because the second run finds
     * lastMoldId equal to "a"; a later refreshComments("") reloads "a" again.
     */
    public void refreshComments(final String newMoldId) {
        if (!"".equals(newMoldId)) {
            moldId = newMoldId;
        }

        // The check and the reload run 100 ms later on a Handler bound to the calling thread's
        // Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reload when the id is empty, nothing was loaded yet or the id changed
                if ("".equals(newMoldId) || lastMoldId == null || !lastMoldId.equals(newMoldId)) {
                    lastMoldId = moldId;
                    pageIndex = 0;
                    if (comments != null) comments.clear();
                    // Reset at once, so the old id's count is not shown while the new request
                    // runs.
                    commentCountText.setText("0");
                    loadComments();
                }
            }
        }, 100);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {

        // Inflated without a parent. The views used by later methods are looked up once and kept
        // in fields.
        rootView = inflater.inflate(R.layout.fragment_e_family_comment, null);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        commentCountText = (TextView) rootView.findViewById(R.id.comment_count_tv);
        emptyText = (TextView) rootView.findViewById(R.id.comment_null_tv);

        RelativeLayout loadView = (RelativeLayout) rootView.findViewById(R.id.loading_view);
        // loadComments shows this wrapper before each request and hides it in the callback.
        loadingView = new EmptyViewHelper(loadView);
        return rootView;
    }

}
