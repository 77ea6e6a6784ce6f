// Stand-in for Tinker's DefaultPatchListener: checks a patch file before it is applied; here no patch is applied.
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener {
    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }
}
