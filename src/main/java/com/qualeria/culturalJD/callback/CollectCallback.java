/*
 * Single-method callback that reports a boolean success result to its caller.
 */
package com.qualeria.culturalJD.callback;

public interface CollectCallback {
    void onPostExecute(boolean isSuccess);
}
