/*
 * Lists rooms as RoomItemEntity rows: name, area and capacity text, free or paid label,
 * reservation marker, thumbnail and a RoomLabelView label strip. A row whose room name is empty is
 * blanked, and its touch handler is removed so a recycled view shows nothing stale. A tap on the
 * label container that moves less than 20 px opens ActivityRoomDetailActivity with the room id
 * under "Id". setData does not notify the list, so callers must call notifyDataSetChanged
 * themselves.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.activity.ActivityRoomDetailActivity;
import com.qualeria.culturalJD.object.RoomItemEntity;

import java.util.List;

import app.comment.RoomLabelView;
import app.common.ImageLoaderConfig;
import app.common.StringUtil;
import app.common.StringUtils;

/**
 * Suppresses the lint warning raised when a touch listener is set on a view without performClick
 * being called.
 */
@SuppressLint("ClickableViewAccessibility")
public class RoomListAdapter extends BaseAdapter {
    Context context;
    // 数据添加
    List list;

    public RoomListAdapter(Context context, List list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RoomItemEntity getItem(int position) {
        return (RoomItemEntity) list.get(position);
    }

    public void setData(List list) {
        // Only swaps the reference; the list view is not refreshed until notifyDataSetChanged is
        // called.
        this.list = list;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public long getItemId(int position) {

        return position;

    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        RoomListHolder roomListHolder;
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.activityroomlist_layout, null);
            roomListHolder = new RoomListHolder();
            roomListHolder.image = (ImageView) contentView.findViewById(R.id.activityroom_img);
            roomListHolder.nameText = (TextView) contentView.findViewById(R.id.activityroom_name);
            roomListHolder.areaText = (TextView) contentView
                    .findViewById(R.id.activityroom_area);
            roomListHolder.freeText = (TextView) contentView
                    .findViewById(R.id.activityroom_isfree);
            LinearLayout label = (LinearLayout) contentView.findViewById(R.id.label);
            roomListHolder.reserveText = (TextView) contentView.findViewById(R.id.activityroom_reserve);
            //标签设置
            roomListHolder.labelView = new RoomLabelView(context,label,1,Boolean.TRUE);
            contentView.setTag(roomListHolder);
        } else {
            roomListHolder = (RoomListHolder) contentView.getTag();
        }

        final RoomItemEntity item = (RoomItemEntity) list.get(position);
        // With an empty room name the row is cleared, so a recycled view does not keep the previous
        // row's content.
        if (StringUtil.isNotEmpty(item.getRoomName()) == true) {
            // The reservation marker shows only when sysNo equals "0" and getRoomIsReserve is
            // above 0. Every other case hides it.
            if (item.getSysNo() != null && item.getSysNo().equals("0")) {
                if (((RoomItemEntity) list.get(position)).getRoomIsReserve() > 0) {
                    roomListHolder.reserveText.setVisibility(View.VISIBLE);
                } else {
                    roomListHolder.reserveText.setVisibility(View.GONE);
                }
            } else {
                roomListHolder.reserveText.setVisibility(View.GONE);
            }
            roomListHolder.nameText.setText(item.getRoomName());
            // Builds the area text. Area "120" with capacity "50" gives "面积:120平方，容纳:50人". With no
            // area it gives "容纳:50人". With no capacity the trailing comma stays: "面积:120平方，". The
            // literal text "null" in any letter case counts as missing.
            String areaInfo = "";
            if (!TextUtils.isEmpty(item.getRoomArea()) && !item.getRoomArea().equalsIgnoreCase("null")) {
                areaInfo = "面积:" + item.getRoomArea() + "平方，";
            }
            if (!TextUtils.isEmpty(item.getRoomCapacity()) && !item.getRoomCapacity().equalsIgnoreCase("null")) {
                areaInfo += "容纳:" + item.getRoomCapacity() + "人";
            }
            roomListHolder.areaText.setText(areaInfo);
            // Only the value 2 shows the paid label; every other value shows free.
            if (item.getRoomIsFree() == 2) {
                roomListHolder.freeText.setText("收费");
            } else {
                roomListHolder.freeText.setText("免费");
            }
            //图片设置
            SampleApplicationLike.getInstance().initImageLoader()
                    .displayImage(StringUtils.toSmallImageUrl(item.getRoomPicUrl()), roomListHolder.image, ImageLoaderConfig.defaultOptions());
            //场馆详情进入
            roomListHolder.labelView.getLabelContainer().setOnTouchListener(new View.OnTouchListener() {
                // Raw screen coordinates of the press, kept between ACTION_DOWN and ACTION_UP.
                private float downX;
                private float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //当手指按下的时候
                    int action =  event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getRawX();
                            downY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Counts as a tap only if both offsets are under 20 px. A press at
                            // (100,200) released at (110,215) gives offsets 10 and 15 and opens
                            // the detail page. A release at (100,230) gives 30 vertically and does
                            // nothing.
                            float moveYOff = Math.abs(event.getRawY() - downY);
                            float moveXOff = Math.abs(event.getRawX() - downX);
                            if( moveYOff < 20 && moveXOff < 20 ){
                                //跳转详情
                                Intent intent = new Intent(context, ActivityRoomDetailActivity.class);
                                intent.putExtra("Id", item.getRoomId());
                                context.startActivity(intent);
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the view's own touch
                    // handling still runs.
                    return false;
                }
            });
        } else {
            // Clears every field and drops the touch listener, so an unnamed row neither shows nor
            // opens the previous room.
            roomListHolder.reserveText.setVisibility(View.GONE);
            roomListHolder.nameText.setText("");
            roomListHolder.areaText.setText("");
            roomListHolder.freeText.setText("");
            SampleApplicationLike.getInstance().initImageLoader()
                    .displayImage(null, roomListHolder.image, ImageLoaderConfig.defaultOptions());
            roomListHolder.labelView.getLabelContainer().setOnTouchListener(null);
        }
        return contentView;

    }

    class RoomListHolder {
        TextView nameText;

        TextView areaText;

        TextView reserveText; //是否预约

        TextView freeText;

        ImageView image;

        RoomLabelView labelView;//标签
    }

}
