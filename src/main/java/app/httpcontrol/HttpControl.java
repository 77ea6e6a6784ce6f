/*
 * Controls outgoing requests per host. updateConfig persists a host's JSON config with SecurePrefs
 * and parses it into a ControlConfig in configs, holding per-path block periods and authority
 * replacements. The first time applyControl meets a host it loads that host's persisted config; it
 * then throws while a block period is active and otherwise returns the URL with its authority
 * replaced. Separately, cacheResponse keeps responses whose nb header asks for it, under "app" or
 * their path with an expiry, and getCachedResponse serves them until then. Block events queue in
 * pendingReports and go out in batches of 15 or through flushReports.
 */
package app.httpcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.Uri.Builder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.amap.api.col.cache.bv;
import com.amap.api.col.cache.o000OOo_2;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class HttpControl
{
	/**
	 * 各域名对应的控制配置
	 */
	public static volatile ConcurrentHashMap configs = new ConcurrentHashMap(8);
	/**
	 * 记录已经尝试过读取本地配置的Host
	 */
	public static volatile List requestedHosts = Collections.synchronizedList(new ArrayList(8));
	/**
	 * 存储缓存数据的Map
	 */
	private static volatile ConcurrentHashMap pathCache = new ConcurrentHashMap(8);
	/**
	 * 随机数，用于按百分比判断是否阻塞
	 */
	private static Random random = new Random();
	/**
	 * 已经替换域名记录，防止重复上报
	 */
	private static ConcurrentHashMap replacedDomains = new ConcurrentHashMap(8);
	/**
	 * 待上传统计数据
	 */
	private static List pendingReports = Collections.synchronizedList(new ArrayList(16));

	/**
	 * 获取缓存的请求数据
	 *
	 * @param requestedUrl 被请求的完整URL
	 * @param hostname 需要控制的域名
	 * @return 没有缓存或缓存已过期时返回null，否则返回相应的缓存数据
	 */
	public static ResponseData getCachedResponse(String requestedUrl, String hostname)
	{
		// A live "app" entry wins over any path entry and is returned for every URL. An expired
		// entry is dropped on lookup; when that entry is "app", this call returns null without
		// checking path entries.
		try
		{
			if ( pathCache == null )
				return null;
			else if ( pathCache.containsKey("app") )
			{
				HttpControl.CacheEntry defaultResponse = (HttpControl.CacheEntry) pathCache.get("app");
				if ( SystemClock.elapsedRealtime() <= defaultResponse.expireTime )
				{
					// The flag is cleared on the stored ResponseData itself, so later hits return
					// the same object with cached already false.
					if ( defaultResponse.response != null )
						// 不需要被缓存，后续处理 
						defaultResponse.response.cached = false;
					// 全部接口阻塞
					reportBlock(true, hostname, requestedUrl, 1);
					return defaultResponse.response;
				}
				else
					pathCache.remove("app");
			}
			else if ( !TextUtils.isEmpty(requestedUrl) )
			{
				Uri parsedUri = Uri.parse(requestedUrl);
				if ( parsedUri != null )
				{
					String path = parsedUri.getPath();
					if ( pathCache.containsKey(path) )
					{
						HttpControl.CacheEntry pathSpecificResponse = (HttpControl.CacheEntry) pathCache.get(path);
						if ( SystemClock.elapsedRealtime() <= pathSpecificResponse.expireTime )
						{
							if ( pathSpecificResponse.response != null )
								// 不需要被缓存，后续处理
								pathSpecificResponse.response.cached = false;
							// 接口路径阻塞
							reportBlock(true, hostname, requestedUrl, 2);
							return pathSpecificResponse.response;
						}
						else
							pathCache.remove(path);
					}
				}
			}
		}
		catch ( Throwable ex )
		{
		}
		return null;
	}

	/**
	 * 缓存请求数据
	 *
	 * @param url 被请求的URI
	 * @param responseData 网络请求到的数据，包含缓存配置
	 */
	public static void cacheResponse(URL url, ResponseData responseData)
	{
		try
		{
			if ( pathCache == null )
				pathCache = new ConcurrentHashMap(8);
			if ( responseData.headers != null && responseData.headers.containsKey("nb") )
			{
				List configData = (List) responseData.headers.get("nb");
				if ( configData != null && configData.size() > 0 )
				{
					// Only the first nb value is read, in the form type#seconds. "2#60" stores the
					// response under the URL path for 60 s, and "1#0" stores it under "app" with
					// the 30 s default. Other types are ignored. A non-numeric part throws and is
					// swallowed, so nothing is cached.
					String configInfo = (String) configData.get(0);
					String[] configItems = configInfo.split("#");
					if ( configItems.length < 2 )
					{
						return ;
					}
					else
					{
						int cacheType = Integer.parseInt(configItems[0]);
						long cacheDuration = Integer.parseInt(configItems[1]);
						HttpControl.CacheEntry currentData = new HttpControl.CacheEntry((byte) 0);
						currentData.response = responseData;
						// 默认缓存30s
						if ( cacheDuration <= 0 )
							cacheDuration = 30L;
						// Expiry uses the elapsedRealtime clock, as getCachedResponse does, so
						// wall-clock changes don't move it; at 5000 ms with 60 s it is 65000.
						currentData.expireTime = SystemClock.elapsedRealtime() + cacheDuration * 1000;
						if ( cacheType == 1 )
							pathCache.put("app", currentData);
						else if ( cacheType == 2 )
						{
							if ( url != null )
							{
								String path = url.getPath();
								pathCache.put(path, currentData);
							}
						}
					}
				}
			}
		}
		catch ( Throwable ex )
		{
		}
	}

	/**
	 * 执行请求预处理
	 *
	 * @param url 当前请求的URL
	 * @param hostname 被控制的域名
	 * @return 按配置替换过域名的URL；需要阻塞时抛出异常
	 */
	public static synchronized String applyControl(String url, String hostname)
	{
		// Synchronized on the class, like updateConfig and removeConfig, so a request check never
		// runs during a config change.
		long beginTime = System.currentTimeMillis();
		try
		{
			if ( TextUtils.isEmpty(hostname) || TextUtils.isEmpty(url) )
				return url;
			// Without this context the persisted config isn't read and only configs already in
			// memory apply.
			Context ctx = o000OOo_2.OooO0oO;
			try
			{
				if ( requestedHosts == null )
				{
					requestedHosts = Collections.synchronizedList(new ArrayList(8));
				}
				if ( ctx == null )
				{
				}
				else if ( !requestedHosts.contains(hostname) )
				{
					// The host is recorded before reading, so the persisted config is read at most
					// once per host while the list lives, even when nothing is stored or parsing
					// fails.
					requestedHosts.add(hostname);
					String preConfig = SecurePrefs.getSecureString(ctx, "Yb3Blbl9odHRwX2NvbnRyb2w", hostname);
					if ( !TextUtils.isEmpty(preConfig) )
					{
						JSONObject jo = new JSONObject(preConfig);
						saveConfig(hostname, jo);
					}
				}
			}
			catch ( Throwable t )
			{
				BaseReporter.logThrowable(t, "hlUtil", "llhl");
			}

			if ( configs == null || configs.size() <= 0 )
				return url;
			else if ( !configs.containsKey(hostname) )
				return url;
			else
			{
				HttpControl.ControlConfig control = (HttpControl.ControlConfig) configs.get(hostname);
				if ( control == null )
					return url;
				// The block check runs first, so a blocked request is never rewritten and no
				// replacement is reported for it.
				if ( shouldBlock(url, control, hostname) )
				{
					throw new bv("服务QPS超限");
				}
				String replaced = replaceHost(url, control, hostname);
				return replaced;
			}
		}
		catch ( bv e )
		{
			// This catch must stay before the Throwable one: it rethrows the block through
			// sneakyThrow, while any other failure falls to the next catch and returns the URL
			// unchanged.
			throw sneakyThrow(e);
		}
		catch ( Throwable t )
		{
			BaseReporter.logThrowable(t, "hlUtil", "pcr");
			return url;
		}
	}

	/**
	 * 添加控制配置
	 *
	 * @param requestWrapper 提供域名的请求对象
	 * @param data 新的控制配置，able不为true时删除该域名的配置
	 */
	public synchronized static void updateConfig(HttpRequester requestWrapper, JSONObject data)
	{
		if ( requestWrapper == null )
			return ;
		try
		{
			String hostname = requestWrapper.getName();
			if ( TextUtils.isEmpty(hostname) )
				return ;

			// Null data, or an able value for which o000OOo_2.OooOo0 yields false, removes both
			// the in-memory and the persisted config for the host.
			if ( data == null )
			{
				removeConfig(hostname);
				return ;
			}

			String ableString = data.optString("able", null);
			boolean able = o000OOo_2.OooOo0(ableString, false);
			if ( !able )
			{
				removeConfig(hostname);
				return ;
			}
			// Persisting before parsing lets applyControl reload the same JSON in a later process.
			SecurePrefs.putSecureString(o000OOo_2.OooO0oO, "Yb3Blbl9odHRwX2NvbnRyb2w", hostname, data.toString());
			saveConfig(hostname, data);
		}
		catch ( Throwable t )
		{
			BaseReporter.logThrowable(t, "hlUtil", "par");
		}
	}

	/**
	 * 执行日志上报
	 */
	public static void flushReports()
	{
		try
		{
			// Without a context the queued events are not drained and stay for a later call.
			Context ctx = o000OOo_2.OooO0oO;
			if ( ctx == null )
			{
				return ;
			}
			List reports = drainReports();
			ConfigLoader.send(reports, ctx);
		}
		catch ( Throwable e )
		{

		}
	}

	private static void saveConfig(String hostname, JSONObject data)
	{
		// 解析配置信息
		try
		{
			// A fresh ControlConfig replaces the host's entry wholesale. A section that is missing
			// from the JSON, or that fails partway through parsing, keeps the empty map the
			// constructor made.
			HttpControl.ControlConfig controlConfig = new HttpControl.ControlConfig((byte) 0);
			parseBlockRules(controlConfig, data);
			parseDomainMap(controlConfig, data);
			if ( controlConfig.domainMap != null || controlConfig.blockRules != null )
				putConfig(hostname, controlConfig);
			else
				removeConfig(hostname);
		}
		catch ( Throwable t )
		{
		}
	}

	/**
	 * 添加配置
	 *
	 * @param hostname 被控制的域名
	 */
	private static void putConfig(String hostname, HttpControl.ControlConfig controlConfig)
	{
		try
		{
			if ( configs == null )
				configs = new ConcurrentHashMap(8);
			configs.put(hostname, controlConfig);
		}
		catch ( Throwable t )
		{
			BaseReporter.logThrowable(t, "hlUtil", "ucr");
		}
	}

	/**
	 * 删除配置
	 *
	 * @param hostname 被控制的域名
	 */
	private synchronized static void removeConfig(String hostname)
	{
		try
		{
			if ( configs.containsKey(hostname) )
				configs.remove(hostname);
			final SharedPreferences.Editor editor = SecurePrefs.getEditor(o000OOo_2.OooO0oO, "Yb3Blbl9odHRwX2NvbnRyb2w");
			SecurePrefs.removeKey(editor, hostname);
			SecurePrefs.applyEditor(editor);
		}
		catch ( Throwable t )
		{
			BaseReporter.logThrowable(t, "hlUtil", "rc");
		}
	}

	/**
	 * 解析配置中的阻塞相关信息
	 *
	 * @param controlConfig 待更新参数实体
	 * @param config 配置本身
	 */
	private static void parseBlockRules(HttpControl.ControlConfig controlConfig, JSONObject config)
	{
		try
		{
			// Expects "block" as an array of {api, periods:[{begin, duration, percent}]}; entries
			// that aren't objects or have an empty api are skipped.
			JSONArray blockrules = config.optJSONArray("block");
			if ( blockrules == null )
				return ;
			String api = null;
			Map rules = new HashMap(8);
			List periodList = null;
			for ( int i = 0; i < blockrules.length(); i++ )
			{
				JSONObject ruleInfo = blockrules.optJSONObject(i);
				if ( ruleInfo == null )
					continue;
				api = ruleInfo.optString("api");
				if ( TextUtils.isEmpty(api) )
					continue;
				else
				{
					// Normalised to the form Uri.getPath gives: "user/list/" becomes "/user/list".
					// Only one trailing slash is removed.
					if ( !api.startsWith("/") )
						api = "/" + api;
					// 去掉结尾的"/"
					if ( api.endsWith("/") )
						api = api.substring(0, api.length() - 1);
				}
				// 解析每个阻塞策略
				JSONArray periods = ruleInfo.optJSONArray("periods");
				// A rule without a periods array is skipped; one whose periods are all non-objects
				// is kept with an empty list, which never blocks.
				if ( periods == null )
					continue;
				periodList = new ArrayList();
				for ( int j = 0; j < periods.length(); j++ )
				{
					JSONObject periodJson = periods.optJSONObject(j);
					if ( periodJson == null )
						continue;
					HttpControl.Period period = new HttpControl.Period((byte) 0);
					period.startTime = periodJson.optString("begin");
					period.durationSeconds = periodJson.optInt("duration");
					period.percent = periodJson.optDouble("percent");
					periodList.add(period);
				}

				// A later rule with the same api replaces the earlier one.
				rules.put(api, periodList);
			}
			controlConfig.blockRules = rules;
		}
		catch ( Throwable t )
		{
			BaseReporter.logThrowable(t, "hlUtil", "pbr");
		}
	}

	/**
	 * 解析域名替换相关配置
	 *
	 * @param controlConfig 目标参数实体
	 * @param config 包含域名配置的json对象
	 */
	private static void parseDomainMap(HttpControl.ControlConfig controlConfig, JSONObject config)
	{
		try
		{
			// "domainMap" maps a source authority to a target, e.g.
			// {"a.example.com":"b.example.com"}; with no such object or no keys the constructor's
			// empty map stays.
			JSONObject domainConfigs = config.optJSONObject("domainMap");
			if ( domainConfigs == null )
				return ;
			JSONArray keys = domainConfigs.names();
			if ( keys == null )
				return ;
			Map domainMap = new HashMap(8);
			// 源域名与目标域名对照保存
			String sourceHost;
			int keyCount = keys.length();
			for ( int i = 0; i < keyCount; i++ )
			{
				sourceHost = keys.optString(i);
				String targetHost = domainConfigs.optString(sourceHost);
				domainMap.put(sourceHost, targetHost);
			}
			controlConfig.domainMap = domainMap;
		}
		catch ( Throwable t )
		{
			BaseReporter.logThrowable(t, "hlUtil", "pdr");
		}
	}

	/**
	 * 检查当前的请求是否需要被阻塞
	 *
	 * @param url 被请求的URL
	 * @param controlConfig 该Host对应的阻塞策略
	 * @param hostname 需要控制的域名
	 * @return 是否需要阻塞
	 */
	private static boolean shouldBlock(String url, HttpControl.ControlConfig controlConfig, String hostname)
	{
		try
		{
			Map blockRules = controlConfig.blockRules;
			// 没有阻塞规则
			if ( blockRules == null || blockRules.size() <= 0 )
				return false;
			// 全接口
			if ( blockRules.containsKey("*") )
			{
				Entry configEntries = null;
				// When a "*" key exists, the periods of every rule are tested, not only those
				// under "*", and a hit is reported as level 1.
				for ( Iterator it = blockRules.entrySet().iterator(); it.hasNext(); )
				{
					configEntries = (Entry) it.next();
					boolean result = anyPeriodActive((List) configEntries.getValue());
					// 满足阻塞条件
					if ( result )
					{
						reportBlock(false, hostname, url, 1);
						return true;
					}
				}
			}
			else
			{
				// 提取请求的URL中的path
				Uri parsedUrl = Uri.parse(url);
				String path = parsedUrl.getPath();
				if ( blockRules.containsKey(path) )
				{
					if ( anyPeriodActive((List) blockRules.get(path)) )
					{
						reportBlock(false, hostname, url, 2);
						return true;
					}
				}
			}
		}
		catch ( Throwable t )
		{
			BaseReporter.logThrowable(t, "hlUtil", "inb");
		}
		// Also reached on any error, so a failing check lets the request through.
		return false;
	}

	/**
	 * 替换当前请求的URL中的Host
	 *
	 * @param url 当前请求的URL
	 * @param controlConfig 当前URL对应的控制配置
	 * @param hostname 需要控制的域名
	 * @return 替换后的URL
	 */
	private static String replaceHost(String url, HttpControl.ControlConfig controlConfig, String hostname)
	{
		try
		{
			Map domainMap = controlConfig.domainMap;
			// 没有域名替换配置
			if ( domainMap == null || domainMap.size() <= 0 )
				return url;
			// 提取请求的URL中的authority
			Uri parsedUrl = Uri.parse(url);

			// The authority includes any port, so "h:8080" must be a key itself and "h" won't
			// match it; the builder keeps scheme, path, query and fragment.
			String authority = parsedUrl.getAuthority();
			if ( domainMap.containsKey(authority) )
			{
				String targetHost = (String) domainMap.get(authority);
				Builder builder = parsedUrl.buildUpon();
				builder.authority(targetHost);
				url = builder.toString();
				// Called on every replacement; recordDomainReplace reports only the first per
				// source authority.
				recordDomainReplace(hostname, authority, targetHost);
			}
		}
		catch ( Throwable t )
		{
			BaseReporter.logThrowable(t, "hlUtil", "pdr");
		}
		return url;
	}

	/**
	 * 记录阻塞事件，积累到15条时执行上报
	 */
	private static void reportBlock(boolean isCache, String host, String reuqestedUrl, int reportStrategy)
	{
		try
		{
			Context ctx = o000OOo_2.OooO0oO;
			if ( ctx == null )
			{
				return ;
			}
			else if ( TextUtils.isEmpty(host) )
			{
				return ;
			}
			else if ( TextUtils.isEmpty(reuqestedUrl) )
			{
				return ;
			}
			else
			{
				String uri = null;
				JSONObject blockEvent = new JSONObject();
				blockEvent.put("timestamp", System.currentTimeMillis());
				// isCache is true when the block came from getCachedResponse and false when it
				// came from shouldBlock; blockLevel is 1 for the whole host and 2 for one path.
				String version = ReportConstants.getVersion(host);
				if ( isCache )
					blockEvent.put("type", ReportConstants.TYPE_BLOCK_STRICT);
				else
					blockEvent.put("type", ReportConstants.TYPE_BLOCK_DEFAULT);
				//封装service name
				blockEvent.put("name", host);
				//封装version
				blockEvent.put("version", version);
				//封装接口地址
				Uri parsedUrl = Uri.parse(reuqestedUrl);
				// Only the path is recorded; the query is dropped.
				uri = parsedUrl.getPath();
				blockEvent.put("uri", uri);
				//封装阻塞等级，1-全部接口 2-单个接口
				blockEvent.put("blockLevel", reportStrategy);
				String eventStr = blockEvent.toString();
				if ( TextUtils.isEmpty(eventStr) )
					return ;
				StatEvent event = new StatEvent(ctx, "core", "2.0", "O005");
				event.setData(eventStr);
				if ( pendingReports == null )
				{
					pendingReports = Collections.synchronizedList(new ArrayList(16));
				}
				// The add and the size check share the list's lock. flushReports reaches
				// drainReports, which takes the same lock again on this thread, so the 15th event
				// hands all 15 to ConfigLoader.send and empties the queue.
				synchronized ( pendingReports )
				{
					pendingReports.add(event);
					//达到上传条数
					if ( pendingReports.size() >= 15 )
						flushReports();
				}
			}
		}
		catch ( Throwable t )
		{
		}
	}

	/**
	 * 执行对替换域名的统计上报
	 */
	private static void recordDomainReplace(String name, String hostname, String replace)
	{
		try
		{
			Context ctx = o000OOo_2.OooO0oO;
			if ( ctx == null )
			{
				return ;
			}
			else if ( TextUtils.isEmpty(name) )
			{
				return ;
			}
			else
			{
				if ( replacedDomains == null )
					replacedDomains = new ConcurrentHashMap(8);
				// Checking and recording under one lock makes concurrent calls report a source
				// authority once. The first target is kept for the life of the map, so a later,
				// different target for that source isn't reported.
				synchronized ( replacedDomains )
				{
					// 曾经替换过
					if ( replacedDomains.containsKey(hostname) )
						return ;
					else
						replacedDomains.put(hostname, replace);
				}
				JSONObject blockEvent = new JSONObject();
				blockEvent.put("timestamp", System.currentTimeMillis());
				String version = ReportConstants.getVersion(name);
				blockEvent.put("type", ReportConstants.DOMAIN_REPLACE_TYPE);
				//封装service name
				blockEvent.put("name", name);
				//封装version
				blockEvent.put("version", version);
				//封装替换内容，源host#目标host
				blockEvent.put("hostname", hostname + "#" + replace);
				String eventStr = blockEvent.toString();
				if ( TextUtils.isEmpty(eventStr) )
				{
					return ;
				}
				StatEvent event = new StatEvent(ctx, "core", "2.0", "O005");
				event.setData(eventStr);
				ConfigLoader.submit(event, ctx);
			}
		}
		catch ( Throwable t )
		{
		}
	}

	/**
	 * 上报成功或失败事件
	 */
	public static void reportEvent(boolean isSuccess, String name)
	{
		// Unlike block events, each success or failure event is submitted at once rather than
		// queued.
		try
		{
			Context ctx = o000OOo_2.OooO0oO;
			if ( ctx == null )
			{
				return ;
			}
			else if ( TextUtils.isEmpty(name) )
			{
				return ;
			}
			else
			{
				JSONObject blockEvent = new JSONObject();
				blockEvent.put("timestamp", Long.valueOf(System.currentTimeMillis()));
				if ( isSuccess )
					blockEvent.put("type", ReportConstants.TYPE_SUCCESS);
				else
					blockEvent.put("type", ReportConstants.TYPE_FAILURE);
				//封装service name
				blockEvent.put("name", name);
				//封装version
				String version = ReportConstants.getVersion(name);
				blockEvent.put("version", version);
				String eventStr = blockEvent.toString();
				StatEvent event = new StatEvent(ctx, "core", "2.0", "O005");
				event.setData(eventStr);
				ConfigLoader.submit(event, ctx);
			}
		}
		catch ( Throwable t )
		{
		}
	}

	/**
	 * percent is the share of requests let through. A value of 1 never blocks, 0 blocks every
	 * request in the window, and 0.3 lets a request pass when nextDouble is at most 0.3, so about
	 * 70% are blocked.
	 */
	private static boolean isPeriodActive(HttpControl.Period period)
	{
		if ( period == null )
			return false;
		// 排除100%比例
		if ( period.percent == 1D )
			return false;
		else
		{
			long currentTime = System.currentTimeMillis();
			if ( !TextUtils.isEmpty(period.startTime) && period.durationSeconds > 0 )
			{
				Calendar begin = ImageOptions.parseCalendar(period.startTime, "HH:mm:ss");
				long beginTime = begin.getTimeInMillis();
				// The window is open when 0 < now − begin < durationSeconds × 1000, so a duration
				// of 600 lasts 600000 ms after begin. A missing begin or a duration of zero or
				// less never blocks.
				long duration = currentTime - beginTime;
				if ( duration > 0 && duration < period.durationSeconds * 1000 )
				{
					// 全阻塞
					if ( period.percent == 0D )
						return true;
					else
					{
						// 百分比阻塞
						if ( random == null )
							random = new Random();
						// Reseeded on each call from a random UUID hash plus the time.
						random.setSeed(UUID.randomUUID().hashCode() + currentTime);
						if ( random.nextDouble() <= period.percent )
							return false;
						else
							return true;
					}
				}
				else
					return false;
			}
			else
				return false;
		}
	}

	/**
	 * 检查当前阻塞配置中是否有满足阻塞条件的配置段
	 *
	 * @param periods 已解析的配置段数据
	 * @return 是否满足阻塞条件
	 */
	private static boolean anyPeriodActive(List periods)
	{
		// Periods are tested one by one and each draws its own random number, so two overlapping
		// periods at 0.5 let a request through only when both pass, 0.25 of the time.
		if ( periods != null && periods.size() > 0 )
		{
			HttpControl.Period period = null;
			for ( Iterator it = periods.iterator(); it.hasNext(); )
			{
				period = (HttpControl.Period) it.next();
				// 满足阻塞条件
				boolean result = isPeriodActive(period);
				if ( result )
					return true;
			}
		}
		return false;
	}

	/**
	 * 取出当前缓存的上报数据
	 *
	 * @return 待上报的数据，没有时返回null
	 */
	private static List drainReports()
	{
		try
		{
			// Copy and clear happen under the lock, so an event added meanwhile goes to the next
			// batch instead of being lost; an empty queue gives null.
			synchronized ( pendingReports )
			{
				if ( pendingReports != null && pendingReports.size() > 0 )
				{
					List temp = new ArrayList();
					temp.addAll(pendingReports);
					// 内容已经存入，直接清理掉
					pendingReports.clear();
					return temp;
				}
				return null;
			}
		}
		catch ( Throwable t )
		{
		}
		return null;
	}

	// 不声明受检异常直接抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to T is erased and T is inferred as RuntimeException at the call, so any
		// Throwable leaves without a throws clause. The RuntimeException return type lets callers
		// write throw sneakyThrow(e).
		throw (T) thrown;
	}

	/**
	 * 针对单个域名的存储配置
	 */
	private static final class ControlConfig
	{
		/**
		 * 阻塞策略，接口路径对应阻塞时间段列表，*表示全部接口
		 */
		Map blockRules;
		/**
		 * 域名替换，原始域名对应目标域名
		 */
		Map domainMap;

		private ControlConfig()
		{
			this.blockRules = new HashMap(8);
			this.domainMap = new HashMap(8);
		}

		@Override
		public final boolean equals(Object other)
		{
			if ( this == other )
			{
				return true;
			}
			else if ( other != null )
			{
				Class otherClass = other.getClass();
				// Equal only when the other object has exactly this class and both maps are equal.
				if ( HttpControl.ControlConfig.class == otherClass )
				{
					HttpControl.ControlConfig otherConfig = (HttpControl.ControlConfig) other;
					if ( this.blockRules.equals(otherConfig.blockRules) && this.domainMap.equals(otherConfig.domainMap) )
					{
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public final int hashCode()
		{
			// The sum of both map hashes, with null counted as 0, so configs that are equal under
			// equals hash alike.
			byte none = 0;
			int blockHash = this.blockRules != null ? this.blockRules.hashCode() : none;
			return blockHash + (this.domainMap != null ? this.domainMap.hashCode() : none);
		}

		/**
		 * The byte argument is ignored; this constructor only delegates to the private one.
		 */
		ControlConfig(byte unused)
		{
			this();
		}
	}

	/**
	 * 单段阻塞配置
	 */
	private static final class Period
	{
		/**
		 * 阻塞时间段开始
		 */
		String startTime;
		/**
		 * 阻塞持续时间，单位是s
		 */
		int durationSeconds;
		/**
		 * 阻塞百分比，100%，50%等，向服务端发起请求的占比
		 */
		double percent;

		private Period()
		{
		}

		Period(byte unused)
		{
			this();
		}
	}

	/**
	 * 缓存存储实体
	 */
	private static final class CacheEntry
	{
		/**
		 * 缓存的响应数据
		 */
		ResponseData response;
		/**
		 * 缓存过期时间
		 */
		long expireTime;

		/**
		 * expireTime is in elapsedRealtime milliseconds and is compared against that clock in
		 * getCachedResponse.
		 */
		private CacheEntry()
		{
		}

		CacheEntry(byte unused)
		{
			this();
		}
	}
}
