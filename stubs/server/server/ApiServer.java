/*
 * Serves HTTP on the loopback address through one handler that routes by path: /generate_204,
 * generated PNG logos, product data as an .apk body, HTML pages for "/" and any .html path, and
 * otherwise a JSON method named by the path without its leading slash. Products are read once from
 * products.json beside the class, while users, SMS codes, applications, identity data and reports
 * live in memory. api and html are synchronized, so requests on the cached thread pool change that
 * state one at a time. Parameters come from the query and then the form body, so a body value
 * replaces a query value of the same name. Links are built from the request's Host header, and a
 * user's first clickApply on a product raises the counts that view and getDownBackProducts use.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's own API server, which cannot be had here. It answers every path that
 * ServerApi calls with a DcResponse envelope (code 200 on success), computed from products.json
 * beside this class and from users, SMS codes, applications, identity data and install reports
 * kept in memory. It also serves the H5 pages the app opens (xy.html, privacy.html, the activity
 * page at "/", each product's apply page), generated PNG product logos, the lenders' app files
 * that the apply pages link, and 204 for /generate_204. Links it returns point back at the
 * origin the request came to.
 */
public class ApiServer {
    private static final int PAGE_SIZE = 6;

    private final Gson gson = new Gson();
    private final List<JsonObject> products = new ArrayList<>();
    /** phone -> user id */
    private final Map<String, String> users = new HashMap<>();
    /** phone -> last SMS code */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** user id -> ids of the products applied for */
    private final Map<String, Set<String>> applications = new HashMap<>();
    /** user id -> submitted identity data */
    private final Map<String, Map<String, String>> userInfos = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final Random random = new Random();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer http;

