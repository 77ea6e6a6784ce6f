package com.qualeria.culturalJD.http;

import app.net.PostExecuteListener;

/**
 * The answer of a MyHttpRequest call: onPostExecute(1, body) when the server answered, else an
 * error code and its text.
 */
public interface HttpRequestCallback extends PostExecuteListener {
}
