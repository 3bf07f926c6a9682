/*
 * A message model whose fields each carry an @Column name, paired in snake_case form (for example
 * gmtModified with gmt_modified). Four fields keep nested JSON as plain text. getMessages,
 * getActions and getActionStatus parse that text with a new Gson on every call, so each call
 * returns fresh objects, and edits to them never reach the stored string. To change the nested
 * content, replace the matching Json string through its setter instead.
 */
package com.jallerex.attendance.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.jallerex.attendance.annotation.Column;

import java.util.List;

public class MessageInfo {
    /**
     * id is a String, while uid, cid and outerId are Long.
     */
    @Column("id")
    private String id;
    /**
     * Has a setter but no getter in this class.
     */
    @Column("uid")
    private Long uid;
    @Column("cid")
    private Long cid;
    /**
     * A boxed Long, so it is null until set; unboxing it to long while null throws.
     */
    @Column("gmt_modified")
    private Long gmtModified;
    @Column("title")
    private String title;
    @Column("content")
    private String content;
    @Column("image_url")
    private String imageUrl;
    @Column("outer_id")
    private Long outerId;
    @Column("web_view_url")
    private String webViewUrl;
    /**
     * The JSON key messages fills this String. getMessages expects it to hold a JSON array of
     * strings as text, for example ["a","b"].
     */
    @Column("messages")
    @SerializedName("messages")
    private String messagesJson;
    @Column("notice_type")
    private String noticeType;
    @Column("action_type")
    private String actionType;
    /**
     * Holds the text of a JSON array of Action objects, which getActions decodes.
     */
    @Column("actions")
    @SerializedName("actions")
    private String actionsJson;
    /**
     * Holds the text of a single ActionStatus object, which getActionStatus decodes.
     */
    @Column("action_status")
    @SerializedName("actionStatus")
    private String actionStatusJson;
    /**
     * Kept only as text; nothing in this class parses it.
     */
    @Column("opt_type")
    @SerializedName("optType")
    private String optTypeJson;
    /**
     * An int that is 0 when never set or when it is absent from the JSON.
     */
    @Column("read")
    private int read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public Long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(Long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Long getOuterId() {
        return outerId;
    }

    public void setOuterId(Long outerId) {
        this.outerId = outerId;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public String getMessagesJson() {
        return messagesJson;
    }

    public void setMessagesJson(String messagesJson) {
        this.messagesJson = messagesJson;
    }

    public List<String> getMessages() {
        // Builds a new Gson and reparses on every call. A null messagesJson gives null rather than
        // an empty list, and malformed text throws JsonSyntaxException. For example, ["hi","bye"]
        // yields a list of two elements.
        return new Gson().fromJson(messagesJson, new TypeToken<List<String>>() {
        }.getType());
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionsJson() {
        return actionsJson;
    }

    public void setActionsJson(String actionsJson) {
        this.actionsJson = actionsJson;
    }

    public List<Action> getActions() {
        // Follows the same pattern as getMessages, but builds Action objects. Fields missing from
        // an element keep Java defaults, so a missing style reads as 0.
        return new Gson().fromJson(actionsJson, new TypeToken<List<Action>>() {
        }.getType());
    }

    public String getActionStatusJson() {
        return actionStatusJson;
    }

    public void setActionStatusJson(String actionStatusJson) {
        this.actionStatusJson = actionStatusJson;
    }

    public ActionStatus getActionStatus() {
        // Decodes a single object. Null text gives null, so callers must check the result before
        // reading text or style.
        return new Gson().fromJson(actionStatusJson, ActionStatus.class);
    }

    public String getOptTypeJson() {
        return optTypeJson;
    }

    public void setOptTypeJson(String optTypeJson) {
        this.optTypeJson = optTypeJson;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    /**
     * One entry of the actions array. Its optType is again held as raw text under optTypeJson.
     */
    public static class Action {
        private String title;
        private String action;
        private String url;
        private int style;
        @SerializedName("optType")
        private String optTypeJson;

        public String getTitle() {
            return title;
        }

        public String getAction() {
            return action;
        }

        public String getUrl() {
            return url;
        }

        public int getStyle() {
            return style;
        }

        public String getOptTypeJson() {
            return optTypeJson;
        }
    }

    /**
     * Pairs a text with an int style, both parsed from actionStatusJson; style is 0 when absent.
     */
    public static class ActionStatus {
        private String text;
        private int style;

        public String getText() {
            return text;
        }

        public int getStyle() {
            return style;
        }
    }
}
