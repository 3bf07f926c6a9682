// Part of the stand-in for the attendance back end: the day's attendance, signing in against the
// company's devices, reminders, sign-in devices, face records, location tracks and fence uploads.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import server.AttendanceServer.H;
import server.AttendanceServer.Req;
import server.Store.*;

import java.net.URLDecoder;
import java.util.*;

import static server.AttendanceServer.m;

class Work {
    private final Store st;

    Work(Store st) { this.st = st; }

    void routes(Map<String, H> m) {
        m.put("/app/employee/sync2.htm", this::sync);
        m.put("/app/employee/info.htm", r -> m("employeeInfo", employee(r.emp()), "company", Account.company(r.company())));
        m.put("/app/dianmao/dayInfo.htm", r -> m("admin", r.emp().admin));
        m.put("/app/employee/sign.htm", r -> sign(r, "machine", d -> d.serial.equals(r.s("code")) ? null : "", "This QR code is not a sign-in machine of your company"));
        m.put("/app/employee/sign4wifi.htm", r -> {
            String bssid = r.s("bssid"), ssid = decoded(r.s("ssid"));
            return sign(r, "wifi", d -> d.serial.equalsIgnoreCase(bssid) || "00:00:00:00:00:00".equals(bssid) && d.ssid != null && d.ssid.equals(ssid) ? null : "",
                    "Wi-Fi " + ssid + " is not a sign-in hotspot of your company");
        });
        m.put("/app/employee/sign4Beacon.htm", r -> {
            String serial = decoded(r.s("uuid")) + ":" + r.s("major") + ":" + r.s("minor");
            return sign(r, "beacon", d -> d.serial.equalsIgnoreCase(serial) ? null : "", "This beacon is not a sign-in device of your company");
        });
        m.put("/app/employee/sign4gps.htm", r -> sign(r, "gps", d -> outside(r, d), null));
        m.put("/app/employee/sign4faceGpsSelf.htm", r -> r.emp().faceToken == null ? m("success", false, "message", "Please record your face first")
                : sign(r, "gps", d -> outside(r, d), null));
        m.put("/app/employee/checkGps.htm", r -> {
            String why = null;
            for (Device d : on(r.company(), "gps")) if ((why = outside(r, d)) == null) return null;
            throw new Fail(why == null ? "Your company has no GPS sign-in point" : why);
        });
        m.put("/app/employee/remind.htm", this::remind);
        devices(m);
        locus(m);
        m.put("/app/fence/batchUpload.htm", r -> {
            Emp e = r.emp();
            if (r.s("dataJson") != null)
                for (JsonElement p : JsonParser.parseString(r.s("dataJson")).getAsJsonArray())
                    st.fences.computeIfAbsent(e.eid, k -> new ArrayList<>()).add(new double[]{p.getAsJsonObject().get("latitude").getAsDouble(),
                            p.getAsJsonObject().get("longitude").getAsDouble(), p.getAsJsonObject().get("time").getAsDouble()});
            Company c = r.company();
            long now = System.currentTimeMillis(), start = Store.today(c.startTime), end = Store.today(c.endTime);
            return m("hasFence", !on(c, "gps").isEmpty(), "frequency", 300000L, "nextStartUpTime", now < start ? start - now : now < end ? 0 : start + 86400000L - now);
        });
        m.put("/app/privilege/privileges.htm", r -> r.emp().admin ? String.join(",", AttendanceServer.GSON.fromJson(r.need("privilegesJson"), String[].class)) : "");
        m.put("/app/empauthbio/getUplodaParams.htm", r -> {
            Emp me = r.emp();
            List<Object> emps = new ArrayList<>();
            for (Emp e : me.admin ? st.staff(me.cid) : Collections.singletonList(me)) emps.add(m("name", e.name, "eid", e.eid));
            String bind = "/app/empauthbio/bind.htm";
            return m("faceset", "c" + me.cid, "uploadImage", true, "bindServer", m("app", "kq", "url", bind, "relativeURL", bind, "relativeURLNew", bind),
                    "bindParams", m("bioType", "face"), "emps", emps, "imageQuality", 0.8);
        });
        m.put("/app/empauthbio/bind.htm", r -> {
            Emp me = r.emp(), e = r.s("eid") == null ? me : st.emps.get(r.i("eid"));
            if (e == null || e.cid != me.cid || e != me && !me.admin) throw new Fail("No such employee");
            byte[] f = r.files.get("file");
            if (f == null) throw new Fail("No face image received");
            e.faceToken = faceToken(f);
            return m();
        });
    }

