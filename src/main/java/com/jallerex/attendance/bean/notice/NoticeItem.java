/*
 * Describes one notice entry with a name, a description, type strings and two icon paths. The two
 * public icon URL getters both resolve their path through one private helper that prefixes
 * relative paths with the host from HostUtils. The plain getters return the stored values
 * unchanged.
 */
package com.jallerex.attendance.bean.notice;

import com.jallerex.attendance.util.HostUtils;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NoticeItem implements Serializable {
    private String icon;
    private String emptyIcon;
    private String name;
    private String desc;
    private List<String> types;

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return getIconUrl(icon);
    }
    public String getEmptyIconUrl() {
        return getIconUrl(emptyIcon);
    }
    private String getIconUrl(String url) {
        if (StringUtils.isNotBlank(url) && !url.startsWith("http://") && !url.startsWith("https://")) {
            return HostUtils.getHost() + url;
        }
        return url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public String getEmptyIcon() {
        return emptyIcon;
    }

    public void setEmptyIcon(String emptyIcon) {
        this.emptyIcon = emptyIcon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
