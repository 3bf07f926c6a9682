/*
 * Stores departments in the department table, scoped by the inherited cid, and keeps two static
 * in-memory caches over them: one keyed by did and one grouping departments under their pid. Every
 * public write calls a private database method and then clearCache, so the next cached read
 * rebuilds the caches from the table. batchInsert reconciles the table with a given list.
 * initTotalEmpCount combines these rows with EmployeeDao's employees and stores a per-department
 * total in total_emp_count.
 */
package com.jallerex.attendance.db;

import com.jallerex.attendance.base.BaseDao;
import com.jallerex.attendance.bean.contracts.DepTree;
import com.jallerex.attendance.bean.contracts.Department;
import com.jallerex.attendance.bean.contracts.Employee;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DepartmentDao extends BaseDao<Department> {
    /**
     * Shared by all callers and threads; childDepartmentListByCache fills it all at once on its
     * first call after a clear.
     */
    private static Map<Integer, List<Department>> listCacheMap = new ConcurrentHashMap<Integer, List<Department>>();
    private static Map<Integer, Department> cacheMap = new ConcurrentHashMap<Integer, Department>();
    /**
     * Sentinel stored in cacheMap for a did known to be missing, so repeated lookups of that did
     * skip the query until the cache is cleared.
     */
    private static Department EMPTY = new Department();

    private static final String TABLE_DEPARTMENT = "department";

    private DepartmentDao() {

    }

    private static DepartmentDao instance;

    @Override
    protected String getTableName() {
        return TABLE_DEPARTMENT;
    }

    @Override
    public String getCreateSql() {
        return "create table if not exists " + getTableName()
                + "(cid bigint, did integer, pid integer, name varchar(64), level integer, total_emp_count integer default 0, unique(cid, did));";
    }

    public static synchronized DepartmentDao getInstance() {
        if (instance == null) {
            instance = new DepartmentDao();
        }
        return instance;
    }

    private void insertDb(Department department) {
        String sql = "insert into " + getTableName() + "(did, cid, name, pid, level) values (?, ?, ?, ?, ?)";
        execSQL(sql, department.getDid(), cid, department.getName(), department.getParentDepId(), department.getLevel());
    }

    public void insert(Department department) {
        insertDb(department);
        clearCache();
    }

    /**
     * Reconciles the current cid's stored departments with the list: dids in both are updated, new
     * dids are inserted, and stored dids missing from the list are deleted. For example, stored 1,
     * 2, 3 and incoming 2, 4 give an update of 2, an insert of 4 and deletes of 1 and 3. An empty
     * list deletes every row, and a null list deletes them in one statement.
     */
    public void batchInsert(List<Department> list) {
        if (list != null) {
            // 更新已经存在的部门
            List<Department> listDep = listAll();
            Map<Integer, Department> oldDepMap = new HashMap<Integer, Department>();
            Map<Integer, Department> newDepMap = new HashMap<Integer, Department>();
            for (Department dep : listDep) {
                oldDepMap.put(dep.getDid(), dep);
            }
            for (Department dep : list) {
                newDepMap.put(dep.getDid(), dep);
                Department oldDep = oldDepMap.get(dep.getDid());
                if (oldDep != null) {
                    updateDb(dep);
                } else {
                    insertDb(dep);
                }
            }
            for (Department dep : listDep) {
                Integer did = dep.getDid();
                Department newDep = newDepMap.get(did);
                if (newDep == null) {
                    deleteDb(did);
                }
            }
        } else {
            super.delete("where cid = ?", cid);
        }
        clearCache();
    }

    public void initTotalEmpCount() {
        initTotalEmpCountByCid(cid);
    }

    /**
     * Recursively collects departments whose parent is parentDepId, each with its subtree
     * attached; the root call uses 0. The total is read from the DepTree only after its children
     * are set and is copied into the Department, so departments unreachable from pid 0 keep the
     * total they were loaded with.
     */
    private List<DepTree> buildDepTree(List<Department> departments, int parentDepId) {
        List<DepTree> depTrees = new ArrayList<DepTree>();
        for (Department dep : departments) {
            if (dep.getParentDepId() == parentDepId) {
                DepTree depTree = new DepTree();
                int did = dep.getDid();

                depTree.setDid(did);
                depTree.setEmpCount(dep.getChildEmpsCount());

                List<DepTree> children = buildDepTree(departments, did);
                depTree.setChildrens(children);

                dep.setTotalEmpCount(depTree.getTotalEmpCount());

                depTrees.add(depTree);
            }
        }
        return depTrees;
    }

    private void initTotalEmpCountByCid(long cid) {
        List<Department> depList = listByCid(cid);
        List<Employee> empList = EmployeeDao.getInstance().listByCid(cid);
        Map<Integer, Integer> childCountMap = new HashMap<Integer, Integer>();

        // Counts employees per did: employees in 5, 5 and 7 give {5: 2, 7: 1}, and a department
        // with no employee gets 0 below.
        for (Employee emp : empList) {
            Integer did = emp.getDepId();
            Integer oldCount = childCountMap.get(did);
            if (null == oldCount) {
                childCountMap.put(did, 1);
            } else {
                childCountMap.put(did, oldCount + 1);
            }
        }

        for (Department dep : depList) {
            Integer childEmpsCount = childCountMap.get(dep.getDid());
            if (childEmpsCount == null) {
                childEmpsCount = 0;
            }
            dep.setChildEmpsCount(childEmpsCount);
        }

        // fills in the total employee count of each department
        buildDepTree(depList, 0);

        // Writes each total back using the row's own cid, then clears the caches, which may still
        // hold the old totals.
        for (Department dep : depList) {
            String sql = "update " + getTableName() + " set total_emp_count = ? where did = ? and cid = ?";
            execSQL(sql, dep.getTotalEmpCount(), dep.getDid(), dep.getCid());
        }
        clearCache();
    }

    private void updateDb(Department department) {
        String sql = "update " + getTableName() + " set name = ?, pid = ?, level = ? where did = ? and cid = ?";
        execSQL(sql, department.getName(), department.getParentDepId(), department.getLevel(), department.getDid(), cid);
    }

    public void update(Department department) {
        updateDb(department);
        clearCache();
    }

    private void deleteDb(Integer did) {
        super.delete("where did = ? and cid = ?", did, cid);
    }

    public void delete(Integer did) {
        deleteDb(did);
        clearCache();
    }

    public void deleteAll() {
        super.delete("where cid = ?", cid);
        clearCache();
    }

    public Department find(Integer did) {
        Department department = null;

        // A null did or one below 1 returns null without running a query.
        if (did != null && did >= 1) {
            List<Department> departments = list("where did = ? and cid = ?", did.toString(), cid.toString());
            if (departments.size() > 0) {
                department = departments.get(0);
            }
        }

        return department;
    }

    public List<Department> listByCid(Long cid) {
        return list("where cid = ?", String.valueOf(cid));
    }

    public List<Department> listAll() {
        return listByCid(cid);
    }

    public List<Department> childDepartmentList(Integer pid) {
        return list("where pid = ? and cid = ?", pid.toString(), cid.toString());
    }

    /**
     * On a hit, returns the cached department, or null for the EMPTY sentinel. On a miss, reloads
     * all of the cid's departments into cacheMap, which also drops earlier sentinels. If the did
     * is still absent, it records EMPTY so the next lookup of that did costs no query.
     */
    public Department getByCache(Integer did) {
        if (did == null) {
            return null;
        }

        Department department;
        if (cacheMap.containsKey(did)) {
            department = cacheMap.get(did);
            if (department == null || department == EMPTY) {
                return null;
            }
            return department;
        }

        buildCacheMap();
        if (cacheMap.containsKey(did)) {
            department = cacheMap.get(did);
            return department;
        }

        cacheMap.put(did, EMPTY);
        return null;
    }

    private void buildCacheMap() {
        List<Department> listAll = listAll();
        cacheMap.clear();
        for (Department department : listAll) {
            cacheMap.put(department.getDid(), department);
        }
    }

    public List<Department> childDepartmentListByCache(Integer pid) {
        // Built only when empty, so the first call after any clearCache rebuilds it from the
        // table; with no departments it stays empty and every call queries again. A pid with no
        // children yields null, not an empty list.
        if (listCacheMap.isEmpty()) {
            List<Department> listAll = listAll();
            for (Department department : listAll) {
                Integer parentDepId = department.getParentDepId();
                List<Department> childList = listCacheMap.get(parentDepId);
                if (childList == null) {
                    childList = new ArrayList<Department>();
                    listCacheMap.put(parentDepId, childList);
                }
                childList.add(department);
            }
        }
        return listCacheMap.get(pid);
    }

    public void clearCache() {
        listCacheMap.clear();
        cacheMap.clear();
    }

    public List<Department> list(String condition, String... selectionArgs) {
        // condition is appended as raw text after the table name, so callers start it with where
        // and pass one selectionArg per placeholder.
        String sql = "select did, cid, name, pid, level, total_emp_count from " + getTableName() + " " + condition;
        return list(sql, Department.class, selectionArgs);
    }

    public void reset() {
        clearCache();
    }
}
