/*
 * Works out the device's latitude and longitude and returns them in a map with a flag that says
 * how they were found. getLocalLonLat first asks LocationManager for a last known fix, from the
 * best enabled provider or, when GPS is off, from the network provider. Only when both coordinate
 * fields are still zero does it post the GSM cell's area code and cell id to urlApn. The latitude
 * and longitude fields are shared with locationListener, which can overwrite them later from
 * location updates, and they keep their values between calls.
 */
package com.android.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.HashMap;
import java.util.Map;

public class GetLocalLonLat {
	/**
	 * When both this field and longitude are zero, the code takes it as "no fix yet", so an actual
	 * position of exactly 0,0 is handled the same as having none.
	 */
	private double latitude=0;  
	private double longitude=0;  
	private LocationManager locationManager;   
	private Location location;  
	private Context context;
	/**
	 * Cell lookup endpoint; it is read when the request is made, so setUrlApn must be called
	 * before getLocalLonLat for the change to apply.
	 */
	private String urlApn="http://geo.example:8080/V6MobileInterface/GetLonLatByApn";
	
	public GetLocalLonLat(Context context) {
		this.context=context;
	}
	public String getUrlApn() {
		return urlApn;
	}
	public void setUrlApn(String urlApn) {
		this.urlApn = urlApn;
	}

	/**
	 * 获得当前的经纬度
	 * @return
	 */
	public Map<String, Object> getLocalLonLat(){
		
		Map<String,Object> signalMap=new HashMap<String,Object>();  
		
		// 创建LocationManager对象  
		locationManager =(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);  
        //定义一个定位的条件
        Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		// Passing true limits the choice to enabled providers, so null means none is on and both
		// provider attempts are skipped.
		String provider = locationManager.getBestProvider(criteria,true);
		//首先判断系统是否开启了GPS，如果开启了，获得最新的地理位置
		if (provider != null){  	
			if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				location = locationManager.getLastKnownLocation(provider);
				if(location!=null){
					latitude=location.getLatitude();
					longitude=location.getLongitude();
				}
			}else{//如果GPS没有开启的话，改为从网络获取，如果用户也没有开启网络定位的话，暂时设置为0.0
				// Registers locationListener for one-second updates; any fix it receives arrives
				// later and changes the fields, not this call's result.
				locationManager.requestLocationUpdates(provider, 1000, 0, locationListener);
				Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if(loc!=null){
					latitude=loc.getLatitude();
					longitude=loc.getLongitude();
				}
			}
		}
		//定位方法二：如果GPS和网络定位都定位不到，由基站定位
		if(latitude==0&&longitude==0){
			TelephonyManager mTelephonyManager= (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != mTelephonyManager) {
				CellLocation cellLocation = mTelephonyManager.getCellLocation();
				GsmCellLocation gsmCellLocation = cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : null;
				if (null != gsmCellLocation) {
					int lac = gsmCellLocation.getLac();// 基站区域码
					int cellid = gsmCellLocation.getCid();// 基站小区号
					Map<String, String> mapPara=new HashMap<String, String>();
					mapPara.put("lac", String.valueOf(lac));
					mapPara.put("cellid", String.valueOf(cellid));
					String full_url=urlApn;
					String response=HttpClientHander.MethodPostResponse(full_url, mapPara);
					// The reply is read as comma-separated text: "1,116.39,39.91" yields longitude
					// 116.39 and latitude 39.91. Error strings from MethodPostResponse either lack
					// a comma or have a first field other than "1", so they leave the fields at
					// zero.
					if(!"".equals(response)&&response.length()>0&&response.contains(",")){
						String[] resposeArr=response.split(",");
						if("1".equals(resposeArr[0])){
							longitude=Double.valueOf(resposeArr[1]);
							latitude=Double.valueOf(resposeArr[2]);
						}
					}
				}
	        }
			signalMap.put("lat", latitude);
			signalMap.put("lon", longitude);
			// Mode 2 marks the cell fallback path and is set even when that lookup fails and both
			// values stay 0.
			signalMap.put("positionMode", 2);
		}else{
			signalMap.put("lat", latitude);
			signalMap.put("lon", longitude);
			// Mode 1 means a provider fix, or a value kept from earlier, was already present.
			signalMap.put("positionMode", 1);
		}
		
		return signalMap;
	}
	
	
	//创建一个位置监听者对象  
	private LocationListener locationListener = new LocationListener() {  
	    //status 为GPS当前状态  
	    @Override  
	    public void onStatusChanged(String provider, int status, Bundle extras) {   
	    }  
	    //GPS开启时触发  
	    @Override  
	    public void onProviderEnabled(String provider) {   
	    }  
	    //GPS禁用时触发  
	    @Override  
	    public void onProviderDisabled(String provider) {   
	    }	  
	    //位置发生改变后调用  
	    @Override  
	    public void onLocationChanged(Location location) {  
	    	//从地址信息中获取经纬度
	    	if (location != null) {
	    		latitude = location.getLatitude();
	    		longitude = location.getLongitude();
	    		// Stops updates after the first non-null fix, so each registration writes the
	    		// fields at most once.
	    		locationManager.removeUpdates(this);
	    	}
	    }  
	};
	
}
