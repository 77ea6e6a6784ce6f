/*
 * Runs a weather search for a WeatherSearchQuery on a pooled background thread and delivers the
 * outcome through the main-thread handler. The query type picks between live conditions and a
 * forecast. The constructor checks the license first and throws instead of building the object
 * when that check fails. Callers set the query and listener, then call searchWeatherAsyn; both
 * fields are read when the background task runs, not when it is queued. A finished live or
 * forecast search stores its result in a field and posts a message carrying the listener, the
 * result (null on failure) and an error-code bundle.
 */
package com.amap.api.col.cache;

import app.httpcontrol.ConfigHelper;
import app.httpcontrol.ForecastRequest;
import app.httpcontrol.LiveWeatherRequest;
import app.httpcontrol.LogUtil;
import app.httpcontrol.ThreadPoolHelper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IWeatherSearch;
import com.amap.api.services.weather.LocalWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;

public final class WeatherSearchImpl implements IWeatherSearch {
    private Handler handler = null;
    private LocalWeatherForecastResult forecastResult;
    private WeatherSearchQuery query;
    private Context context;
    private WeatherSearch.OnWeatherSearchListener listener;
    private LocalWeatherLiveResult liveResult;

    public WeatherSearchImpl(Context context) throws AMapException {
        // Validation happens before any field is set, so a failed license leaves no usable
        // instance; the thrown exception carries the validator's message and the status's own
        // error code.
        LicenseResult licenseResult = LicenseValidator.validate(context, ConfigHelper.getConfig(false));
        if (licenseResult.status != LicenseValidator.Status.SuccessCode) {
            String message = licenseResult.message;
            throw new AMapException(message, 1, message, licenseResult.status.getErrorCode());
        }
        // Only the application context is kept, so the instance does not hold on to the caller's
        // Activity or other short-lived context.
        this.context = context.getApplicationContext();
        this.handler = MainHandler.getInstance();
    }

    /**
     * Runs the forecast request synchronously on the calling thread after initialising the SDK
     * with the stored context; a null query raises an AMapException instead of a request, which
     * the async path catches.
     */
    private LocalWeatherForecastResult searchForecastWeather() throws AMapException {
        SdkInitializer.init(this.context);
        if (this.query != null) {
            ForecastRequest forecastRequest = new ForecastRequest(this.context, this.query);
            // Combines the query returned by the request with the parsed forecast into one result
            // object.
            return LocalWeatherForecastResult.createPagedResult((WeatherSearchQuery) forecastRequest.getResult(), (LocalWeatherForecast) forecastRequest.getForecastWeather());
        }
        throw new AMapException("无效的参数 - IllegalArgumentException");
    }

    /**
     * Live-weather counterpart of searchForecastWeather, with the same initialisation step and the
     * same null-query rule.
     */
    private LocalWeatherLiveResult searchLiveWeather() throws AMapException {
        SdkInitializer.init(this.context);
        if (this.query != null) {
            LiveWeatherRequest liveWeatherRequest = new LiveWeatherRequest(this.context, this.query);
            return LocalWeatherLiveResult.createPagedResult((WeatherSearchQuery) liveWeatherRequest.getResult(), (LocalWeatherLive) liveWeatherRequest.getLiveWeather());
        }
        throw new AMapException("无效的参数 - IllegalArgumentException");
    }

    @Override
    public final WeatherSearchQuery getQuery() {
        return this.query;
    }

