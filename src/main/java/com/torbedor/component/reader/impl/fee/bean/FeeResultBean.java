/*
 * Gson-mapped result of a chapter fee check, combining charging info, download info and a pay
 * action; isFree and isEnough derive decisions from the nested beans.
 */
package com.torbedor.component.reader.impl.fee.bean;

import app.actions.ActionHolder;
import app.device.StringUtils;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 章计费访问的东西
 *
*/

public class FeeResultBean implements Serializable
{
	@SerializedName(value = "charging_info",alternate = "charging")
	public ChargingBean chargingInfo;
	@SerializedName("download_info")
	public DownloadBean downloadInfo;
	
	@SerializedName("pay_info")
	public ActionHolder payInfo;

	// Whether the balance covers this chapter's price.
	@SerializedName("is_enough")
	public boolean isEnough;

	/**
	 * 是否免费 免费返回true ,返回false不一定是收费章
	 * 
	 * @return true 免费 false 收费
	 */
	public boolean isFree()
	{

		// With no charging info the chapter counts as free; with charging info but no download
		// info it counts as not free.
		if (chargingInfo == null)
		{
			return true;
		}

		// Example: price 2.0, not bought, chapter 12 with fee start 10 returns false; price 0 with
		// a download URL present returns true.
		if (downloadInfo != null)
		{

			//有价格、未购买且已到收费章节
			if (chargingInfo.price != 0 && !chargingInfo.isBuy()
					&& downloadInfo.chapterId >= chargingInfo.feeBeginChapter)
			{
				return false;
			}
			if (StringUtils.isEmpty(downloadInfo.downloadUrl))
			{
				return false;
			}
		}else {
			return false;
		}

		return true;

	}

	/**
	 * Reads the charging info's is_can_buy flag rather than the is_enough field, and is false when
	 * there is no charging info.
	 */
	public boolean isEnough() {
		if (chargingInfo != null) {
			return chargingInfo.isBalanceEnough();
		}
		return false;
	}

}
