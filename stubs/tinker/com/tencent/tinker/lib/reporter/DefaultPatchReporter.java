// Stand-in for Tinker's DefaultPatchReporter: reports patch runs; here none is ever run.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultPatchReporter {
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }
}
