/*
 * Holds static helpers: one appends parameters to a URL through the DownloadConfig provider
 * registered with the router, and one turns a Throwable's stack trace into a String.
 */
package util2;

import app.book.service.DownloadConfig;

import com.torbedor.router.api.Router;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * App工具
 */
public class AppUtils {


	/**
	 * 拼接参数到URL中
	 */
	public static String appendURLParam(String url) {
		if( Router.getInstance().getProvider("/func/IDownEnvProviderImpl") != null) {
			// The cast throws ClassCastException if the registered provider is not a
			// DownloadConfig.
			return ((DownloadConfig)Router.getInstance().getProvider("/func/IDownEnvProviderImpl")).appendURLParam(url);
		}
		// With no provider, the caller gets an empty string, not the url it passed in.
		return "";
	}

	/**
	 * 获取Throwable的堆栈信息
	 *
	 * @return 异常信息, 包括堆栈信息
	 */
	public static String getStackTraceString(Throwable throwable) {
		// A null throwable gives an empty string.
		String stackTraceString = "";
		if (throwable != null) {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			// Flushing moves buffered text into the StringWriter before it is read.
			printWriter.flush();
			stackTraceString = stringWriter.toString();
		}
		return stackTraceString;
	}
}
