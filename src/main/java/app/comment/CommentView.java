/*
 * Builds and drives a comment-and-like panel for one activity or post. The constructor inflates
 * the layout, lets configure pick the comment endpoint and parameter names, wires every click to
 * this object, and sends three requests: like users, browse count and comments. Their callbacks
 * fill the two adapters and show or hide views. The like-list and browse-count replies share
 * likeCount, browseCount, likeUsers and the likesLoaded flag, so the summary label is built by
 * whichever reply finds both values ready. Callers embed getLayout() and call refresh or
 * refreshComments to reload.
 */
package app.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.MoreCommentActivity;
import com.qualeria.culturalJD.activity.WriteCommentActivity;
import com.qualeria.culturalJD.activity.community.IActivityJoinCommunityDetails;
import com.qualeria.culturalJD.activity.crowdFunding.IActivityCrowdFundingDetails;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.object.CommentEntity;
import com.qualeria.culturalJD.view.ScrollViewGridView;
import com.qualeria.culturalJD.view.ScrollViewListView;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.UserZanEntity;
import com.v4.util.LogicFunUtil;
import com.v4.util.UserInfoStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.ImageLoaderConfig;
import app.common.ToastUtils;

import adapter.CommentListAdapter2;

import app.net.PostExecuteListener;
import app.net.UrlConstants;

import app.net2.ResponseParser;

import app.util2.ToastUtil;

import org.json.JSONObject;

/**
 * Serves as the click listener for the add toggle, the like button, the write button and the
 * more-comments link, so a single onClick switch on view id handles all four.
 */
public class CommentView implements View.OnClickListener {
    private LinearLayout rootLayout;
    private Context context;
    private RelativeLayout likeContainer;
    private String requestUrl;//请求的url
    private String activityId;//活动，论坛帖子等id
    /**
     * Replaced by configure before any request is sent, because the constructor calls configure
     * first.
     */
    private String commentType = "2";
    /**
     * Parameter names differ between the endpoints; configure sets all four, and loadComments
     * reads them when it builds its map.
     */
    private String commentTypeKey;
    private String idKey;
    private String rowsKey;
    private String pageKey;
    /**
     * Holds the total from the like-list reply's page count, not the size of likeUsers, which is
     * capped at ten.
     */
    private Integer likeCount = 0;
    private int browseCount = 0;
    /**
     * Set once a like-list reply has been handled and cleared by refresh. While it is false,
     * loadBrowseCount only stores the count and leaves the label alone.
     */
    private boolean likesLoaded;
    /**
     * The status that parseResponse treats as success for the comment query: "200" for type 11,
     * otherwise "0".
     */
    private String successCode;
    /**
     * Chooses between cancelLike and addLike on a tap. It starts false and changes only in those
     * two callbacks, including when addLike gets status 14111.
     */
    private boolean liked;
    /**
     * likeUsers may be replaced by a subList of a reply's list; each like-list reply points the
     * adapter at the new list.
     */
    private List commentList,likeUsers;
    private TextView zanguoTextView;
    private ScrollViewListView commentListView;
    private ScrollViewGridView likeGridView;
    private LinearLayout editLayout;
    private TextView zanButton;
    private ImageView fengeImage, commentTitleImage, topDivider;
    private TextView commentCountView,moreCommentView;
    private CommentListAdapter2 commentAdapter;
    private LikeAdapter likeAdapter;
    private Activity activity;


    /**
     * The activity is used for the type checks and for startActivityForResult, and the context for
     * inflation and the login checks. configure must run before loadComments because it sets
     * requestUrl and the parameter keys.
     */
    public CommentView(final Activity activity, final Context context, final String id, final String commentType) {

        this.context = context;
        this.activity = activity;
        this.activityId = id;
        configure(commentType);
        this.commentList = new ArrayList();
        this.likeUsers = new ArrayList();
        this.likeCount = 0;

        // Inflated with no parent, so the caller has to attach the view returned by getLayout().
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.activity_commentlayout, null);
        topDivider = (ImageView) rootLayout.findViewById(R.id.top_fenge);
        likeContainer = (RelativeLayout) rootLayout.findViewById(R.id.zanguo_ll);
        commentCountView = (TextView) rootLayout.findViewById(R.id.comment_num);
        commentTitleImage = (ImageView) rootLayout.findViewById(R.id.comment_title_image);
        // Crowd-funding and community detail screens show a title image instead of the count text;
        // loadComments makes the same choice again once comments arrive.
        if (IActivityCrowdFundingDetails.class.isInstance(activity) ||
                IActivityJoinCommunityDetails.class.isInstance(activity)) {
            commentCountView.setVisibility(View.GONE);
            commentTitleImage.setVisibility(View.VISIBLE);
        }

