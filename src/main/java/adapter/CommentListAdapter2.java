/*
 * Turns a list of comment records into list rows. getView inflates or recycles a row, caches its
 * child views in a ViewHolder stored as the row's tag, then fills in the name, type badge,
 * three-part score text, time, avatar, a grid of up to nine images and an optional reply. Avatar
 * and grid views carry their URL as a view tag and use the adapter itself as click listener, so
 * onClick reads the tag back and opens ImageOriginalActivity on that one URL. The list and the
 * showRating and showReply flags are adapter state read on every bind. setComments swaps the list
 * and asks the host view to rebind, while setShowReply takes effect only when rows are next bound.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.makeramen.roundedimageview.RoundedImageView;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.ImageOriginalActivity;
import com.qualeria.culturalJD.object.CommentEntity;

import java.util.List;
import java.util.Objects;

import app.common.ImageLoaderConfig;
import app.common.StringUtil;
import app.common.ToastUtils;
import app.util2.ImageUrlHelper;
import app.util2.TextUtil;
import app.util2.ToastUtil;

/**
 * One instance handles taps from the avatar and grid images of every row, because the URL travels
 * on the tapped view, not in the adapter.
 */
public class CommentListAdapter2 extends BaseAdapter implements View.OnClickListener {
    /**
     * Raw list whose elements are cast to CommentEntity in getItem and getView, so any other
     * element type fails with ClassCastException when its row is bound. The caller's list
     * reference is kept as is, so changes to that list appear only after notifyDataSetChanged.
     */
    private List comments;
    /**
     * Used both to inflate rows and to start the image viewer; startActivity is called without
     * FLAG_ACTIVITY_NEW_TASK, so this needs to be an Activity context.
     */
    private Context context;
    /**
     * Read on each bind to choose the rating-bar branch in getView.
     */
    private boolean showRating;
    /**
     * Fades from fully transparent to fully opaque; the constructor gives it a 300 ms duration.
     */
    AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
    /**
     * Defaults to true, so replies are shown unless setShowReply(false) is called.
     */
    private boolean showReply = true;


    /**
     * Stores the list by reference rather than copying it, and sets the shared animation's
     * duration once here.
     */
    public CommentListAdapter2(Context context, List comments, boolean showRating) {
        this.context = context;
        this.comments = comments;
        this.showRating = showRating;
        fadeIn.setDuration(300);
    }

    /**
     * Casts rather than checks, so an element that is not a CommentEntity throws here; an index
     * outside 0 to getCount()-1 throws from the list.
     */
    @Override
    public CommentEntity getItem(int index) {
        return (CommentEntity) comments.get(index);
    }


    /**
     * Does not call notifyDataSetChanged, so call it (or setComments) afterwards for rows already
     * on screen to pick up the change.
     */
    public void setShowReply(boolean showReply) {
        this.showReply = showReply;
    }