    /**
     * Returns at once while the search runs on the shared thread pool. Only a query type of 1
     * (live) or 2 (forecast) leads to a posted message; a null query is only logged, and any other
     * type does nothing, so the listener hears nothing in those cases.
     */
    @Override
    public final void searchWeatherAsyn() {
        try {
            ThreadPoolHelper.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    Message obtainMessage = MainHandler.getInstance().obtainMessage();
                    obtainMessage.arg1 = 13;
                    Bundle bundle = new Bundle();
                    if (WeatherSearchImpl.this.query != null) {
                        if (WeatherSearchImpl.this.query.getType() == 1) {
                            // Cleared before the request so a failed search posts null rather than
                            // the result of an earlier call.
                            WeatherSearchImpl.this.liveResult = null;
                            try {
                                WeatherSearchImpl.this.liveResult = WeatherSearchImpl.this.searchLiveWeather();
                                // 1000 is the code written for a successful search; on failure the
                                // exception's own code is written instead.
                                bundle.putInt("errorCode", 1000);
                            } catch (AMapException e) {
                                bundle.putInt("errorCode", e.getErrorCode());
                                LogUtil.logException(e, "WeatherSearch", "searchWeatherAsyn");
                            } catch (Throwable th) {
                                // A failure other than AMapException is only logged, so the posted
                                // bundle then has no errorCode entry at all.
                                LogUtil.logException(th, "WeatherSearch", "searchWeatherAnsyThrowable");
                            } finally {
                                // the result (or error code) always goes to the listener via the main handler
                                MainHandler.LiveResultHolder liveResultHolder = new MainHandler.LiveResultHolder();
                                // 1301 marks a live-weather message; the forecast branch uses 1302
                                // with its own holder type.
                                obtainMessage.what = 1301;
                                liveResultHolder.listener = WeatherSearchImpl.this.listener;
                                // Read from the field rather than a local, so this is null
                                // whenever searchLiveWeather threw.
                                liveResultHolder.result = WeatherSearchImpl.this.liveResult;
                                obtainMessage.obj = liveResultHolder;
                                obtainMessage.setData(bundle);
                                WeatherSearchImpl.this.handler.sendMessage(obtainMessage);
                            }
                        } else if (WeatherSearchImpl.this.query.getType() == 2) {
                            // Same reset as the live branch, so a failed forecast posts null.
                            WeatherSearchImpl.this.forecastResult = null;
                            try {
                                WeatherSearchImpl.this.forecastResult = WeatherSearchImpl.this.searchForecastWeather();
                                bundle.putInt("errorCode", 1000);
                            } catch (AMapException e2) {
                                bundle.putInt("errorCode", e2.getErrorCode());
                                LogUtil.logException(e2, "WeatherSearch", "searchWeatherAsyn");
                            } catch (Throwable th2) {
                                LogUtil.logException(th2, "WeatherSearch", "searchWeatherAnsyThrowable");
                            } finally {
                                MainHandler.ForecastResultHolder forecastResultHolder = new MainHandler.ForecastResultHolder();
                                obtainMessage.what = 1302;
                                forecastResultHolder.listener = WeatherSearchImpl.this.listener;
                                forecastResultHolder.result = WeatherSearchImpl.this.forecastResult;
                                obtainMessage.obj = forecastResultHolder;
                                obtainMessage.setData(bundle);
                                WeatherSearchImpl.this.handler.sendMessage(obtainMessage);
                            }
                        }
                    } else {
                        try {
                            // The exception is thrown and caught here only to be logged; no
                            // message is posted for a missing query.
                            throw new AMapException("无效的参数 - IllegalArgumentException");
                        } catch (AMapException e22) {
                            LogUtil.logException(e22, "WeatherSearch", "searchWeatherAsyn");
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Covers failures while submitting the task to the pool; nothing is posted in that
            // case.
            e.printStackTrace();
        }
    }

    @Override
    public final void setOnWeatherSearchListener(WeatherSearch.OnWeatherSearchListener onWeatherSearchListener) {
        // The background task reads this field when it builds its message, so changing it before
        // the task finishes changes which listener goes into the posted holder.
        this.listener = onWeatherSearchListener;
    }

    @Override
    public final void setQuery(WeatherSearchQuery weatherSearchQuery) {
        // The background task reads this field only when it runs, so calling setQuery again before
        // that point changes which search is made.
        this.query = weatherSearchQuery;
    }
}
