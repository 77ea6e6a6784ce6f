/*
 * Lets the user pick a district from a list and saves it to the profile. loadInitialData reads the
 * current region from the intent and reuses an application-wide list when it has entries,
 * otherwise it fetches one with loadAreaList. showAreas marks the entities whose names appear in
 * the current region and binds AreaAdapter. Tapping a row moves the mark and sends "code,name"
 * through UserApi.updateProfile. On success the activity returns the prefixed city name with
 * result code 290.
 */
package com.qualeria.culturalJD.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.google.gson.reflect.TypeToken;
import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.http.MyHttpRequest;
import com.tortera.Base.ApiResponse;
import com.tortera.Entity.AreaEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import app.common.ToastUtils;

import app.net.PostExecuteListener;

import app.dialog.LoadingDialog;

import app.comment.UserApi;

import app.net2.ResponseParser;

import app.util2.ToastUtil;

public class RegionChoiceActivity extends IBaseActivity implements AdapterView.OnItemClickListener {

	private Context context;
	private AreaAdapter areaAdapter;
	private ListView areaListView;
	/**
	 * After loading, this is the application's shared list object; selection flags are set on its
	 * entities directly.
	 */
	private List areas;
	/**
	 * -1 means no row is marked yet.
	 */
	private int selectedIndex = -1;
	private String selectedRegion;
	private LoadingDialog loadingDialog;
	@Override
	protected void setupContent() {
		setContentView(R.layout.activity_region_choice);
		compatImmersionPadding(findViewById(R.id.title));
		SampleApplicationLike.getInstance().addActivity(this);
		context = this;
		loadingDialog = new LoadingDialog(context);
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
		title.findViewById(R.id.title_left).setOnClickListener(this);
		title.findViewById(R.id.title_right).setVisibility(View.GONE);
		TextView ti = (TextView) title.findViewById(R.id.title_content);
		ti.setText("选择地区");
		ti.setVisibility(View.VISIBLE);
		areaListView = (ListView) findViewById(R.id.region_list);
		loadInitialData();
	}

	@Override
	public void onReloadRequested() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left:
			finish();
			break;
		}
		
	}
	
	/**
	 * Row data comes from areas by position; getItem and getItemId return null and 0, and clicks
	 * read areas directly.
	 */
	class AreaAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return areas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			AreaEntity entity = (AreaEntity) areas.get(position);
			// A fresh row is inflated on every call, so a check mark made visible on one row never
			// carries into a recycled view.
			convertView = View.inflate(context, R.layout.item_region_choice, null);
			TextView name = (TextView) convertView.findViewById(R.id.add_name);
			ImageView add_img = (ImageView) convertView.findViewById(R.id.add_img);
			name.setText(entity.getAreaName());
			boolean selected = entity.getSelected();
			if(selected){
				add_img.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		
	}
	
	private void loadAreaList(){
		HashMap<String, String> params = new HashMap<String, String>();
		String url = "https://api.culture.example/common/getAreaList.do";
		MyHttpRequest.postForm(url, params, new PostExecuteListener() {
			@Override
			public void onPostExecute(int statusCode, String serverResp) {
				// 请求失败时服务器返回内容即为错误信息
				String errMsg = serverResp;
				// Only status 1 is parsed; any other status keeps the raw response as the message.
				if (statusCode == 1) {
					ApiResponse res = ResponseParser.parseJson(serverResp);
					res.setNullable(false);
					Type type = new TypeToken<List<AreaEntity>>(){}.getType();
					// The list request expects code "200" and a list of AreaEntity.
					res.parseResponse("200", type);
					if (res.isSuccess()) {
						List loadedData = (List) res.getResult();
						// An empty result clears the message, so no toast is shown.
						if (loadedData == null || loadedData.isEmpty()) {
							errMsg = "";
						} else {
							areas = loadedData;
							// Stored in the application so later openings skip the request.
							SampleApplicationLike.getInstance().setDataList(areas);
							showAreas(areas);
							return;
						}
					} else {
						// API请求失败，显示错误原因
						errMsg = res.getMessage();
					}
				}
				// 请求失败，若数据为空则显示错误信息
				if (!errMsg.isEmpty() && areas.isEmpty()) {
					ToastUtils.showMessage(errMsg);
				}
			}
		});
	}
	
	private void showAreas(List areaList) {
		if (areas != areaList) {
			areas = areaList;
		}
		for (int i = 0; i < areas.size(); i++) {
			AreaEntity areaEntity = (AreaEntity) areas.get(i);
			// Substring match, so region "A1,North" marks the entity named "North". Several
			// matches are all marked, and selectedIndex keeps the last one.
			if(selectedRegion!=null && !selectedRegion.isEmpty() &&selectedRegion.contains(areaEntity.getAreaName())){
				selectedIndex = i;
				areaEntity.setSelected(true);
			}else{
				areaEntity.setSelected(false);
			}
		}
		areaAdapter = new AreaAdapter();
		areaListView.setAdapter(areaAdapter);
		areaListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Shows the mark on the tapped row at once, before notifyDataSetChanged redraws the list.
		view.findViewById(R.id.add_img).setVisibility(View.VISIBLE);
		if(selectedIndex>=0){
			AreaEntity entity = (AreaEntity) areas.get(selectedIndex);
			entity.setSelected(false);
		}
		(((AreaEntity) areas.get(position))).setSelected(true);
		selectedIndex = position;
		areaAdapter.notifyDataSetChanged();
		// Area code "A1" and name "North" give "A1,North".
		final String region = (((AreaEntity) areas.get(position))).getAreaCode()+","+(((AreaEntity) areas.get(position))).getAreaName();
		final String cityName = "上海市"+(((AreaEntity) areas.get(position))).getAreaName();
		ToastUtil.logMessage("region", region);
		//发送提交请求
		loadingDialog.show("请求中，请稍候...");
		UserApi.updateProfile(null, -1, null, region, new PostExecuteListener() {
			@Override
			public void onPostExecute(int statusCode, String serverResp) {
				loadingDialog.dismiss();
				String errMsg = "";
				if(statusCode == 1){
					ApiResponse res = ResponseParser.parseJson(serverResp);
					res.setNullable(false);
					// This update expects code "0", unlike the "200" used for the list request.
					res.parseResponse("0", String.class);
					if(res.isSuccess()){
						ToastUtils.showMessage("修改成功");
						Intent it = new Intent();
						it.putExtra("DialogType", cityName);
						// The caller receives the city name in the "DialogType" extra with result
						// code 290.
						setResult(290, it);
						finish();
					}else{
						// API请求失败，显示错误原因
						errMsg=res.getMessage();
						ToastUtils.showMessage(errMsg);
					}
				}else{
					errMsg=serverResp;
					ToastUtils.showMessage(errMsg);
				}
			}
		});
		
	}
	
	private void loadInitialData() {
		selectedIndex = -1;
		selectedRegion = getIntent().getStringExtra("region");
		areas = SampleApplicationLike.getInstance().getDataList();
		// An empty shared list triggers the network load; otherwise the list is shown at once.
		if (areas.isEmpty()) {
			loadAreaList();
		} else {
			showAreas(areas);
		}
	}
}
