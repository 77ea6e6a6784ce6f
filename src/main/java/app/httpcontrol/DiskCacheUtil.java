/*
 * Stores encrypted payloads as DiskCache entries under config.path and later uploads them as one
 * merged batch. saveCache encrypts a payload with config.cipher and writes it under its uuid, but
 * skips a uuid whose uuid.0 file already exists. uploadCache runs once config.limiter allows it:
 * it gathers entries through readCacheFiles up to the limiter's byte limit and sends them. When
 * the reply has code 1, it counts the bytes and deletes what was sent. Each method opens its own
 * DiskCache with config.version.
 */
package app.httpcontrol;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

import com.amap.api.col.cache.o00000O_2;
import com.amap.api.col.cache.o00000_2;

public abstract class DiskCacheUtil
{
	/**
	 * 将缓存的日志数据上传到服务器
	 *
	 * @param config 缓存配置
	 * @return 返回上传字节数，如果不满足上传条件或上传失败，则返回-1
	 */
	public static int uploadCache(CacheConfig config)
	{
		// db is closed in the finally block only while uploaded is false; in the limited-upload
		// path removeUploaded closes it instead.
		DiskCache db = null;
		// 上传成功后不在这里关闭缓存
		boolean uploaded = false;

		try
		{
			// 判断是否满足发送条件
			if ( !config.limiter.isAvailable() )
				return -1;
			// 满足上传条件，立即更新标记
			config.limiter.propagateFlag(true);
			File file = new File(config.path);
			db = DiskCache.open(file, config.version);
			byte[] allData = null;
			// 保存待删除的缓存文件名
			final ArrayList needRemove = new ArrayList();
			// Null or an empty array (nothing read, no directory or a read error) ends the call
			// with -1 before any request is made.
			allData = readCacheFiles(db, config, needRemove);
			// 没有可用的缓存
			if ( allData == null || allData.length == 0 )
				return -1;
			o00000_2 request = new o00000_2(allData, config.product);
			o00000O_2.OooO0Oo();
			ResponseData response = o00000O_2.OooO0O0(request);
			JSONObject result = new JSONObject(new String(response.data));
			// 服务端返回code为1表示上传成功
			boolean success = result.has("code") && result.getInt("code") == 1;
			// With a limit below Integer.MAX_VALUE the read may have stopped early, so only the
			// collected uuids are removed; with no limit the whole cache is cleared instead.
			if ( success )
			{
				// 更新已上传数据量
				if ( config.limiter != null )
					config.limiter.propagateInt(allData.length);
				// 有上传限制时只清理已上传内容
				if ( config.limiter.getLimit() < Integer.MAX_VALUE )
					removeUploaded(db, needRemove);
				// 没有上传限制时直接清空本地缓存
				else
				{
					try
					{
						// 直接清空
						db.clear();
					}
					catch ( Throwable e )
					{
						CrashReporter.reportThrowable(e, "ofm", "dlo");
					}
				}
				uploaded = true;
				return allData.length;
			}
			else
				return -1;
		}
		catch ( Throwable t )
		{
			CrashReporter.reportThrowable(t, "leg", "uts");
			return -1;
		}
		finally
		{
			if ( !uploaded && db != null )
			{
				try
				{
					db.close();
				}
				catch ( Throwable t )
				{
					t.printStackTrace();
				}
			}
		}
	}

	/**
	 * 加密后保存单条缓存，已存在同名缓存时跳过
	 *
	 * @param uuid 缓存名
	 * @param data 需缓存的数据
	 * @param config 缓存配置
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 * @throws IOException
	 */
	public static void saveCache(String uuid, byte[] data, CacheConfig config) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		// Declared outside the try so the finally block closes whatever was opened; close failures
		// are only printed, so an encryption or write exception still reaches the caller.
		DiskCache db = null;
		OutputStream fos = null;
		try
		{
			// Saving the same uuid twice writes nothing the second time; the check runs before the
			// directory is created or the cache opened.
			if ( hasCacheFile(config.path, uuid) )
			{
				return ;
			}
			File file = new File(config.path);
			if ( !file.exists() )
				file.mkdirs();
			db = DiskCache.open(file, config.version);
			db.setKey(config.key);
			data = config.cipher.encrypt(data);
			DiskCache.Editor editor = db.edit(uuid);
			fos = editor.newStream();
			fos.write(data);
			editor.commit();
			db.flush();
		}
		finally
		{
			if ( fos != null )
			{
				try
				{
					fos.close();
				}
				catch ( Throwable t )
				{
					t.printStackTrace();
				}
			}
			if ( db != null )
			{
				try
				{
					db.close();
				}
				catch ( Throwable t )
				{
					t.printStackTrace();
				}
			}
		}
	}

	/**
	 * 查询缓存文件是否存在
	 *
	 * @return 是否存在 uuid.0 文件
	 */
	private static boolean hasCacheFile(String path, String uuid)
	{
		try
		{
			// 缓存文件以 uuid.0 形式存储
			return new File(path, uuid + ".0").exists();
		}
		catch ( Throwable t )
		{
			CrashReporter.reportThrowable(t, "leg", "fet");
			return false;
		}
	}

	/**
	 * 删除已经上传的内容缓存
	 *
	 * @param db 缓存工具类
	 * @param needRemove 待删除缓存数据的文件名
	 */
	private static void removeUploaded(DiskCache db, List needRemove)
	{
		if ( db == null )
			return ;
		try
		{
			for ( Iterator it = needRemove.iterator(); it.hasNext(); )
			{
				String uuid = (String) it.next();
				db.remove(uuid);
			}
			db.close();
		}
		catch ( Throwable t )
		{
			CrashReporter.reportThrowable(t, "ofm", "dlo");
		}
	}

	/**
	 * 从目录下读取零散缓存到内存，整合后用于上传
	 *
	 * @param db 缓存工具类
	 * @param config 缓存配置
	 * @param needRemove 收集已读取的缓存名
	 * @return 整合后的数据，没有读到内容时返回null
	 */
	private static byte[] readCacheFiles(DiskCache db, CacheConfig config, List needRemove)
	{
		try
		{
			File dir = db.getDir();
			if ( dir == null || !dir.exists() )
				return new byte[0];
			String[] dirFiles = dir.list();
			int filesLen = dirFiles.length;
			String fileName = null;
			String[] splitted = null;
			String uuid = null;
			byte[] data;
			int allLength = 0;
			for ( int i = 0; i < filesLen; i++ )
			{
				fileName = dirFiles[i];
				// Any name containing ".0" is taken as an entry, and the part before the first dot
				// is its uuid, e.g. "abc.0" gives "abc".
				if ( fileName.contains(".0") )
				{
					splitted = fileName.split("\\.");
					uuid = splitted[0];
					data = CacheFileReader.read(db, uuid);
					// The running total includes the entry that crosses the limit, and that entry
					// is neither appended nor marked for removal: with a limit of 1000 and entries
					// of 600 and 500 bytes, the first is appended, the total reaches 1100 and the
					// loop stops. The entry order follows dir.list(), whose order is not
					// specified.
					allLength = allLength + data.length;
					// 尚未超过阈值
					if ( allLength <= config.limiter.getLimit() )
					{
						// 需要缓存删除文件名
						needRemove.add(uuid);
						config.merger.append(data);
					}
					else
						break;
				}
			}
			// 根据字节流长度判断
			if ( allLength > 0 )
			{
				byte[] result = config.merger.merge();
				return result;
			}
			return null;
		}
		catch ( Throwable t )
		{
			CrashReporter.reportThrowable(t, "leg", "gCo");
			return new byte[0];
		}
	}

}
