// Stand-in for the game's account server, the one com.melretra.sdk.core.WebApiManager calls (a
// host that can't be had here). A local HTTP server on 127.0.0.1 that keeps accounts and orders in
// memory and answers each form POST from what it was sent: {"state":1,"msg":"ok","data":...} on
// success, {"state":0,"msg":...} otherwise. It checks each request's sign with the app key it was
// started with.
package standin.accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AccountServer {

    /** One request as the server got it: its path and form fields. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    /** An account: id, name, password ("" for guests and third-party accounts), token, bindings. */
    public static class Account {
        public final String uid;
        public final String uname;
        public String pwd = "";
        public String token = "";
        public String duid = "";
        public int ageLevel = 0;
        /** bind_type (1 Facebook, 2 Google) to bind_id. */
        public final Map<Integer, String> binds = new TreeMap<>();

        Account(String uid, String uname) {
            this.uid = uid;
            this.uname = uname;
        }
    }

    /** A platform order: created by /order/create, paid by /pay/callback. */
    public static class Order {
        public final String moid;
        public final String uid;
        public final String doid;
        public final String product;
        public final String money;
        public String purchaseToken;
        public boolean paid;

        Order(String moid, String uid, String doid, String product, String money) {
            this.moid = moid;
            this.uid = uid;
            this.doid = doid;
            this.product = product;
            this.money = money;
        }
    }

    private final HttpServer server;
    private final String appKey;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;

    private AccountServer(HttpServer server, String appKey) {
        this.server = server;
        this.appKey = appKey;
    }

    /** Starts the server on 127.0.0.1 (port 0: a free port), checking signs with appKey. */
    public static AccountServer start(int port, String appKey) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final AccountServer accountServer = new AccountServer(httpServer, appKey);
        httpServer.createContext("/", exchange -> accountServer.handle(exchange));
        httpServer.start();
        System.out.println("account server stand-in: " + accountServer.url());
        return accountServer;
    }

    /**
     * Starts the server on a free port and points the app's setting (WebApiUrl's api host) at it.
     */
    public static AccountServer startForApp(String appKey) throws IOException {
        AccountServer accountServer = start(0, appKey);
        com.melretra.sdk.core.WebApiUrl.apiHost = accountServer.url();
        return accountServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request received so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last request received on path, or null. */
    public Request lastRequest(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) {
                    return requests.get(i);
                }
            }
        }
        return null;
    }

    public synchronized Account account(String uid) {
        return accounts.get(uid);
    }

    public synchronized Account accountByName(String uname) {
        for (Account account : accounts.values()) {
            if (account.uname.equals(uname)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Order order(String moid) {
        return orders.get(moid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
            requests.add(new Request(path, params));
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer = fail("POST only");
            } else {
                synchronized (this) {
                    answer = answer(path, params);
                }
            }
        } catch (RuntimeException e) {
            answer = fail("bad request: " + e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(String path, Map<String, String> p) {
        switch (path) {
            case "/init/index":
                return init(p);
            case "/login/index":
                return login(p);
            case "/user/guest":
                return guest(p);
            case "/user/bind":
                return bind(p);
            case "/user/regthird":
                return regThird(p);
            case "/user/bindinfo":
                return bindInfo(p);
            case "/user/setpwd":
                return setPwd(p);
            case "/user/reg":
                return register(p);
            case "/order/create":
                return orderCreate(p);
            case "/pay/callback":
                return payCallback(p);
            case "/authenticationapi/getuseragelevel":
                return ageLevel(p);
            default:
                return fail("unknown api " + path);
        }
    }

    private String init(Map<String, String> p) {
        if (!signed(p, "pid", "gid", "refer", "version", "sdkver", "time", "#")) {
            return fail("sign error");
        }
        // One device id per device and app: computed from the device's ids and the package.
        String duid = md5(p.get("imei") + "|" + p.get("mac") + "|" + p.get("pkgid")).substring(0, 16);
        return ok(obj("duid", duid, "prompt", "", "uagree", "0"));
    }

    private String login(Map<String, String> p) {
        if (!signed(p, "pid", "gid", "refer", "duid", "version", "sdkver", "time", "#", "uname", "upwd")) {
            return fail("sign error");
        }
        Account account = accountByName(p.get("uname"));
        if (account == null || !account.pwd.equals(p.get("upwd"))) {
            return fail("wrong user name or password");
        }
        account.token = newToken();
        return ok(accountData(account));
    }

    private String guest(Map<String, String> p) {
        if (!signedSorted(p, "duid", "gid", "pid", "sdkver", "time", "version")) {
            return fail("sign error");
        }
        String duid = p.get("duid");
        if (duid == null || duid.isEmpty()) {
            return fail("no duid");
        }
        Account guest = null;
        for (Account account : accounts.values()) {
            if (account.duid.equals(duid) && account.uname.startsWith("guest")) {
                guest = account;
            }
        }
        if (guest == null) {
            guest = newAccount("guest");
            guest.duid = duid;
        }
        guest.token = newToken();
        return ok(accountData(guest));
    }

    private String bind(Map<String, String> p) {
        if (!signedSorted(p, "access_token", "bind_id", "bind_type", "gid", "pid", "time", "uid", "uname")) {
            return fail("sign error");
        }
        Account account = accounts.get(p.get("uid"));
        if (account == null || !account.uname.equals(p.get("uname"))) {
            return fail("no such user");
        }
        if (isEmpty(p.get("bind_id")) || isEmpty(p.get("access_token"))) {
            return fail("no third-party account");
        }
        int type = Integer.parseInt(p.get("bind_type"));
        Account owner = boundAccount(type, p.get("bind_id"));
        if (owner != null && owner != account) {
            return fail("this account is bound to another user");
        }
        account.binds.put(type, p.get("bind_id"));
        return ok("{}");
    }

    private String regThird(Map<String, String> p) {
        if (!signedSorted(p, "access_token", "bind_id", "bind_type", "gid", "pid", "time")) {
            return fail("sign error");
        }
        if (isEmpty(p.get("bind_id")) || isEmpty(p.get("access_token"))) {
            return fail("no third-party account");
        }
        int type = Integer.parseInt(p.get("bind_type"));
        Account account = boundAccount(type, p.get("bind_id"));
        if (account == null) {
            account = newAccount(type == 1 ? "fb" : "gg");
            account.binds.put(type, p.get("bind_id"));
        }
        account.token = newToken();
        return ok(accountData(account));
    }

    private String bindInfo(Map<String, String> p) {
        if (!signedSorted(p, "gid", "pid", "time", "uid", "uname")) {
            return fail("sign error");
        }
        Account account = accounts.get(p.get("uid"));
        if (account == null || !account.uname.equals(p.get("uname"))) {
            return fail("no such user");
        }
        StringBuilder array = new StringBuilder("[");
        for (Map.Entry<Integer, String> bind : account.binds.entrySet()) {
            if (array.length() > 1) {
                array.append(',');
            }
            array.append("{\"bind_type\":").append(bind.getKey()).append(",\"bind_id\":").append(quote(bind.getValue())).append('}');
        }
        return ok(array.append(']').toString());
    }

    private String setPwd(Map<String, String> p) {
        if (!signedSorted(p, "confirm_pwd", "gid", "pid", "pwd", "time", "uid", "uname")) {
            return fail("sign error");
        }
        Account account = accounts.get(p.get("uid"));
        if (account == null || !account.uname.equals(p.get("uname"))) {
            return fail("no such user");
        }
        String pwd = p.get("pwd");
        if (!pwd.equals(p.get("confirm_pwd"))) {
            return fail("passwords differ");
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            return fail("password must have 6 to 16 characters");
        }
        account.pwd = pwd;
        account.token = newToken();
        return ok(obj("token", account.token));
    }

    private String register(Map<String, String> p) {
        if (!signed(p, "pid", "gid", "refer", "duid", "version", "sdkver", "time", "#", "uname", "upwd")) {
            return fail("sign error");
        }
        String uname = p.get("uname");
        String pwd = p.get("upwd");
        if (uname.length() < 6 || uname.length() > 16 || pwd.length() < 6 || pwd.length() > 16) {
            return fail("user name and password must have 6 to 16 characters");
        }
        if (accountByName(uname) != null) {
            return fail("user name taken");
        }
        Account account = new Account(String.valueOf(nextUid++), uname);
        accounts.put(account.uid, account);
        account.pwd = pwd;
        account.duid = p.get("duid");
        account.token = newToken();
        return ok(accountData(account));
    }

    private String orderCreate(Map<String, String> p) {
        if (!signed(p, "pid", "gid", "refer", "duid", "version", "sdkver", "time", "#", "doid", "dsid", "uid", "uname")) {
            return fail("sign error");
        }
        Account account = accounts.get(p.get("uid"));
        if (account == null || !account.uname.equals(p.get("uname"))) {
            return fail("no such user");
        }
        if (isEmpty(p.get("dpt"))) {
            return fail("no product");
        }
        Order order = new Order(String.format("M%08d", nextOrder++), account.uid, p.get("doid"), p.get("dpt"), p.get("money"));
        orders.put(order.moid, order);
        return ok(obj("moid", order.moid));
    }

    private String payCallback(Map<String, String> p) {
        if (!signed(p, "pid", "gid", "refer", "version", "sdkver", "time", "#")) {
            return fail("sign error");
        }
        Order order = orders.get(p.get("moid"));
        if (order == null) {
            return fail("no such order");
        }
        if (!order.product.equals(p.get("productId")) || isEmpty(p.get("token"))) {
            return fail("purchase does not match the order");
        }
        if (order.paid) {
            return fail("order already paid");
        }
        order.paid = true;
        order.purchaseToken = p.get("token");
        return ok(obj("moid", order.moid));
    }

    private String ageLevel(Map<String, String> p) {
        Account account = accounts.get(p.get("uid"));
        if (account == null) {
            return fail("no such user");
        }
        return ok("{\"age_level\":" + account.ageLevel + "}");
    }

    private Account newAccount(String prefix) {
        Account account = new Account(String.valueOf(nextUid), prefix + nextUid);
        nextUid++;
        accounts.put(account.uid, account);
        return account;
    }

    private Account boundAccount(int type, String bindId) {
        for (Account account : accounts.values()) {
            if (bindId.equals(account.binds.get(type))) {
                return account;
            }
        }
        return null;
    }

    private static String accountData(Account account) {
        return obj("token", account.token, "uid", account.uid, "uname", account.uname, "disname", account.uname);
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Sign over the named fields in this order; "#" stands for the app key. */
    private boolean signed(Map<String, String> p, String... keys) {
        StringBuilder source = new StringBuilder();
        for (String key : keys) {
            source.append("#".equals(key) ? appKey : p.get(key));
        }
        return md5(source.toString()).equals(p.get("sign"));
    }

    /** Sign over the named fields in key order, then the app key. */
    private boolean signedSorted(Map<String, String> p, String... keys) {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String key : keys) {
            sorted.put(key, p.get(key));
        }
        StringBuilder source = new StringBuilder();
        for (String value : sorted.values()) {
            source.append(value);
        }
        return md5(source.append(appKey).toString()).equals(p.get("sign"));
    }

    private static String ok(String data) {
        return "{\"state\":1,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    private static String fail(String msg) {
        return "{\"state\":0,\"msg\":" + quote(msg) + "}";
    }

    private static String obj(String... keyValues) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(quote(keyValues[i])).append(':').append(quote(keyValues[i + 1]));
        }
        return sb.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : String.valueOf(s).toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (body.isEmpty()) {
            return params;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