    /**
     * Starts a server on 127.0.0.1; port 0 picks a free port, see {@link #port()}.
     */
    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer();
        try (Reader reader = new InputStreamReader(ApiServer.class.getResourceAsStream("products.json"), UTF_8)) {
            for (JsonElement product : JsonParser.parseReader(reader).getAsJsonArray()) {
                server.products.add(product.getAsJsonObject());
            }
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /**
     * Usage: ApiServer [port]; without a port (or with 0) a free port is taken.
     */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server on http://127.0.0.1:" + server.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String origin = "http://" + ex.getRequestHeaders().getFirst("Host");
        Map<String, String> p = params(ex);
        if (path.equals("/generate_204")) {
            ex.sendResponseHeaders(204, -1);
        } else if (path.startsWith("/logo/")) {
            send(ex, 200, "image/png", logo(path.substring(6).replace(".png", "")));
        } else if (path.startsWith("/app/")) {
            // The lender's app file: generated from the product's own data.
            JsonObject product = product(path.substring(5).replace(".apk", ""));
            send(ex, product == null ? 404 : 200, "application/vnd.android.package-archive",
                    product == null ? new byte[0] : product.toString().getBytes(UTF_8));
        } else if (path.equals("/") || path.endsWith(".html")) {
            String html = html(path, p, origin);
            send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                    (html == null ? "<h1>404</h1>" : html).getBytes(UTF_8));
        } else {
            JsonObject reply = api(path.substring(1), p, origin);
            send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
                    (reply == null ? "{}" : gson.toJson(reply)).getBytes(UTF_8));
        }
        ex.close();
    }

    /**
     * The answer to one ServerApi call, or null for an unknown method.
     */
    private synchronized JsonObject api(String method, Map<String, String> p, String origin) {
        String user = p.getOrDefault("user_id", "");
        switch (method) {
            case "report":
                reports.add(p);
                return ok(null);
            case "sms": {
                String code = String.format("%04d", random.nextInt(10000));
                smsCodes.put(p.get("phone"), code);
                return ok(obj("smsCode", code));
            }
            case "login": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches("1\\d{10}")) {
                    return error(400, "手机号格式错误");
                }
                String id = users.computeIfAbsent(phone, k -> String.valueOf(10001 + users.size()));
                JsonObject login = obj("id", id);
                login.addProperty("phone", phone);
                return ok(login);
            }
            case "getProductList":
                return ok(page(products, p, origin));
            case "getProductListByClass":
                return ok(page(inClass(p.getOrDefault("class_id", "")), p, origin));
            case "proInfo": {
                JsonObject product = product(p.get("product_id"));
                return product == null ? error(404, "产品不存在") : ok(view(product, origin));
            }
            case "clickApply": {
                JsonObject product = product(p.get("product_id"));
                if (product == null) {
                    return error(404, "产品不存在");
                }
                applications.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(product.get("id").getAsString());
                return ok(new JsonPrimitive(origin + product.get("link").getAsString()));
            }
            case "getNoApplyProd": {
                Set<String> applied = applications.getOrDefault(user, new LinkedHashSet<>());
                for (JsonObject product : products) {
                    if (!applied.contains(product.get("id").getAsString())) {
                        JsonObject prod = obj("prod_name", product.get("name").getAsString());
                        prod.addProperty("prod_id", product.get("id").getAsInt());
                        return ok(prod);
                    }
                }
                return error(404, "没有可推荐的产品");
            }
            case "checkIsCredit": {
                Map<String, String> info = userInfos.getOrDefault(user, new HashMap<>());
                boolean basic = filled(info, "real_name", "idcard");
                boolean pic = filled(info, "pic_face", "pic_opposite", "pic_hold", "pic_hold_fan");
                JsonObject credit = obj("is_sub_basic", basic ? "1" : "0");
                credit.addProperty("is_sub_pic", pic ? "1" : "0");
                return ok(credit);
            }
            case "submitUserInfo":
                userInfos.put(user, p);
                return ok(null);
            case "findUserInfo": {
                Map<String, String> info = userInfos.get(user);
                return info == null ? error(404, "未提交认证资料") : ok(gson.toJsonTree(info));
            }
            case "getDownBackProducts": {
                // The three products with the most applications.
                List<JsonObject> sorted = new ArrayList<>(products);
                sorted.sort(Comparator.comparingLong((JsonObject o) -> appliedCount(o)).reversed());
                JsonArray list = new JsonArray();
                for (JsonObject product : sorted.subList(0, 3)) {
                    JsonObject item = obj("title", product.get("name").getAsString());
                    item.addProperty("id", product.get("id").getAsInt());
                    item.addProperty("imgUrl", origin + product.get("logo").getAsString());
                    list.add(item);
                }
                JsonObject back = new JsonObject();
                back.add("list", list);
                return ok(back);
            }
            default:
                return null;
        }
    }

    /**
     * One page of the list: its products and total, the number of pages.
     */
    private JsonObject page(List<JsonObject> list, Map<String, String> p, String origin) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            items.add(view(list.get(i), origin));
        }
        JsonObject result = new JsonObject();
        result.add("list", items);
        result.addProperty("total", (list.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return result;
    }

    /**
     * A product as the app reads it: the data plus its term choices, ranges, absolute links and
     * the application count including this server's own applications.
     */
    private JsonObject view(JsonObject product, String origin) {
        JsonObject o = product.deepCopy();
        String unit = o.get("deadlineType").getAsString().equals("天") ? "天" : "个月";
        JsonArray terms = o.getAsJsonArray("terms");
        JsonArray select = new JsonArray();
        for (JsonElement term : terms) {
            JsonObject choice = obj("str", term.getAsInt() + unit);
            choice.addProperty("num", term.getAsInt());
            select.add(choice);
        }
        o.add("deadline_select", select);
        o.addProperty("deadline", terms.get(0).getAsInt() + "-" + terms.get(terms.size() - 1).getAsInt() + unit);
        o.addProperty("money_str", o.get("minMoney").getAsInt() + "-" + o.get("maxMoney").getAsInt());
        o.addProperty("app_amount", String.valueOf(appliedCount(product)));
        o.addProperty("logo", origin + o.get("logo").getAsString());
        o.addProperty("link", origin + o.get("link").getAsString());
        return o;
    }

    private long appliedCount(JsonObject product) {
        long count = product.get("app_amount").getAsLong();
        for (Set<String> applied : applications.values()) {
            if (applied.contains(product.get("id").getAsString())) {
                count++;
            }
        }
        return count;
    }

    /**
     * The products of one class, in data order.
     */
    private List<JsonObject> inClass(String classId) {
        List<JsonObject> inClass = new ArrayList<>();
        for (JsonObject product : products) {
            if (product.getAsJsonArray("classes").contains(new JsonPrimitive(classId))) {
                inClass.add(product);
            }
        }
        return inClass;
    }

    private JsonObject product(String id) {
        for (JsonObject product : products) {
            if (product.get("id").getAsString().equals(id)) {
                return product;
            }
        }
        return null;
    }

    /**
     * The H5 pages, or null for an unknown one.
     */
    private synchronized String html(String path, Map<String, String> p, String origin) {
        StringBuilder body = new StringBuilder();
        String title;
        if (path.equals("/")) {
            title = "新品专享活动";
            body.append("<p>新上线产品，额度高、放款快：</p><ul>");
            for (JsonObject product : inClass("4")) {
                body.append("<li><a href=\"").append(origin).append(product.get("link").getAsString()).append("\">")
                        .append(product.get("name").getAsString()).append("</a> 最高可借")
                        .append(product.get("maxMoney").getAsInt()).append("元</li>");
            }
            body.append("</ul>");
        } else if (path.equals("/xy.html")) {
            String name = p.getOrDefault("name", "");
            title = (name.isEmpty() ? "本应用" : name) + "用户协议";
            body.append("<p>1. 本应用为用户提供贷款产品信息展示，不直接发放贷款。</p>")
                    .append("<p>2. 用户应保证提交的身份信息真实、准确。</p>")
                    .append("<p>3. 借款由各产品方审核，额度、利率与期限以产品方页面为准。</p>");
        } else if (path.equals("/privacy.html")) {
            title = "隐私政策";
            body.append("<p>应用编号 ").append(p.getOrDefault("app_id", "")).append("，渠道 ")
                    .append(p.getOrDefault("channel_id", "")).append("。</p>")
                    .append("<p>我们仅收集登录所需的手机号与实名认证所需的姓名、身份证号及照片，不向第三方出售。</p>");
        } else if (path.startsWith("/apply/")) {
            JsonObject product = product(path.substring(7).replace(".html", ""));
            if (product == null) {
                return null;
            }
            JsonObject o = view(product, origin);
            title = o.get("name").getAsString() + " 申请";
            body.append("<p>可借额度：").append(o.get("money_str").getAsString()).append("元</p>")
                    .append("<p>借款期限：").append(o.get("deadline").getAsString()).append("</p>")
                    .append("<p>").append(o.get("rate_type").getAsString()).append("利率：")
                    .append(o.get("rate").getAsString()).append("</p>")
                    .append("<p>还款方式：").append(o.get("repay_type").getAsString()).append("</p>")
                    .append("<p>已有").append(o.get("app_amount").getAsString()).append("人申请</p>")
                    .append("<p><a href=\"").append(origin).append("/app/").append(o.get("id").getAsString())
                    .append(".apk\">下载").append(o.get("name").getAsString()).append("App</a></p>");
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    /**
     * A 96x96 logo: a rounded square whose colour follows the product id, with a white ring.
     */
    private static byte[] logo(String id) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((id.hashCode() & Integer.MAX_VALUE) % 12 / 12f, 0.65f, 0.9f));
        g.fillRoundRect(0, 0, 96, 96, 28, 28);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(10));
        g.drawOval(24, 24, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static boolean filled(Map<String, String> info, String... keys) {
        for (String key : keys) {
            if (info.getOrDefault(key, "").isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject obj(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "success");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }

    /**
     * The query parameters and the form-encoded body parameters of the request.
     */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String query : new String[]{ex.getRequestURI().getRawQuery(), body}) {
            if (query == null || query.isEmpty()) {
                continue;
            }
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
                }
            }
        }
        return p;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }
}
