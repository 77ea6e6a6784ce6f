/*
 * Displays the text passed in the launching intent's extras under the key "content", below a fixed
 * title. A back image closes the screen.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

public class TicketContentActivity extends Activity{
	
	private ImageView leftButton;
	private TextView  middleText;
	private TextView contentText;

    private void loadContent(){		
		// This screen expects to be launched with extras that include "content", because the
		// bundle is used without a null check.
		Bundle bundle =this.getIntent().getExtras();
		String content=bundle.getString("content");
		this.contentText.setText(content);
    }
   
	private void initViews(){
		contentText=(TextView)findViewById(R.id.content_tv);
	    leftButton = (ImageView)findViewById(R.id.left_iv);
	    middleText = (TextView) findViewById(R.id.middle_tv);
	    middleText.setText("活动须知,退改说明");
	    leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
	    	
		});
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,   
                WindowManager.LayoutParams.FLAG_SECURE); 
        setContentView(R.layout.ticket_layout);
        // initViews must run first, because loadContent writes into contentText, which initViews
        // looks up.
        initViews();
        loadContent();
    }

}
