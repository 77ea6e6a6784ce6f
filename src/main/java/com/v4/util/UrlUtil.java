/*
 * Builds URLs by joining a base and a path with one slash between them, keeping absolute http and
 * https paths unchanged.
 */
package com.v4.util;

import app.common.StringUtil;

public abstract class UrlUtil {
    
	
	
	public static String resolveUrl(String baseUrl, String relativePath) {
		if (StringUtil.isNotEmpty(relativePath)) {
			// The literal text "null" is treated like a missing path.
			if(relativePath.equals("null"))
				return "";
			else if(relativePath.startsWith("http://") || relativePath.startsWith("https://")) {
				return relativePath;
			}
			return joinPath(baseUrl, relativePath);
		}
		return "";
	}
	
	public static String joinPath(String path1, String path2)
	{
		if(StringUtil.isEmpty(path1))
			path1 = "";
		if(StringUtil.isEmpty(path2))
			path2 = "";
		if(path1.isEmpty() && path2.isEmpty())
			return "";
		// "a/" with "/b" gives "a/b"; "a" with "b" also gives "a/b".
		if(path1.endsWith("/") && path2.startsWith("/"))
			return path1+path2.substring(1);
		if(path1.endsWith("/") || path2.startsWith("/"))
			return path1+path2;
		return path1+"/"+path2;
	}
}
