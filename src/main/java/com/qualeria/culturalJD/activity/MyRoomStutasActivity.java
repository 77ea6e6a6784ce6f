/*
 * Shows the confirmation screen after an activity-room booking is submitted. initViews fills the
 * booking summary from static fields of RoomOrderHelper.RoomOrderParams. refreshStatus sets the
 * tip texts by userType, then reloads the user record from the server and stores it. When that
 * succeeds, handler shows or hides the partition icon, room text and confirm button by userType;
 * for types other than 2 it binds the button to open the wechatUser/auth.do page through
 * CTRouter's common/h5 route with the booking's ids. The next button opens the order list and sets
 * result 102.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.qualeria.culturalJD.view.MyTextView;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.UserEntity;
import com.v4.util.CTRouter;
import com.v4.util.UserInfoStore;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.PostExecuteListener;

import app.comment.RoomOrderHelper;
import app.comment.RoomOrderHelper.RoomOrderParams;

import app.net2.ResponseParser;

public class MyRoomStutasActivity extends Activity implements View.OnClickListener{
    private TextView nextText;
    private ImageView backIcon;
    private TextView titleText;
    private TextView venueTitleName;
    private TextView venuePhone;
    private TextView venueTime;
    private TextView venueName;
    private TextView venueUsername;
    private ImageView partitionIcon;
    private TextView myRoomText;
    private Button confirmButton;
    private MyTextView commitTopTipText;
    private MyTextView commitTipText;

    private void initViews() {
        partitionIcon = (ImageView) findViewById(R.id.Partition_iv);
        myRoomText = (TextView) findViewById(R.id.Myroom_tv);
        confirmButton = (Button) findViewById(R.id.btn);
        commitTopTipText = (MyTextView) findViewById(R.id.commit_top_tip_tv);
        commitTipText = (MyTextView)findViewById(R.id.commit_tip_tv);

        titleText = (TextView)findViewById(R.id.middle_tv);
        titleText.setText("活动室预订");
        nextText = (TextView)findViewById(R.id.next_tv);
        nextText.setOnClickListener(this);
        backIcon = (ImageView)findViewById(R.id.left_iv);
        backIcon.setOnClickListener(this);

        venueTitleName = (TextView)findViewById(R.id.venue_title_name);
        venuePhone = (TextView)findViewById(R.id.venue_phone);
        venueTime = (TextView)findViewById(R.id.venue_time);
        venueUsername = (TextView)findViewById(R.id.venue_username);
        venueName = (TextView)findViewById(R.id.venue_name);

        // These static fields must already hold the submitted booking when this screen opens;
        // nothing here reads the Intent.
        venueTitleName.setText(RoomOrderParams.roomName);
        venuePhone.setText(RoomOrderParams.orderName+"  "+RoomOrderParams.orderTel);
        venueTime.setText(RoomOrderParams.date+" "+RoomOrderParams.time);
        venueUsername.setText(RoomOrderParams.tuserName);
        venueName.setText(RoomOrderParams.venueName);

    }

    private void refreshStatus(){
        // userType 2 gets a plain success message; any other value gets the message saying review
        // is pending within three working days.
        if (RoomOrderHelper.RoomOrderParams.userType == 2) {
            commitTopTipText.setText("提交成功");
            commitTipText.setText("你的活动室预订信息已经提交成功，请及时关注短信信息，谢谢！");
        }else{
            commitTopTipText.setText("提交成功，请等待审核！");
            commitTipText.setText("你的活动室预订信息已经提交成功，我们将在三个工作日之内予以审核,请及时关注短信信息，谢谢！");
        }

        // 从服务器获取最新用户信息并保存
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", UserInfoStore.getUserId());
        MyHttpRequest.postForm("https://www.culture-portal.example/appUser/queryTerminalUserById.do", map, new PostExecuteListener() {
            @Override
            public void onPostExecute(int statusCode, String result) {
                // Only statusCode 1 is processed. For any other code no message is sent, so the
                // confirm section keeps its layout state.
                if (1 == statusCode) {
                    ApiResponse response = ResponseParser.parseEncrypted(result, true);
                    response.setNullable(false);
                    Type type = new TypeToken<List<UserEntity>>(){}.getType();
                    // The body is decoded by ResponseParser with true as its second argument, then
                    // parseResponse is given "0" and a List<UserEntity> type.
                    response.parseResponse("0", type);
                    if (response.isSuccess()) {
                        List entities = (List) response.getResult();
                        // A missing or empty list returns before saving, so no message is sent.
                        if (entities == null || entities.isEmpty()) return;

                        UserEntity userEntity = (UserEntity) entities.get(0);
                        // The password-update flag from the response is copied onto the entity
                        // before it is stored.
                        userEntity.setNoticeUserModifyPwdType(response.getIsUpdatePwd());
                        // 保存用户对象
                        UserInfoStore.saveUser(userEntity);

                        handler.sendEmptyMessage(1);
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 from a screen started from here closes this one too; onClick sets the
        // same code for this screen's own caller.
        if(resultCode == 102){
           finish();
        }
    }

    /**
     * Bound to the main Looper, so the view changes run on the UI thread whatever thread the HTTP
     * callback used. Message 1 is sent only after the user record has been saved.
     */
    Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if(RoomOrderParams.userType != 2){
                    partitionIcon.setVisibility(View.VISIBLE);
                    myRoomText.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                }else{
                    partitionIcon.setVisibility(View.GONE);
                    myRoomText.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                }

                // The listener is attached only for types other than 2, matching the visibility
                // set above, so for type 2 the button is hidden and has no listener.
                if(RoomOrderParams.userType != 2) {
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserEntity userEntity = UserInfoStore.getUser();
                            // With no stored user the click does nothing.
                            if (userEntity == null) return;
                            SampleApplicationLike.patchFlag = 1;
                            // Each id and name goes through Uri.encode, so characters such as & or
                            // spaces can't break the query; reservedInt and the user type are
                            // appended as they are. Example: a tuserName of "A&B" is sent as
                            // "A%26B".
                            String urlStr = "https://www.culture-portal.example/wechatUser/auth.do?type=app&userId=" + Uri.encode(String.valueOf(userEntity.getUserId())) + "&roomOrderId=" + Uri.encode(String.valueOf(RoomOrderHelper.RoomOrderParams.cmsRoomOrderId)) + "&tuserName=" + Uri.encode(String.valueOf(RoomOrderHelper.RoomOrderParams.tuserName))+"&tuserId="+Uri.encode(String.valueOf(RoomOrderHelper.RoomOrderParams.tuserId))+"&tuserIsDisplay="+RoomOrderHelper.RoomOrderParams.reservedInt+"&userType="+userEntity.getUserType();
                            CTRouter.INSTANCE.routePage(MyRoomStutasActivity.this, "common/h5",urlStr,null);
                        }
                    });

                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_tv:
                //跳转到我的预订页面
                CTRouter.INSTANCE.routePage(this,"user/orderList","0",null);
                // setResult only records 102 for the caller; this screen stays open until it is
                // finished.
                setResult(102);
                break;

            case R.id.left_iv:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.myroom_stutas_layout);
        // Passes this activity to addActivity on the application instance before any view is set
        // up.
        SampleApplicationLike.getInstance().addActivity(this);
        // initViews must run first: refreshStatus writes the tip views it binds, and the handler
        // later uses partitionIcon, myRoomText and confirmButton.
        initViews();
        //刷新状态数据
        refreshStatus();
    }
}
