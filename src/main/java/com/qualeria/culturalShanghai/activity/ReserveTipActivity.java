/*
 * Shows a reservation notice before a room booking and opens EventRoomActivity when the user
 * agrees. initView picks the notice text from the venueName and dictName extras, and setListener
 * wires the back, disagree and agree controls. onClick either closes the screen or starts the
 * booking screen, passing along the room extras copied from this activity's own intent.
 */
package com.qualeria.culturalShanghai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualeria.culturalShanghai.R;

public class ReserveTipActivity extends Activity implements View.OnClickListener {
    private ImageView backIv;
    private TextView tipTv;
    private TextView noAgreeTv;
    private TextView agreeTv;
    private String dictName;
    private String venueName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reserve_tip);
		initView();
		setListener();
		
	}
	/** Picks the reservation tip by venue name, otherwise by district name. */
	private void initView(){
	backIv=(ImageView) findViewById(R.id.left_iv);
	tipTv=(TextView)findViewById(R.id.tip_tv);
	noAgreeTv=(TextView)findViewById(R.id.un_agree_tv);
	agreeTv=(TextView)findViewById(R.id.agree_tv);
	
	// equals is called on these values below, so the caller must supply venueName. dictName is
	// also needed unless the venue matches the first case.
	dictName = getIntent().getStringExtra("dictName");
    venueName = getIntent().getStringExtra("venueName");
    
	// A venue match takes priority over any district. If neither name matches, tipTv keeps the
	// text set in the layout.
	if(venueName.equals("嘉定区文化馆")){
		tipTv.setText(getResources().getString(R.string.wenhuaguan_reserve_tip));
	}else{
		if(dictName.equals("江桥镇")){
			tipTv.setText(getResources().getString(R.string.jiangqiao_reserve_tip));
		}else if(dictName.equals("安亭镇")){
			tipTv.setText(getResources().getString(R.string.anting_reserve_tip));
		}else if(dictName.equals("华亭镇")){
			tipTv.setText(getResources().getString(R.string.huating_reserve_tip));
		}
		else if(dictName.equals("新成路街道")){
			tipTv.setText(getResources().getString(R.string.xincheng_reserve_tip));
		}else if(dictName.equals("嘉定新城(马陆镇)")){
			tipTv.setText(getResources().getString(R.string.jiadingxincheng_reserve_tip));
		}
		else if(dictName.equals("嘉定工业区")){
			tipTv.setText(getResources().getString(R.string.gongye_reserve_tip));
		}else if(dictName.equals("外冈镇")){
			tipTv.setText(getResources().getString(R.string.waigang_reserve_tip));
		}
		else if(dictName.equals("徐行镇")){
			tipTv.setText(getResources().getString(R.string.xuhang_reserve_tip));
		}else if(dictName.equals("嘉定镇街道")){
			tipTv.setText(getResources().getString(R.string.jiedao_reserve_tip));
		}
		else if(dictName.equals("真新街道")){
			tipTv.setText(getResources().getString(R.string.zhenxin_reserve_tip));
		}else if(dictName.equals("菊园新区")){
			tipTv.setText(getResources().getString(R.string.juyuan_reserve_tip));
		}
	}
	}
	private void setListener() {
		backIv.setOnClickListener(this);
		noAgreeTv.setOnClickListener(this);
		agreeTv.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon and "disagree" both close the screen without setting a result.
		case R.id.left_iv:
		case R.id.un_agree_tv:
			finish();
			break;
		case R.id.agree_tv:
			// Copies the room details across unchanged: roomname, venuename, address, Id and
			// information as strings, and authInfo and timeInfo as serializable values. The
			// lower-case venuename key is a separate extra from the venueName key read in
			// initView.
			Intent intent = new Intent(this,
					com.qualeria.culturalShanghai.activity.EventRoomActivity.class);
			intent.putExtra("roomname", getIntent().getStringExtra("roomname"));
			intent.putExtra("venuename", getIntent().getStringExtra("venuename"));
			intent.putExtra("address", getIntent().getStringExtra("address"));
			intent.putExtra("Id", getIntent().getStringExtra("Id"));
			intent.putExtra("information", getIntent().getStringExtra("information"));
			intent.putExtra("authInfo", getIntent().getSerializableExtra("authInfo"));
			intent.putExtra("timeInfo", getIntent().getSerializableExtra("timeInfo"));
			startActivity(intent);
		default:
			break;
		}
		
	}

}
