/*
 * Fragment base that registers itself with ITaskManager under "newMsg" when constructed and
 * removes itself in onDestroy before the super call. onResult ignores every response, so
 * subclasses override it to use results.
 */
package com.qualeria.culturalShanghai.fragment;

import android.support.v4.app.Fragment;

import com.qualeria.culturalShanghai.async.listener.ITaskListener;
import com.qualeria.culturalShanghai.async.manager.ITaskManager;
import com.qualeria.culturalShanghai.async.response.IResponse;

/**
 * Fragment基类
 */

public class BaseFragment extends Fragment implements ITaskListener {

    public BaseFragment() {
        ITaskManager.addListener(this, "newMsg");
    }

    @Override
    public void onResult(IResponse pResponse) {

    }

    @Override
    public void onDestroy() {
        ITaskManager.removeListener(this);
        super.onDestroy();
    }
}
