/*
 * Keeps reminders in the remind table, scoped to the inherited cid and uid. Rows are inserted one
 * by one with those two values stamped on them, read back for the current pair through list, and
 * cleared for that pair with one delete.
 */
package com.jallerex.attendance.db;

import com.jallerex.attendance.base.BaseDao;
import com.jallerex.attendance.bean.remind.RemindInfo;

import java.util.List;

public class RemindDao extends BaseDao<RemindInfo> {
    public static final String TABLE_MESSAGE = "remind";

    private static RemindDao instance;


    @Override
    protected String getTableName() {
        return TABLE_MESSAGE;
    }

    @Override
    public String getCreateSql() {
        return "create table if not exists " + getTableName()
                + "(id integer, uid integer, cid integer, title varchar(128), content varchar(256), type " +
                "varchar(32), mode varchar(32), time long );";
    }

    public static synchronized RemindDao getInstance() {
        if (instance == null) {
            instance = new RemindDao();
        }
        return instance;
    }

    public List<RemindInfo> listAll() {
        return list("where cid = ? and uid = ?", String.valueOf(cid), String.valueOf(uid));
    }

    /**
     * id comes from info, but uid and cid come from the inherited fields.
     */
    public void insert(RemindInfo info) {
        String sql = "insert into " + getTableName() + "(id, uid, cid, title, content, type, " +
                "mode, time) values (?, ?, ?, ?, ?, ?, ?, ?)";
        execSQL(sql, info.getId(), uid, cid, info.getTitle(), info.getContent(), info.getType(),
                info.getMode(), info.getTime());
    }

    public void deleteAll() {
        super.delete("where cid = ? and uid = ?", cid, uid);
    }

    /**
     * condition is appended raw after the table name and must start with where; listAll binds cid
     * and uid as strings.
     */
    public List<RemindInfo> list(String condition, String... selectionArgs) {
        String sql = "select id, uid, cid, title, content, type, " +
                "mode, time from " + getTableName() + " " + condition;
        return list(sql, RemindInfo.class, selectionArgs);
    }

}
