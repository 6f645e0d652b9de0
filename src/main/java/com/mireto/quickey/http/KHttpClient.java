/*
 * Sends HTTP GET and POST requests through one static client and returns the response body decoded
 * with a caller-chosen charset. The static block builds that client once with HTTP/1.1, a fixed
 * user agent, timeouts and a thread-safe pooled connection manager for http on 80 and https on
 * 443, so all instances share it. Each request method copies the caller's headers onto the
 * request, executes it, and on status 200 passes the body stream to getResponse. They differ on
 * failure: the string-body post turns encoding, transport and read errors and any non-200 status
 * into HttpException; the form post throws HttpException for those errors but returns null on
 * other statuses; get lets IOException through and also returns null on other statuses.
 */
package com.mireto.quickey.http;

import com.mireto.quickey.exception.HttpException;
import com.mireto.quickey.utils.KLog;
import com.mireto.quickey.utils.KLog.Tag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class  KHttpClient {
	
 
	/**
	 * Shared by every instance and thread; the ThreadSafeClientConnManager lets concurrent
	 * requests use it.
	 */
	private final static HttpClient mClient;
	
	static {
		// Waits at most 1000 ms for a pooled connection, 10000 ms to connect and 10000 ms between
		// reads; a timeout surfaces as an IOException from execute.
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		// With expect-continue on, a POST with a body sends its headers first and waits for a 100
		// response before sending the body.
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 设置用户代理
		HttpProtocolParams.setUserAgent(params, "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.62 Safari/537.36");
		// 设置从连接池获取连接的超时时间
		ConnManagerParams.setTimeout(params, 1000);
		
		/*// 设置连接超时时间  */
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		
		/*// 设置读取超时时间  */
		HttpConnectionParams.setSoTimeout(params, 10000);
		
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
		
		mClient = new DefaultHttpClient(connManager, params);
		
		
	}
	
	public static void setHttpProtocolParams(HttpParams httpParams) {
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
	}
	
	public static void setHttpCharset(String charset) {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, charset);
		HttpProtocolParams.setUseExpectContinue(params, true);
		// 设置用户代理
		HttpProtocolParams.setUserAgent(params, "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/29.0.1547.62 Safari/537.36");
		// 设置从连接池获取连接的超时时间
		ConnManagerParams.setTimeout(params, 1000);
		
		/*// 设置连接超时时间  */
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		
		/*// 设置读取超时时间  */
		HttpConnectionParams.setSoTimeout(params, 10000);
		
		
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
		
		
	}
	
	/**
	 * 以字符串为请求体发送post请求
	 * @param uri 请求地址
	 * @param headerMap 请求头
	 * @param params 请求体
	 * @param charset 编码
	 * @return 响应内容
	 * @throws HttpException
	 */
	public String post(String uri, Map<String, String> headerMap, String params, String charset) throws HttpException {
		
		// A null uri returns the text "url == null" as if it were a response; a null charset falls
		// back to UTF-8 for both the body and the reply.
		if(uri == null)
			return "url == null";
		if(charset == null)
			charset = "UTF-8";
		
		HttpPost post = new HttpPost(uri);
		// setHeader replaces any header of the same name, so each map key yields exactly one
		// header.
		if(headerMap != null && headerMap.size() != 0) {
			Set<String> headerKey = headerMap.keySet();
			for (String string : headerKey) {
				post.setHeader(string, headerMap.get(string));
			}
		}

		if(params != null) {
			byte[] entity = null;
			try {
				// The body is sent as raw bytes in the given charset; e.g. "a=中" in UTF-8 gives 5
				// bytes.
				entity = params.getBytes(charset);
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
				throw new HttpException("UnsupportedEncodingException");
			}
			ByteArrayEntity byteEntity = new ByteArrayEntity(entity);
			KLog.d(Tag.KHTTPCLIENT, "线程: params.length:" + entity.length);
			post.setEntity(byteEntity);
		}
		
		
		HttpResponse httpResponse = null;
		try {
			// Protocol and I/O failures, timeouts included, are rethrown as HttpException with a
			// short message; the original is only printed.
			httpResponse = mClient.execute(post);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new HttpException("ClientProtocolException");
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException("连接失败");
		}
		int code = httpResponse.getStatusLine().getStatusCode();
		KLog.d(Tag.KHTTPCLIENT,"statusCode: " + code);
		if(code == HttpStatus.SC_OK) {
			try {
				InputStream is = httpResponse.getEntity().getContent();
				String result = getResponse(is, charset);
				KLog.d(Tag.KHTTPCLIENT, "post response: " + result);
				return result;
			} catch (IllegalStateException e) {
				
				e.printStackTrace();
				throw new HttpException("IllegalStateException");
			} catch (IOException e) {
				e.printStackTrace();
				throw new HttpException("IOException");
			}
		} else {
			// Any status other than 200, e.g. 404, throws HttpException carrying the code.
			throw new HttpException("statusCode: " + code +" 网络返回状态码错误");
		}
	}
	
	/**
	 * 发送post请求
	 * @param uri -path
	 * @param headerMap header map
	 * @param params 表单参数
	 * @param charset 编码
	 * @return result
	 */
	public String post(String uri, Map<String, String> headerMap, Map<String, String> params, String charset) throws HttpException {
		
		if(uri == null)
			return "url == null";
		if(charset == null)
			charset = "UTF-8";
		
		// A null or empty map still produces a form entity, just an empty one.
		List<NameValuePair> ps = new ArrayList<NameValuePair>();
		if(params != null && !params.isEmpty()) {
			for (Entry<String, String> entry : params.entrySet()) {
				ps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}

		UrlEncodedFormEntity entity = null;
		try {
			// Keys and values are URL-encoded in charset, so {"q": "a b"} becomes the body q=a+b.
			entity = new UrlEncodedFormEntity(ps, charset);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new HttpException("UnsupportedEncodingException");
		}
		
		
		HttpPost post = new HttpPost(uri);
		
		if(headerMap != null && headerMap.size() != 0) {
			Set<String> headerKey = headerMap.keySet();
			for (String string : headerKey) {
				post.setHeader(string, headerMap.get(string));
			}
		}
		post.setEntity(entity);
		
		HttpResponse httpResponse = null;
		try {
			httpResponse = mClient.execute(post);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new HttpException("ClientProtocolException");
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException("连接失败");
		}
		int code = httpResponse.getStatusLine().getStatusCode();
		KLog.d(Tag.KHTTPCLIENT,"statusCode: " + code + " " + httpResponse);
		if(code == HttpStatus.SC_OK) {
			
			try {
				InputStream is = httpResponse.getEntity().getContent();
				String result = getResponse(is, charset);
				KLog.d(Tag.KHTTPCLIENT, "post response: " + result);
				return result;
			} catch (IllegalStateException e) {
				
				e.printStackTrace();
				throw new HttpException("IllegalStateException");
			} catch (IOException e) {
				e.printStackTrace();
				throw new HttpException("IOException");
			}
		}
		
		// Unlike the string-body post, a non-200 status ends here with null instead of an
		// exception.
		return null;
	}
	
	/**
	 * Sends a GET with the given headers and returns the body decoded in charset; I/O failures
	 * from execute or from reading the body propagate as IOException, and a non-200 status returns
	 * null.
	 */
	public String get(String uri, Map<String, String> headerMap, String charset) throws IllegalStateException, IOException {
		if(uri == null)
			return "url == null";
		if(charset == null)
			charset = "UTF-8";
		
		HttpGet get =  new HttpGet(uri);
		
		if(headerMap != null && headerMap.size() != 0) {
			Set<String> headerKey = headerMap.keySet();
			for (String string : headerKey) {
				get.setHeader(string, headerMap.get(string));
			}
		}

		HttpResponse httpResponse = mClient.execute(get);
		int code = httpResponse.getStatusLine().getStatusCode();
		KLog.d(Tag.KHTTPCLIENT,"statusCode: " + code);
		if(code == HttpStatus.SC_OK) {
			InputStream is = httpResponse.getEntity().getContent();
			String result = getResponse(is, charset);
			KLog.d(Tag.KHTTPCLIENT, "get response: " + result);
			return result;
		}
		
		return null;
	}
	
	/**
	 * byte 转成 string
	 * @param is InputStream
	 * @param charset 转换编码
	 * @return 转换后的字符串
	 */
	private String getResponse(InputStream is, String charset) {
		// Collects the whole body before decoding, so a multi-byte character split across two
		// reads is still decoded correctly.
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
		String result = "";
		
		// Each read takes at most 1024 bytes; a 2500-byte body needs at least three reads, e.g.
		// 1024, 1024 and 452.
		byte[] bytes = new byte[1024];
		int len = 0;
		if(is != null) {
			
			try {
				
				while ((len = is.read(bytes)) != -1) {
					arrayOutputStream.write(bytes, 0, len);
				}
				// An unknown charset throws UnsupportedEncodingException, which is an IOException,
				// so it is caught below and the result stays "".
				result = new String(arrayOutputStream.toByteArray(), charset);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// "" for a null stream or a failed read, never null.
		return result;
	}
	
}
