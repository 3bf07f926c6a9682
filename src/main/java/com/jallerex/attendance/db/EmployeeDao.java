/*
 * Stores employees in the employee table for the inherited cid and answers lookups and keyword
 * searches over them. Every read goes through employeeList, which fixes the column list and
 * appends a weights-then-eid ordering; employeeListInCID adds a literal cid filter on top.
 * batchInsert applies a sync either as a full reload or as deletes followed by per-employee
 * upserts. listAllFavorite joins favorite employees with DepartmentDao's rows to fill in
 * department names.
 */
package com.jallerex.attendance.db;

import android.text.TextUtils;

import com.jallerex.attendance.base.BaseDao;
import com.jallerex.attendance.bean.contracts.Department;
import com.jallerex.attendance.bean.contracts.Employee;
import com.jallerex.attendance.cons.FavoriteTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class EmployeeDao extends BaseDao<Employee> {
    public static final String TABLE_EMPLOYEE = "employee";

    private EmployeeDao() {

    }

    private static EmployeeDao instance;

    @Override
    protected String getTableName() {
        return TABLE_EMPLOYEE;
    }

    @Override
    public String getCreateSql() {
        return "create table if not exists " + getTableName()
                + "(cid bigint, eid integer, uid bigint, did integer, weights integer default 0, name varchar(64), phone varchar(64), pinyin varchar(64), profile varchar(128), position varchar(64), work_status varchar(16), join_status varchar(16), fav varchar(16), unique(cid, eid));";
    }


    public static synchronized EmployeeDao getInstance() {
        if (instance == null) {
            instance = new EmployeeDao();
        }
        return instance;
    }

    private void insert(Employee employee) {
        String sql = "insert into " + getTableName() + "(cid, eid, uid, did, name, phone, pinyin, profile, " +
                "position, weights, work_status, join_status, fav) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        execSQL(sql, cid, employee.getEid(), employee.getUid(), employee.getDepId(), employee.getName(), employee.getPhone(),
                employee.getPinyin(), employee.getProfile(), employee.getPosition(),
                employee.getWeights(), employee.getWorkStatus(), employee.getJoinStatus(), employee.getFav());
    }

    /**
     * On a first load, every row of the cid is deleted and each employee is inserted without a
     * lookup. Otherwise needDeleteIds are removed first, and each employee is updated if
     * findEmployee finds its eid or inserted if not. An exception for one employee is swallowed so
     * the rest are still written, and an employee whose eid is null or below 1 is never found, so
     * it is inserted.
     */
    public void batchInsert(List<Employee> list, boolean isFirstLoad, List<Integer> needDeleteIds) {
        if (isFirstLoad) {
            deleteAll();
        } else if (needDeleteIds != null) {
            for (Integer eid : needDeleteIds) {
                delete(eid);
            }
        }

        if (list != null && !list.isEmpty()) {
            for (Employee employee : list) {
                try {
                    Integer eid = employee.getEid();
                    Employee oldEmployee = null;
                    if (!isFirstLoad) {
                        oldEmployee = findEmployee(eid);
                    }
                    if (oldEmployee != null) {
                        update(employee);
                    } else {
                        insert(employee);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void delete(Integer eid) {
        super.delete("where eid = ? and cid = ?", eid, cid);
    }

    public void update(Employee employee) {
        String sql = "update " + getTableName() + " set name=?, pinyin=?, profile=?, " +
                "position=?, did=?, weights=?, phone=?, work_status=?, join_status=?, fav=? where eid=? and cid=?";
        execSQL(sql, employee.getName(), employee.getPinyin(), employee.getProfile(), employee.getPosition(),
                employee.getDepId(), employee.getWeights(), employee.getPhone(), employee.getWorkStatus(),
                employee.getJoinStatus(), employee.getFav(), employee.getEid(), cid);
    }

    public void updateFavorite(Integer eid, FavoriteTypeEnum fav) {
        String sql = "update " + getTableName() + " set fav=? where eid=? and cid=?";
        execSQL(sql, fav.getValue(), eid, cid);
    }

    /**
     * Favorites are rows whose fav equals FavoriteTypeEnum.YES's value. Department names come from
     * one map of all departments, and an employee whose did has no department keeps its depName
     * unset.
     */
    public List<Employee> listAllFavorite() {
        List<Employee> list = employeeList("where cid = ? and fav = ?", String.valueOf(cid), FavoriteTypeEnum.YES.getValue());
        List<Department> depList = DepartmentDao.getInstance().listAll();
        Map<Integer, Department> depMap = new HashMap<Integer, Department>();

        for (Department department : depList) {
            depMap.put(department.getDid(), department);
        }

        for (Employee em : list) {
            Department department = depMap.get(em.getDepId());
            if (department == null) {
                continue;
            }
            em.setDepName(department.getName());
        }

        return list;
    }

    public List<Employee> listByCid(long cid) {
        return employeeList("where cid = ?", String.valueOf(cid));
    }

    public List<Employee> listAll() {
        return listByCid(cid);
    }

    public List<Employee> employeeList(String condition, String... selectionArgs) {
        // Every query ends in order by weights desc, eid asc, so an employee with weights 3 comes
        // before one with 0 and ties go by ascending eid. A condition therefore cannot carry its
        // own order by or limit.
        String sql = "select cid, eid, uid, did, name, phone, pinyin, profile, " +
                "position, weights, work_status, join_status, fav from "
                + getTableName() + " " + condition + " order by weights desc, eid asc";
        return list(sql, Employee.class, selectionArgs);
    }

    public List<Employee> employeeListInCID(String condition, String... selectionArgs) {
        // cid is concatenated into the SQL rather than bound. An empty condition becomes where cid
        // = ..., and any other condition must already start with where.
        condition = StringUtils.isEmpty(condition) ? "where cid = " + cid + " " : condition + " and cid = " + cid + " ";
        return employeeList(condition, selectionArgs);
    }

    public List<Employee> listNotInDepId(List<Integer> depIds, List<Integer> employeeIds) {
        // Without employeeIds the result is empty even when depIds is given.
        if (employeeIds == null || employeeIds.isEmpty()) {
            return Collections.emptyList();
        }
        List<Employee> selectedList = new ArrayList<Employee>();
        // For depIds [3] and employeeIds [10, 11], the clause becomes where did not in (3) and eid
        // in (10,11) and cid = followed by the current cid. The ids are joined into the text, so
        // no selectionArgs are passed.
        StringBuilder where = new StringBuilder("where ");
        
        boolean addedArg = false;
        if (depIds != null && !depIds.isEmpty()) {
            where.append(" did not in (");
            where.append(TextUtils.join(",", depIds));
            where.append(") ");
            addedArg = true;
        }

        if (employeeIds != null && !employeeIds.isEmpty()) {
            where.append(addedArg ? " and " : "");
            where.append(" eid in (");
            where.append(TextUtils.join(",", employeeIds));
            where.append(") ");
        }

        List<Employee> ems = employeeListInCID(where.toString(), (String[]) null);
        selectedList.addAll(ems);

        return selectedList;
    }

    public List<Employee> listByDep(Integer depId) {
        return employeeList("where did = ? and cid = ?", depId.toString(), String.valueOf(cid));
    }

    public List<Employee> find(String keyword) {
        if (StringUtils.isBlank(keyword)) {
            return Collections.emptyList();
        }

        // Lowercases the keyword and wraps it in %, so like matches it anywhere in phone, name or
        // pinyin.
        keyword = "%" + keyword.toLowerCase() + "%";
        return employeeList("where cid = ? and (phone like ? or name like ? or pinyin like ?)"
                , String.valueOf(cid), keyword, keyword, keyword);
    }

    public List<Employee> find(String keyword, List<Integer> dep, List<Integer> eid) {
        if (StringUtils.isBlank(keyword)) {
            return Collections.emptyList();
        }

        // Both lists are dereferenced here, before the null checks below, so callers pass non-null
        // lists. When both are empty nothing can match, so the result is empty.
        if (dep.size() == 0 && eid.size() == 0) {
            return Collections.emptyList();
        }

        keyword = "%" + keyword.toLowerCase() + "%";

        boolean addedArg = false;
        // The two id filters are joined with or: dep [2] and eid [8] add and ( did in (2) or eid
        // in (8) ) after the keyword test.
        StringBuilder and = new StringBuilder();
        if (dep != null && !dep.isEmpty()) {
            and.append(" did in (");
            and.append(TextUtils.join(",", dep));
            and.append(") ");
            addedArg = true;
        }

        if (eid != null && !eid.isEmpty()) {
            and.append(addedArg ? " or " : "");
            and.append(" eid in (");
            and.append(TextUtils.join(",", eid));
            and.append(") ");
        }
        return employeeList("where cid = ? and (phone like ? or name like ? or pinyin like ?) and ( "
                + and.toString() + " )", String.valueOf(cid), keyword, keyword, keyword);
    }


    public void deleteAll() {
        super.delete("where cid = ?", cid);
    }

    public Employee findEmployee(Integer eid) {
        Employee employee = null;

        // A null eid or one below 1 returns null without a query; otherwise the result is the
        // first row for that eid in the current cid.
        if (eid != null && eid >= 1) {
            List<Employee> employees = employeeList("where eid = ? and cid = ?", String.valueOf(eid), String.valueOf
                    (cid));
            if (employees.size() > 0) {
                employee = employees.get(0);
            }
        }

        return employee;
    }
}
