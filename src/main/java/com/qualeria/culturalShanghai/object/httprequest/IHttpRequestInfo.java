/*
 * Base for request objects: every subclass inherits a userId and toForm, which turns the object's
 * JSON text into a URL-encoded form body.
 */
package com.qualeria.culturalShanghai.object.httprequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.qualeria.culturalShanghai.MyApplication;
import com.qualeria.culturalShanghai.object.IObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class IHttpRequestInfo extends IObject{

	/**
	 * Scratch buffer reused by every toForm call, so toForm should run on one thread at a time.
	 */
	@Expose(serialize = false, deserialize = false)
	private StringBuilder mBuilder = new StringBuilder("");

	/**
	 * Read from the logged-in user once, when the object is built; call setUserId if the user
	 * changes afterwards.
	 */
	@SerializedName("userId")
	private String mUserId = MyApplication.loginUserInfor.getUserId();

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	/**
	 * Builds a key=value&... form string from the JSON form of this object.
	 */
	public String toForm() {
		if (mBuilder.length() > 0) {
			mBuilder.delete(0, mBuilder.length());
		}

		Map<String, String> map = new HashMap<String, String>();
		// If toString does not yield a JSON object, the exception is swallowed; pairs added before
		// it stay, and with none the result is an empty string.
		try {
			JSONObject rootObj = new JSONObject(this.toString());
			Iterator<String> iterator = rootObj.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = rootObj.opt(key);
				if (value != null) {
					map.put(key, URLEncoder.encode(String.valueOf(value), "UTF-8"));
				}
			}
		} catch (Exception e) {
		}

		if (!map.isEmpty()) {
			Set<String> keys = map.keySet();
			for (String s : keys) {
				// Values are UTF-8 URL-encoded but keys are not, and HashMap order is not fixed,
				// so userId=u1 and page=2 may come out either way round.
				mBuilder.append(s + "=" + map.get(s) + "&");
			}
			mBuilder.delete(mBuilder.length() - 1, mBuilder.length());
		}
		return mBuilder.toString();
	}
}
