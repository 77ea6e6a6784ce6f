/*
 * Runs one form-encoded POST on an AsyncTask background thread and hands the response text back
 * through a Handler. The constructor stores the URL, parameters, target Handler and message code.
 * execute() then calls MethodPostResponse in doInBackground, and onPostExecute posts a Message
 * whose what is messageWhat and whose data bundle holds the text under "retMsg". Failures become
 * JSON-like strings with a status field instead of exceptions, so the receiver tells outcomes
 * apart by parsing retMsg. MethodGetResponse, eregi_replace and getParasMap provide a GET request,
 * line-break stripping and an encrypted parameter.
 */
package com.android.util;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * post请求
 *
 */
public class HttpClientTaskHander extends AsyncTask<Void, Void, String>{
	private String url;
	/**
	 * Must be non-null; MethodPostResponse iterates it to build the form fields.
	 */
	private HashMap<String,String> paramsMap;
	private Handler handler;
	/**
	 * Copied into Message.what so that one Handler can route the replies of several tasks by code.
	 */
	private int messageWhat;
	
	public HttpClientTaskHander(String url,HashMap<String,String> paramsMap,Handler handler,int messageWhat) {
		this.url=url;
		this.paramsMap=paramsMap;
		this.handler=handler;
		this.messageWhat=messageWhat;
	}
	
	@Override
	protected String doInBackground(Void... params) {

		// Runs off the main thread; the returned string is passed unchanged to onPostExecute.
		return MethodPostResponse();
	}
	
	@Override
	protected void onPostExecute(String retMsg) {

		// onPostExecute runs on the main thread, so the Message is sent from there to the
		// handler's own looper.
		Message msg=new Message();
		msg.what = messageWhat;
		Bundle bd = new Bundle();
		bd.putString("retMsg", retMsg);
		msg.setData(bd);
		handler.sendMessage(msg);
	}
	
	//post方式请求
	public String MethodPostResponse(){
		// Every path below overwrites this: success, non-200 and each of the three handlers.
		String result="{'status':'2'}";
		
		HttpPost httpPost = new HttpPost(url);
		// Created inside try, so finally checks for null; UrlEncodedFormEntity can throw before
		// the client exists.
		DefaultHttpClient httpClient = null;
		List <NameValuePair> params = new ArrayList <NameValuePair>(); 
		for(String key : paramsMap.keySet()) { 
			String val=paramsMap.get(key);
			params.add(new BasicNameValuePair(key,val));    
		}  
		try { 
			if(!httpPost.containsHeader("Accept-Encoding")){
				httpPost.addHeader("Accept-Encoding", "gzip");
			}
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout",30000); 
			httpClient.getParams().setParameter("http.socket.timeout",30000); 
			HttpResponse httpResponse = httpClient.execute(httpPost); 
			int resposeStatusCode=httpResponse.getStatusLine().getStatusCode();
			// Status 200 reads the body, ungzipped when Content-Encoding says gzip; any other
			// status returns status 0 with the code, e.g. a 404 yields resposeSatusCode '404'.
			if (resposeStatusCode == HttpStatus.SC_OK) {//200:返回请求成功。 
				Header contentEncoding = httpResponse.getEntity().getContentEncoding();  
				if(contentEncoding != null) {
					HeaderElement[] codecs = contentEncoding.getElements();
					for(int i=0;i<codecs.length;i++){
						if(codecs[i].getName().equalsIgnoreCase("gzip")){
							httpResponse.setEntity( 
									new GzipDecompressingEntity(httpResponse.getEntity())); 
						}
					}
				}
				result = EntityUtils.toString(httpResponse.getEntity());  
			} else {
				result = "{'status':'0','msgDesc':'请求失败','resposeSatusCode':'"+resposeStatusCode+"'}";		
			}
		}catch (ConnectTimeoutException e) {
			Log.e("msg", e.getMessage(),e);
			result = "{'status':'2','msgDesc':'ConnectTimeoutException'}";
		} catch (ClientProtocolException e) {
			Log.e("msg", e.getMessage(),e);
			result = "{'status':'0','msgDesc':'ClientProtocolException'}";
		} catch (Exception e) {
			Log.e("msg", e.getMessage(),e);
			result = "{'status':'2','msgDesc':'Exception'}";
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}
	
	//get方式请求
	public String MethodGetResponse(){
		// Callers get this empty string on ClientProtocolException or IOException; url is
		// requested as it stands, with nothing from paramsMap appended.
		String result="";

		HttpGet httpGet = new HttpGet(url);
		DefaultHttpClient httpClient = null;
		try { 
			if(!httpGet.containsHeader("Accept-Encoding")){
				httpGet.addHeader("Accept-Encoding", "gzip");
			}
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout",30000); 
			httpClient.getParams().setParameter("http.socket.timeout",30000); 
			HttpResponse httpResponse = httpClient.execute(httpGet); 
			int resposeStatusCode=httpResponse.getStatusLine().getStatusCode();
			if (resposeStatusCode == HttpStatus.SC_OK) {//200:返回请求成功。 
				Header contentEncoding = httpResponse.getEntity().getContentEncoding();  
				if(contentEncoding != null) {
					HeaderElement[] codecs = contentEncoding.getElements();
					for(int i=0;i<codecs.length;i++){
						if(codecs[i].getName().equalsIgnoreCase("gzip")){
							httpResponse.setEntity( 
									new GzipDecompressingEntity(httpResponse.getEntity())); 
						}
					}
				}
				result = EntityUtils.toString(httpResponse.getEntity());  
				// Removes every CR and LF, so a multi-line body arrives as one line.
				result = eregi_replace("(\r\n|\r|\n|\n\r)", "", result);   
			} else {
				// Non-200 replies carry a login-failure description and the status code.
				result = "{'status':'0','logonDesc':'登陆失败，请检查网络连接','resposeSatusCode':'"+resposeStatusCode+"'}";		
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.e("msg", e.getMessage(),e);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e("msg", e.getMessage(),e);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return result;
	}
	
	public static String eregi_replace(String reg,String replace,String text){  
	        String reg1="(?i)"+reg;  
	        // The match is tested case-insensitively, then replaceAll applies the pattern without
	        // the (?i) flag.
	        boolean isfind=Pattern.compile(reg1).matcher(text).find();  
	        if(isfind){  
	                text=text.replaceAll(reg, replace);  
	        }  
	        return text;  
	}
	
	//封装请求参数
	public static HashMap<String,String> getParasMap(String key,String val){
		// Holds one key whose value is DES3.encrypt(val); if encryption throws, the exception is
		// logged and the empty map is returned.
		HashMap<String,String> paramMap=new HashMap<String,String>();
		try {
			DES3 des3=new DES3();
			paramMap.put(key, des3.encrypt(val));
		} catch (Exception e) {
			Log.e("msg", e.getMessage(),e);
		}
		return paramMap;
	}

}
