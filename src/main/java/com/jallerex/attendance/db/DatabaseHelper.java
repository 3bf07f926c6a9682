/*
 * Opens the app's SQLite database through one lazily built helper and migrates older schemas one
 * version at a time. onCreate does no work, so tables come from the per-table create statements,
 * which all use if not exists. onUpgrade walks from the stored version up to VERSION, so each step
 * runs once and in order.
 */
package com.jallerex.attendance.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jallerex.attendance.AppContext;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper INSTANCE;
    private static final String DATABASE_NAME = "woqu.db";
    /**
     * Raising this value makes the platform call onUpgrade on existing databases, and each new
     * value needs a matching case below or nothing is migrated for it.
     */
    private static final int VERSION = 5;

    private DatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Starts one past the stored version and applies every step through VERSION. For example,
        // oldVersion 2 runs steps 3, 4 and 5, and step 4 is skipped by its guard. newVersion is
        // not read; this holds because the constructor passes VERSION to the platform.
        int upgradeTo = oldVersion + 1;
        while (upgradeTo <= VERSION) {
            switch (upgradeTo) {
                case 1:
                    // do nothing
                    break;
                case 2:
                    updateToVersion2(sqLiteDatabase);
                    break;
                case 3:
                    updateToVersion3(sqLiteDatabase);
                    break;
                case 4:
                    // Step 3 dropped these tables, so only alter them when it did not run here.
                    if (oldVersion >= 3) {
                        updateToVersion4(sqLiteDatabase);
                    }
                    break;
                case 5:
                    updateToVersion5(sqLiteDatabase);
            }
            upgradeTo++;
        }
    }

    private void updateToVersion5(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("alter table message add content");
    }

    private void updateToVersion4(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("alter table department add total_emp_count default 0");
        sqLiteDatabase.execSQL("alter table employee add fav");
    }

    private void updateToVersion3(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("drop table " + EmployeeDao.TABLE_EMPLOYEE);
        sqLiteDatabase.execSQL("drop table department");
    }

    private void updateToVersion2(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("alter table employee add weights default 0");
    }


    /**
     * Synchronized so that concurrent first calls build only one helper, bound to the context from
     * AppContext rather than to any caller's context.
     */
    public static synchronized DatabaseHelper getInstance() {

        if (INSTANCE == null) {
            INSTANCE = new DatabaseHelper(AppContext.getInstance(), DATABASE_NAME);
        }

        return INSTANCE;
    }
}
