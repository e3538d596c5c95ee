/*
 * Highlight or note record tied to a ParagraphIdeaBean. It reports type, privacy, chapter and
 * paragraph from that bean, and turns itself into a JSONObject with positions, colour, remark and
 * time. Without an attached bean, chapter and group ids are -1 and the note counts as private.
 */
package com.torbedor.component.reader.impl.note.highlight;

import android.graphics.Region;
import android.text.TextUtils;

import app.device.StringUtils;

import com.torbedor.component.reader.impl.note.idea.LocalIdeaBean;
import com.torbedor.component.reader.impl.note.idea.ParagraphIdeaBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BookHighLight extends LocalIdeaBean
{
	public static final int DEFAULT_COLOR = 0xffff7200;

	public static final int TYPE_HIGHLIGHT_LINE = 0;
	public static final int TYPE_HIGHLIGHT_REMARK = 1;
	public static final int TYPE_HIGHLIGHT_ = 2;

	public static final int TYPE_ENGINE_SELECT = -1;
	public static final int TYPE_ENGINE_KEYWORDS = -2;
	public static final int TYPE_ENGINE_PARAGRAPH = -3;
	public static final int TYPE_GRAPH_KEYWORD = -5;


	public Region mHighLightPath;
	public Region mMarkPath;
	public ParagraphIdeaBean mIdea;
	public long positionSL;
	public long positionEL;

	public boolean hasRemark;
	public int getType()
	{
		return getType(remark);
	}

	/**
	 * An empty or null remark means a plain line highlight (0); any text makes it a remark (1).
	 */
	public static int getType(String remark)
	{
		return TextUtils.isEmpty(remark) ? TYPE_HIGHLIGHT_LINE : TYPE_HIGHLIGHT_REMARK;
	}

	@Override
	public boolean isPrivate()
	{
		// The note is public only when noteType is 2; any other value, or no bean at all, makes it
		// private.
		return mIdea == null || mIdea.noteType != 2;
	}

	@Override
	public int getIdeaType()
	{
		// A line highlight maps to idea type 1 and a remark to 2.
		return getType() == TYPE_HIGHLIGHT_LINE ? 1
				: 2;
	}

	@Override
	public double getGroupId()
	{
		return mIdea != null ? mIdea.paragraphId : -1;
	}

	@Override
	public int getChapterId()
	{
		return mIdea != null ? mIdea.chapterId : -1;
	}

	@Override
	public boolean isPercent()
	{
		return false;
	}

	@Override
	public JSONObject getJSONObject()
	{
		JSONObject json = new JSONObject();
		try
		{
			json.put("uniquecheck", unique);
			json.put("style", 0);
			json.put("color", color);
			json.put("summary", StringUtils.isEmpty(summary) ? "" : summary);
			json.put("color", color);
		
			json.put("remark",
					StringUtils.isEmptyNull(remark) ? "" : remark);
			json.put("positionstart", positionS);
			json.put("positionend", positionE);
			json.put("positionstartl", positionSL);
			json.put("positionendl", positionEL);
		
			// style holds the mark time; 0 means unset, so the current time is written instead.
			json.put("marktime", style == 0 ? System.currentTimeMillis() : style);
			// Chapter, paragraph and version keys appear only when a bean is attached.
			if (mIdea != null)
			{
				json.put("chapterId", mIdea.chapterId);
				json.put("chaptername", mIdea.chapterName);
				json.put("paragraphId", mIdea.paragraphId);
				json.put("paragraphOffset", mIdea.paragraphOffset);
				json.put("notesType", mIdea.noteType);
				json.put("versionId", mIdea.versionId);
			}
		} catch (JSONException e)
		{
			// ignored
		}
		// If a put throws JSONException, the object is returned with only the keys written before
		// the failure.
		return json;
	}

	public void setSummary(String summaryText)
	{
		summary = summaryText;
	}
}