    interface Match { String why(Device d); }

    /** The face cloud's token for a face photo: the MD5 (hex) of the JPEG without its APPn (metadata) segments. */
    static String faceToken(byte[] jpeg) throws Exception {
        int i = 2;
        while (i + 4 <= jpeg.length && (jpeg[i] & 0xff) == 0xff && (jpeg[i + 1] & 0xf0) == 0xe0) i += 2 + ((jpeg[i + 2] & 0xff) << 8 | jpeg[i + 3] & 0xff);
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
        md.update(jpeg, 0, 2);
        md.update(jpeg, i, jpeg.length - i);
        return String.format("%032x", new java.math.BigInteger(1, md.digest()));
    }

    private static String decoded(String s) {
        try {
            return s == null ? null : URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private List<Device> on(Company c, String type) {
        List<Device> l = new ArrayList<>();
        for (Device d : c.devices) if (d.type.equals(type) && "ON".equals(d.status)) l.add(d);
        return l;
    }

    /** Null when the sent position is within the GPS point's range, else why not. */
    private String outside(Req r, Device d) {
        int far = (int) Store.distance(r.d("latitude"), r.d("longitude"), d.lat, d.lng);
        return far <= d.range ? null : String.format("You are %d m from %s; signing is allowed within %d m", far, d.name, d.range);
    }

    /** Signs the user in by the first device of the type that matches: the SignResult bean. */
    private Object sign(Req r, String type, Match match, String refusal) {
        Emp e = r.emp();
        String why = null;
        for (Device d : on(r.company(), type)) {
            why = match.why(d);
            if (why != null) continue;
            Sign s = new Sign();
            s.eid = e.eid;
            s.time = System.currentTimeMillis();
            s.kind = r.s("signType") != null ? r.s("signType") : s.time < (Store.today(r.company().startTime) + Store.today(r.company().endTime)) / 2 ? "on" : "off";
            s.way = type + ": " + d.name;
            st.signs.add(s);
            return m("success", true, "message", "Signed at " + Store.fmt(s.time, "HH:mm") + " (" + d.name + ")", "attendance", attendance(e));
        }
        return m("success", false, "message", why == null ? "Your company has no " + type + " sign-in device" : why.isEmpty() ? refusal : why);
    }

    private Object sync(Req r) {
        Emp e = st.emp(r.user().uid, r.sess.cid);
        if (e == null) {
            for (Emp x : st.emps.values()) if (x.uid == r.sess.uid && x.cid == r.sess.cid) return m("status", "2");
            throw new Fail("Please choose or join a company first");
        }
        Company c = st.companies.get(e.cid);
        return m("status", "0", "emp", employee(e), "permission", m("admin", e.admin), "attendance", attendance(e), "supports", c.supports,
                "mapType", c.mapType, "faceToken", e.faceToken, "autoUpload", true, "debug", e.debug);
    }

    /** The EmployeeInfo bean. */
    Map<String, Object> employee(Emp e) {
        User u = st.users.get(e.uid);
        return m("eid", e.eid, "uid", e.uid, "depId", e.did, "name", e.name, "phone", u.phone, "email", e.email, "sex", e.sex, "position", e.position,
                "profile", e.profile, "clientName", u.client, "clientModel", u.model);
    }

    /** Today's shift: an on-duty and an off-duty row, from the first "on" and the last "off" sign. */
    private Map<String, Object> attendance(Emp e) {
        Company c = st.companies.get(e.cid);
        List<Sign> today = st.signsOn(e.eid, Store.dayStart(System.currentTimeMillis()));
        List<Object> rows = new ArrayList<>();
        for (String kind : new String[]{"on", "off"}) {
            boolean on = kind.equals("on");
            long shift = Store.today(on ? c.startTime : c.endTime);
            Sign s = null;
            for (Sign x : today) if (x.kind.equals(kind) && (s == null || !on)) s = x;
            String status = s == null ? null : on ? (s.time >= shift + 60000 ? "Late" : "Normal") : (s.time < shift ? "Early leave" : "Normal");
            rows.add(m("group", 1, "signType", kind, "name", on ? "On duty" : "Off duty", "shiftTime", shift, "shiftIcon", on ? "morning" : "night",
                    "signInTime", s == null ? null : s.time, "signInTimeText", s == null ? (on ? "Sign in" : "Sign out") : Store.fmt(s.time, "HH:mm"),
                    "status", status, "canSignIn", s == null, "reSignIn", s != null && !on, "params", m("signType", kind)));
        }
        return m("shiftName", c.shiftName + " " + c.startTime + "-" + c.endTime, "rows", rows);
    }

    /** The RemindResult bean: the next work-start reminder, as the notice settings ask. */
    private Object remind(Req r) {
        Emp e = r.emp();
        Company c = r.company();
        List<Object> reminds = new ArrayList<>();
        Map<String, Object> cfg = Office.config(e);
        if ("ON".equals(cfg.get("mainSwitch")) && "ON".equals(cfg.get("workOnNotice"))) {
            long t = Store.today(c.startTime) - ((Number) cfg.get("workOnTime")).longValue() * 60000, now = System.currentTimeMillis();
            boolean signed = false;
            for (Sign s : st.signsOn(e.eid, Store.dayStart(now))) signed |= s.kind.equals("on");
            if (t < now || signed) t += 86400000L;
            reminds.add(m("time", t, "mode", "once", "type", "sign", "title", "Time to sign in", "content", "Work starts at " + c.startTime));
        }
        return m("currentTime", System.currentTimeMillis(), "action", "reset", "reminds", reminds);
    }

    private void devices(Map<String, H> m) {
        m.put("/app/company/deviceList.htm", r -> {
            List<Object> l = new ArrayList<>();
            for (Device d : r.company().devices) l.add(device(d));
            return l;
        });
        m.put("/app/company/beaconData.htm", r -> {
            List<Object> l = new ArrayList<>();
            for (Device d : on(r.company(), "beacon")) l.add(m("serialNumber", d.serial));
            return l;
        });
        m.put("/app/company/deviceInfo.htm", r -> {
            r.admin();
            for (Company c : st.companies.values())
                for (Device d : c.devices) if (d.type.equals("machine") && d.serial.equals(r.need("code"))) throw new Fail("This machine is already bound to " + c.companyName);
            return null;
        });
        m.put("/app/company/wifiInfo.htm", r -> {
            r.admin();
            for (Device d : r.company().devices) if (d.type.equals("wifi") && d.serial.equalsIgnoreCase(r.need("bssid"))) throw new Fail("This Wi-Fi hotspot has already been added");
            return null;
        });
        m.put("/app/company/addDevice.htm", r -> {
            r.admin();
            return device(st.addDevice(r.company(), "machine", r.need("name"), r.need("code")));
        });
        m.put("/app/company/addWifi.htm", r -> {
            r.admin();
            Device d = st.addDevice(r.company(), "wifi", r.s("name") == null ? r.s("ssid") : r.s("name"), r.need("bssid").toLowerCase());
            d.ssid = r.s("ssid");
            return device(d);
        });
        m.put("/app/company/addGPS.htm", r -> {
            r.admin();
            String name = r.need("name");
            double lat = r.d("latitude"), lng = r.d("longitude");
            int range = r.i("range");
            Device d = r.s("id") == null ? st.addDevice(r.company(), "gps", null, null) : st.device(r.company(), r.i("id"));
            d.name = name;
            d.lat = lat;
            d.lng = lng;
            d.range = range;
            d.address = r.s("address");
            return device(d);
        });
        m.put("/app/company/addBeacon.htm", r -> {
            r.admin();
            String uuid = r.need("uuid");
            if (!uuid.matches(".{24}0*" + r.company().id)) throw new Fail("This beacon is not configured for your company");
            return m("serialNumber", st.addDevice(r.company(), "beacon", r.need("name"), uuid + ":" + r.need("major") + ":" + r.need("minor")).serial);
        });
        m.put("/app/company/deviceStatus.htm", r -> {
            r.admin();
            st.device(r.company(), r.i("id")).status = "ON".equals(r.s("status")) ? "ON" : "OFF";
            return null;
        });
        m.put("/app/company/deviceDelete.htm", r -> {
            r.admin();
            r.company().devices.remove(st.device(r.company(), r.i("id")));
            return null;
        });
    }

    /** The Device bean. */
    private static Map<String, Object> device(Device d) {
        boolean gps = d.type.equals("gps");
        return m("id", d.id, "name", d.name, "deviceType", d.type, "deviceStatus", d.status, "ssid", d.ssid, "serialNumber", d.serial,
                "deviceName", d.type.equals("beacon") ? d.name : null, "range", gps ? d.range : null,
                "locations", gps ? Collections.singletonList(m("name", d.address, "latitude", d.lat, "longitude", d.lng)) : null);
    }

    private void locus(Map<String, H> m) {
        m.put("/app/locus/start.htm", r -> {
            Locus l = unfinished(r.emp());
            if (l == null) {
                l = new Locus();
                l.id = st.next();
                l.eid = r.emp().eid;
                l.start = System.currentTimeMillis();
                st.loci.put(l.id, l);
            }
            return locus(l, false);
        });
        m.put("/app/locus/getLatestUnFinished.htm", r -> {
            Locus l = unfinished(r.emp());
            return l == null ? null : locus(l, false);
        });
        m.put("/app/locus/upload.htm", r -> {
            Locus l = own(r, "locusId");
            if (l.end != null) throw new Fail("This track has ended");
            l.gps.add(new double[]{r.d("latitude"), r.d("longitude")});
            l.meter += r.s("meter") == null ? 0 : r.i("meter");
            l.spendTime += r.s("spendTime") == null ? 0 : r.i("spendTime");
            return m("locus", locus(l, false));
        });
        m.put("/app/locus/addStepCount.htm", r -> {
            own(r, "id").steps += r.i("count");
            return null;
        });
        m.put("/app/locus/stop.htm", r -> {
            Locus l = own(r, "id");
            if (l.end == null) l.end = System.currentTimeMillis();
            return null;
        });
        m.put("/app/locus/getLocus.htm", r -> locus(visible(r, r.i("id")), false));
        m.put("/app/locus/getLocusData.htm", r -> locus(visible(r, r.i("id")), true));
        m.put("/app/locus/myLastDayLocusList.htm", r -> {
            Emp e = r.emp();
            long day = -1;
            for (Locus l : st.loci.values()) if (l.eid == e.eid) day = Math.max(day, Store.dayStart(l.start));
            if (day < 0) day = Store.dayStart(System.currentTimeMillis());
            return m("time", day, "locusList", loci(e.eid, day));
        });
        m.put("/app/locus/locusList.htm", r -> {
            Emp e = st.emps.get(r.i("eid"));
            visible(r, e);
            return loci(e.eid, new java.text.SimpleDateFormat("yyyy-MM-dd").parse(r.need("date")).getTime());
        });
        m.put("/app/locus/statisticsList.htm", r -> {
            r.admin();
            List<Object> pages = new ArrayList<>();
            for (String range : new String[]{"day", "week", "month"})
                pages.add(m("title", "By " + range, "url", "/app/locus/statistics.htm?range=" + range));
            return pages;
        });
    }

    private List<Object> loci(int eid, long day) {
        List<Object> l = new ArrayList<>();
        for (Locus x : st.loci.values()) if (x.eid == eid && Store.dayStart(x.start) == day) l.add(locus(x, false));
        return l;
    }

    private Locus unfinished(Emp e) {
        for (Locus l : st.loci.values()) if (l.eid == e.eid && l.end == null) return l;
        return null;
    }

    private Locus own(Req r, String param) {
        Locus l = st.loci.get(r.i(param));
        if (l == null || l.eid != r.emp().eid) throw new Fail("No such track");
        return l;
    }

    private Locus visible(Req r, int id) {
        Locus l = st.loci.get(id);
        if (l == null) throw new Fail("No such track");
        visible(r, st.emps.get(l.eid));
        return l;
    }

    /** Own tracks, or any colleague's for the administrator. */
    private void visible(Req r, Emp of) {
        Emp me = r.emp();
        if (of == null || of.cid != me.cid || of != me && !me.admin) throw new Fail("No permission to see these tracks");
    }

    /** The Locus bean. */
    private static Map<String, Object> locus(Locus l, boolean points) {
        List<Object> gps = new ArrayList<>();
        for (double[] p : l.gps) gps.add(m("latitude", p[0], "longitude", p[1]));
        return m("id", l.id, "startTime", l.start, "endTime", l.end, "meter", l.meter, "spendTime", l.spendTime, "stepCount", l.steps, "gpsList", points ? gps : null);
    }
}
