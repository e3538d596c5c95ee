/*
 * Gson-mapped download data for one chapter: ids, version, download and preview URLs, fee unit and
 * download limit. Note that the JSON keys file_id and file_name fill bookId and bookName.
 */
package com.torbedor.component.reader.impl.fee.bean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 章节下载基础信息
 *
 */

public class DownloadBean implements Serializable
{
	@SerializedName("file_id")
	public int bookId;
	@SerializedName("file_name")
	public String bookName;
	@SerializedName("chapter_id")
	public int chapterId;
	@SerializedName("version")
	public int version;
	@SerializedName("download_url")
	public String downloadUrl;
	@SerializedName("fee_unit")
	public int feeUnit;
	@SerializedName("source")
	public int source;
	@SerializedName("phone_preloading_url")
	public String preResDownUrl;
	@SerializedName("chapter_pre_read_url")
	public String chapterPreReadUrl;
	@SerializedName("max_download_chapter")
	public int maxDownloadChapter;
}
