package com.torbedor.component.reader.impl.fee.bean;

import java.io.Serializable;

import yb.c_2;

/**
 * 章节下载基础信息
 *
 */

public class DownloadBean implements Serializable
{
	/**
	 * This type is Serializable without a serialVersionUID, so changing field names or types
	 * alters the default UID.
	 */
	@c_2("file_id")
	public int bookId;
	@c_2("file_name")
	public String bookName;
	@c_2("chapter_id")
	public int chapterId;
	@c_2("version")
	public int version;
	@c_2("download_url")
	public String downloadUrl;
	@c_2("fee_unit")
	public int feeUnit;
	@c_2("source")
	public int source;
	@c_2("phone_preloading_url")
	public String preResDownUrl;
	@c_2("chapter_pre_read_url")
	public String chapterPreReadUrl;
	@c_2("max_download_chapter")
	public int maxDownloadChapter;
}
