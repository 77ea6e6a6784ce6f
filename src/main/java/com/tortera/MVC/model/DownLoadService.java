/*
 * Streams a file from an absolute URL given on each call. Because of @Streaming the body is not
 * buffered, so the caller reads it.
 */
package com.tortera.MVC.model;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadService {
    @GET
    @Streaming
    Observable<ResponseBody> downLoadFile(@Url String url);
}
