// Part of the stand-in for the attendance back end: contacts and the people chooser, employees and
// favourites, notices and their settings, applications and approvals, bulletins, work reports and
// the application dashboard.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.AttendanceServer.H;
import server.AttendanceServer.Req;
import server.Store.*;

import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;

import static server.AttendanceServer.GSON;
import static server.AttendanceServer.m;

class Office {
    private static final String BOOKS = "/forward_webfront/api/ers/app/addressbook/books.htm", MEMBERS = "/forward_webfront/api/ers/app/chooser/members.htm";
    private static final String[] COLORS = {"#4a90e2", "#f5a623", "#7ed321", "#bd10e0", "#50e3c2", "#d0021b"};
    private final Store st;

    Office(Store st) { this.st = st; }

    void routes(Map<String, H> m) {
        m.put(BOOKS, r -> listing(r, BOOKS, "CONTACTS"));
        m.put(MEMBERS, r -> listing(r, MEMBERS, "CHOOSER"));
        m.put("/app/contacts/employeeDetail2.htm", r -> {
            Emp me = r.emp(), e = colleague(me, r.i("eid"));
            User u = st.users.get(e.uid);
            Dep d = st.dep(r.company(), e.did);
            return m("name", e.name, "profile", e.profile, "favored", me.favs.contains(e.eid), "clientName", u.client, "clientModel", u.model,
                    "rows", Arrays.asList(row("phone", "Mobile", u.phone), row("email", "Email", e.email), row("department", "Department", d == null ? null : d.name),
                            row("normal", "Position", e.position), row("sex", "Gender", e.sex)));
        });
        m.put("/app/contacts/favorit.htm", r -> {
            Emp me = r.emp(), e = colleague(me, r.i("feid"));
            if ("add".equals(r.s("act"))) me.favs.add(e.eid);
            else me.favs.remove(e.eid);
            return null;
        });
        m.put("/app/contacts/addEmployee2.htm", this::addEmployee);
        m.put("/app/contacts/invitation.htm", r -> {
            Emp me = r.emp();
            for (String eid : r.all("eids")) invite(colleague(me, (int) Double.parseDouble(eid)), me);
            return null;
        });
        notices(m);
        workflow(m);
        bulletins(m);
        m.put("/app/application/dashboard.htm", r -> {
            Emp e = r.emp();
            List<Object> slides = new ArrayList<>(), units = new ArrayList<>();
            for (Bulletin b : newest(st.bulletins.values(), b -> b.cid == e.cid && b.cover != null))
                if (slides.size() < 3) slides.add(m("image", b.cover, "title", b.title, "url", "/app/bulletin/detail.htm?id=" + b.id));
            String[] apps = {"Apply", "APPLY", "My applications", "APPLY_MY", "Approvals", "APPLY_DEALWITH", "Bulletins", "BULLETIN", "Work reports", "WORK_REPORT",
                    "My tracks", "MY_LOCUS_LIST", "My department", "APPLICATION_BRIDGE", "Invite colleagues", "SOCIAL_SHARE", "Sign-in devices", "DEVICE_LIST", "Company", "COMPANY_SETTING"};
            for (int i = 0; i < (e.admin ? apps.length : apps.length - 4); i += 2)
                units.add(m("title", apps[i], "action", "activity", "app", "kq", "actionData", GSON.toJson(m("subType", apps[i + 1], "data",
                        apps[i + 1].equals("APPLICATION_BRIDGE") ? m("paramRequestUrl", "/app/application/myDepartment.htm", "targetActivity", "CONTACTS") : null))));
            return m("slides", slides, "units", units);
        });
        m.put("/app/application/myDepartment.htm", r -> m("url", BOOKS, "urlParams", m("did", r.emp().did)));
    }

    private Emp colleague(Emp me, int eid) {
        Emp e = st.emps.get(eid);
        if (e == null || e.cid != me.cid) throw new Fail("No such employee");
        return e;
    }

    private static Map<String, Object> row(String type, String title, String value) {
        return m("fieldType", type, "title", title, "desc", value, "value", value);
    }

