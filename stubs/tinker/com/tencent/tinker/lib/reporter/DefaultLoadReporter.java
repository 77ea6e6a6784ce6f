// Stand-in for Tinker's DefaultLoadReporter: reports patch loading; here there is never a patch to load.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultLoadReporter {
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }
}
