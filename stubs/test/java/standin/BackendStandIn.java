package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * STAND-IN for the app's HTTPS backend, which cannot be had here. A small in-memory server on
 * 127.0.0.1 that the app reaches as its proxy (see {@link #pointAppHere()}): each CONNECT is
 * tunnelled to an HTTPS server holding a certificate for the app's hosts, made once per process
 * by the JDK's keytool, which the phone is set to trust. Requests are routed on their path,
 * whatever the host.
 *
 * <p>Under {@code .../apiServer/} it answers, in the envelope {@code {"code":0,"message":..,"data":..}}
 * (errors: HTTP 200 with a non-zero code the app knows):
 * POST smsCodes, POST smsCodes/smscodeCheck, GET trainingUser/mobile/{phone}, POST trainingUser,
 * GET and PUT trainingUser/{id}, POST training/start, POST trainingPhase, POST trainingRecord and
 * PUT training/end/{id}. Under {@code /apk/club_mobile/} it serves the plain-JSON update file
 * version_club.json and the package it points to. Anything else is HTTP 404.
 *
 * <p>Users and trainings are kept in memory and every answer is computed from the requests.
 * SMS codes are not sent: sending an SMS is a sign-in service that is not rebuilt, so each code
 * is PRINTED to stdout as "SMS code for &lt;phone&gt;: &lt;code&gt;".
 */
public final class BackendStandIn {
    private static final String API = "/apiServer/";
    private static final String APK_DIR = "/apk/club_mobile/";
    private static final String VERSION_FILE = APK_DIR + "version_club.json";
    private static final String APK_FILE = APK_DIR + "club_mobile.apk";
    // Codes from the app's MsgCode table.
    private static final int OK = 0, UNKNOWN = -1, BAD_PHONE = -2, PHONE_USED = -5,
            WRONG_SMS_CODE = -9, NO_USER = -13, NO_SMS_CODE = -14, BAD_REQUEST = 400;

    private static final String PASSWORD = "standin";
    private static File keyStore;

    private final ServerSocket proxy;
    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> trainings = new LinkedHashMap<>();
    private int lastUserId, lastTrainingId;
    private int versionCode = 1;
    private String versionDesc = "No newer version.";
    private byte[] apk = "placeholder package from the backend stand-in".getBytes(StandardCharsets.UTF_8);

    private BackendStandIn(int port) throws IOException, GeneralSecurityException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", this::handle);
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    daemon(() -> tunnel(client));
                }
            } catch (IOException e) {
                // stopped
            }
        });
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static BackendStandIn start(int port) throws IOException {
        try {
            return new BackendStandIn(port);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The proxy's port. */
    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
    }

    /**
     * Makes this JVM's HTTP clients (the app's REST client and update check) use this server as
     * proxy, and trust its certificate, as a phone with that certificate installed would.
     */
    public void pointAppHere() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** The TLS context of the server: a key and certificate for the app's hosts, made once. */
    private static synchronized SSLContext tls() throws IOException, GeneralSecurityException {
        if (keyStore == null) {
            File file = File.createTempFile("backend-standin", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-alias", "backend",
                    "-dname", "CN=apiserver.example", "-ext", "SAN=dns:apiserver.example,dns:dl.vendor.example",
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", PASSWORD)
                    .redirectErrorStream(true).start();
            body(keytool.getInputStream());
            try {
                if (keytool.waitFor() != 0) throw new IOException("keytool failed");
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            keyStore = file;
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        // Its own trust managers, so that making the server leaves the process's default trust,
        // which pointAppHere sets, untouched.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    /** A CONNECT is answered with a tunnel to the HTTPS server; anything else is refused. */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            StringBuilder head = new StringBuilder();
            InputStream in = c.getInputStream();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1; ) head.append((char) b);
            boolean connect = head.toString().startsWith("CONNECT ");
            c.getOutputStream().write((connect ? "HTTP/1.1 200 Connection established\r\n\r\n"
                    : "HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            if (connect) {
                try (Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort())) {
                    Thread back = daemon(() -> relay(upstream, c));
                    relay(c, upstream);
                    back.join();
                }
            }
        } catch (IOException | InterruptedException e) {
            // the client or the server closed the tunnel
        }
    }

    private static void relay(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            for (int n; (n = in.read(buf)) > 0; ) to.getOutputStream().write(buf, 0, n);
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    private static Thread daemon(Runnable run) {
        Thread thread = new Thread(run, "backend-standin");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /** The last SMS code issued to this phone, or null. */
    public synchronized String smsCodeSentTo(String phone) {
        return smsCodes.get(phone);
    }

    /** A copy of the user with this id, or null. */
    public synchronized JsonObject user(int id) {
        return copy(users.get(id));
    }

    /** A copy of the user with this phone, or null. */
    public synchronized JsonObject userByPhone(String phone) {
        return copy(findByPhone(phone));
    }

    /** A copy of the training: the start request's fields plus id, phases, records and end (null until ended). */
    public synchronized JsonObject training(int id) {
        return copy(trainings.get(id));
    }

    /** Copies of the records uploaded for this training, in order (empty if unknown). */
    public synchronized List<JsonObject> records(int trainingId) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject t = trainings.get(trainingId);
        if (t != null) for (JsonElement r : t.getAsJsonArray("records")) list.add(r.getAsJsonObject().deepCopy());
        return list;
    }

    /** What the update check will find (default: versionCode 1, the app's own, so no update). */
    public synchronized void publishVersion(int versionCode, String desc, byte[] apk) {
        this.versionCode = versionCode;
        this.versionDesc = desc;
        this.apk = apk.clone();
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        backend.pointAppHere();
        System.out.println("Backend stand-in listening on 127.0.0.1:" + backend.port()
                + "; use it as the app's proxy (http.proxyHost=127.0.0.1, http.proxyPort="
                + backend.port() + ") and trust its certificate (javax.net.ssl.trustStore="
                + System.getProperty("javax.net.ssl.trustStore") + ", password " + PASSWORD + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            String method = ex.getRequestMethod();
            int api = path.indexOf(API);
            if (api >= 0) {
                JsonObject answer = api(method, path.substring(api + API.length()), body(ex.getRequestBody()));
                if (answer != null) {
                    send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if ("GET".equals(method) && path.equals(VERSION_FILE)) {
                JsonObject v = new JsonObject();
                synchronized (this) {
                    v.addProperty("versionCode", versionCode);
                    v.addProperty("desc", versionDesc);
                }
                v.addProperty("apkUrl", origin(ex) + APK_FILE);
                send(ex, 200, "application/json; charset=utf-8", v.toString().getBytes(StandardCharsets.UTF_8));
                return;
            } else if ("GET".equals(method) && path.equals(APK_FILE)) {
                byte[] file;
                synchronized (this) {
                    file = apk;
                }
                send(ex, 200, "application/vnd.android.package-archive", file);
                return;
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The answer for an API path (relative to .../apiServer/), or null for an unknown route. */
    private synchronized JsonObject api(String method, String route, String body) {
        String key = method + " " + route, last = route.substring(route.lastIndexOf('/') + 1);
        JsonObject req = null;
        try {
            JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            if (parsed.isJsonObject()) req = parsed.getAsJsonObject();
        } catch (RuntimeException e) {
            // not JSON: the routes that read the body answer BAD_REQUEST
        }
        try {
            if (key.equals("POST smsCodes")) return issueSmsCode(str(req, "mobile"));
            if (key.equals("POST smsCodes/smscodeCheck")) return checkSmsCode(req);
            if (key.matches("GET trainingUser/mobile/[^/]+")) return ok(copy(findByPhone(last)));
            if (key.equals("POST trainingUser")) return saveUser(req, findByPhone(str(req, "mobile")));
            if (key.matches("(GET|PUT) trainingUser/[^/]+")) {
                JsonObject user = users.get(id(last));
                if (user == null) return error(NO_USER, "no such user");
                return method.equals("GET") ? ok(user.deepCopy()) : saveUser(req, user);
            }
            if (key.equals("POST training/start")) return startTraining(req);
            if (key.equals("POST trainingPhase")) return append(req, "phases", new JsonObject());
            if (key.equals("POST trainingRecord")) {
                return append(req, "records", object("trainingId", num(req, "trainingId").intValue()));
            }
            if (key.matches("PUT training/end/[^/]+")) return endTraining(id(last), req);
            return null;
        } catch (RuntimeException e) { // no JSON object, or a missing or mistyped field
            return error(BAD_REQUEST, req == null ? "body is not a JSON object" : "missing or mistyped field");
        }
    }

    // ---- endpoints ----

    private JsonObject issueSmsCode(String phone) {
        if (!isPhone(phone)) return error(BAD_PHONE, "bad phone number");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok(new JsonObject());
    }

    private JsonObject checkSmsCode(JsonObject req) {
        String issued = smsCodes.get(str(req, "mobile"));
        if (issued == null) return error(NO_SMS_CODE, "no code issued to this phone");
        if (!issued.equals(str(req, "smscode"))) return error(WRONG_SMS_CODE, "wrong code");
        return ok(new JsonObject());
    }

    /**
     * Creates a user (user == null) or updates one. A new phone gets a new id; POSTing a known
     * phone updates that user. The birthday arrives as "yyyy-MM-dd" and is kept and answered as
     * epoch-ms digits. maxHeartBeat and maxPower are taken from the request when it carries
     * positive values (the profile screen sends the user's own), otherwise computed.
     */
    private JsonObject saveUser(JsonObject req, JsonObject user) {
        String phone = str(req, "mobile");
        if (!isPhone(phone)) return error(BAD_PHONE, "bad phone number");
        JsonObject owner = findByPhone(phone);
        if (user == null) {
            user = object("id", ++lastUserId);
            users.put(lastUserId, user);
        } else if (owner != null && owner != user) {
            return error(PHONE_USED, "phone belongs to another user");
        }
        long birthday = birthdayMillis(str(req, "birthday"));
        int sex = num(req, "sex").intValue(), weight = num(req, "weight").intValue();
        user.addProperty("mobile", phone);
        user.addProperty("nickname", str(req, "nickname"));
        user.addProperty("sex", sex);
        user.addProperty("height", num(req, "height").intValue());
        user.addProperty("weight", weight);
        user.addProperty("birthday", String.valueOf(birthday));
        int age = Period.between(Instant.ofEpochMilli(birthday).atZone(ZoneId.systemDefault()).toLocalDate(),
                LocalDate.now()).getYears();
        user.addProperty("maxHeartBeat", positive(req, "maxHeartBeat", 220 - age));
        user.addProperty("maxPower", positive(req, "maxPower", maxPower(sex, weight)));
        return ok(user.deepCopy());
    }

    /**
     * The maximal power rule, kept inside the app's own editing ranges: men (sex 0) 3 W per kg
     * of body weight, clamped to 80..300 W; women (sex 1) 2.5 W per kg, clamped to 60..280 W.
     * E.g. a 70 kg man gets 210 W, a 60 kg woman 150 W.
     */
    static int maxPower(int sex, int weightKg) {
        return sex == 0 ? clamp(weightKg * 3, 80, 300) : clamp((int) Math.round(weightKg * 2.5), 60, 280);
    }

    /** A repeated start (same uuid, as the app's retry sends) gets the same training back. */
    private JsonObject startTraining(JsonObject req) {
        long uuid = num(req, "uuid").longValue();
        for (JsonObject t : trainings.values()) {
            if (t.get("uuid").getAsLong() == uuid) return ok(object("id", t.get("id").getAsInt()));
        }
        JsonObject t = req.deepCopy();
        t.addProperty("uuid", uuid); // a long (~1.7e18), never a double
        t.addProperty("id", ++lastTrainingId);
        t.add("phases", new JsonArray());
        t.add("records", new JsonArray());
        t.add("end", JsonNull.INSTANCE);
        trainings.put(lastTrainingId, t);
        return ok(object("id", lastTrainingId));
    }

    private JsonObject append(JsonObject req, String list, JsonObject data) {
        JsonObject t = trainings.get(num(req, "trainingId").intValue());
        if (t == null) return error(UNKNOWN, "no such training");
        t.getAsJsonArray(list).add(req.deepCopy());
        return ok(data);
    }

    private JsonObject endTraining(int id, JsonObject req) {
        JsonObject t = trainings.get(id);
        if (t == null) return error(UNKNOWN, "no such training");
        int saveData = num(req, "saveData").intValue();
        if (saveData != 0 && saveData != 1) return error(BAD_REQUEST, "saveData must be 0 or 1");
        t.add("end", req.deepCopy());
        return ok(new JsonObject());
    }

    // ---- helpers ----

    private JsonObject findByPhone(String phone) {
        for (JsonObject u : users.values()) {
            if (u.get("mobile").getAsString().equals(phone)) return u;
        }
        return null;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** "yyyy-MM-dd" (or epoch-ms digits) to epoch ms at local midnight, as the app formats it back. */
    private static long birthdayMillis(String birthday) {
        if (birthday.matches("\\d{9,}")) return Long.parseLong(birthday);
        return LocalDate.parse(birthday).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static int positive(JsonObject req, String key, int otherwise) {
        JsonElement v = req.get(key);
        return v != null && !v.isJsonNull() && v.getAsInt() > 0 ? v.getAsInt() : otherwise;
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static Number num(JsonObject o, String key) {
        return o.get(key).getAsNumber();
    }

    private static int id(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject object(String key, int value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject o = envelope(OK, "ok");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = envelope(code, message);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    private static JsonObject envelope(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** https://host of the request, from its Host header. */
    private static String origin(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "https://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
    }

    private static String body(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = stream) {
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
