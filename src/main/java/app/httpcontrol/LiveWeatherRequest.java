/*
 * Builds the request parameters for a live weather search and parses the JSON reply into a
 * LocalWeatherLive, reading context and query from the superclass.
 */
package app.httpcontrol;

import android.content.Context;

import com.amap.api.col.cache.o0000O0O_2;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.WeatherSearchQuery;

public final class LiveWeatherRequest extends WeatherInfoRequest {
    private LocalWeatherLive liveWeather = new LocalWeatherLive();

    public LiveWeatherRequest(Context context, WeatherSearchQuery query) {
        super(context, query);
    }

    private LocalWeatherLive parseLiveWeather(String jsonStr) throws AMapException {
        LocalWeatherLive WeatherLive = WeatherUtils.parseWeatherLive(jsonStr);
        // The parsed result is also kept in liveWeather, replacing the empty object created with
        // the request.
        this.liveWeather = WeatherLive;
        return WeatherLive;
    }

    @Override
    protected final Object parseResponse(String result) throws AMapException {
        return parseLiveWeather(result);
    }

    @Override
    protected final String buildQueryString() {
        // Example: city X gives output=json&city=<X after
        // o0000O0O_2.OooO>&extensions=base&key=<key>; an empty city leaves out the city parameter.
        StringBuffer buffer = new StringBuffer();
        buffer.append("output=json");
        String city = ((WeatherSearchQuery) this.query).getCity();
        if (!WeatherUtils.isEmpty(city)) {
            String encodedCity = o0000O0O_2.OooO(city);
            buffer.append("&city=");
            buffer.append(encodedCity);
        }
        buffer.append("&extensions=base");
        buffer.append("&key=" + ApiKeyHelper.getKey(this.context));
        return buffer.toString();
    }
}
