package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

/**
 * Shows an explanation text: the "content" extra, or, when it is empty, the text kept for the "type" extra
 * ("venue_explain": the room booking notes).
 */
public class ExplainTextActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_text);
        findViewById(R.id.left_iv).setOnClickListener(this);
        String type = getIntent().getStringExtra("type");
        String content = getIntent().getStringExtra("content");
        if (TextUtils.isEmpty(content) && "venue_explain".equals(type)) {
            content = getString(R.string.venue_reserve_explain);
        }
        ((TextView) findViewById(R.id.middle_tv)).setText(R.string.explain_title);
        ((TextView) findViewById(R.id.explain_tv)).setText(content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_iv) finish();
    }
}
