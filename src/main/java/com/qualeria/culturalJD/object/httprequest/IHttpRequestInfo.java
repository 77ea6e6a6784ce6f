/*
 * Base of the request objects in this package; it stamps each request with a user id and can
 * render the request as a URL-encoded form body. toForm parses the JSON text returned by
 * toString(), collects every key and value into a map, encodes each value as UTF-8, and joins the
 * pairs with "&". Subclasses add fields with SerializedName keys, and those keys become the form
 * field names.
 */
package com.qualeria.culturalJD.object.httprequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.qualeria.culturalJD.object.IObject;
import com.v4.util.UserInfoStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class IHttpRequestInfo extends IObject {
    /**
     * Reused as scratch space by toForm; Gson leaves it out whenever Expose annotations are
     * honored.
     */
    @Expose(serialize = false, deserialize = false)
    private StringBuilder mBuilder = new StringBuilder("");
    @SerializedName("userId")
    private String mUserId;

    /**
     * Reads the user id once, at construction, so later changes in UserInfoStore do not reach this
     * object unless setUserId is called.
     */
    public IHttpRequestInfo () {
        mUserId = UserInfoStore.getUserId ();
    }
    public String getUserId () {
        return mUserId;
    }

    public void setUserId (String _userId) {
        mUserId = _userId;
    }

    /**@brief      返回表单格式的字符串*/
    public String toForm () {
        // Clears output left over from an earlier call, because the builder is kept between calls.
        if (mBuilder.length () > 0) {
            mBuilder.delete (0, mBuilder.length ());
        }
        Map<String, String> _maps = new HashMap<String, String> ();
        JSONObject _json = null;
        // If toString() does not yield valid JSON, the exception is swallowed, the map stays
        // empty, and the method returns an empty string.
        try {
            _json = new JSONObject (this.toString ());
            Iterator<?> _keys = _json.keys ();
            String _key = null;
            Object _value = null;
            while (_keys.hasNext ()) {
                _key = String.valueOf (_keys.next ()).toString ();
                _value = _json.opt (_key);
                if (null != _value) {
                    _maps.put (_key, String.valueOf (_value));
                }
            }
        } catch (Exception e) {

        }
        // HashMap gives no fixed key order, so the pairs may come out in any order. For example,
        // userId "u 1" with page 2 gives "userId=u+1&page=2" or "page=2&userId=u+1", since
        // URLEncoder turns a space into "+".
        if (!_maps.isEmpty ()) {
            for (String key : _maps.keySet ()) {
                String _encoded;
                try {
                    // Falls back to the raw value if UTF-8 is reported as unsupported.
                    _encoded = URLEncoder.encode (_maps.get (key), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    _encoded = _maps.get (key);
                }
                mBuilder.append (key + "=" + _encoded + "&");
            }
            // Removes the trailing "&" added after the last pair; this runs only when at least one
            // pair was written.
            mBuilder.delete (mBuilder.length () - 1, mBuilder.length ());
        }
        return mBuilder.toString ();
    }
}
