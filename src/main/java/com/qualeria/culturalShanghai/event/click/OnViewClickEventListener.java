/*
 * Callback that receives the clicked view and the filter code, where 0 means passed.
 */
package com.qualeria.culturalShanghai.event.click;

import android.view.View;

public interface OnViewClickEventListener {
    void onClick(View v, int filterCode);
}
