/*
 * Shows whether the stored user has bound QQ, Weibo and Weixin accounts, and lets them bind any
 * platform not yet bound. The bind state is read from the user's register-origin string, where
 * "2", "3" and "4" mark QQ, Weibo and Weixin. A tap records the platform in selectedPlatform and
 * hands off to AppInstallChecker. The activity registers its main-looper handler with the
 * application, and a message with what 1 triggers the binding request. On success the matching
 * code is appended to the stored origin, the labels refresh, and all three rows are disabled.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.UserEntity;
import com.umeng.analytics.MobclickAgent;
import com.v4.util.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

import app.common.ToastUtils;

import app.net.PostExecuteListener;

import app.net2.ResponseParser;

import app.share.AppInstallChecker;

public class ThirdBindActivity extends Activity implements View.OnClickListener{
	
	private final String pageName="ThirdBindActivity";
	private Context context;
	
	// 微博绑定状态
	private TextView weiboBindStatus;
	// 微信绑定状态
	private TextView weixinBindStatus;
	// QQ绑定状态
	private TextView qqBindStatus;
	
	// 绑定布局
	private RelativeLayout weiboBindLayout;
	private RelativeLayout weixinBindLayout;
	private RelativeLayout qqBindLayout;
	
	private int weiboBound = 0;
	private int weixinBound = 0;
	private int qqBound = 0;
	
	// 当前绑定的平台:1 QQ,2 微博,3 微信
	private int selectedPlatform = 1;
	/**
	 * The handler runs on the main thread, so bindAccount and its view updates run there. Only
	 * what == 1 triggers a bind, and it uses whichever platform was tapped last.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				bindAccount();
			}
		}						
	};
	
	private void bindAccount(){
		String platform = "";
		// Maps selectedPlatform to the server's register_type: QQ 1 becomes "2", Weibo 2 becomes
		// "3", Weixin 3 becomes "4". These are the same codes updateBindStatus looks for. Any
		// other value sends an empty type.
		switch(selectedPlatform){
		case 3:
			platform = "4";
			break;
		case 2:
			platform = "3";
			break;
		case 1:
			platform = "2";
			break;
		default:
			break;
		}
		
		Map<String,String> parameters = new HashMap<>();
		parameters.put("userId", UserInfoStore.getUserId());
		parameters.put("openId", SampleApplicationLike.cityName);
		parameters.put("register_type", platform);
		
		PostExecuteListener listener = new PostExecuteListener(){
			@Override
			public void onPostExecute(int code,String body) {
				if(1 == code){
					ApiResponse apiResponse = ResponseParser.parseJson(body);
					apiResponse.setNullable(false);
					apiResponse.parseResponse("0", String.class);	
					if(apiResponse.isSuccess()){
						UserEntity user = UserInfoStore.getUser();
						if(user != null){
							String registerOrigin = user.getRegisterOrigin();
							// Appends the code of the platform just bound so that updateBindStatus
							// finds it with contains. For example, an origin of "1" becomes "1,2"
							// after a QQ bind.
							switch(selectedPlatform){
							case 3:
								user.setRegisterOrigin(registerOrigin + ",4");
								break;
							case 2:
								user.setRegisterOrigin(registerOrigin + ",3");
								break;
							case 1:
								user.setRegisterOrigin(registerOrigin + ",2");
								break;
							}
							
							UserInfoStore.saveUser(user);
							
							// Labels are refreshed from the saved user before the rows are
							// disabled. Disabling all three stops further binds from this screen,
							// including for platforms that are still unbound.
							updateBindStatus();
							
							weiboBindLayout.setEnabled(false);
							weixinBindLayout.setEnabled(false);
							qqBindLayout.setEnabled(false);
						}
					}else{
						ToastUtils.showMessage(apiResponse.getMessage());
					}					
				}else{
					ToastUtils.showMessage(body);
				}
			}
			
		};
		
		MyHttpRequest.postForm("https://api.example/appUser/BindingAccount.do", parameters, listener);
	}
	
	private void updateBindStatus(){
		UserEntity user = UserInfoStore.getUser();
		if(user == null){
			return;
		}
		
		// A null origin is treated as empty, so every platform shows as unbound and every row gets
		// this activity as its click listener.
		String type ="";
		if(user.getRegisterOrigin() != null){
			type = user.getRegisterOrigin();
		}else{
			type = "";
		}
		
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// to its minimum size. The same drawable is shared by every bound label.
		Drawable drawable = getResources().getDrawable(R.drawable.sh_icon_null);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		
		// contains matches single characters, so the platform codes must stay single-digit and
		// distinct. A bound platform's row gets no click listener here.
		if(type.contains("2")){
			qqBindStatus.setText(getResources().getString(R.string.bind_yes));
			qqBound = 1;
			qqBindStatus.setCompoundDrawables(null, null, drawable, null);
		}else{
			qqBindLayout.setOnClickListener(this);
		}
		
		if(type.contains("3")){
			weiboBindStatus.setText(getResources().getString(R.string.bind_yes));
			weiboBound = 1;
			weiboBindStatus.setCompoundDrawables(null, null, drawable, null);
		}else{
			weiboBindLayout.setOnClickListener(this);
		}
		
		if(type.contains("4")){
			weixinBindStatus.setText(getResources().getString(R.string.bind_yes));
			weixinBound = 1;
			weixinBindStatus.setCompoundDrawables(null, null, drawable, null);
		}else{
			weixinBindLayout.setOnClickListener(this);
		}
	}

	private void initViews(){
		// TITLE部分
		RelativeLayout titleLayout = (RelativeLayout)findViewById(R.id.title);
		titleLayout.findViewById(R.id.title_content).setVisibility(View.VISIBLE);
		((TextView) titleLayout.findViewById(R.id.title_content)).setText(getResources().getString(R.string.user_bind_third_text));
		
		titleLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
		
		titleLayout.findViewById(R.id.title_left).setOnClickListener(this);
		// 绑定用户平台类型
		weiboBindLayout = (RelativeLayout)findViewById(R.id.user_bind_weibo);
		weixinBindLayout = (RelativeLayout)findViewById(R.id.user_bind_weixin);
		qqBindLayout = (RelativeLayout)findViewById(R.id.user_bind_qq);
		
		// 各平台的绑定状态
		weiboBindStatus = (TextView)findViewById(R.id.bind_weibo_whether);
		weixinBindStatus = (TextView)findViewById(R.id.bind_weixin_whether);
		qqBindStatus = (TextView)findViewById(R.id.bind_qq_whether);
		
		updateBindStatus();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left:
			this.finish();
			break;
		case R.id.user_bind_weibo:
			selectedPlatform = 2;
			// The platform is recorded before the hand-off so that the later bind message knows
			// which register_type to send.
			AppInstallChecker.bindWeibo(context, null);
			break;
		case R.id.user_bind_weixin:
			selectedPlatform = 3;
			AppInstallChecker.bindWeixin(context, null);
			break;
		case R.id.user_bind_qq:
			selectedPlatform = 1;
			AppInstallChecker.bindQQ(context, null);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,   
	               WindowManager.LayoutParams.FLAG_SECURE); 
		setContentView(R.layout.dialog_thirdbind_layout);	
		this.context = this;
		SampleApplicationLike.getInstance().addActivity(this);		
        // Registering this handler with the application is the path by which a what == 1 message
        // can reach bindAccount.
        SampleApplicationLike.getInstance().setMessageHandler(handler);
		initViews();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The page name and context match the calls in onResume, so the analytics session is
		// opened and closed in pairs.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(context);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(context);
	}
}