    /** The ContactActionData bean for a directory or chooser level, the entrance or a search. */
    private Object listing(Req r, String url, String sub) {
        Emp me = r.emp();
        Company c = r.company();
        String kw = r.s("urlParams.kw");
        List<Object> sections = new ArrayList<>();
        if (kw != null) {
            List<Object> found = new ArrayList<>();
            for (Dep d : c.deps) if (d.name.contains(kw)) found.add(dep(c, d, url, sub));
            for (Emp e : st.staff(c.id)) if (e.name.contains(kw) || st.users.get(e.uid).phone.contains(kw)) found.add(emp(e));
            sections.add(group("Search results", "emp", found));
        } else if (r.s("urlParams.did") == null && sub.equals("CONTACTS")) {
            List<Object> favs = new ArrayList<>();
            for (int f : me.favs) favs.add(emp(st.emps.get(f)));
            sections.add(group(c.companyName, "dep", Collections.singletonList(dep(c, st.dep(c, 1), url, sub))));
            sections.add(group("Favourites", "emp", favs));
        } else {
            Dep at = st.dep(c, r.s("urlParams.did") == null ? 1 : r.i("urlParams.did"));
            if (at == null) throw new Fail("No such department");
            List<Object> deps = new ArrayList<>(), emps = new ArrayList<>();
            for (Dep d : c.deps) if (d.parent == at.id) deps.add(dep(c, d, url, sub));
            for (Emp e : st.staff(c.id)) if (e.did == at.id) emps.add(emp(e));
            sections.add(group(at.name, "dep", deps));
            sections.add(group(at.name + " members", "emp", emps));
        }
        return m("search", m("show", true, "url", url, "urlParams", m("params", "kw"), "accessory", "Search by name or phone", "keyupSearch", true),
                "sections", sections);
    }

    private static Map<String, Object> group(String title, String type, List<Object> items) {
        return m("groupTitle", title, "groupType", type, "groupDatas", items);
    }

    private Map<String, Object> dep(Company c, Dep d, String url, String sub) {
        return m("identity", "dep_" + d.id, "title", d.name, "subTitle", headcount(c, d) + " people", "iconName", icon(d.name), "clickable", true,
                "accessoryType", "arrow", "data", m("type", "dep", "id", d.id), "action", "activity",
                "actionData", GSON.toJson(m("subType", sub, "data", m("url", url, "urlParams", m("did", d.id)))));
    }

    private int headcount(Company c, Dep d) {
        int n = 0;
        for (Emp e : st.staff(c.id)) if (e.did == d.id) n++;
        for (Dep x : c.deps) if (x.parent == d.id) n += headcount(c, x);
        return n;
    }

    private Map<String, Object> emp(Emp e) {
        return m("identity", "emp_" + e.eid, "title", e.name, "subTitle", e.position, "icon", e.profile, "iconName", icon(e.name), "clickable", true,
                "accessory", st.users.get(e.uid).seen ? null : "Not activated", "data", m("type", "emp", "id", e.eid), "action", "activity",
                "actionData", GSON.toJson(m("subType", "EMPLOYEE_DETAIL", "data", m("url", "/app/contacts/employeeDetail2.htm", "urlParams", m("eid", e.eid)))));
    }

    private static Map<String, Object> icon(String name) {
        return m("name", name.substring(0, Math.min(2, name.length())), "color", COLORS[Math.abs(name.hashCode() % COLORS.length)]);
    }

    private Object addEmployee(Req r) {
        Emp me = r.admin();
        Company c = r.company();
        if (st.dep(c, r.i("depId")) == null) throw new Fail("No such department");
        String phone = r.need("phone"), name = r.need("name");
        User u = st.userByPhone(phone);
        if (u != null && st.emp(u.uid, c.id) != null) return m("success", false, "actionType", "toast", "message", name + " is already a member");
        if (u == null) u = st.newUser(phone, name, null);
        invite(st.newEmp(u, c, r.i("depId"), name), me);
        return m("success", true, "actionType", "toast", "message", "An invitation was sent to " + phone);
    }

    /** Texts the invitation, with a new initial password while the account has never been used. */
    private void invite(Emp e, Emp by) {
        User u = st.users.get(e.uid);
        String text = by.name + " invites you to " + st.companies.get(e.cid).companyName + " on the attendance app. Log in with " + u.phone;
        if (!u.seen) {
            u.password = st.random(6);
            u.pwdReseted = 1;
            text += " and the initial password " + u.password;
        }
        Store.sms(u.phone, text + ".");
    }

    /** The employee's notice settings, with their defaults. */
    static Map<String, Object> config(Emp e) {
        Object[] defaults = {"mainSwitch", "ON", "workOnNotice", "ON", "nodisturb", "OFF", "gmtNodisturbStart", "22:00", "gmtNodisturbEnd", "08:00",
                "empWeeklyReport", "ON", "workOnTime", 10};
        for (int i = 0; i < defaults.length; i += 2) e.cfg.putIfAbsent((String) defaults[i], defaults[i + 1]);
        return e.cfg;
    }

