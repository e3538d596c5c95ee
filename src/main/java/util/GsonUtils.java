/*
 * Shares one lazily built default Gson instance for parsing JSON into a given class and for
 * serializing objects to JSON.
 */
package util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtils {

  private static Gson gson;

  public static Gson getGson() {
    if (gson == null) {
      gson = new GsonBuilder().create();
    }
    return gson;
  }

  public static <T> T parseObject(String json, Class<T> clazz) {
    return getGson().fromJson(json, clazz);
  }

  public static String toJSONString(Object obj) {
    return getGson().toJson(obj);
  }
}
