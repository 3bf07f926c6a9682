// Stand-in for the company's attendance back end (the hosts RemoteApiClient talks to): HTTP, the JSON
// envelope, the session cookie and the routing to the handler groups, on 127.0.0.1 only.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttendanceServer {
    interface H { Object handle(Req r) throws Exception; }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer http;
    private static ExecutorService pool;

    public static synchronized void start(int port) throws IOException {
        stop();
        Store st = Store.load(System.getProperty("server.seed", "stubs/server/seed.json"));
        Map<String, H> routes = new HashMap<>();
        new Account(st).routes(routes);
        new Work(st).routes(routes);
        new Office(st).routes(routes);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", ex -> serve(st, routes, ex));
        http.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Attendance server listening on http://127.0.0.1:" + port);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static void serve(Store st, Map<String, H> routes, HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                byte[] file;
                synchronized (st) {
                    file = st.files.get(Integer.valueOf(path.substring(8)));
                }
                reply(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            // The release's package (a file under stubs/server that seed.json names), where the version answer points.
            if (path.equals("/download/" + Store.str(st.version, "file"))) {
                reply(ex, 200, "application/octet-stream", java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server", Store.str(st.version, "file"))));
                return;
            }
            H h = routes.get(path);
            if (h == null) {
                reply(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(st, ex);
            Map<String, Object> env;
            synchronized (st) {
                try {
                    r.sess = r.sid == null ? null : st.sessions.get(r.sid);
                    Object data = h.handle(r);
                    String text = data == null ? "" : data instanceof String ? (String) data : GSON.toJson(data);
                    env = m("result", 0, "message", "ok", "data", URLEncoder.encode(text, "UTF-8"));
                } catch (Fail f) {
                    env = m("result", f.result, "message", f.getMessage(), "data", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    env = m("result", 1, "message", "Server error: " + e, "data", "");
                }
            }
            reply(ex, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its parameters (query, form or multipart), uploaded files and session. */
    static class Req {
        final Store st;
        final HttpExchange ex;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String sid;
        Store.Sess sess;

        Req(Store st, HttpExchange ex) throws IOException {
            this.st = st;
            this.ex = ex;
            form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.startsWith("multipart/") && b.find()) multipart(body, ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1));
            else form(new String(body, StandardCharsets.UTF_8));
            Matcher c = Pattern.compile("(?:^|[;,]\\s*)SID=([^;,\\s]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            if (c.find()) sid = c.group(1);
        }

        private void form(String s) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) add(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, byte[] delim) {
            int pos = indexOf(body, delim, 0);
            while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
                int start = pos + delim.length + 2, next = indexOf(body, delim, start);
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || head < 0) return;
                String h = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(h);
                if (n.find()) {
                    if (h.contains("filename=")) files.put(n.group(1), content);
                    else add(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        private void add(String k, String v) { params.computeIfAbsent(k, x -> new ArrayList<>()).add(v); }

        /** A parameter, or null when missing, empty or the text "null" (RequestParams sends null values so). */
        String s(String k) {
            List<String> v = params.get(k);
            String x = v == null ? null : v.get(0);
            return x == null || x.isEmpty() || "null".equals(x) ? null : x;
        }

        String need(String k) {
            String v = s(k);
            if (v == null) throw new Fail("Missing parameter " + k);
            return v;
        }

        int i(String k) { return (int) d(k); }

        double d(String k) {
            try {
                return Double.parseDouble(need(k));
            } catch (NumberFormatException e) {
                throw new Fail("Bad parameter " + k);
            }
        }

        /** Values of a repeated or indexed parameter: k, k[] and k[0], k[1], ... as loopj writes sets, arrays and lists. */
        List<String> all(String k) {
            List<String> l = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : params.entrySet())
                if (e.getKey().equals(k) || e.getKey().matches(Pattern.quote(k) + "\\[\\d*]")) l.addAll(e.getValue());
            return l;
        }

        String header(String n) { return ex.getRequestHeaders().getFirst(n); }

        String base() { return "http://" + header("Host"); }

        Store.User user() {
            if (sess == null) throw new Fail(2, "Please log in");
            return st.users.get(sess.uid);
        }

        Store.Emp emp() {
            Store.Emp e = st.emp(user().uid, sess.cid);
            if (e == null) throw new Fail("Please choose or join a company first");
            return e;
        }

        Store.Emp admin() {
            Store.Emp e = emp();
            if (!e.admin) throw new Fail("Only the company administrator may do this");
            return e;
        }

        Store.Company company() { return st.companies.get(emp().cid); }

        /** Starts a session for the user and sets its cookie, kept 30 days. */
        void login(Store.User u, long cid) {
            sid = UUID.randomUUID().toString().replace("-", "");
            sess = new Store.Sess();
            sess.uid = u.uid;
            enter(cid);
            st.sessions.put(sid, sess);
            u.seen = true;
            SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            ex.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; Path=/; Max-Age=2592000; Expires=" + f.format(new Date(System.currentTimeMillis() + 2592000000L)));
        }

        void enter(long cid) {
            sess.cid = cid;
            if (cid > 0) st.users.get(sess.uid).cid = cid;
        }
    }
}