    private void notices(Map<String, H> m) {
        m.put("/app/notice/noticeSettings.htm", r -> {
            r.emp();
            return m("groups", Arrays.asList(m("name", "Approvals", "desc", "Applications waiting for you", "types", Collections.singletonList("approval")),
                    m("name", "My applications", "desc", "Results of your applications", "types", Collections.singletonList("apply")),
                    m("name", "Bulletins", "desc", "Company bulletins", "types", Collections.singletonList("bulletin")),
                    m("name", "Work reports", "desc", "Reports sent to you", "types", Collections.singletonList("report"))));
        });
        m.put("/app/notice/latest2.htm", r -> {
            Emp e = r.emp();
            List<Object> l = new ArrayList<>();
            for (Msg g : st.msgs)
                if (g.eid == e.eid && ("true".equals(r.s("full")) || !g.delivered)) {
                    l.add(message(g));
                    g.delivered = true;
                }
            return l;
        });
        m.put("/app/notice/getNoticeConfig.htm", r -> {
            Map<String, Object> c = new LinkedHashMap<>(config(r.emp()));
            List<Object> select = new ArrayList<>();
            for (int min : new int[]{5, 10, 15, 30}) select.add(m("key", min + " minutes before work", "value", min));
            c.put("workNoticeSwitch", true);
            c.put("workOnSelect", select);
            c.put("workOnTimeText", c.get("workOnTime") + " minutes before work");
            return c;
        });
        m.put("/app/notice/updateNoticeConfig.htm", r -> {
            Map<String, Object> c = config(r.emp());
            for (String k : r.params.keySet())
                if (k.startsWith("config.") && c.containsKey(k.substring(7)))
                    c.put(k.substring(7), k.equals("config.workOnTime") ? (Object) r.i(k) : r.need(k));
            return null;
        });
        m.put("/app/notice/action.htm", r -> {
            Emp me = r.emp();
            for (Msg g : st.msgs)
                if (g.id.equals(r.s("nid")) && g.eid == me.eid && g.apply != null) {
                    decide(st.applies.get(g.apply), me, "pass".equals(r.s("act")));
                    g.read = true;
                    // The notice changed (its actions gone, its status set): the next latest2 sends it again.
                    g.time = System.currentTimeMillis();
                    g.delivered = false;
                    return message(g);
                }
            throw new Fail("No such message");
        });
    }

    /** The MessageInfo bean (its list and object fields travel as JSON text); an approval notice carries pass and reject actions while it waits. */
    private Map<String, Object> message(Msg g) {
        Apply a = g.apply == null ? null : st.applies.get(g.apply);
        String sub = g.type.equals("approval") ? "APPLY_DEALWITH" : g.type.equals("apply") ? "APPLY_MY" : g.type.equals("bulletin") ? "BULLETIN" : "WORK_REPORT";
        boolean waiting = a != null && a.status.equals("waiting") && g.type.equals("approval");
        return m("id", g.id, "cid", g.cid, "gmtModified", g.time, "title", g.title, "content", g.content, "noticeType", g.type, "read", g.read ? 1 : 0,
                "actionType", "activity", "optType", GSON.toJson(m("subType", sub)),
                "actions", waiting ? GSON.toJson(Arrays.asList(m("title", "Approve", "style", 1, "action", "server", "url", "/app/notice/action.htm?act=pass"),
                        m("title", "Reject", "style", 2, "action", "server", "url", "/app/notice/action.htm?act=reject"))) : null,
                "actionStatus", a == null || waiting ? null : GSON.toJson(a.status.equals("pass") ? m("style", 2, "text", "Approved") : m("style", 4, "text", "Rejected")));
    }

