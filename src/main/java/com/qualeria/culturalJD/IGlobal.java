/*
 * Holds app-wide static state: a debug flag, a Context used to resolve localized filter error
 * messages, and the server static URL header and session id, which are kept in shared preferences
 * under fixed keys.
 */
package com.qualeria.culturalJD;

import android.content.Context;
import android.text.TextUtils;

import com.qualeria.culturalJD.Util.ISharedpreferenceUtil;

public class IGlobal {

    private static boolean isDebug=true;

    public static boolean isDebug(){
        return isDebug;
    }

    /**
     * Stays null until setCurrentContext is called, and getFilterError reads it for every lookup.
     */
    private static Context mCurrentContext;

    /**
     * 获取服务器静态地址头
     */

    public  static String getServerStaticUrlHeader(){
        return ISharedpreferenceUtil.getString(IConstant.CACHE_KEY_SERVER_STATIC_HEADER);
    }

    public  static void setServerStaticUrlHeader(String urlHeader){
        // A null or empty header is ignored, so the value stored earlier remains.
        if(!TextUtils.isEmpty(urlHeader)) {
                ISharedpreferenceUtil.putString(IConstant.CACHE_KEY_SERVER_STATIC_HEADER, urlHeader);
        }
    }

    public static String getFilterError(int errorCode){
        // With no context set, resources cannot be resolved, so an empty string is returned.
        if(mCurrentContext==null){
            return "";
        }
        switch (errorCode){
            case IConstant.FILTER_ERROR_NOT_INSTALL_PAY:
                return mCurrentContext.getResources().getString(R.string.return_error_wx_not_installed);
            case IConstant.FILTER_ERROR_PHONE_FORMAT:
                return mCurrentContext.getResources().getString(R.string.return_error_phone_format);
            // Any unrecognized code falls back to the generic error text.
            default:
                return  mCurrentContext.getResources().getString(R.string.return_error_default);
        }
    }
    public static Context getCurrentContext(){
        return mCurrentContext;
    }

    public static void setCurrentContext(Context context){
        mCurrentContext = context;
    }

    public static String getSessionId(){
        return ISharedpreferenceUtil.getString("session");
    }

    /**
     * Unlike the URL header setter, this stores the value without an emptiness check.
     */
    public static void setSessionId(String sessionId){
        ISharedpreferenceUtil.putString("session",sessionId);
    }

}
