/*
 * Base fragment that registers itself with ResponseDispatcher for the "newMsg" action at
 * construction and unregisters in onDestroy; onResponse is an empty hook for subclasses.
 */
package com.qualeria.culturalJD.fragment;

import androidx.fragment.app.Fragment;

import com.qualeria.culturalJD.async.response.IResponse;

import app.async.ResponseDispatcher;

import app.callback.ResponseCallback;

public class BaseFragment extends Fragment implements ResponseCallback {
    public BaseFragment() {
        ResponseDispatcher.addActionListener(this, "newMsg");
    }

    @Override
    public void onDestroy() {
        ResponseDispatcher.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResponse(IResponse resp) {

    }
}