        likeGridView = (ScrollViewGridView) rootLayout.findViewById(R.id.like_gridview);
        commentListView = (ScrollViewListView) rootLayout.findViewById(R.id.comment_listview);
        editLayout = (LinearLayout) rootLayout.findViewById(R.id.activity_comment_edit);
        rootLayout.findViewById(androidx.appcompat.R.id.add).setOnClickListener(this);
        zanButton = (TextView) rootLayout.findViewById(R.id.activity_comment_zan_tv);
        zanButton.setOnClickListener(this);
        rootLayout.findViewById(R.id.activity_comment_tv).setOnClickListener(this);
        zanguoTextView = (TextView) rootLayout.findViewById(R.id.zanguo_tv);
        fengeImage = (ImageView) rootLayout.findViewById(R.id.fenge);
        moreCommentView = (TextView) rootLayout.findViewById(R.id.more_comment);
        moreCommentView.setOnClickListener(this);

        likeAdapter=new LikeAdapter(likeUsers);
        commentAdapter = new CommentListAdapter2((context), this.commentList, false);
        likeGridView.setAdapter(likeAdapter);
        commentListView.setAdapter(commentAdapter);

        // The edit area starts visible. The add button toggles it, and the like and write buttons
        // hide it.
        editLayout.setVisibility(View.VISIBLE);

