/*
 * Abstract highlight that also carries an idea's social data: author and like state, VIP flags,
 * circle and topic ids, and a level. Subclasses supply the remark text, user details, timing,
 * grouping and identifiers. Only the circle and topic getters are implemented here, and they
 * return the public fields directly.
 */
package reader.note;

import android.text.Spanned;

import app.reader4.Highlight;

public abstract class BaseIdeaItem extends Highlight {
    public boolean isAuthor;
    public boolean liked;
    public int likeNum;
    public boolean is_vip;

    public String userVipStatus;

    public String circle_id;
    public String topic_id;
    public int level;

    public abstract String getRemark();

    public abstract String getSummary();

    public abstract Spanned getRemarkFormat();

    public abstract long getIdeaTime();

    public abstract String getUserIcon();

    public abstract boolean isPercent();

    public abstract double getGroupId();

    public abstract int getFloor();

    public abstract String getNickName();

    public abstract String getUserAvatarUrl();

    /**
     * 唯一标识
     */
    public abstract String getUnique();

    public abstract boolean isOrthersIdea();

    /** 是否是私有便签 */
    public abstract boolean isPrivate();

    public abstract String getUserId();

    /**
     * Returns the circle_id field as stored, which stays null unless it is assigned.
     */
    public String getCycleId() {
        return circle_id;
    }

    public String getTopicId() {
        return topic_id;
    }

    public abstract int getIdeaType();

    public abstract String getId();

}
