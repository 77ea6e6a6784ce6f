/*
 * Base fragment that registers with ResponseDispatcher from onCreate to onDestroy and turns "http"
 * responses into onHttpSuccess or onHttpFailure calls for subclasses to override. Both hooks do
 * nothing by default.
 */
package com.qualeria.culturalJD.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.qualeria.culturalJD.async.response.IResponse;
import com.qualeria.culturalJD.https.IHttpContent;
import com.qualeria.culturalJD.https.IHttpResult;

import app.async.ResponseDispatcher;
import app.callback.ResponseCallback;

public class IBaseFragment extends Fragment implements ResponseCallback {

    protected void onHttpFailure(int id, int code, String msg) {

    }

    protected void onHttpSuccess(int id, String result, IHttpContent content) {

    }

    @Override
    public void onResponse(IResponse response) {
        // The action name is compared without regard to case, and all other actions are ignored.
        if (response.getAction().equalsIgnoreCase("http")) {
            IHttpResult result = (IHttpResult) response.getData();

            // Two status levels must both be 200: the transport result code and the code inside
            // the parsed content.
            if (result.getCode() == 200) {
                IHttpContent content = (IHttpContent) result.getResponse();

                if (content == null || content.getCode() != 200) {
                    // Missing content is reported as code 1 with an empty message.
                    onHttpFailure(response.getId(), content == null ? 1 : content.getCode(), content == null ? "" : content.getMsg());
                } else {
                    onHttpSuccess(response.getId(), result.getResult(), (IHttpContent) result.getResponse());
                }
            } else {
                // A transport failure passes the result's code, with its result text as the
                // message.
                onHttpFailure(response.getId(), result.getCode(), result.getResult());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeListener in onDestroy, so responses reach this fragment only between
        // the two.
        ResponseDispatcher.addListener(this);
    }

    @Override
    public void onDestroy() {
        ResponseDispatcher.removeListener(this);
        super.onDestroy();
    }
}
