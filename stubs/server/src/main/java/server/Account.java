// Part of the stand-in for the attendance back end: accounts, verification codes, passwords, the safe
// (payment) password and pay steps, companies, uploads, share, version and site information.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.AttendanceServer.H;
import server.AttendanceServer.Req;
import server.Store.*;

import java.lang.reflect.Field;
import java.util.*;

import static server.AttendanceServer.m;

class Account {
    private static final List<String> COMPANY_FIELDS = Arrays.asList("companyName", "shortName", "province", "city", "district", "address",
            "latitude", "longitude", "industry", "shiftName", "startTime", "endTime", "leaveMinTime", "leaveStepTime", "companyScale");
    private final Store st;

    Account(Store st) { this.st = st; }

    void routes(Map<String, H> m) {
        m.put("/app/login/open.htm", r -> null);
        m.put("/app/login/doLogin.htm", this::login);
        m.put("/app/login/checkPhone.htm", r -> st.userByPhone(r.need("phone")) == null);
        m.put("/app/login/checkAndSendCode.htm", r -> {
            if (st.userByPhone(r.need("phone")) != null) throw new Fail("This phone number is already registered");
            st.sendCode(r.need("phone"));
            return null;
        });
        m.put("/app/login/sendForgetCode.htm", r -> {
            if (st.userByPhone(r.need("phone")) == null) throw new Fail("This phone number is not registered");
            st.sendCode(r.need("phone"));
            return null;
        });
        m.put("/app/login/checkCode.htm", r -> {
            st.checkCode(r.need("phone"), r.need("code"), false);
            return null;
        });
        m.put("/app/login/register.htm", r -> {
            if (st.userByPhone(r.need("phone")) != null) throw new Fail("This phone number is already registered");
            st.checkCode(r.need("phone"), r.need("code"), true);
            User u = st.newUser(r.need("phone"), r.need("name"), r.need("password"));
            r.login(u, 0);
            return user(u, null);
        });
        m.put("/app/login/setPassword.htm", r -> {
            User u = st.userByPhone(r.need("phone"));
            if (u == null) throw new Fail("This phone number is not registered");
            st.checkCode(u.phone, r.need("code"), true);
            u.password = r.need("password");
            u.pwdReseted = 0;
            return null;
        });
        m.put("/app/employee/changePwd.htm", r -> {
            User u = checked(r, "oldPwd");
            u.password = r.need("newPwd");
            u.pwdReseted = 0;
            return null;
        });
        m.put("/app/user/checkPassword.htm", r -> {
            checked(r, "password");
            return null;
        });
        m.put("/app/user/sendChangePhoneCode.htm", r -> {
            r.user();
            if (st.userByPhone(r.need("phone")) != null) throw new Fail("This phone number is already registered");
            st.sendCode(r.need("phone"));
            return null;
        });
        m.put("/app/user/changePhone.htm", r -> {
            User u = checked(r, "password");
            if (st.userByPhone(r.need("phone")) != null) throw new Fail("This phone number is already registered");
            st.checkCode(r.need("phone"), r.need("code"), true);
            u.phone = r.need("phone");
            st.sessions.values().removeIf(s -> s.uid == u.uid);
            return null;
        });
        safePassword(m);
        companies(m);
        m.put("/app/employee/profileUpload.htm", r -> {
            Emp e = r.emp();
            e.profile = upload(r);
            return e.profile;
        });
        m.put("/app/workflow/upload.htm", r -> m("url", upload(r)));
        m.put("/app/employee/settings.htm", r -> m("jsdebug", r.emp().debug, "openLists", st.openLists));
        H share = r -> {
            Company c = r.company();
            String name = c.shortName == null ? c.companyName : c.shortName;
            return m("title", "Join " + name, "content", r.emp().name + " invites you to join " + name + " for attendance. Invitation code: " + c.invite,
                    "url", r.base() + "/app/user/join.htm?code=" + c.invite);
        };
        m.put("/app/contacts/shares.htm", share);
        m.put("/app/contacts/ykqShares.htm", share);
        m.put("/app/contacts/sharesSuccess.htm", r -> {
            r.emp();
            return null;
        });
        H version = this::version;
        m.put("/app/notice/noticeRemind.htm", version);
        m.put("/app/help/testVersionCheck.htm", version);
        m.put("/app/help/ykqVersionCheck.htm", version);
        m.put("/app/help/sitesRouter.htm", r -> {
            List<String> hosts = Collections.singletonList(r.base());
            return m("groups", Collections.singletonList(m("key", "local", "value", m("kq", r.base(), "hmc", r.base(), "xz", r.base(), "dai", r.base()))),
                    "kqHosts", hosts, "hmcHosts", hosts, "xzHosts", hosts, "daiHosts", hosts);
        });
    }

