/*
 * Base for SQLite DAOs: the constructor captures uid and cid from AppContext and runs the
 * subclass's create statement on the writable database. list turns each query row into a new
 * entity by matching cursor column names to @Column values and calling the entity's public
 * setters. delete and execSQL run statements with bind arguments, and getInString builds a quoted,
 * comma-separated list for SQL IN clauses.
 */
package com.jallerex.attendance.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.jallerex.attendance.AppContext;
import com.jallerex.attendance.annotation.Column;
import com.jallerex.attendance.db.DatabaseHelper;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseDao<T> {
    protected Long uid;
    protected Long cid;
    private final String TAG = getClass().getSimpleName();

    /**
     * Runs from the superclass constructor, before subclass field initializers, so getTableName
     * and getCreateSql must not rely on subclass instance fields.
     */
    protected BaseDao() {
        initTable();
    }
    /**
     * uid and cid are captured only here, so later changes in AppContext are seen only after
     * initTable runs again.
     */
    private void initNamespace() {
        uid = AppContext.getUid();
        cid = AppContext.getCid();
    }

    public void initTable() {
        initNamespace();
        getWritableDatabase().execSQL(getCreateSql());
    }

    protected abstract String getTableName();

    protected void delete(String whereSql, Object ... args) {
        // whereSql is appended as is, e.g. delete("where id = ?", 5) runs "delete from <table>
        // where id = ?" with 5 bound.
        execSQL("delete from " + getTableName() + " " + whereSql, args);
    }

    public abstract  String getCreateSql();

    protected void execSQL(String sql, Object ... args) {
        SQLiteDatabase db = getWritableDatabase();
        // Only an explicit null array takes the no-binding overload; a call with no arguments
        // passes an empty array to the binding overload.
        if(args == null) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, args);
        }
    }

    protected SQLiteDatabase getWritableDatabase() {
        return getDatabaseHelper().getWritableDatabase();
    }

    protected SQLiteDatabase getReadableDatabase() {
        return getDatabaseHelper().getReadableDatabase();
    }

    protected List<T> list(String sql, Class<T> cls, String ... args) {
        // Only fields declared on cls itself are mapped, not inherited ones; if two fields share a
        // @Column value, the later one in the loop wins.
        Field[] fields = cls.getDeclaredFields();
        Map<String, Field> clsColumnMap = new HashMap<>();
        for(Field field : fields) {
            for(Annotation annotation :field.getAnnotations()){
                if(annotation instanceof Column){
                    clsColumnMap.put(((Column) annotation).value(), field);
                }
            }
        }
        List<T> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            // On an empty result isAfterLast is already true, so the loop is skipped and an empty
            // list is returned.
            cursor.moveToFirst();
            while(!cursor.isAfterLast()) {
                 String[] fieldNames = cursor.getColumnNames();
                try {
                    // Needs a public no-argument constructor; if construction fails, the row is
                    // logged and skipped.
                    T entity = cls.newInstance();
                    for(String fieldName : fieldNames) {
                        Field field = clsColumnMap.get(fieldName);
                        if(field == null) {
                            Log.e(TAG, "ignore field! Because field column annotation ["+fieldName+"]"
                                    +" not found in class " + cls.getName());
                            continue;
                        }
                        String fieldTypeName = field.getType().getSimpleName();
                        String clsFieldName = field.getName();
                        // The setter is named from the field, e.g. deptName gives setDeptName, and
                        // must be public and take exactly the field's type; if it is missing, the
                        // whole row is dropped by the catch below.
                        Method method = cls.getMethod(setMethodName(clsFieldName), field.getType());
                        int index = cursor.getColumnIndex(fieldName);
                        // The branch is chosen by simple type name: String and Integer/int match
                        // exactly; Long, Double and Short are matched ignoring case, so both boxed
                        // and primitive forms are covered. Any other type is logged and keeps its
                        // default value.
                        if("String".equals(fieldTypeName)) {
                            method.invoke(entity, cursor.getString(index));
                        } else if("Integer".equals(fieldTypeName) || "int".equals(fieldTypeName)) {
                            method.invoke(entity, cursor.getInt(index));
                        } else if("Long".equalsIgnoreCase(fieldTypeName)) {
                            method.invoke(entity, cursor.getLong(index));
                        } else if("Double".equalsIgnoreCase(fieldTypeName)) {
                            method.invoke(entity, cursor.getDouble(index));
                        } else if("Short".equalsIgnoreCase(fieldTypeName)) {
                            method.invoke(entity, cursor.getShort(index));
                        } else {
                            Log.e(TAG, "column type"+fieldTypeName + " not matched of class "
                                    + cls.getName()+"["+clsFieldName+"]");

                        }
                    }
                    list.add(entity);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                }
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // 游标读取出错时停止读取，返回已读取的数据
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private DatabaseHelper getDatabaseHelper() {
        return DatabaseHelper.getInstance();
    }

    private String setMethodName(String name) {
        if(TextUtils.isEmpty(name)) {
            return null;
        }
        return "set" + name.substring(0, 1).toUpperCase() +name.substring(1);
    }

    /**
     * e.g. ["a", "o'k"] gives 'a','o''k'; a null element becomes 'null', and a null or empty list
     * gives "".
     */
    public String getInString(List<String> ids) {
        if(ids == null || ids.isEmpty()) {
            return "";
        }
        List<String> quotelist = new ArrayList<>();
        for(String id : ids) {
            // 单引号转义，避免拼接SQL时被注入
            quotelist.add("'"+String.valueOf(id).replace("'", "''")+"'");
        }
        return StringUtils.join(quotelist,",");
    }
}
