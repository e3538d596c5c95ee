package ui;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer of an Alipay sign-in: resultStatus ("9000" is success) and result, a query
 * string whose result_code, alipay_open_id and auth_code fields are read out here. Also splits
 * a URL query into its parameters.
 */
public class AlipayAuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String alipayOpenId;
    private String authCode;

    /**
     * @param removeBrackets strip the braces that wrap values, as in "{9000}"
     */
    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String value = removeBrackets ? unwrap(entry.getValue()) : entry.getValue();
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = value;
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = value;
            }
        }
        Map<String, Object> fields = getUrlParams(result);
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            String value = entry.getValue() == null ? null : entry.getValue().toString();
            if (removeBrackets) {
                value = unwrap(value);
            }
            if (TextUtils.equals(entry.getKey(), "result_code")) {
                resultCode = value;
            } else if (TextUtils.equals(entry.getKey(), "alipay_open_id")) {
                alipayOpenId = value;
            } else if (TextUtils.equals(entry.getKey(), "auth_code")) {
                authCode = value;
            }
        }
    }

    /**
     * "a=1&b=2" gives {a=1, b=2}; a key without "=" maps to "". A null or empty query gives an
     * empty map.
     */
    public static Map<String, Object> getUrlParams(String query) {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                params.put(pair, "");
            } else {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private static String unwrap(String value) {
        if (value != null && value.startsWith("{") && value.endsWith("}") && value.length() >= 2) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAlipayOpenId() {
        return alipayOpenId;
    }

    public String getAuthCode() {
        return authCode;
    }
}
