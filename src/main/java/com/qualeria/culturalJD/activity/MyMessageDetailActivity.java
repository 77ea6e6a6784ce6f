/*
 * Shows one message's title and body, read from the Intent extras "title" and "message", under a
 * title bar whose right button is hidden and whose left button closes the screen. onCreate
 * prepares the window and layout; initViews then finds the two text views before setupTitleBar
 * fills them.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

public class MyMessageDetailActivity extends Activity implements View.OnClickListener {
    private Context context;

    // 头view
    private RelativeLayout titleLayout;

    private TextView messageContentTextView;

    private TextView messageTitleTextView;


    private void initViews() {
        messageTitleTextView = (TextView) findViewById(R.id.message_title);
        messageContentTextView = (TextView) findViewById(R.id.message_content);
    }

    private void setupTitleBar() {
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        titleLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
        titleLayout.findViewById(R.id.title_left).setOnClickListener(this);

        // 设置头显示文字内容
        TextView txtHead = (TextView) titleLayout.findViewById(R.id.title_content);
        txtHead.setVisibility(View.VISIBLE);
        // context is assigned in onCreate before this method runs; calling it earlier would
        // dereference a null field.
        txtHead.setText(context.getResources().getString(R.string.message_title));
        messageTitleTextView.setText(getIntent().getStringExtra("title"));
        messageContentTextView.setText(getIntent().getStringExtra("message"));
    }

    /**
     * Handling click events.
     * 重写onclick方法.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 头的左上角.
            case R.id.title_left:
                MyMessageDetailActivity.this.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE marks the window secure, so the platform keeps its content out of
        // screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_my_message_item_detail);
        context = this;
        // Order matters: setupTitleBar writes into the two views that initViews looks up.
        initViews();
        setupTitleBar();
    }


}
