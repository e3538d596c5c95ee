/*
 * Abstract base for ideas created locally by the signed-in user. It stores summary, remark, time,
 * book and unique key in fields and answers BaseIdeaItem queries from them, taking nickname and
 * user id from the account through AccountUtil. Subclasses supply chapter id, privacy and the JSON
 * form.
 */
package com.torbedor.component.reader.impl.note.idea;

import android.text.Spanned;

import com.torbedor.valrovel.common.account.AccountUtil;

import reader.note.BaseIdeaItem;
import reader.note.JsonConvertible;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocalIdeaBean extends BaseIdeaItem implements JsonConvertible, Serializable
{
	private static final long serialVersionUID = -9112877215493961620L;

	public String summary;
	public String remark;
	/**
	 * Transient, so it comes back null after Java deserialisation, while the plain remark string
	 * is kept.
	 */
	public transient Spanned remarkFormat;
	public String remarkSimpleFormat;
	public long style;
	public long bookId;
	public String unique;
	public boolean showHeader;
	public int floor;

	/**
	 * 获取章节id
	 */
	public abstract int getChapterId();

	// 是否为私密
	@Override
	public abstract boolean isPrivate();

	@Override
	public abstract JSONObject getJSONObject() throws JSONException;

	@Override
	public boolean isOrthersIdea()
	{
		return false;
	}

	@Override
	public String getId()
	{
		return String.valueOf(id);
	}

	@Override
	public String getNickName()
	{
		return AccountUtil.account().getNick();
	}

	@Override
	public String getUserId()
	{
		return AccountUtil.account().getName();
	}

	@Override
	public String getUserAvatarUrl()
	{
		return null;
	}

	@Override
	public String getUserIcon()
	{
		return null;
	}

	@Override
	public String getRemark()
	{
		return remark;
	}

	@Override
	public Spanned getRemarkFormat()
	{
		return remarkFormat;
	}

	@Override
	public String getSummary()
	{
		return summary;
	}

	@Override
	public long getIdeaTime()
	{
		// The idea time is the style field, the same value BookHighLight writes as marktime.
		return style;
	}

	@Override
	public String getUnique()
	{
		return unique;
	}

	@Override
	public int getFloor() {
		return floor;
	}
}
