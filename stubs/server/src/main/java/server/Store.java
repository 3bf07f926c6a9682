// Stand-in for the attendance back end's database: the in-memory store the replacement server works on.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

class Store {
    /** The sign-in types a company supports unless its seed entry names others. */
    static final String[] SIGN_TYPES = {"wifi", "gps", "machine", "beacon", "face_verify"};
    static class User { long uid, cid; String phone, password, name, safePwd, uuid, model, client, safeDay; int pwdReseted, safeErr; boolean seen; }
    static class Company { long id; String companyName, shortName, province, city, district, address, industryName, companyScale, shiftName, startTime, endTime, invite, mapType = "amap"; Double latitude, longitude; Integer industry, leaveMinTime, leaveStepTime; int depSeq; boolean dismissed; List<String> supports = new ArrayList<>(Arrays.asList(SIGN_TYPES)); List<Dep> deps = new ArrayList<>(); List<Device> devices = new ArrayList<>(); }
    static class Dep { int id, parent; String name; }
    static class Emp { int eid, did; long uid, cid; String name, position, email, sex, profile, faceToken; boolean admin, debug; Set<Integer> favs = new LinkedHashSet<>(); Map<String, Object> cfg = new HashMap<>(); }
    static class Device { int id, range; String type, name, status = "ON", ssid, serial, address; double lat, lng; }
    static class Sign { int eid; long time; String kind, way; }
    static class Locus { int id, eid, meter, spendTime, steps; long start; Long end; List<double[]> gps = new ArrayList<>(); }
    static class Msg { String id, type, title, content; int eid; long cid, time; Integer apply; boolean delivered, read; }
    static class Apply { int id, eid, approver; long cid, time; String type, title, reason, status = "waiting"; }
    static class Bulletin { int id, eid; long cid, time; String title, content, cover, remindType; Set<Integer> read = new HashSet<>(); }
    static class Report { int id, eid; long cid, time; String type, content; Set<Integer> to = new LinkedHashSet<>(), read = new HashSet<>(); }
    static class Trade { String no, token, ticket, title, amount; int eid; boolean paid; }
    static class Sess { long uid, cid; }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<Long, Company> companies = new LinkedHashMap<>();
    final Map<Integer, Emp> emps = new LinkedHashMap<>();
    final Map<String, Sess> sessions = new HashMap<>();
    final Map<String, String[]> codes = new HashMap<>();
    final List<Sign> signs = new ArrayList<>();
    final Map<Integer, Locus> loci = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final Map<Integer, Apply> applies = new LinkedHashMap<>();
    final Map<Integer, Bulletin> bulletins = new LinkedHashMap<>();
    final Map<Integer, Report> reports = new LinkedHashMap<>();
    final Map<String, Trade> trades = new HashMap<>();
    final Map<Integer, byte[]> files = new HashMap<>();
    final Map<Integer, List<double[]>> fences = new HashMap<>();
    final SecureRandom random = new SecureRandom();
    JsonElement industries, scales, applyTypes, openLists;
    JsonObject version;
    private int seq;

    int next() { return ++seq; }

    static Store load(String seedPath) throws IOException {
        Store st = new Store();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        st.industries = seed.get("industries");
        st.scales = seed.get("companyScales");
        st.applyTypes = seed.get("applyTypes");
        st.openLists = seed.get("openLists");
        st.version = seed.getAsJsonObject("version");
        for (JsonElement ce : seed.getAsJsonArray("companies")) {
            JsonObject co = ce.getAsJsonObject();
            Company c = st.newCompany(str(co, "companyName"), str(co, "rootName"));
            c.shortName = str(co, "shortName");
            if (co.has("mapType")) c.mapType = str(co, "mapType");
            if (co.has("supports")) c.supports = Arrays.asList(AttendanceServer.GSON.fromJson(co.get("supports"), String[].class));
            c.province = str(co, "province");
            c.city = str(co, "city");
            c.district = str(co, "district");
            c.address = str(co, "address");
            c.shiftName = str(co, "shiftName");
            c.startTime = str(co, "startTime");
            c.endTime = str(co, "endTime");
            Map<Integer, Integer> depIds = new HashMap<>();
            depIds.put(0, 1);
            for (JsonElement de : co.getAsJsonArray("departments")) {
                JsonObject d = de.getAsJsonObject();
                depIds.put(d.get("id").getAsInt(), st.newDep(c, depIds.get(d.get("parent").getAsInt()), str(d, "name")).id);
            }
            for (JsonElement ee : co.getAsJsonArray("employees")) {
                JsonObject e = ee.getAsJsonObject();
                User u = st.newUser(str(e, "phone"), str(e, "name"), str(e, "password"));
                u.pwdReseted = e.has("pwdReseted") ? e.get("pwdReseted").getAsInt() : 0;
                Emp emp = st.newEmp(u, c, depIds.get(e.has("department") ? e.get("department").getAsInt() : 0), str(e, "name"));
                emp.position = str(e, "position");
                emp.email = str(e, "email");
                emp.sex = str(e, "sex");
                emp.admin = e.has("admin") && e.get("admin").getAsBoolean();
                emp.debug = e.has("debug") && e.get("debug").getAsBoolean();
            }
        }
        return st;
    }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    Company newCompany(String name, String rootName) {
        Company c = new Company();
        c.id = next();
        c.companyName = name;
        c.shiftName = "Day shift";
        c.startTime = "09:00";
        c.endTime = "18:00";
        c.invite = Long.toString(random.nextLong() & 0xffffffffffL, 36).toUpperCase();
        companies.put(c.id, c);
        newDep(c, 0, rootName == null ? name : rootName);
        return c;
    }