    private Object login(Req r) {
        User u = st.userByPhone(r.need("phone"));
        if (u == null) throw new Fail("This phone number is not registered");
        if (!u.password.equals(r.need("password"))) throw new Fail("Wrong phone number or password");
        String uuid = r.header("Client-UUID"), warning = null;
        if (u.uuid != null && uuid != null && !u.uuid.equals(uuid))
            warning = "Your account was last used on another device" + (u.model == null ? "." : " (" + u.model + ").");
        u.uuid = uuid;
        u.model = r.header("Client-Model");
        u.client = r.header("Client-Type");
        long want = r.s("cid") == null ? u.cid : (long) r.d("cid");
        r.login(u, st.emp(u.uid, want) != null ? want : st.emp(u.uid, u.cid) != null ? u.cid : 0);
        return user(u, warning);
    }

    /** The User bean: status 0 with the company entered, 1 when a company must be chosen or joined. */
    private Map<String, Object> user(User u, String warning) {
        List<Long> cids = new ArrayList<>();
        for (Emp e : st.empsOf(u.uid)) cids.add(e.cid);
        long cid = st.emp(u.uid, u.cid) == null ? 0 : u.cid;
        return m("uid", u.uid, "cid", cid, "cids", cids, "status", cid > 0 ? 0 : 1, "warningMsg", warning, "pwdReseted", u.pwdReseted,
                "phone", u.phone, "companyName", cid > 0 ? st.companies.get(cid).companyName : null);
    }

    private User checked(Req r, String param) {
        User u = r.user();
        if (!u.password.equals(r.need(param))) throw new Fail("Wrong password");
        return u;
    }

    private String upload(Req r) {
        byte[] f = r.files.get("file");
        if (f == null) throw new Fail("No file received");
        int id = st.next();
        st.files.put(id, f);
        return r.base() + "/upload/" + id;
    }

