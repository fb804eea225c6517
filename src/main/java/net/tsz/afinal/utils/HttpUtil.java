/*
 * Wraps one shared Apache HttpClient in static helpers that send GET or POST requests and return
 * the raw response, its content stream or its body as a string. getInstance has to run before the
 * other methods, because it is the only place that creates the static client they all execute on.
 * The variants that take a method name send POST only when that name equals POST ignoring case,
 * and fall back to GET otherwise.
 */
package net.tsz.afinal.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private static String result;
	private static HttpClient client;
	private static HttpUtil instance;
	private static List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private final static String METHOD_GET = "GET";
	private final static String METHOD_POST = "POST";
	private final static String Tag = "HttpUtil";

	private HttpUtil() {
	}

	/**
	 * Creates the instance and the client together on the first call; later calls return the same
	 * object and reuse the same client.
	 */
	public static HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
			client = new DefaultHttpClient();
		}
		return instance;
	}

	public static HttpResponse sendGetReq(String url) throws ClientProtocolException, IOException {
		HttpGet get = new HttpGet(url);
		HttpResponse resp = client.execute(get);
		return resp;
	}

	/**
	 * A form body is attached only when the list holds at least one pair, so a null or empty list
	 * sends a POST with no body.
	 */
	public static HttpResponse sendPostReq(String url, List<NameValuePair> pramas) throws ClientProtocolException, IOException {
		HttpPost post = new HttpPost(url);
		if (pramas != null && pramas.size() > 0)
			post.setEntity(new UrlEncodedFormEntity(pramas));
		HttpResponse resp = client.execute(post);
		return resp;
	}

	/**
	 * Returns the entity's content stream unread, so the caller has to close it, as
	 * AsyncImageLoader does in its finally block.
	 */
	public static InputStream getRespStream(String url) throws ClientProtocolException, IOException {
		HttpResponse resp = sendGetReq(url);
		return resp.getEntity().getContent();
	}

	public static String getRespString(String method, String url, List<NameValuePair> pramas) throws ClientProtocolException, IOException {
		HttpResponse resp = null;
		// Any other method name, null included, leaves resp null and the request goes out as GET;
		// for example Post sends POST, while PUT sends GET.
		if (method != null && method.toLowerCase().equals(METHOD_POST.toLowerCase()))
			resp = sendPostReq(url, pramas);
		if (resp == null)
			resp = sendGetReq(url);
		return EntityUtils.toString(resp.getEntity());
	}

	/**
	 * Decodes the body with the GBK charset, whereas the three-argument overload leaves the
	 * charset choice to EntityUtils.
	 */
	public static String getRespString(String url) throws Exception {
		HttpResponse resp = sendGetReq(url);
		return EntityUtils.toString(resp.getEntity(), "gbk");
	}

	public static InputStream getRespStream(String method, String url, List<NameValuePair> pramas) throws ClientProtocolException, IOException {
		HttpResponse resp = null;
		if (method != null && method.toLowerCase().equals(METHOD_POST.toLowerCase()))
			resp = sendPostReq(url, pramas);
		if (resp == null)
			resp = sendGetReq(url);
		return resp.getEntity().getContent();
	}


	public static void upload(String url) throws ClientProtocolException, IOException {
		HttpGet get = new HttpGet(url);
		HttpResponse resp = client.execute(get);
		// Reads the whole body into a string and discards it, which consumes the response.
		EntityUtils.toString(resp.getEntity());
	}
}
