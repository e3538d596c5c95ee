/*
 * Carries parameters for a download call. getDownloadUrl returns ebk3DownloadUrl instead of
 * downloadUrl when the package-private chapter2Full flag is set, which only classes in this
 * package can set directly.
 */
package com.torbedor.component.reader.impl.fee.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 下载调用传递参数
 */

public class OrderDownloadBean implements Serializable
{
	public int bookId;
	public String bookName;
	public String downloadUrl;

	public int feeUnit;
	public String downloadPath;
	public HashMap<String, Object> paramMap;

	public String ebk3DownloadUrl;
	boolean chapter2Full;

	public OrderDownloadBean(int id, int unit)
	{
		this.bookId = id;
		this.feeUnit = unit;
	}
	
	public String getDownloadUrl()
	{
		String url = downloadUrl;
		if (chapter2Full)
		{
			url = ebk3DownloadUrl;
		}
		return url;
	}

	public boolean isChapter2Full()
	{
		return chapter2Full;
	}
	
}
