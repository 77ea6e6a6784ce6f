package app.httpcontrol;

import android.content.Context;

import com.amap.api.col.cache.o0000O0O_2;

/**
 * app.httpcontrol
 */
abstract class WeatherInfoRequest extends o0000O0O_2
{

	public WeatherInfoRequest(Context context, Object obj)
	{
		super(context, obj);
	}

	/**
	 * Returns the host plus the weather path, ending in '?' so query parameters can follow
	 * directly.
	 */
	@Override
	public String OooO0oo()
	{
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerConfig.getHost()).append("/weather/weatherInfo?");
		return stringBuffer.toString();
	}

	public Object getResult()
	{
		return OooOOO0;
	}
}