    private JsonObject applyType(String type) {
        for (JsonElement g : st.applyTypes.getAsJsonArray())
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("items"))
                if (t.getAsJsonObject().get("type").getAsString().equals(type)) return t.getAsJsonObject();
        throw new Fail("No such application type");
    }

    private void workflow(Map<String, H> m) {
        m.put("/app/workflow/getApplys2.htm", r -> {
            r.emp();
            List<Object> groups = new ArrayList<>();
            for (JsonElement g : st.applyTypes.getAsJsonArray()) {
                List<Object> items = new ArrayList<>();
                for (JsonElement t : g.getAsJsonObject().getAsJsonArray("items"))
                    items.add(m("title", Store.str(t.getAsJsonObject(), "title"), "action", "web_view", "url", "/app/workflow/form.htm?type=" + Store.str(t.getAsJsonObject(), "type")));
                groups.add(m("group", Store.str(g.getAsJsonObject(), "group"), "items", items));
            }
            return groups;
        });
        m.put("/app/workflow/apply.htm", r -> {
            Emp e = r.emp();
            Apply a = new Apply();
            a.id = st.next();
            a.eid = e.eid;
            a.cid = e.cid;
            a.time = System.currentTimeMillis();
            a.type = r.need("type");
            a.title = applyType(a.type).get("title").getAsString();
            a.reason = r.need("reason");
            Emp approver = st.admin(e.cid);
            a.approver = approver.eid;
            st.applies.put(a.id, a);
            st.notice(approver, "approval", e.name + " applied for " + a.title, a.reason, a.id);
            return m("id", a.id);
        });
        m.put("/app/workflow/myList.htm", r -> {
            Emp e = r.emp();
            return page(r, newest(st.applies.values(), a -> a.eid == e.eid && a.status.equals(r.s("type"))), a -> m("info", a.title + " (" + a.status + ")", "summary", a.reason,
                    "time", Store.fmt(a.time, "MM-dd HH:mm"), "url", "/app/workflow/detail.htm?id=" + a.id));
        });
        m.put("/app/workflow/dealwithList2.htm", r -> {
            Emp e = r.emp();
            String type = r.s("type");
            return page(r, newest(st.applies.values(), a -> a.approver == e.eid && ("3".equals(type) || a.status.equals("waiting") == "1".equals(type)) && (r.all("applyType").isEmpty() || r.all("applyType").contains(a.type))), a -> {
                Emp by = st.emps.get(a.eid);
                return m("id", a.id, "eid", by.eid, "name", by.name, "profile", by.profile, "info", by.name + ": " + a.title + " (" + a.status + ")",
                        "summary", a.reason, "time", Store.fmt(a.time, "MM-dd HH:mm"), "url", "/app/workflow/detail.htm?id=" + a.id, "batch", a.status.equals("waiting"));
            });
        });
        m.put("/app/workflow/dealwithCount.htm", r -> {
            Emp e = r.emp();
            return newest(st.applies.values(), a -> a.approver == e.eid && a.status.equals("waiting")).size();
        });
        m.put("/app/workflow/listConfig.htm", r -> {
            r.emp();
            List<Object> units = new ArrayList<>(Collections.singletonList(m("name", "All", "value", "all", "all", true, "checked", true)));
            for (JsonElement g : st.applyTypes.getAsJsonArray())
                for (JsonElement t : g.getAsJsonObject().getAsJsonArray("items"))
                    units.add(m("name", Store.str(t.getAsJsonObject(), "title"), "value", Store.str(t.getAsJsonObject(), "type")));
            return m("showBatch", "1".equals(r.s("type")), "batchUrl", "/app/workflow/batchAction.htm", "showCondition", true, "searchCondition",
                    m("pageKey", "page", "conditions", Collections.singletonList(m("name", "Type", "type", "checkbox", "key", "applyType", "units", units)),
                            "resetText", "Reset", "submitText", "Search"));
        });
        m.put("/app/workflow/batchAction.htm", r -> {
            Emp me = r.emp();
            for (String id : r.all("auditIds")) decide(st.applies.get((int) Double.parseDouble(id)), me, "pass".equals(r.need("action")));
            return null;
        });
    }

    /** The kept items, newest first. */
    private static <T> List<T> newest(Collection<T> all, Predicate<T> keep) {
        List<T> l = new ArrayList<>();
        for (T t : all) if (keep.test(t)) l.add(0, t);
        return l;
    }

    /** The PageList bean: twenty items a page, pages counted from 0. */
    private static <T> Object page(Req r, List<T> all, Function<T, Object> bean) {
        int size = all.size(), from = Math.min(size, 20 * (r.s("page") == null ? 0 : r.i("page"))), to = Math.min(size, from + 20);
        List<Object> list = new ArrayList<>();
        for (T t : all.subList(from, to)) list.add(bean.apply(t));
        return m("list", list, "next", to < size, "size", size);
    }

    private void decide(Apply a, Emp by, boolean pass) {
        if (a == null || a.approver != by.eid || !a.status.equals("waiting")) throw new Fail("This application is not waiting for you");
        a.status = pass ? "pass" : "reject";
        st.notice(st.emps.get(a.eid), "apply", "Your " + a.title + " application was " + (pass ? "approved" : "rejected") + " by " + by.name, a.reason, a.id);
    }


    private void bulletins(Map<String, H> m) {
        m.put("/app/bulletin/hasPermission.htm", r -> r.emp().admin);
        m.put("/app/bulletin/add.htm", r -> {
            Emp e = r.admin();
            Bulletin b = new Bulletin();
            b.id = st.next();
            b.eid = e.eid;
            b.cid = e.cid;
            b.time = System.currentTimeMillis();
            b.title = r.need("title");
            b.content = r.need("content");
            b.cover = r.s("cover");
            b.remindType = r.s("remindType") == null ? "tip" : r.s("remindType");
            st.bulletins.put(b.id, b);
            for (Emp to : st.staff(e.cid)) if (to != e) st.notice(to, "bulletin", b.title, b.content, null);
            return m("id", b.id);
        });
        m.put("/app/bulletin/list.htm", r -> {
            Emp e = r.emp();
            return page(r, newest(st.bulletins.values(), b -> b.cid == e.cid && b.read.contains(e.eid) == "YES".equals(r.s("type"))), b -> m("title", b.title, "signature", st.emps.get(b.eid).name, "gmtCreateDate", Store.fmt(b.time, "yyyy-MM-dd"), "coverUrl", b.cover,
                    "detailUrl", "/app/bulletin/detail.htm?id=" + b.id));
        });
        m.put("/app/bulletin/detail.htm", r -> {
            Emp e = r.emp();
            Bulletin b = st.bulletins.get(r.i("id"));
            if (b == null || b.cid != e.cid) throw new Fail("No such bulletin");
            b.read.add(e.eid);
            return m("title", b.title, "content", b.content, "signature", st.emps.get(b.eid).name, "gmtCreateDate", Store.fmt(b.time, "yyyy-MM-dd"), "coverUrl", b.cover);
        });
        m.put("/app/bulletin/getTemplates.htm", r -> {
            r.emp();
            return m("actionUnit", Arrays.asList(m("name", "Weekly report", "title", "Weekly report", "action", "web_view", "url", "/app/bulletin/reportForm.htm?type=1"),
                    m("name", "Monthly report", "title", "Monthly report", "action", "web_view", "url", "/app/bulletin/reportForm.htm?type=2")));
        });
        m.put("/app/bulletin/addWorkReport.htm", r -> {
            Emp e = r.emp();
            Report p = new Report();
            p.id = st.next();
            p.eid = e.eid;
            p.cid = e.cid;
            p.time = System.currentTimeMillis();
            p.type = "2".equals(r.s("type")) ? "2" : "1";
            p.content = r.need("content");
            for (String to : r.s("to") == null ? Collections.singletonList(String.valueOf(st.admin(e.cid).eid)) : Arrays.asList(r.s("to").split(",")))
                p.to.add(colleague(e, Integer.parseInt(to.trim())).eid);
            st.reports.put(p.id, p);
            for (int to : p.to) st.notice(st.emps.get(to), "report", e.name + " sent a " + reportTitle(p).toLowerCase(), p.content, null);
            return m("reportId", p.id);
        });
        m.put("/app/bulletin/listWorkReport.htm", r -> {
            Emp e = r.emp();
            boolean mine = "3".equals(r.s("type"));
            return page(r, newest(st.reports.values(), p -> p.cid == e.cid && (mine ? p.eid == e.eid : p.to.contains(e.eid))), p -> {
                Emp by = st.emps.get(p.eid);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(p.time);
                c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                return m("reportId", p.id, "eid", by.eid, "name", by.name, "profile", by.profile, "reportType", p.type, "reportTitle", reportTitle(p),
                        "reportDate", p.type.equals("2") ? Store.fmt(p.time, "yyyy-MM") : Store.fmt(c.getTimeInMillis(), "yyyy-MM-dd") + " ~ " + Store.fmt(c.getTimeInMillis() + 6 * 86400000L, "yyyy-MM-dd"),
                        "sendTime", p.time, "detailUrl", "/app/bulletin/reportDetail.htm?id=" + p.id, "isRead", mine || p.read.contains(e.eid) ? 2 : 1);
            });
        });
        m.put("/app/bulletin/getReportCount.htm", r -> {
            Emp e = r.emp();
            int n = 0;
            for (Report p : st.reports.values()) if (p.to.contains(e.eid) && !p.read.contains(e.eid)) n++;
            return n;
        });
        m.put("/app/bulletin/reportDetail.htm", r -> {
            Emp e = r.emp();
            Report p = st.reports.get(r.i("id"));
            if (p == null || p.cid != e.cid || p.eid != e.eid && !p.to.contains(e.eid)) throw new Fail("No such report");
            p.read.add(e.eid);
            return m("reportTitle", reportTitle(p), "name", st.emps.get(p.eid).name, "sendTime", p.time, "content", p.content);
        });
    }

    private static String reportTitle(Report p) { return p.type.equals("2") ? "Monthly report" : "Weekly report"; }
}