    Dep newDep(Company c, int parent, String name) {
        Dep d = new Dep();
        d.id = ++c.depSeq;
        d.parent = parent;
        d.name = name;
        c.deps.add(d);
        return d;
    }

    User newUser(String phone, String name, String password) {
        User u = new User();
        u.uid = next();
        u.phone = phone;
        u.name = name;
        u.password = password;
        users.put(u.uid, u);
        return u;
    }

    Emp newEmp(User u, Company c, int did, String name) {
        Emp e = new Emp();
        e.eid = next();
        e.uid = u.uid;
        e.cid = c.id;
        e.did = did;
        e.name = name == null ? u.name : name;
        emps.put(e.eid, e);
        if (u.cid == 0) u.cid = c.id;
        return e;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** The user's employee record in a company that still exists. */
    Emp emp(long uid, long cid) {
        for (Emp e : emps.values()) if (e.uid == uid && e.cid == cid && !companies.get(cid).dismissed) return e;
        return null;
    }

    List<Emp> empsOf(long uid) {
        List<Emp> l = new ArrayList<>();
        for (Emp e : emps.values()) if (e.uid == uid && !companies.get(e.cid).dismissed) l.add(e);
        return l;
    }

    List<Emp> staff(long cid) {
        List<Emp> l = new ArrayList<>();
        for (Emp e : emps.values()) if (e.cid == cid) l.add(e);
        return l;
    }

    Emp admin(long cid) {
        for (Emp e : staff(cid)) if (e.admin) return e;
        return null;
    }

    Dep dep(Company c, int id) {
        for (Dep d : c.deps) if (d.id == id) return d;
        return null;
    }

    Device device(Company c, int id) {
        for (Device d : c.devices) if (d.id == id) return d;
        throw new Fail("No such device");
    }

    Device addDevice(Company c, String type, String name, String serial) {
        for (Device d : c.devices) if (serial != null && d.type.equals(type) && serial.equalsIgnoreCase(d.serial)) throw new Fail("This device has already been added");
        Device d = new Device();
        d.id = next();
        d.type = type;
        d.name = name;
        d.serial = serial;
        c.devices.add(d);
        return d;
    }

    String random(int digits) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < digits; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    /** The SMS gateway stand-in: texts go to standard output. */
    static void sms(String phone, String text) { System.out.println("[SMS to " + phone + "] " + text); }

    void sendCode(String phone) {
        String code = random(6);
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 600000)});
        sms(phone, "Your verification code is " + code + " (valid 10 minutes)");
    }

    void checkCode(String phone, String code, boolean consume) {
        String[] c = codes.get(phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) throw new Fail("Please request a verification code first");
        if (!c[0].equals(code)) throw new Fail("Wrong verification code");
        if (consume) codes.remove(phone);
    }

    void notice(Emp to, String type, String title, String content, Integer apply) {
        Msg g = new Msg();
        g.id = String.valueOf(next());
        g.eid = to.eid;
        g.cid = to.cid;
        g.time = System.currentTimeMillis();
        g.type = type;
        g.title = title;
        g.content = content;
        g.apply = apply;
        msgs.add(g);
    }

    List<Sign> signsOn(int eid, long dayStart) {
        List<Sign> l = new ArrayList<>();
        for (Sign s : signs) if (s.eid == eid && s.time >= dayStart && s.time < dayStart + 86400000L) l.add(s);
        return l;
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Today's time of day "HH:mm" in milliseconds. */
    static long today(String hhmm) {
        String[] p = hhmm.split(":");
        return dayStart(System.currentTimeMillis()) + (Integer.parseInt(p[0]) * 60L + Integer.parseInt(p[1])) * 60000L;
    }

    static String fmt(long t, String pattern) { return new SimpleDateFormat(pattern).format(new Date(t)); }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }
}