    private void companies(Map<String, H> m) {
        m.put("/app/user/inCompanys.htm", r -> {
            List<Object> l = new ArrayList<>();
            for (Emp e : st.empsOf(r.user().uid)) {
                Company c = st.companies.get(e.cid);
                l.add(m("id", c.id, "name", c.shortName == null ? c.companyName : c.shortName, "current", c.id == r.sess.cid));
            }
            return l;
        });
        m.put("/app/user/switchCompany.htm", r -> {
            long cid = (long) r.d("cid");
            if (st.emp(r.user().uid, cid) == null) throw new Fail("You are not a member of this company");
            r.enter(cid);
            return m();
        });
        m.put("/app/user/preparecompany.htm", r -> st.scales);
        m.put("/app/user/newcompany.htm", r -> {
            User u = r.user();
            Company c = st.newCompany(r.need("c.companyName"), null);
            edit(c, r);
            st.newEmp(u, c, 1, u.name == null ? u.phone : u.name).admin = true;
            if (r.s("c.wifiBSSID") != null) st.addDevice(c, "wifi", r.s("c.wifiName"), r.s("c.wifiBSSID")).ssid = r.s("c.wifiSSID");
            if (r.s("c.gpsLatitude") != null && r.d("c.gpsLatitude") != 0) {
                Device d = st.addDevice(c, "gps", r.s("c.gpsName"), null);
                d.lat = r.d("c.gpsLatitude");
                d.lng = r.d("c.gpsLongitude");
                d.range = r.i("c.gpsRange");
                d.address = r.s("c.gpsAddress");
            }
            r.enter(c.id);
            return user(u, null);
        });
        m.put("/app/user/join.htm", r -> {
            User u = r.user();
            for (Company c : st.companies.values())
                if (!c.dismissed && c.invite.equalsIgnoreCase(r.need("code"))) {
                    if (st.emp(u.uid, c.id) == null) st.newEmp(u, c, 1, u.name == null ? u.phone : u.name);
                    r.enter(c.id);
                    return user(u, null);
                }
            throw new Fail("No company has this invitation code");
        });
        m.put("/app/company/aboutus.htm", r -> m("version", st.version.get("version").getAsString()));
        m.put("/app/company/industrys.htm", r -> st.industries);
        m.put("/app/company/editCompanyInfo.htm", r -> {
            r.admin();
            Company c = r.company();
            edit(c, r);
            return company(c);
        });
        m.put("/app/company/deleteCompany.htm", r -> {
            r.admin();
            st.checkCode(r.user().phone, r.need("code"), true);
            Company c = r.company();
            c.dismissed = true;
            for (User u : st.users.values()) if (u.cid == c.id) u.cid = 0;
            return null;
        });
        m.put("/app/company/sendCode.htm", r -> {
            st.sendCode(st.users.get(r.admin().uid).phone);
            return null;
        });
        m.put("/app/company/changeAdmin.htm", r -> {
            Emp me = r.admin();
            Emp to = st.emps.get(r.i("toEid"));
            if (to == null || to.cid != me.cid) throw new Fail("No such employee");
            st.checkCode(r.user().phone, r.need("code"), true);
            me.admin = false;
            to.admin = true;
            return null;
        });
    }

    private void edit(Company c, Req r) throws IllegalAccessException {
        for (String name : COMPANY_FIELDS) {
            String v = r.s("c." + name);
            if (v == null) continue;
            try {
                Field f = Company.class.getDeclaredField(name);
                f.set(c, f.getType() == Double.class ? Double.valueOf(v) : f.getType() == Integer.class ? Integer.valueOf((int) r.d("c." + name)) : v);
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException(e);
            }
        }
        if (r.s("c.industry") != null)
            for (JsonElement cat : st.industries.getAsJsonArray())
                for (JsonElement i : cat.getAsJsonObject().getAsJsonArray("industryList"))
                    if (i.getAsJsonObject().get("id").getAsInt() == c.industry) c.industryName = i.getAsJsonObject().get("name").getAsString();
    }

    /** The Company bean. */
    static Map<String, Object> company(Company c) {
        return m("companyName", c.companyName, "shortName", c.shortName, "province", c.province, "city", c.city, "district", c.district,
                "address", c.address, "latitude", c.latitude, "longitude", c.longitude, "industryName", c.industryName);
    }

    private Object version(Req r) {
        JsonObject v = st.version;
        Map<String, Object> upgrade = m("id", v.get("versionCode").getAsInt(), "type", "upgrade", "remindType", Store.str(v, "remindType"),
                "title", v.get("version").getAsString(), "version", v.get("version").getAsString(), "versionCode", v.get("versionCode").getAsInt(),
                "content", Store.str(v, "content"), "downloadUrl", r.base() + "/download/" + Store.str(v, "file"));
        List<Object> all = new ArrayList<>(Collections.singletonList(upgrade));
        Emp e = r.sess == null ? null : st.emp(r.sess.uid, r.sess.cid);
        if (e != null)
            for (Bulletin b : st.bulletins.values())
                if (b.cid == e.cid && !b.read.contains(e.eid)) all.add(m("id", b.id, "type", "bulletin", "remindType", b.remindType, "title", b.title, "content", b.content));
        return m("upgradeRemind", upgrade, "allReminds", all);
    }

