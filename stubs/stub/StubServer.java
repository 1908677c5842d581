/*
 * Stand-in for the SDK's server (a game platform's, with billing and sign-in), which is not rebuilt: it
 * serves 127.0.0.1 only, with the JDK alone. Start: java stubs/stub/StubServer.java [port, 8765 by default]
 * POSTed calls answer {code, msg, data} from the files in stubs/data, which a user may edit; "{host}" in
 * them becomes this server's address. GETs serve stubs/www. Orders are answered unpaid (only a test sets
 * paid); what calls change in the user is kept in memory over user.json.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static volatile boolean paid;
    /** Each call, as path?form. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /** The user's fields changed by calls. */
    public static final Map<String, String> user = new ConcurrentHashMap<>();
    /** Text that tests put in place of a data file. */
    public static final Map<String, String> files = new ConcurrentHashMap<>();

    private static final Path DIR = Paths.get("stubs");
    private static final AtomicInteger orders = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765).getAddress().getPort();
        System.out.println("stand-in server on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int status = 200;
        byte[] body;
        if ("GET".equals(exchange.getRequestMethod())) {
            Path file = DIR.resolve("www/" + path).normalize();
            boolean found = file.startsWith(DIR.resolve("www")) && Files.isRegularFile(file);
            status = found ? 200 : 404;
            body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8");
        } else {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            calls.add(path + "?" + form);
            body = answer(path, parse(form), host).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String answer(String path, Map<String, String> form, String host) throws IOException {
        switch (path) {
            case "sdk/init":
                return ok(read("init.json", host));
            case "user/info":
                return ok(userJson(host));
            case "active/list":
                return ok(read("actions.json", host));
            case "card/index":
                return ok(read("card.json", host));
            case "card/order":
                return order(form, host);
            case "user/realname":
                if (form.get("name").isEmpty() || form.get("idcard").isEmpty()) {
                    return fail(10001, "请填写姓名和身份证号");
                }
                user.put("real", "1");
                return ok("null");
            case "user/paypwd":
                if (form.get("pwd").isEmpty()) {
                    return fail(10002, "支付密码不能为空");
                }
                user.put("hassetpaypassword", "1");
                return ok("null");
            case "user/pwdfree":
                user.put("pay_pwd_free", "1".equals(form.get("free")) ? "1" : "0");
                return ok("null");
            default:
                return fail(404, "没有这个接口: " + path);
        }
    }

    private static String order(Map<String, String> form, String host) throws IOException {
        String account = userJson(host);
        if (!form.get("token").equals(field(account, "token"))) {
            return fail(10003, "登录已失效，请重新登录");
        }
        if (!"1".equals(field(account, "real"))) {
            return fail(30001, "请先完成实名认证");
        }
        if (Double.parseDouble(form.get("amount")) > Double.parseDouble(field(account, "recharge_limit"))) {
            return fail(30000, "已达到充值限额");
        }
        int id = orders.incrementAndGet();
        String payconfig = paid || form.get("paytype").contains("ptb") ? "null"
                : "{\"param\": \"" + host + "/pay.html?order=" + id + "\"}";
        return ok("{\"order_id\": " + id + ", \"status\": " + (paid ? 1 : 0) + ", \"payconfig\": " + payconfig + "}");
    }

    private static String userJson(String host) throws IOException {
        String json = read("user.json", host);
        for (Map.Entry<String, String> change : user.entrySet()) {
            json = json.replaceAll("(\"" + change.getKey() + "\"\\s*:\\s*)(\"[^\"]*\"|[^,}\\s]+)",
                    "$1" + Matcher.quoteReplacement(change.getValue()));
        }
        return json;
    }

    /** The value of a number or string field of a flat JSON object. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}\\s]*)").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String read(String name, String host) throws IOException {
        String text = files.get(name);
        if (text == null) {
            text = new String(Files.readAllBytes(DIR.resolve("data").resolve(name)), StandardCharsets.UTF_8);
        }
        return text.replace("{host}", host);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String ok(String data) {
        return "{\"code\": 0, \"msg\": \"\", \"data\": " + data + "}";
    }

    private static String fail(int code, String msg) {
        return "{\"code\": " + code + ", \"msg\": \"" + msg + "\", \"data\": null}";
    }
}
