/*
 * Share targets, each holding a drawable resource id for its icon and a string resource id for its
 * label.
 */
package com.jallerex.attendance.cons;

import com.jallerex.attendance.R;

public enum ShareTypeEnum {

    WEIXIN(R.drawable.ic_share_weixin, R.string.share_weixin),
    QQ(R.drawable.ic_share_qq, R.string.share_qq);

    private int iconResId;
    private int nameResId;

    ShareTypeEnum(int iconResId, int nameResId) {
        this.iconResId = iconResId;
        this.nameResId = nameResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getNameResId() {
        return nameResId;
    }
}