    private void safePassword(Map<String, H> m) {
        m.put("/app/user/securityInfo.htm", r -> {
            User u = r.user();
            boolean locked = errors(u) >= 5;
            return m("securityPassword", u.safePwd != null, "canModify", !locked, "modifyInfo", locked ? "Too many wrong safe passwords today; reset it by SMS code" : null);
        });
        m.put("/app/user/sendForgetSecurityPwdCode.htm", r -> {
            st.sendCode(r.user().phone);
            return null;
        });
        m.put("/app/user/checkForgetSecurityPwdCode.htm", r -> {
            st.checkCode(r.user().phone, r.need("code"), false);
            return null;
        });
        m.put("/app/user/setSecurityPwd.htm", r -> {
            User u = r.user();
            if (u.safePwd != null) throw new Fail("A safe password is already set");
            st.checkCode(u.phone, r.need("code"), true);
            u.safePwd = r.need("password");
            return null;
        });
        m.put("/app/user/resetSecurityPwd.htm", r -> {
            User u = r.user();
            st.checkCode(u.phone, r.need("code"), true);
            u.safePwd = r.need("password");
            u.safeErr = 0;
            return null;
        });
        m.put("/app/user/checkSecurityPassword.htm", r -> safeCheck(r.user(), r.s("oldpassword")));
        m.put("/app/user/changeSecurityPwd.htm", r -> {
            User u = r.user();
            Map<String, Object> c = safeCheck(u, r.s("oldpassword"));
            if (c.containsKey("message")) throw new Fail((String) c.get("message"));
            u.safePwd = r.need("password");
            return null;
        });
        m.put("/app/pay/tradeInfo.htm", r -> {
            r.emp();
            return m("rows", Arrays.asList(m("key", "Item", "value", r.need("title"), "style", 0), m("key", "Amount", "value", r.need("amount"), "style", 1)));
        });
        m.put("/app/pay/tradeCreate.htm", r -> {
            Trade t = new Trade();
            t.eid = r.emp().eid;
            t.no = "T" + st.next();
            t.token = st.random(16);
            t.title = r.need("title");
            t.amount = r.need("amount");
            st.trades.put(t.no, t);
            User u = r.user();
            boolean set = u.safePwd != null, locked = errors(u) >= 5;
            return m("tradeNo", t.no, "token", t.token, "tradeDatas", m("tradeType", "pay", "tradeNo", t.no),
                    "verifyDatas", m("canPay", set && !locked, "passwordPay", true, "showSet", !set, "showForget", set && locked,
                            "message", !set ? "Please set a safe password first" : locked ? "Too many wrong safe passwords today" : null));
        });
        m.put("/app/pay/pwdTicket.htm", r -> {
            Trade t = st.trades.get(r.need("tradeNo"));
            if (t == null || t.paid || t.eid != r.emp().eid || !t.token.equals(r.s("token"))) throw new Fail("No such trade");
            Map<String, Object> c = safeCheck(r.user(), r.s("pwd"));
            if ((Boolean) c.get("success")) c.put("ticket", t.ticket = st.random(20));
            return c;
        });
        m.put("/app/pay/tradeExecute.htm", r -> {
            Trade t = st.trades.get(r.need("tradeNo"));
            if (t == null || t.paid || t.ticket == null || !t.ticket.equals(r.s("ticket")) || t.eid != r.emp().eid) throw new Fail("Payment not verified");
            t.paid = true;
            return m("message", "Paid " + t.amount + " for " + t.title, "data", m("tradeNo", t.no, "amount", t.amount), "closeSelf", true);
        });
    }

    private int errors(User u) {
        String day = Store.fmt(System.currentTimeMillis(), "yyyyMMdd");
        if (!day.equals(u.safeDay)) {
            u.safeDay = day;
            u.safeErr = 0;
        }
        return u.safeErr;
    }

    /** Checks the safe password, five wrong tries a day at most: the CheckSecurityPassword and PayPwdTicketResult beans. */
    private Map<String, Object> safeCheck(User u, String pwd) {
        if (u.safePwd == null) throw new Fail("Please set a safe password first");
        boolean ok = errors(u) < 5 && u.safePwd.equals(pwd);
        if (ok) u.safeErr = 0;
        else if (u.safeErr < 5) u.safeErr++;
        return m("success", ok, "retry", u.safeErr < 5, "retryTime", 5 - u.safeErr, "errorCount", u.safeErr,
                "message", ok ? null : u.safeErr < 5 ? "Wrong safe password" : "Too many wrong safe passwords today");
    }
}