    /**
     * notifyDataSetChanged makes the host view call getCount and getView again, so rows are
     * rebuilt from the new list.
     */
    public void setComments(List comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * The row count is the list's current size, so the list must not be null by the time the host
     * view asks for it.
     */
    @Override
    public int getCount() {
        return comments.size();
    }

    /**
     * The position doubles as the id, so ids do not follow a comment when the list is reordered or
     * replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 星星 活动质量： 场馆环境： 现场服务：
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a reused row still shows the previous comment's state, so each field
        // bound below has to be set on every path or the old value stays visible.
        ViewHolder holder;
        // findViewById runs only on first inflation; the holder is saved as the row's tag so later
        // binds of the same view skip the lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_comment_list_item, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.name);
            holder.commentType = convertView.findViewById(R.id.comment_type);
            holder.commentContent = convertView.findViewById(R.id.comment_content);
            holder.headImage = convertView.findViewById(R.id.comment_head);
            holder.ratingBar = convertView.findViewById(R.id.comment_ratingbar);
            holder.imageCenter = convertView.findViewById(R.id.comment_imgcenter);
            holder.imageRight = convertView.findViewById(R.id.comment_imgright);
            holder.imageLayout = convertView.findViewById(R.id.comment_img_layout);
            holder.imageLeft = convertView.findViewById(R.id.comment_imgleft);
            holder.imageCenter1 = convertView.findViewById(R.id.comment_imgcenter1);
            holder.imageRight1 = convertView.findViewById(R.id.comment_imgright1);
            holder.imageLayout1 = convertView.findViewById(R.id.comment_img_layout1);
            holder.imageLeft1 = convertView.findViewById(R.id.comment_imgleft1);
            holder.imageCenter2 = convertView.findViewById(R.id.comment_imgcenter2);
            holder.imageRight2 = convertView.findViewById(R.id.comment_imgright2);
            holder.imageLayout2 = convertView.findViewById(R.id.comment_img_layout2);
            holder.imageLeft2 = convertView.findViewById(R.id.comment_imgleft2);
            holder.time = convertView.findViewById(R.id.time);
            holder.replyContainer = convertView.findViewById(R.id.reply_container);
            holder.replyContent = convertView.findViewById(R.id.reply_content);
            holder.starText = convertView.findViewById(R.id.star_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads the raw list directly instead of going through getItem, with the same cast and the
        // same failure on a wrong element type.
        CommentEntity comment = (CommentEntity) comments.get(position);

        holder.commentContent.setText(comment.getCommentRemark());

        String displayName = comment.getCommentUserNickName();

        // An isAnonymous value of "1" replaces the nickname with 匿名用户 (anonymous user);
        // Objects.equals keeps a null flag from throwing and treats it as not anonymous.
        if (Objects.equals(comment.getIsAnonymous(), "1")) {
            displayName = "匿名用户";
        }
        holder.name.setText(displayName);

        // Only a type string equal to "14" gets the 用户评价 (user review) badge; the else branch
        // hides it so a recycled row does not keep an earlier comment's badge.
        if (Objects.equals(comment.getCommentType(), "14")) {
            holder.commentType.setVisibility(View.VISIBLE);
            holder.commentType.setText("用户评价");
        } else {
            holder.commentType.setVisibility(View.GONE);
        }

        // The summary line needs all three scores; if any one is blank per StringUtil.isNotBlank,
        // the whole line is hidden rather than shown partly filled.
        if (StringUtil.isNotBlank(comment.getActivityQuality()) && StringUtil.isNotBlank(comment.getVenueEnvironment()) && StringUtil.isNotBlank(comment.getFieldService())) {
            holder.starText.setVisibility(View.VISIBLE);
            //活动质量
            String activityLevel = "";
            // Scores "1" to "5" map to labels from 尚需努力 (needs work) up to 超级赞 (superb); any other
            // non-blank value leaves the label empty, e.g. "6" gives 活动质量： followed by nothing.
            if ("1".equals(comment.getActivityQuality())) {
                activityLevel = "尚需努力";
            } else if ("2".equals(comment.getActivityQuality())) {
                activityLevel = "一般";
            } else if ("3".equals(comment.getActivityQuality())) {
                activityLevel = "不错";
            } else if ("4".equals(comment.getActivityQuality())) {
                activityLevel = "满意";
            } else if ("5".equals(comment.getActivityQuality())) {
                activityLevel = "超级赞";
            }
            //场馆环境
            String sceneLevel = "";
            if ("1".equals(comment.getVenueEnvironment())) {
                sceneLevel = "尚需努力";
            } else if ("2".equals(comment.getVenueEnvironment())) {
                sceneLevel = "一般";
            } else if ("3".equals(comment.getVenueEnvironment())) {
                sceneLevel = "不错";
            } else if ("4".equals(comment.getVenueEnvironment())) {
                sceneLevel = "满意";
            } else if ("5".equals(comment.getVenueEnvironment())) {
                sceneLevel = "超级赞";
            }
            //现场服务
            String serviceLevel = "";
            if ("1".equals(comment.getFieldService())) {
                serviceLevel = "尚需努力";
            } else if ("2".equals(comment.getFieldService())) {
                serviceLevel = "一般";
            } else if ("3".equals(comment.getFieldService())) {
                serviceLevel = "不错";
            } else if ("4".equals(comment.getFieldService())) {
                serviceLevel = "满意";
            } else if ("5".equals(comment.getFieldService())) {
                serviceLevel = "超级赞";
            }
            // Example: scores "5", "3" and "1" produce 活动质量：超级赞 | 场馆环境：不错 | 现场服务：尚需努力.
            holder.starText.setText("活动质量：" + activityLevel + " | " + "场馆环境：" + sceneLevel + " | " + "现场服务：" + serviceLevel);
        } else {
            holder.starText.setVisibility(View.GONE);
        }

        // Shown as received; no date parsing or formatting happens here.
        holder.time.setText(comment.getCommentTime());

        // Three avatar cases in order: an anonymous comment gets the default male drawable
        // whatever its URL, otherwise a non-empty URL is loaded, and only without a URL does the
        // sex field choose a drawable.
        if (Objects.equals(comment.getIsAnonymous(), "1")) {
            holder.headImage.setImageResource(R.drawable.sh_user_sex_man);
            // The null tag sends a tap on this avatar to the toast branch of onClick, even if a
            // recycled row left a click listener on it.
            holder.headImage.setTag(null);
        } else if (!TextUtils.isEmpty(comment.getUserHeadImgUrl())) {
            // The male drawable serves as placeholder while loading; the URL is stored as the tag
            // so onClick can open the full image.
            SampleApplicationLike.getInstance().initImageLoader().displayImage(comment.getUserHeadImgUrl(), holder.headImage, ImageLoaderConfig.placeholderOptions(R.drawable.sh_user_sex_man, 10));
            holder.headImage.setTag(comment.getUserHeadImgUrl());
            holder.headImage.setOnClickListener(this);
        } else {
            if (TextUtil.isNotEmpty(comment.getCommentUserSex())) {
                // Sex "2", after trimming spaces, selects the woman drawable; any other non-empty
                // value, and an empty one, falls back to the man drawable.
                if (comment.getCommentUserSex().trim().equals("2")) {
                    holder.headImage.setImageResource(R.drawable.sh_user_sex_woman);
                } else {
                    holder.headImage.setImageResource(R.drawable.sh_user_sex_man);
                }
            } else {
                holder.headImage.setImageResource(R.drawable.sh_user_sex_man);
            }
        }

        // Both branches set the bar to GONE; the true branch also copies the star value into it.
        if (showRating) {
            holder.ratingBar.setVisibility(View.GONE);
            holder.ratingBar.setRating(comment.getCommentStar());
        } else {
            holder.ratingBar.setVisibility(View.GONE);
        }

        // These ids are not layout ids; they give each slot its place in the 3×3 grid, 0 to 8 in
        // reading order. The holder lookups above run only when a row is first inflated, so
        // overwriting the ids here does not break later binds of a recycled row.
        holder.imageLeft.setId(0);
        holder.imageCenter.setId(1);
        holder.imageRight.setId(2);
        holder.imageLeft1.setId(3);
        holder.imageCenter1.setId(4);
        holder.imageRight1.setId(5);
        holder.imageLeft2.setId(6);
        holder.imageCenter2.setId(7);
        holder.imageRight2.setId(8);
        // A null image string hides all image rows.
        if (comment.getCommentImgUrl() != null) {
            String resultStr = comment.getCommentImgUrl();
            // split drops trailing empty strings, so "a.jpg,b.jpg," yields 2 entries,
            // "a.jpg,,b.jpg" yields 3 with an empty middle, "" yields one empty entry, and ","
            // yields none.
            String[] urls = resultStr.split(",");
            if (urls.length > 0) {
                // Each non-empty entry is rewritten in place through ImageUrlHelper.resolveUrl;
                // empty entries stay empty strings so positions in the array still match grid
                // slots.
                for (int j = 0; j < urls.length; j++) {
                    String url = urls[j];
                    if (!TextUtils.isEmpty(url)) {
                        url = ImageUrlHelper.resolveUrl(url);
                    }
                    urls[j] = url;
                }
            }

            // The first pass sets row visibility by count. The ranges overlap at 3 and 6, but the
            // else-if order sends 3 to the one-row branch and 6 to the two-row branch. A count of
            // 1 hides everything here, and the switch below shows the first row again when the
            // single URL is non-empty.
            if (urls.length <= 1) {
                holder.imageLayout.setVisibility(View.GONE);
                holder.imageLayout1.setVisibility(View.GONE);
                holder.imageLayout2.setVisibility(View.GONE);
            } else if (urls.length <= 3 && urls.length > 0) {
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.imageLayout1.setVisibility(View.GONE);
                holder.imageLayout2.setVisibility(View.GONE);
            } else if (urls.length <= 6 && urls.length >= 3) {
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.imageLayout1.setVisibility(View.VISIBLE);
                holder.imageLayout2.setVisibility(View.GONE);
            } else if (urls.length <= 9 && urls.length >= 6) {
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.imageLayout1.setVisibility(View.VISIBLE);
                holder.imageLayout2.setVisibility(View.VISIBLE);
            }

            if (urls.length > 0) {
                // Each case fills slots in reading order, urls[k] into the slot whose id is k;
                // only counts one to nine have a case.
                switch (urls.length) {
                    case 1:
                        // A lone empty entry comes from an empty input string, so there is no
                        // image and all rows are hidden again.
                        if (urls[0].length() == 0) {
                            holder.imageLayout.setVisibility(View.GONE);
                            holder.imageLayout1.setVisibility(View.GONE);
                            holder.imageLayout2.setVisibility(View.GONE);
                        } else {
                            SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[0], holder.imageLeft, ImageLoaderConfig.defaultOptions());
                            holder.imageLeft.setTag(urls[0]);
                            holder.imageLeft.setOnClickListener(this);
                            // With one image only the left slot is loaded; the center and right
                            // bitmaps are cleared so a recycled row does not show older pictures
                            // beside it.
                            holder.imageCenter.setImageBitmap(null);
                            holder.imageRight.setImageBitmap(null);
                            holder.imageLayout.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 2:
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[0], holder.imageLeft, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[1], holder.imageCenter, ImageLoaderConfig.defaultOptions());

                        holder.imageLeft.setTag(urls[0]);
                        holder.imageCenter.setTag(urls[1]);
                        holder.imageLeft.setOnClickListener(this);
                        holder.imageCenter.setOnClickListener(this);

                        // With two images the right slot of the first row is blanked for the same
                        // recycling reason.
                        holder.imageRight.setImageBitmap(null);
                        holder.imageLayout.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[0], holder.imageLeft, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[1], holder.imageCenter, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[2], holder.imageRight, ImageLoaderConfig.defaultOptions());

                        holder.imageLeft.setTag(urls[0]);
                        holder.imageCenter.setTag(urls[1]);
                        holder.imageRight.setTag(urls[2]);

                        holder.imageLeft.setOnClickListener(this);
                        holder.imageCenter.setOnClickListener(this);
                        holder.imageRight.setOnClickListener(this);

                        holder.imageLayout.setVisibility(View.VISIBLE);
                        break;
                    // Four to six images span two rows: the first row is full and urls[3] onward
                    // fill the second row from the left.
                    case 4:
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[0], holder.imageLeft, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[1], holder.imageCenter, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[2], holder.imageRight, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[3], holder.imageLeft1, ImageLoaderConfig.defaultOptions());

                        holder.imageLeft.setTag(urls[0]);
                        holder.imageCenter.setTag(urls[1]);
                        holder.imageRight.setTag(urls[2]);
                        holder.imageLeft1.setTag(urls[3]);

                        holder.imageLeft1.setOnClickListener(this);
                        holder.imageLeft.setOnClickListener(this);
                        holder.imageCenter.setOnClickListener(this);
                        holder.imageRight.setOnClickListener(this);

                        holder.imageLayout.setVisibility(View.VISIBLE);
                        holder.imageLayout1.setVisibility(View.VISIBLE);
                        // Unused slots get a null bitmap and a null tag, so a tap on one, if a
                        // listener remains from an earlier bind, reaches the toast branch of
                        // onClick instead of opening a stale URL.
                        holder.imageCenter1.setImageBitmap(null);
                        holder.imageRight1.setImageBitmap(null);
                        holder.imageCenter1.setTag(null);
                        holder.imageRight1.setTag(null);
                        break;
                    case 5:
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[0], holder.imageLeft, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[1], holder.imageCenter, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[2], holder.imageRight, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[3], holder.imageLeft1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[4], holder.imageCenter1, ImageLoaderConfig.defaultOptions());

                        holder.imageLeft.setTag(urls[0]);
                        holder.imageCenter.setTag(urls[1]);
                        holder.imageRight.setTag(urls[2]);
                        holder.imageLeft1.setTag(urls[3]);
                        holder.imageCenter1.setTag(urls[4]);

                        holder.imageLeft1.setOnClickListener(this);
                        holder.imageCenter1.setOnClickListener(this);
                        holder.imageLeft.setOnClickListener(this);
                        holder.imageCenter.setOnClickListener(this);
                        holder.imageRight.setOnClickListener(this);

                        holder.imageLayout.setVisibility(View.VISIBLE);
                        holder.imageLayout1.setVisibility(View.VISIBLE);
                        holder.imageRight1.setImageBitmap(null);
                        holder.imageRight1.setTag(null);
                        break;
                    case 6:
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[0], holder.imageLeft, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[1], holder.imageCenter, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[2], holder.imageRight, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[3], holder.imageLeft1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[4], holder.imageCenter1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[5], holder.imageRight1, ImageLoaderConfig.defaultOptions());

                        holder.imageLeft.setTag(urls[0]);
                        holder.imageCenter.setTag(urls[1]);
                        holder.imageRight.setTag(urls[2]);
                        holder.imageLeft1.setTag(urls[3]);
                        holder.imageCenter1.setTag(urls[4]);
                        holder.imageRight1.setTag(urls[5]);

                        holder.imageLeft1.setOnClickListener(this);
                        holder.imageCenter1.setOnClickListener(this);
                        holder.imageRight1.setOnClickListener(this);
                        holder.imageLeft.setOnClickListener(this);
                        holder.imageCenter.setOnClickListener(this);
                        holder.imageRight.setOnClickListener(this);

                        holder.imageLayout.setVisibility(View.VISIBLE);
                        holder.imageLayout1.setVisibility(View.VISIBLE);
                        break;
                    // Seven to nine images use all three rows; e.g. 8 images fill slots 0 to 7 and
                    // blank only the bottom-right slot.
                    case 7:
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[0], holder.imageLeft, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[1], holder.imageCenter, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[2], holder.imageRight, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[3], holder.imageLeft1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[4], holder.imageCenter1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[5], holder.imageRight1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[6], holder.imageLeft2, ImageLoaderConfig.defaultOptions());

                        holder.imageLeft.setTag(urls[0]);
                        holder.imageCenter.setTag(urls[1]);
                        holder.imageRight.setTag(urls[2]);
                        holder.imageLeft1.setTag(urls[3]);
                        holder.imageCenter1.setTag(urls[4]);
                        holder.imageRight1.setTag(urls[5]);
                        holder.imageLeft2.setTag(urls[6]);

                        holder.imageLeft2.setOnClickListener(this);
                        holder.imageLeft1.setOnClickListener(this);
                        holder.imageCenter1.setOnClickListener(this);
                        holder.imageRight1.setOnClickListener(this);
                        holder.imageLeft.setOnClickListener(this);
                        holder.imageCenter.setOnClickListener(this);
                        holder.imageRight.setOnClickListener(this);

                        holder.imageLayout.setVisibility(View.VISIBLE);
                        holder.imageLayout1.setVisibility(View.VISIBLE);
                        holder.imageLayout2.setVisibility(View.VISIBLE);
                        // Same clearing as in the four-image case, here for the two unused slots
                        // of the third row.
                        holder.imageCenter2.setImageBitmap(null);
                        holder.imageRight2.setImageBitmap(null);
                        holder.imageCenter2.setTag(null);
                        holder.imageRight2.setTag(null);
                        break;
                    case 8:
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[0], holder.imageLeft, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[1], holder.imageCenter, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[2], holder.imageRight, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[3], holder.imageLeft1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[4], holder.imageCenter1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[5], holder.imageRight1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[6], holder.imageLeft2, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[7], holder.imageCenter2, ImageLoaderConfig.defaultOptions());

                        holder.imageLeft.setTag(urls[0]);
                        holder.imageCenter.setTag(urls[1]);
                        holder.imageRight.setTag(urls[2]);
                        holder.imageLeft1.setTag(urls[3]);
                        holder.imageCenter1.setTag(urls[4]);
                        holder.imageRight1.setTag(urls[5]);
                        holder.imageLeft2.setTag(urls[6]);
                        holder.imageCenter2.setTag(urls[7]);

                        holder.imageCenter2.setOnClickListener(this);
                        holder.imageLeft2.setOnClickListener(this);
                        holder.imageLeft1.setOnClickListener(this);
                        holder.imageCenter1.setOnClickListener(this);
                        holder.imageRight1.setOnClickListener(this);
                        holder.imageLeft.setOnClickListener(this);
                        holder.imageCenter.setOnClickListener(this);
                        holder.imageRight.setOnClickListener(this);

                        holder.imageLayout.setVisibility(View.VISIBLE);
                        holder.imageLayout1.setVisibility(View.VISIBLE);
                        holder.imageLayout2.setVisibility(View.VISIBLE);
                        holder.imageRight2.setImageBitmap(null);
                        holder.imageRight2.setTag(null);
                        break;
                    case 9:
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[0], holder.imageLeft, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[1], holder.imageCenter, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[2], holder.imageRight, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[3], holder.imageLeft1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[4], holder.imageCenter1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[5], holder.imageRight1, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[6], holder.imageLeft2, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[7], holder.imageCenter2, ImageLoaderConfig.defaultOptions());
                        SampleApplicationLike.getInstance().initImageLoader().displayImage(urls[8], holder.imageRight2, ImageLoaderConfig.defaultOptions());

                        holder.imageLeft.setTag(urls[0]);
                        holder.imageCenter.setTag(urls[1]);
                        holder.imageRight.setTag(urls[2]);
                        holder.imageLeft1.setTag(urls[3]);
                        holder.imageCenter1.setTag(urls[4]);
                        holder.imageRight1.setTag(urls[5]);
                        holder.imageLeft2.setTag(urls[6]);
                        holder.imageCenter2.setTag(urls[7]);
                        holder.imageRight2.setTag(urls[8]);

                        holder.imageRight2.setOnClickListener(this);
                        holder.imageCenter2.setOnClickListener(this);
                        holder.imageLeft2.setOnClickListener(this);
                        holder.imageLeft1.setOnClickListener(this);
                        holder.imageCenter1.setOnClickListener(this);
                        holder.imageRight1.setOnClickListener(this);
                        holder.imageLeft.setOnClickListener(this);
                        holder.imageCenter.setOnClickListener(this);
                        holder.imageRight.setOnClickListener(this);

                        holder.imageLayout.setVisibility(View.VISIBLE);
                        holder.imageLayout1.setVisibility(View.VISIBLE);
                        holder.imageLayout2.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                ToastUtil.logMessage("resultStr", "GONE2");
                holder.imageLayout.setVisibility(View.GONE);
            }
        } else {
            // The marker strings GONE1 and GONE2 passed to ToastUtil.logMessage tell the
            // null-field path and the no-entries path apart.
            ToastUtil.logMessage("resultStr", "GONE1");
            holder.imageLayout.setVisibility(View.GONE);
            holder.imageLayout1.setVisibility(View.GONE);
            holder.imageLayout2.setVisibility(View.GONE);
        }

        String reply = comment.getReplyContent();

        if (showReply) {
            // Replies are hidden when empty, null, or the literal text "null" in any letter case.
            if (TextUtils.isEmpty(reply) || reply.equalsIgnoreCase("null")) {
                holder.replyContainer.setVisibility(View.GONE);
            } else {
                holder.replyContainer.setVisibility(View.VISIBLE);
                // The 回复： (reply:) prefix and the newline put the reply text on its own line below
                // the label.
                holder.replyContent.setText("回复： \n" + comment.getReplyContent());
            }
        } else {
            holder.replyContainer.setVisibility(View.GONE);

        }


        // When recycled, the same view that came in is returned, so its holder tag stays attached.
        return convertView;
    }

    /**
     * Caches the child views of one row so getView can rebind without lookups; it holds no comment
     * data of its own.
     */
    class ViewHolder {
        private TextView name;
        private TextView commentType;
        private TextView commentContent;
        private ImageView headImage;
        private RatingBar ratingBar;
        /**
         * Nine image slots in three rows: the unsuffixed fields form the top row, suffix 1 the
         * middle and suffix 2 the bottom, each row wrapped by its own LinearLayout so a whole row
         * can be hidden at once.
         */
        private RoundedImageView imageLeft;
        private RoundedImageView imageCenter;
        private RoundedImageView imageRight;
        private LinearLayout imageLayout;
        private RoundedImageView imageLeft1;
        private RoundedImageView imageCenter1;
        private RoundedImageView imageRight1;
        private LinearLayout imageLayout1;
        private RoundedImageView imageLeft2;
        private RoundedImageView imageCenter2;
        private RoundedImageView imageRight2;
        private LinearLayout imageLayout2;
        private TextView time;
        private LinearLayout replyContainer;
        private TextView replyContent;
        private TextView starText;
    }

    //    图片放大显示
    @Override
    public void onClick(View v) {
        // The tag is the URL set in getView. Views bound with a null tag, such as anonymous
        // avatars and cleared grid slots, land in the else branch, and so does an empty-string
        // tag, e.g. the first slot for input ",b.jpg".
        if (v.getTag() != null && v.getTag().toString().length() > 0) {
            Intent intent = new Intent();
            intent.setClass(context, ImageOriginalActivity.class);
            // The viewer gets the single URL of the tapped view, not the whole list, so it opens
            // on its first and only page.
            intent.putExtra("select_imgs", v.getTag().toString());
            context.startActivity(intent);
        } else {
            // The toast reads 默认头像无法放大显示！ (the default avatar cannot be enlarged), and it is shown
            // for any view without a usable tag, grid slots included.
            ToastUtils.showMessage("默认头像无法放大显示！");
        }
    }


}
