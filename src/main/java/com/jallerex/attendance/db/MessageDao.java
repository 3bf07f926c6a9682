/*
 * Stores messages in the message table, tagging each row with the inherited uid and cid and a read
 * flag of 0 or 1. sync upserts a batch by id through find, insert and update. The other reads and
 * counts filter by the current cid and uid and by one or more notice types, delegating to the
 * single-type form when a list holds one element. Read state changes through update's read flag,
 * markReadByType and makeReadByMessageId.
 */
package com.jallerex.attendance.db;

import android.database.Cursor;

import com.jallerex.attendance.base.BaseDao;
import com.jallerex.attendance.bean.MessageInfo;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MessageDao extends BaseDao<MessageInfo> {
    /**
     * Values of the read column; the unread counts and mark-read updates match on them.
     */
    private static final int UNREAD = 0;
    private static final int READ = 1;

    public static final String TABLE_MESSAGE = "message";

    private MessageDao() {

    }

    private static MessageDao instance;


    @Override
    protected String getTableName() {
        return TABLE_MESSAGE;
    }

    @Override
    public String getCreateSql() {
        return "create table if not exists " + getTableName()
                + "(id varchar(16), uid integer, cid integer, gmt_modified long, title varchar(32), content " +
                "varchar(1024), image_url varchar(64), " +
                "outer_id integer, web_view_url varchar(64), messages varchar(512), notice_type varchar(16), " +
                "action_type varchar(16), actions varchar(128), " +
                "action_status varchar(64), opt_type varchar(512), read integer);";
    }

    public static synchronized MessageDao getInstance() {
        if (instance == null) {
            instance = new MessageDao();
        }
        return instance;
    }

    /**
     * uid and cid come from the inherited fields, not from info, and the read column is set from
     * alreadyRead alone.
     */
    public void insert(MessageInfo info, boolean alreadyRead) {
        String sql = "insert into " + getTableName() + "(id, uid, cid, gmt_modified, title, content, image_url, outer_id, " +
                "web_view_url, messages, notice_type, action_type, " +
                "actions, action_status, opt_type, read) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        execSQL(sql, info.getId(), uid, cid, info.getGmtModified(), info.getTitle(), info.getContent(), info.getImageUrl(),
                info.getOuterId(), info.getWebViewUrl(), info.getMessagesJson(), info.getNoticeType(), info.getActionType(),
                info.getActionsJson(), info.getActionStatusJson(), info.getOptTypeJson(), alreadyRead ? READ : UNREAD);
    }

    /**
     * Deletes only rows whose stored notice_type is apply, matching the cid carried by the message
     * rather than the inherited one; other types stay in place.
     */
    public void delete(MessageInfo messageInfo) {
        String sql = "delete from " + getTableName() + " where id= ? and cid = ? and notice_type = 'apply'";
        execSQL(sql, messageInfo.getId(), messageInfo.getCid());
    }

    /**
     * Matches by id alone, so a row with that id under any cid or uid is changed; notice_type,
     * outer_id, uid and cid are not rewritten.
     */
    public void update(MessageInfo info, boolean alreadyRead) {
        String sql = "update " + getTableName() + " set gmt_modified=?, title=?, content=?, image_url=?, web_view_url=?, messages=?, " +
                "action_type=?, actions=?, action_status=?, opt_type=?, read=? where id=?";
        execSQL(sql, info.getGmtModified(), info.getTitle(), info.getContent(), info.getImageUrl(), info.getWebViewUrl(),
                info.getMessagesJson(), info.getActionType(), info.getActionsJson(), info.getActionStatusJson(),
                info.getOptTypeJson(), alreadyRead? READ : UNREAD, info.getId());
    }

    /**
     * Same as the other update, but the read column keeps its stored value.
     */
    public void update(MessageInfo info) {
        String sql = "update " + getTableName() + " set gmt_modified=?, title=?, content=?, image_url=?, web_view_url=?, messages=?, " +
                "action_type=?, actions=?, action_status=?, opt_type=? where id=?";
        execSQL(sql, info.getGmtModified(), info.getTitle(), info.getContent(), info.getImageUrl(), info.getWebViewUrl(),
                info.getMessagesJson(), info.getActionType(), info.getActionsJson(), info.getActionStatusJson(),
                info.getOptTypeJson(), info.getId());
    }

    public void sync(List<MessageInfo> list) {
        sync(list, false);
    }

    /**
     * Skips messages that are null or have no id. New ids are inserted with read set from
     * alreadyRead. Existing rows are marked read only when the incoming message reports READ and
     * alreadyRead is true, and otherwise are reset to unread. sync(list) passes false, so every
     * row it touches ends up unread.
     */
    public void sync(List<MessageInfo> list, boolean alreadyRead) {
        MessageInfo oldInfo;
        if (list != null && !list.isEmpty()) {
            for (MessageInfo newInfo : list) {
                if (newInfo == null || newInfo.getId() == null) {
                    continue;
                }
                oldInfo = find(newInfo.getId());
                if (oldInfo == null) {
                    insert(newInfo, alreadyRead);
                } else {
                    update(newInfo, newInfo.getRead() == READ && alreadyRead);
                }
            }
        }
    }

    /**
     * A blank id returns null without a query; the lookup is by id only, across all cid and uid
     * values.
     */
    public MessageInfo find(String id) {
        if (StringUtils.isBlank(id)) {
            return null;
        }

        List<MessageInfo> list = messageInfoList("where id = ? ", id);

        return list.size() > 0 ? list.get(0) : null;
    }

    public MessageInfo lastedMessageInfoByType(String noticeType) {
        // Newest message of this type for the current cid and uid, or null when there is none.
        List<MessageInfo> list = messageInfoList("where cid = ? and uid = ? and notice_type = ? order by gmt_modified " +
                "desc limit 1", cid.toString(), uid.toString(), noticeType);
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public MessageInfo lastedMessageInfoByTypes(List<String> noticeTypes) {
        if (noticeTypes == null || noticeTypes.isEmpty()) {
            return null;
        }
        if (noticeTypes.size() == 1) {
            return lastedMessageInfoByType(noticeTypes.get(0));
        }
        // getInString's result is placed as text inside in (...), so only cid and uid are bound.
        List<MessageInfo> list = messageInfoList("where cid = ? and uid = ? and notice_type in (" + getInString
                (noticeTypes) + ") order by gmt_modified desc limit" +
                " 1", cid.toString(), uid.toString());
        if (list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public List<MessageInfo> messageInfoListByType(String noticeType, int pageNum) {
        if (noticeType == null) {
            return Collections.emptyList();
        }
        // Pages hold 10 rows, newest first: pageNum 0 reads rows 0 to 9, and pageNum 2 starts at
        // offset 20.
        return messageInfoList("where notice_type = ? and cid = ? and uid = ? order by gmt_modified desc limit" +
                " " + pageNum * 10 + ", 10", noticeType, cid.toString(), uid.toString());
    }

    public List<MessageInfo> messageInfoListByTypes(List<String> noticeTypes, int pageNum) {
        if (noticeTypes == null || noticeTypes.isEmpty()) {
            return Collections.emptyList();
        }
        if (noticeTypes.size() == 1) {
            return messageInfoListByType(noticeTypes.get(0), pageNum);
        }
        return messageInfoList("where notice_type in (" + getInString(noticeTypes) + ") and cid = ? and uid = ? order by " +
                "gmt_modified desc limit" +
                " " + pageNum * 10 + ", 10", cid.toString(), uid.toString());
    }

    public int unReadMessageCount() {
        return count("where read = ? and cid = ? and uid = ?", String.valueOf(UNREAD), cid.toString(), uid.toString());
    }

    public int unReadMessageCountByType(String noticeType) {
        return count("where read = ? and notice_type = ? and cid = ? and uid = ?", String.valueOf(UNREAD), noticeType,
                cid.toString(), uid.toString());
    }

    public int unReadMessageCountByTypes(List<String> noticeTypes) {
        if (noticeTypes == null || noticeTypes.isEmpty()) {
            return 0;
        }
        if (noticeTypes.size() == 1) {
            return unReadMessageCountByType(noticeTypes.get(0));
        }
        return count("where read = ? and notice_type in (" + getInString(noticeTypes) + ") and cid = ? and uid = ?",
                String.valueOf(UNREAD), cid.toString(), uid.toString());
    }

    /**
     * count(id) returns exactly one row, so the cursor is read at its first row without a check.
     * The long is narrowed to int, and any failure while closing is ignored.
     */
    private int count(String condition, String... selectionArgs) {
        String countSql = "select count(id) from " + getTableName() + " " + condition;
        Cursor cursor = getReadableDatabase().rawQuery(countSql, selectionArgs);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        try {
            cursor.close();
        } catch (Exception e) {
        }
        return (int) count;
    }

    public List<MessageInfo> messageInfoList(String condition, String... selectionArgs) {
        String sql = "select id, uid, cid, gmt_modified, title, content, image_url, outer_id, " +
                "web_view_url, messages, notice_type, action_type, " +
                "actions, action_status, opt_type, read from " + getTableName() + " " + condition;
        return list(sql, MessageInfo.class, selectionArgs);
    }

    public void markReadByType(String noticeType) {
        String sql = "update " + getTableName() + " set read=? where read=? and notice_type=? and cid=? and uid=?";
        execSQL(sql, READ, UNREAD, noticeType, cid.toString(), uid.toString());
    }

    /**
     * Runs one update per type rather than a single statement with an in list.
     */
    public void markReadByTypes(List<String> noticeTypes) {
        if (noticeTypes == null || noticeTypes.isEmpty()) {
            return;
        }
        for (String noticeType : noticeTypes) {
            markReadByType(noticeType);
        }
    }
    
    /**
     * Matches on id only, whatever the row's cid and uid.
     */
    public void makeReadByMessageId(long messageId) {
        String sql = "update " + getTableName() + " set read=? where id=?";
        execSQL(sql, READ, messageId);
    }
}