        // The three requests are independent. The like list and the browse count meet through
        // likesLoaded, so either may answer first without losing the label.
        loadLikeUsers();
        loadBrowseCount();
        loadComments();


    }


    /**
     * Removes the current user's like. On success the button text goes back to like, liked becomes
     * false, and the like list is emptied and reloaded so the avatars and count update. On failure
     * the server message is shown with its sign-up wording swapped for like wording.
     */
    private void cancelLike() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        params.put("userId", UserInfoStore.getUserId());
        MyHttpRequest.postForm("https://www.portal.example/appActivity/deleteActivityUserWantgo.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int resultCode, String result) {
                // Any result code other than 1 shows result itself as the toast text.
                if (resultCode == 1) {
                    ApiResponse data = ResponseParser.parseJson(result);
                    data.setNullable(false);
                    data.parseResponse("0", String.class);
                    if (data.isSuccess()) {
                        zanButton.setText("点赞");
                        liked=false;
                        if(likeUsers!=null){
                            likeUsers.clear();
                        }
                        loadLikeUsers();
                    } else {
                        ToastUtils.showMessage(data.getMessage().replaceAll("报名", "点赞"));
                    }
                } else {
                    ToastUtils.showMessage(result);
                }
            }
        });
    }

    /**
     * Reads the view count from the integer "data" field of the JSON reply. A missing or
     * non-integer field throws before the assignment, so browseCount keeps its old value and the
     * error is only printed.
     */
    private void loadBrowseCount() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        MyHttpRequest.postForm("https://www.portal.example/appActivity/appCmsActivityBrowseCount.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int resultCode, String result) {
                if (resultCode == 1) {
                    try {
                        JSONObject json = new JSONObject(result);

                        browseCount = json.getInt("data");
                        // This reads likeUsers and likeCount as the latest loadLikeUsers response
                        // left them. Until a like response has arrived, the count is only stored,
                        // and the like response builds the label with it.
                        if (!likesLoaded) {
                            return;
                        }
                        // With no like users the like row and the divider are hidden, although the
                        // label text below is still rewritten.
                        if (likeUsers.size() == 0) {
                        likeContainer.setVisibility(View.GONE);
                            zanguoTextView.setVisibility(View.GONE);
                            fengeImage.setVisibility(View.GONE);
                        }else{
                            zanguoTextView.setVisibility(View.VISIBLE);
                        }

                        zanguoTextView.setText(SampleApplicationLike.highlightDigits(likeLabel()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }


    /**
     * The like count, with the browse count appended only above 50. For example, 51 views shows
     * "…51 人 浏 览 过", while 50 views shows the like count alone.
     */
    private String likeLabel() {
        if (browseCount > 50) {
            return "共 " + likeCount + " 人 赞 过 ," + browseCount + " 人 浏 览 过";
        }
        return "共 " + likeCount + " 人 赞 过 ";
    }

    /**
     * Requests the first 20 comments. Types 1, 13, 11 and 8 also send the type, a comment state of
     * 6 and page 1; every other type sends only page 0. For example, type "11" sends
     * commentRkId=id, commentType=11, commentState=6, page=1 and rows=20.
     */
    private void loadComments() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(idKey, activityId);
        if (commentType.equals("1") || commentType.equals("13") ||commentType.equalsIgnoreCase("11")) {
            params.put(commentTypeKey, commentType);
            params.put("commentState","6");
            params.put(pageKey, "1");
        } else if(commentType.equalsIgnoreCase("8")) {
            params.put(commentTypeKey, commentType);
            params.put("commentState","6");
            params.put(pageKey, "1");

        }
        else{
            params.put(pageKey, "0");
        }
        // The more-comments check below compares against this same 20, so the two numbers have to
        // change together.
        params.put(rowsKey, "20");
        MyHttpRequest.postForm(requestUrl, params, new PostExecuteListener() {

            @Override
            public void onPostExecute(int resultCode, String result) {
                if (1 == resultCode) {
                    ApiResponse data = ResponseParser.parseJson(result);
                    data.setNullable(false);
                    data.parseResponse(successCode, new TypeToken<List<CommentEntity>>() {
                    }.getType());
                    if (data.isSuccess()) {
                        // The count text uses the reply's page count, not the number of comments
                        // returned.
                        String txt = "共 " + data.getPageCount() + " 条评论";
                        commentCountView.setText(SampleApplicationLike.highlightDigits(txt));
                        // A null result becomes an empty list and takes the hide branch. The field
                        // is replaced rather than filled, so the clear in refreshComments acts on
                        // the previous reply's list.
                        commentList = data.getResult() != null ? (List) data.getResult() : new ArrayList<CommentEntity>();
                        if (commentList.isEmpty()) {
                            fengeImage.setVisibility(View.GONE);
                            commentCountView.setVisibility(View.GONE);
                            moreCommentView.setVisibility(View.GONE);
                            commentTitleImage.setVisibility(View.GONE);
                        } else {
                            commentAdapter.setComments(commentList);
                            commentAdapter.notifyDataSetChanged();
                            if (IActivityCrowdFundingDetails.class.isInstance(activity) ||
                                    IActivityJoinCommunityDetails.class.isInstance(activity)) {
                                commentTitleImage.setVisibility(View.VISIBLE);
                            } else {
                                commentCountView.setVisibility(View.VISIBLE);
                            }
                            // A full page of 20 shows the link; a shorter page leaves the link's
                            // visibility as it already was.
                            if (commentList.size() >= 20) {
                                moreCommentView.setVisibility(View.VISIBLE);
                            }
                            fengeImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

    }




    /**
     * Asks for the first 15 like users and keeps at most ten for the grid. The total like count
     * comes from the reply's page count; for example, 15 users with a page count of 37 show ten
     * avatars and "共 37 人 赞 过 ". A failed parse or a null result gives an empty list. Result codes
     * other than 1 are ignored and likesLoaded stays as it was.
     */
    private void loadLikeUsers() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        params.put("pageIndex", "0");
        params.put("pageNum", "15");
        MyHttpRequest.postForm("https://www.portal.example/appActivity/appActivityUserWantgoList.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int resultCode, String result) {
                if (resultCode == 1) {
                    ApiResponse data = ResponseParser.parseJson(result);
                    data.setNullable(false);
                    data.parseResponse("0", new TypeToken<List<UserZanEntity>>() {
                    }.getType());
                    List<UserZanEntity> itemList;
                    if (data.isSuccess()) {
                        itemList = (List) data.getResult();
                    } else {
                        itemList = null;
                    }
                    if (itemList == null) {
                        itemList = new ArrayList<>();
                    }
                    // 最多显示10个点赞用户
                    if(itemList.size()>10){
                        likeUsers=itemList.subList(0,10);
                    }else{
                        likeUsers=itemList;
                    }
                    // getPageCount is a nullable Integer; null and 0 both count as no likes, which
                    // resets likeCount and hides the whole like row.
                    if (data.getPageCount() != null && data.getPageCount() > 0) {
                        likeCount = data.getPageCount();
                        topDivider.setVisibility(View.VISIBLE);
                        likeContainer.setVisibility(View.VISIBLE);
                        zanguoTextView.setVisibility(View.VISIBLE);
                        likeGridView.setVisibility(View.VISIBLE);
                        zanguoTextView.setText(SampleApplicationLike.highlightDigits(likeLabel()));
                    } else {
                        likeCount=0;
                        likeContainer.setVisibility(View.GONE);
                        zanguoTextView.setVisibility(View.GONE);
                        fengeImage.setVisibility(View.GONE);
                        topDivider.setVisibility(View.GONE);
                        likeGridView.setVisibility(View.GONE);
                    }
                    // Set only after likeCount is final, so a later browse-count reply builds the
                    // label from this count.
                    likesLoaded = true;
                    likeAdapter.setItems(likeUsers);
                    likeAdapter.notifyDataSetChanged();


                }


            }
        });
    }

    /**
     * Adds the current user's like. On success the button shows cancel and the like list reloads.
     * A failure with status 14111 switches the button to cancel as well but does not reload. Any
     * other failure shows the message with its wording swapped.
     */
    private void addLike() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", activityId);
        params.put("userId", UserInfoStore.getUserId());
        MyHttpRequest.postForm("https://www.portal.example/appActivity/appAddActivityUserWantgo.do", params, new PostExecuteListener() {
            @Override
            public void onPostExecute(int resultCode, String result) {
                if (resultCode == 1) {
                    ApiResponse data = ResponseParser.parseJson(result);
                    data.setNullable(false);
                    data.parseResponse("0", String.class);
                    if (data.isSuccess()) {
                        zanButton.setText("取消");
                        liked=true;
                        if(likeUsers!=null){
                            likeUsers.clear();
                        }
                        loadLikeUsers();
                    } else {
                        if (data.getStatus() != null && data.getStatus().equals("14111")) {
                            zanButton.setText("取消");
                            liked=true;
                        } else {
                            ToastUtils.showMessage(data.getMessage().replaceAll("报名", "点赞"));
                        }
                    }
                } else {
                    ToastUtils.showMessage(result);
                }
            }
        });
    }

    /**
     * Clears the held list and asks for the first page again; the rows change when the reply calls
     * setComments.
     */
    public void refreshComments() {
        if (commentList != null)
            commentList.clear();
        loadComments();
    }


    public LinearLayout getLayout() {
        return rootLayout;
    }

    /**
     * Reloads likes and the browse count but not comments. likesLoaded is reset first, so a
     * browse-count reply that arrives before the new like list does not redraw the label from
     * cleared data.
     */
    public void refresh() {
        if (likeUsers != null)
            likeUsers.clear();
        likesLoaded = false;
        loadLikeUsers();
        loadBrowseCount();
    }

    /**
     * Maps a comment type to the query endpoint, the success status and the parameter names. Types
     * 11 and 8, compared case-insensitively, use UrlConstants paths with commentRkId, page, rows
     * and commentType, and only 11 expects 200. Every other type uses the activity comment
     * endpoint with moldId, pageIndex, pageNum and type. Calling it later does not reload anything
     * by itself.
     */
    public void configure(String commentType) {

        this.commentType = commentType;
        successCode = "0";
        if (commentType.equalsIgnoreCase("11")) {
            requestUrl = "https://www.portal.example" + UrlConstants.crowdCommentQueryPath;
            successCode = "200";
            idKey = "commentRkId";
            pageKey = "page";
            rowsKey = "rows";
            commentTypeKey = "commentType";
        } else if(commentType.equalsIgnoreCase("8")){
            requestUrl = "https://www.portal.example" + UrlConstants.clubCommentQueryPath;
            idKey = "commentRkId";
            pageKey = "page";
            rowsKey = "rows";
            commentTypeKey = "commentType";
        }
        else {
            requestUrl = "https://www.portal.example/appActivity/activityAppComment.do";
            idKey = "moldId";
            pageKey = "pageIndex";
            rowsKey = "pageNum";
            commentTypeKey = "type";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case androidx.appcompat.R.id.add: {
                if (editLayout.getVisibility() == View.VISIBLE) {
                    editLayout.setVisibility(View.GONE);
                } else {
                    editLayout.setVisibility(View.VISIBLE);
                }
                break;
            }

            // Nothing is sent if checkUserLogin returns false or showAccountForbiddenNotice
            // returns true; the edit area has already been hidden by then.
            case R.id.activity_comment_zan_tv: {
                editLayout.setVisibility(View.GONE);
                if (!LogicFunUtil.INSTANCE.checkUserLogin(context, true)) {
                    return;
                }
                if (LogicFunUtil.INSTANCE.showAccountForbiddenNotice(context, false)) {
                    return;
                }
                if (liked) {
                    cancelLike();
                } else {
                    addLike();
                }
                break;
            }
            case R.id.activity_comment_tv: {
                editLayout.setVisibility(View.GONE);
                if (!LogicFunUtil.INSTANCE.checkUserLogin(context,  true)) {
                    return;
                }
                if (LogicFunUtil.INSTANCE.showAccountForbiddenNotice(context, false)) {
                    return;
                }
                Intent intent = new Intent(context, WriteCommentActivity.class);
                intent.putExtra("Id", activityId);
                intent.putExtra("type", this.commentType);
                // Launched through the host activity with request code 101, so the result goes to
                // that activity and not to this class.
                activity.startActivityForResult(intent, 101);
                break;
            }
            case R.id.more_comment:
                // Started from the context without expecting a result, and it gets the same Id and
                // type extras as the write screen.
                Intent intent = new Intent(context, MoreCommentActivity.class);
                intent.putExtra("Id", activityId);
                intent.putExtra("type", this.commentType);
                context.startActivity(intent);
                break;

        }
    }



    /**
     * Grid adapter over the like users. setItems only swaps the list reference, so every call has
     * to be followed by notifyDataSetChanged, as loadLikeUsers does.
     */
    class LikeAdapter extends BaseAdapter {

        private List items;
        public  LikeAdapter(List items){
            this.items=items;
        }
        public void setItems(List items){
            this.items=items;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView through a ViewHolder tag. The avatar placeholder depends on the sex
         * field: the female value picks the woman drawable, and any other value, null included,
         * picks the man drawable.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                holder=new ViewHolder();
                convertView=View.inflate(context,R.layout.likeitemlayout,null);
                holder.textView = (TextView) convertView.findViewById(androidx.loader.R.id.text);
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            }else{
                holder=( ViewHolder) convertView.getTag();
            }
            UserZanEntity entity= (UserZanEntity) items.get(position);
            if ("女".equals(entity.getUserSex())) {
                SampleApplicationLike.getInstance().initImageLoader().displayImage(entity.getUserHeadImgUrl(), holder.imageView, ImageLoaderConfig.placeholderOptions(R.drawable.sh_user_sex_woman, 5));
            } else {
                SampleApplicationLike.getInstance().initImageLoader().displayImage(entity.getUserHeadImgUrl(), holder.imageView, ImageLoaderConfig.placeholderOptions(R.drawable.sh_user_sex_man, 5));
            }
            ToastUtil.logMessage("ceshi", "看看数据" + entity.getUserHeadImgUrl());
            if(position==23){
                holder.textView.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
            }else {
                holder.textView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
        /**
         * Keeps the two child views in the row's tag, so a recycled row skips the findViewById
         * lookups.
         */
        class ViewHolder {
            private TextView textView;
            private ImageView imageView;
        }
    }

    }
