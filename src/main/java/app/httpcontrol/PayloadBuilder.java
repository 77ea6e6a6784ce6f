/*
 * Assembles a binary request body and the signing parameters for a request. `getBody` concatenates
 * four sections in fixed order: a magic header, a platform section, a one-byte flag and a payload
 * section. It caches the result after the first success. Each section builder logs its own
 * failures and substitutes a fallback. A failed platform or payload section therefore shrinks to a
 * single 0 byte, while a failed header makes the whole body null. Subclasses supply `getSecretKey`
 * and `getPayload`. The constructor calls `initRequest` only after `appContext` and `info` are
 * set.
 */
package app.httpcontrol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class PayloadBuilder extends AbstractRequest {
	protected ApiInfo info;
	protected Context appContext;
	/**
	 * Once set, the same array instance is returned by every later `getBody` call, so later
	 * changes to `getPayload` or `info` never reach it.
	 */
	protected byte[] cachedBytes;

	public PayloadBuilder(Context context, ApiInfo info) {
		if(context != null) {
			appContext = context.getApplicationContext();
		}

		this.info = info;
		initRequest();
	}

	/**
	 * Both the normal and the failure path yield the single byte 0.
	 */
	private static byte[] buildEmptyFlag() {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		byte[] result;
		try {
			result = new byte[]{0};
			output.write(result);
			result = output.toByteArray();
		} catch (Throwable e) {
			BaseReporter.logError(e, "bre", "grrd");
			result = new byte[]{0};
			return result;
		} finally {
			try {
				output.close();
			} catch (Throwable closeError) {
				BaseReporter.logError(closeError, "bre", "grrd");
			}

		}

		return result;
	}

	/**
	 * Writes marker 3 and then three fields. Each field is its length header followed by its
	 * bytes: timestamp bytes, the secret key and the platform query string. An empty or null key
	 * or platform string is written as two zero bytes with no data. A null `info` makes
	 * `getPlatformInfo` throw, so the whole section falls back to {0}.
	 */
	private byte[] buildPlatformSection() {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		byte[] result;
		try {
			byte[] marker = new byte[]{3};
			output.write(marker);
			Context context = appContext;
			boolean isNavi = false;
			ApiInfo apiInfo = info;
			if(apiInfo != null) {
				// Null-safe comparison: a null product simply counts as not "navi".
				isNavi = "navi".equals(apiInfo.getProduct());
			}

			byte[] section = RequestSigner.timestampBytes(context, isNavi);
			byte[] lengthHeader = lengthPrefix(section);
			output.write(lengthHeader);
			output.write(section);

			String text = getSecretKey();
			section = CodecUtils.toBytes(text);
			byte[] sectionHeader;
			if(section != null && section.length > 0) {
				sectionHeader = lengthPrefix(section);
				output.write(sectionHeader);
				output.write(section);
			} else {
				sectionHeader = new byte[]{0, 0};
				output.write(sectionHeader);
			}

			text = getPlatformInfo();
			section = CodecUtils.toBytes(text);
			if(section != null && section.length > 0) {
				sectionHeader = lengthPrefix(section);
				output.write(sectionHeader);
				output.write(section);
			} else {
				sectionHeader = new byte[]{0, 0};
				output.write(sectionHeader);
			}

			result = output.toByteArray();
		} catch (Throwable e) {
			BaseReporter.logError(e, "bre", "gpd");
			byte[] fallback = new byte[]{0};
			return fallback;
		} finally {
			try {
				output.close();
			} catch (Throwable closeError) {
				BaseReporter.logError(closeError, "bre", "gred");
			}

		}

		return result;
	}

	/**
	 * A null or empty payload gives {0}. Otherwise it writes 1, the length of the payload after
	 * `RequestSigner.transformPayload`, and those transformed bytes, so the length header
	 * describes the transformed payload, not the raw one. The early return inside `try` still runs
	 * `finally`, so the stream is closed.
	 */
	private byte[] buildPayloadSection() {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		byte[] result;
		try {
			byte[] payload = getPayload();
			if(payload == null || payload.length == 0) {
				byte[] emptyFlag = new byte[]{0};
				output.write(emptyFlag);
				result = output.toByteArray();
				return result;
			}

			byte[] prefix = new byte[]{1};
			output.write(prefix);
			byte[] encodedPayload = RequestSigner.transformPayload(payload);
			byte[] lengthHeader = lengthPrefix(encodedPayload);
			output.write(lengthHeader);
			output.write(encodedPayload);

			result = output.toByteArray();
		} catch  (Throwable e) {
			BaseReporter.logError(e, "bre", "gred");
			result = new byte[]{0};
			return result;
		} finally {
			try {
				output.close();
			} catch (Throwable closeError) {
				BaseReporter.logError(closeError, "bre", "gred");
			}

		}

		return result;
	}

	protected abstract String getSecretKey();

	public abstract byte[] getPayload();

	private static byte[] lengthPrefix(byte[] data) {
		int length = data.length;
		byte[] header = CodecUtils.intToBytes(length);
		return header;
	}

	/**
	 * Produces the magic string bytes, version byte 1 and a reserved 0. Returning null on failure
	 * makes `getBody`'s `output.write(null)` throw, so the body becomes null too.
	 */
	private static byte[] buildMagicHeader() {
		byte version = 1;
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		byte[] result;
		try {
			String magic = "PANDORA$";
			result = CodecUtils.toBytes(magic);
			output.write(result);
			byte[] versionBytes = new byte[]{version};
			output.write(versionBytes);
			byte[] reserved = new byte[]{0};
			output.write(reserved);
			result = output.toByteArray();
		} catch (Throwable e) {
			BaseReporter.logError(e, "bre", "gbh");
			return null;
		} finally {
			try {
				output.close();
			} catch (Throwable closeError) {
				BaseReporter.logError(closeError, "bre", "gbh");
			}

		}

		return result;
	}


	@Override
	public final byte[] getBody() {
		if(cachedBytes != null) {
			return cachedBytes;
		} else {
			// A failure here leaves `cachedBytes` null, so the next call rebuilds the body from
			// scratch.
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			try {
				byte[] header = buildMagicHeader();
				output.write(header);
				byte[] platformSection = buildPlatformSection();
				output.write(platformSection);
				byte[] flagSection = buildEmptyFlag();
				output.write(flagSection);
				byte[] payloadSection = buildPayloadSection();
				output.write(payloadSection);
				cachedBytes = output.toByteArray();
				return cachedBytes;
			} catch (Throwable e) {
				BaseReporter.logError(e, "bre", "geb");
				return null;
			} finally {
				try {
					output.close();
				} catch (Throwable closeError) {
					BaseReporter.logError(closeError, "bre", "geb");
				}

			}

		}
	}

	@Override
	public final Map getSignParams() {
		String apiKey = ApiKeyHelper.getApiKey(appContext);
		String timestamp = RequestSigner.getTimestamp();
		String version = "key=" + apiKey;
		String sign = RequestSigner.sign(appContext, timestamp, version);
		Map params = new HashMap();
		params.put("ts", timestamp);
		params.put("key", apiKey);
		params.put("scode", sign);
		return params;
	}

	/**
	 * For SDK version V and product P this yields "platform=Android&sdkversion=V&product=P"; a
	 * null `info` throws `NullPointerException`.
	 */
	public final String getPlatformInfo() {
		return String.format("platform=Android&sdkversion=%s&product=%s", new Object[]{info.getSdkVersion(), info.getProduct()});
	}
}
