/*
 * Builds the signature headers for an HTTP request. Parameters become a query string sorted by
 * key, which is joined with the method, the URL and the current millisecond timestamp, and that
 * source is signed with RSA-SHA256 through HttpKt.http().sign. The returned map holds the
 * signature, the algorithm name, an app id read from URL parameter "p29" and the same timestamp.
 * getSignHeaderStr turns such a map into JSON with one shared Gson.
 */
package thirdparty.auth;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torbedor.app.net.api.HttpKt;
import com.torbedor.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求签名头生成器
 */
public class RequestSigner {

	private static Gson gson = new GsonBuilder().create();

	/**
	 * 将参数Map按key排序后转化成字符串
	 */
	private static String buildQueryString(Map<String, String> params) {
		// Null or empty params give "", so the signed source becomes "method&&url&timestamp".
		if (params == null || params.isEmpty()) {
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		// Keys with a null or empty name are dropped before sorting. The sort is natural String
		// order, so an upper-case "B" sorts before a lower-case "a".
		List<String> keys = new ArrayList<>();
		for (String key : params.keySet()) {
			if (TextUtils.isEmpty(key)){
				continue;
			}
			keys.add(key);
		}
		Collections.sort(keys);

		// isFirst turns true once the first pair is written, so "&" goes only between pairs and
		// never at the start. For example, {b=2, a=1, c=""} gives "a=1&b=2".
		boolean isFirst = false;
		for (int i = 0, size = keys.size(); i < size; i++) {
			String key = keys.get(i);
			String value = params.get(key);
			// A key whose value is null or empty adds nothing, so the signed string is the same as
			// if the key were absent.
			if (TextUtils.isEmpty(value)){
				continue;
			}
			if (!isFirst) {
				isFirst = true;
			} else {
				stringBuilder.append("&");
			}
			stringBuilder.append(key);
			stringBuilder.append("=");
			stringBuilder.append(value);
		}

		return stringBuilder.toString();
	}

	/**
	 * 生成签名请求头
	 */
	public static Map<String, String> getSignHeaderImp(String url, String method, final Map<String, String> params) {

		// The timestamp is read once and used in both the signed source and the X-SIG-Timestamp
		// header, so the two always match.
		long timeStamp = System.currentTimeMillis();
		String timeStampStr = String.valueOf(timeStamp);
		String paramsString = RequestSigner.buildQueryString(params);

		Map<String, String> headers = new HashMap<>();
		StringBuilder sb = new StringBuilder();
		// The signed order is method&params&url&timestamp. For example:
		// "POST&a=1&/path&1700000000000".
		sb.append(method);
		sb.append("&");
		sb.append(paramsString);
		sb.append("&");
		sb.append(url);
		sb.append("&");
		sb.append(timeStampStr);
		String signSource = sb.toString();
		LOG.E("NetworkLogger", "getSignHeader 签名的原始字符串 : " + signSource);
		// The algorithm literal passed here is repeated in the X-SIG-Alg header, so a change to
		// one must be made in both.
		String sign = HttpKt.http().sign("RSA-SHA256", signSource);
		LOG.E("NetworkLogger", "getSignHeader 签名 : " + sign);
		headers.put("X-SIG-Sign", sign);
		headers.put("X-SIG-Alg", "RSA-SHA256");
		headers.put("X-AppId", HttpKt.http().getUrlParam("p29"));
		headers.put("X-SIG-Timestamp", timeStampStr);
		return headers;
	}

	/**
	 * 将签名头转换为JSON字符串
	 */
	public static String getSignHeaderStr(Map<String, String> headers) {

		// Gson writes each entry as a JSON string field.
		return gson.toJson(headers);

	}


}
