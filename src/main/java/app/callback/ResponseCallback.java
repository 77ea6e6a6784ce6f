/*
 * Receives an IResponse through its single onResponse method.
 */
package app.callback;

import com.qualeria.culturalJD.async.response.IResponse;

/**
 * 回调
 */
public interface ResponseCallback {

    public void onResponse(IResponse response);
}
