/*
 * Stand-in for the app's servers (none of them can be had on this machine): the REST API under
 * <root>/app/ (user, order, editor, activity and message servers), the OAuth2 client-credentials
 * token endpoint, the statistics API, WeChat's OAuth API (/sns/...), OSS object storage
 * (path-style buckets, see ObjectStore) and the SMS that carries the login code. One HTTP server on
 * 127.0.0.1 (plain HTTP/1.1 over a ServerSocket: the JDK's HttpServer rewrites response header
 * names, e.g. "ETag" to "Etag", which the OSS SDK then cannot find) answers them all from in-memory
 * state seeded from seed.json beside this file, stores
 * what the app sends and answers reads from that state. Payment answers "unpaid": Alipay pay requests
 * are refused, WeChat pay requests get prepay parameters that nothing here pays, and only markPaid
 * (a test's own call) pays an order, except an order of a free campaign, which its pay request
 * pays at once (isFree 1); likewise only
 * deliverSample and settleRefund play the editor's and the platform's part.
 * The app is pointed at it with the JVM system property calnoza.server=<url()>.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * accept runs on the pool and hands each socket to a pool thread, where connection reads requests
 * one after another and dispatch answers each. dispatch tries the routes under the server's lock
 * in the order routes() adds them and runs the first whose verb and path both match, so a fixed
 * path such as order_no must be added before a catch-all like {orderNo}. An unmatched path under
 * /app/ or /sns/ gets 404, and any other goes to the ObjectStore as /bucket/key. Handlers answer a
 * Reply or a JsonElement (sent as 200 JSON), and a thrown exception becomes 500. The synchronized
 * public calls share that lock over one JsonObject seeded from seed.json, whose seq counter makes
 * 1001 the first new id.
 */
public final class StandInServer {
    static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();
    private static final String JSON = "application/json;charset=UTF-8";
    private static final long DAY = 24L * 3600 * 1000;
    private static final String USER = "/app/calnoza-cloud-user-server/api/v1/";
    private static final String ORDER = "/app/calnoza-cloud-order-server/api/";
    private static final String EDITOR = "/app/calnoza-cloud-editor-server/api/v1/editors/";
    private static final String ACTIVITY = "/app/calnoza-cloud-activity-server/api/v1/";
    private static final String MESSAGE = "/app/calnoza-cloud-message-server/api/v1/";
    private static final String SAMPLES = "/app/calnoza-cloud-editor-server/api/v1/samples/";
    /** Bucket and folder where editors' samples lie (the app's OSS bucket and its sample folder). */
    private static final String SAMPLE_BUCKET = "calnoza", SAMPLE_FOLDER = "editorsample/";

    private final ServerSocket socket;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool;
    private final String url;
    private final ObjectStore oss = new ObjectStore();
    private final JsonObject db;
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Random random = new Random();
    private final List<Route> routes = new ArrayList<Route>();

    private StandInServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        url = "http://127.0.0.1:" + socket.getLocalPort();
        db = seed();
        routes();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::accept);
    }

    /** Starts the stand-in on 127.0.0.1:port (0 picks a free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT": the value for the system property calnoza.server. */
    public String url() {
        return url;
    }

    public void stop() {
        try {
            socket.close();
            for (Socket s : open) s.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool.shutdownNow();
    }

    /** The code (login or phone change) last sent by SMS to this phone and not used yet, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Pays the order as the app last asked (Alipay unless it asked for WeChat pay, with its coupon). */
    public synchronized void markPaid(String orderNo) {
        JsonObject order = order(orderNo);
        if (order == null) throw new IllegalArgumentException("no order " + orderNo);
        JsonObject request = order.has("payRequest") ? order.getAsJsonObject("payRequest") : new JsonObject();
        double amount = dbl(order, "amount");
        JsonObject coupon = byKey(list("userCoupons"), "discountCouponUserId", num(request, "couponId"));
        if (coupon != null && !coupon.has("usedOrderNo")) {
            amount = afterCoupon(coupon, amount);
            coupon.addProperty("usedOrderNo", orderNo);
        }
        pay(order, request.has("payType") ? num(request, "payType") : 1, amount, num(request, "editorId"));
    }

    /** The editor's side: puts a sample film of the order into OSS and offers it to the user for review. */
    public synchronized JsonObject deliverSample(String orderNo, String fileName, byte[] content) {
        JsonObject order = order(orderNo);
        if (order == null) throw new IllegalArgumentException("no order " + orderNo);
        oss.put(SAMPLE_BUCKET, SAMPLE_FOLDER + fileName, content, "video/mp4");
        JsonArray samples = order.has("samples") ? order.getAsJsonArray("samples") : new JsonArray();
        JsonObject sample = new JsonObject();
        sample.addProperty("sampleId", nextId());
        sample.addProperty("orderNo", orderNo);
        sample.addProperty("coverPageUrl", str(orderView(order), "coverUrl"));
        sample.addProperty("sampleUrl", url + "/" + SAMPLE_BUCKET + "/" + SAMPLE_FOLDER + fileName);
        sample.addProperty("sampleVersion", String.valueOf(samples.size() + 1));
        sample.addProperty("sampleStatus", 0);
        sample.addProperty("createTime", now());
        sample.addProperty("acceptSample", false);
        JsonObject size = new JsonObject();
        size.addProperty("sizeType", 1);
        size.addProperty("sizeTypeTitle", "高清");
        size.addProperty("bucketName", SAMPLE_BUCKET);
        size.addProperty("ossLocation", SAMPLE_FOLDER + fileName);
        size.add("url", sample.get("sampleUrl"));
        JsonArray sizes = new JsonArray();
        sizes.add(size);
        sample.add("orderSampleSizeList", sizes);
        samples.add(sample);
        order.add("samples", samples);
        order.add("sampleUrl", sample.get("sampleUrl"));
        order.add("sampleId", sample.get("sampleId"));
        order.add("sampleVersion", sample.get("sampleVersion"));
        order.add("sampleCoverPageUrl", sample.get("coverPageUrl"));
        order.addProperty("sampleCreateTime", String.valueOf(now()));
        order.addProperty("orderStatus", 6);
        return sample;
    }

    /** The platform's decision on the refund under review of the order: made (5) or refused (6). */
    public synchronized void settleRefund(String orderNo, boolean approved) {
        JsonObject refund = table("refunds").getAsJsonObject(orderNo);
        if (refund == null || num(refund, "refundStatusCode") != 4) throw new IllegalArgumentException("no refund under review for " + orderNo);
        refund.addProperty("refundStatusCode", approved ? 5 : 6);
        refund.addProperty("decideTime", now());
        order(orderNo).addProperty("orderProcess", approved ? 5 : 6);
    }

    /** The live state (seed plus users, orders, materials, events...); read or change it under a lock on this server. */
    public synchronized JsonObject state() {
        return db;
    }

    /** Drops everything stored since the start: the state, OSS objects and codes are the seed's again. */
    public synchronized void reset() {
        try {
            oss.clear();
            smsCodes.clear();
            for (String key : new ArrayList<String>(db.keySet())) db.remove(key);
            for (Map.Entry<String, JsonElement> e : seed().entrySet()) db.add(e.getKey(), e.getValue());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The content of an OSS object, or null. */
    public byte[] object(String bucket, String key) {
        ObjectStore.Obj obj = oss.get(bucket, key);
        return obj == null ? null : obj.data;
    }

    /** Starts the stand-in on the port given (default 8123) and prints its URL. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        route("GET", USER + "users/phone_code", this::sendCode);
        route("GET", USER + "user/login/{phone}/{code}", this::login);
        route("PUT", USER + "users/{userId}/Info", this::updateUser);
        route("PUT", USER + "users/{userId}/BindingInfo", this::binding);
        route("POST", USER + "users/feed_back/{userId}", c -> record("feedback", c.obj()));
        route("GET", USER + "calnoza/introduction", c -> ok(db.get("introduction")));
        route("GET", USER + "users/{userId}/Info", c -> user(c.v("userId")) == null ? fail("No such user") : ok(user(c.v("userId"))));
        route("PUT", USER + "users/BindingInfo", this::bindOrUnbind);
        route("GET", USER + "user/wechat_login/{code}", this::wechatLogin);
        route("GET", USER + "users/{userId}/old_phone_code", this::oldPhoneCode);
        route("GET", USER + "users/old_phone_code/verify", this::verifyOldPhone);
        route("GET", USER + "users/new_phone_code", this::newPhoneCode);
        route("PUT", USER + "users/{userId}/phone", this::changePhone);

        String o = ORDER + "v1/orders/";
        route("GET", o + "orders_page/{status}", this::ordersPage);
        route("GET", o + "order_no", c -> ok(newOrderNo()));
        route("GET", o + "dictionary", this::dictionary);
        route("GET", o + "tid/{orderNo}", this::tid);
        route("POST", o + "add", this::saveOrder);
        route("POST", o + "material/add", c -> addMaterial("materials", c.obj()));
        route("POST", o + "materialUrl/add", c -> addMaterial("cloudLinks", c.obj()));
        route("DELETE", o + "material/delete/{id}", c -> delete("materials", c.vi("id")));
        route("DELETE", o + "materialUrl/delete/{id}", c -> delete("cloudLinks", c.vi("id")));
        route("POST", o + "pay/freePay", this::freePay);
        route("POST", o + "accept_sample", this::acceptSample);
        route("POST", o + "onekey_requirement", c -> record("requirements", c.obj()));
        route("POST", o + "take_order", this::takeOrder);
        route("POST", o + "start_make", this::startMake);
        route("GET", o + "unfinished/{status}", c -> "1".equals(c.v("status")) ? myOrders(c, "1")
                : "2".equals(c.v("status")) ? myOrders(c, "23") : "3".equals(c.v("status")) ? myOrders(c, "456") : fail("Unknown status"));
        route("GET", o + "finished", c -> myOrders(c, "7"));
        route("GET", o + "myMaterials/{userId}", this::myMaterials);
        route("POST", o + "myMaterial/add", c -> addMaterial("materials", c.obj()));
        route("DELETE", o + "materials/delete", this::deleteMaterials);
        route("POST", o + "refund/apply", this::applyRefund);
        route("POST", o + "refund/revoke", this::revokeRefund);
        route("POST", o + "sample_comment/add", this::addSampleComment);
        route("PUT", o + "samples/{sampleId}/read", this::setRead);
        route("GET", o + "samples/{sampleId}/remarks", this::remarks);
        route("POST", o + "samples/remark/add", this::addOpinion);
        route("DELETE", o + "samples/remark/delete/{id}", this::deleteOpinion);
        route("POST", o + "samples/{sampleId}/remarks/submit", this::submitOpinions);
        route("GET", o + "{orderNo}/material_numbers", this::materialNumbers);
        route("GET", o + "{orderNo}/bill", c -> orderReply(c.v("orderNo")));
        route("GET", o + "{orderNo}/order_status", c -> order(c.v("orderNo")) == null ? fail("Order not found") : ok(process(order(c.v("orderNo")))));
        route("GET", o + "{orderNo}/superaddition_status", c -> order(c.v("orderNo")) == null ? fail("Order not found") : ok(bool(order(c.v("orderNo")), "paid") ? 1 : 0));
        route("GET", o + "{orderNo}/refund", this::refundDetail);
        route("GET", o + "{orderNo}/sample_comment", c -> table("sampleComments").has(c.v("orderNo")) ? ok(table("sampleComments").get(c.v("orderNo"))) : fail("No comment yet"));
        route("GET", o + "{orderNo}/detail", c -> orderReply(c.v("orderNo")));
        route("GET", o + "{orderNo}/materials", c -> ok(byOrder("materials", c.v("orderNo"))));
        route("GET", o + "{orderNo}/materialUrls", c -> ok(byOrder("cloudLinks", c.v("orderNo"))));
        route("GET", o + "{orderNo}/status", c -> order(c.v("orderNo")) == null ? fail("Order not found") : ok(bool(order(c.v("orderNo")), "paid")));
        route("GET", o + "{orderNo}/samples", c -> order(c.v("orderNo")) == null ? fail("Order not found") : ok(arr(order(c.v("orderNo")), "samples")));
        route("GET", o + "{tid}/order_editor", this::orderEditor);
        route("GET", o + "{orderNo}", c -> orderReply(c.v("orderNo")));
        route("DELETE", o + "{orderNo}", c -> table("orders").remove(c.v("orderNo")) == null ? fail("Order not found") : ok(null));
        route("GET", ORDER + "v2/pays/price", this::priceReply);
        route("POST", ORDER + "v2/pays/(?:wechat_pay|ali_app_pay)", this::payRequest);

        route("GET", EDITOR + "sample", c -> ok(samples(0, 0)));
        route("GET", EDITOR + "sample/{userId}", c -> ok(page(samples(c.vi("userId"), 0), c)));
        route("GET", EDITOR + "comment/tags", c -> ok(db.get("tags")));
        route("GET", EDITOR + "comment", c -> ok(comment(c.q("orderNo"))));
        route("POST", EDITOR + "comment/add", this::addComment);
        route("POST", EDITOR + "auto_bidding", this::findEditors);
        route("POST", EDITOR + "collect/{editorId}/{userId}/add", c -> collect(c.vi("userId"), c.vi("editorId"), true));
        route("DELETE", EDITOR + "collect/{editorId}/{userId}/cancel", c -> collect(c.vi("userId"), c.vi("editorId"), false));
        route("GET", EDITOR + "{userId}/collect", this::collected);
        route("GET", EDITOR + "{id}/{userId}", this::movie);
        route("GET", EDITOR + "{editorId}", c -> editor(c.vi("editorId")) == null ? fail("Editor not found")
                : ok(editorView(editor(c.vi("editorId")), c.qi("userId"))));
        route("GET", SAMPLES + "recommend", c -> ok(films(c.q("filmType"))));
        route("GET", SAMPLES + "film_type/{filmType}", c -> ok(page(films(c.v("filmType")), c)));

        String a = ACTIVITY + "activities/";
        route("GET", ACTIVITY + "user_discount_coupon_list", c -> ok(coupons(c.qi("userId"), -1).get("userDiscountCouponDTOList")));
        route("GET", ACTIVITY + "order_user_discount_coupon", c -> ok(coupons(c.qi("userId"), c.qd("price"))));
        route("GET", a + "activity_banners", c -> ok(db.get("banners")));
        route("GET", a + "find_home_page_info", c -> ok(db.get("homePage")));
        route("GET", a + "activity", this::activity);
        route("GET", a + "materials", c -> ok(activityMaterials(c.q("activityId"), c.qi("userId"))));
        route("POST", a + "material/add", c -> addMaterial("activityMaterials", c.obj()));
        route("DELETE", a + "material/delete", this::deleteActivityMaterials);
        route("POST", a + "users/add", this::joinActivity);
        route("POST", a + "initActivityMakeOrder", this::activityOrder);
        route("GET", a + "find_data", this::findData);
        route("GET", a + "find_recommend", c -> ok(films(null)));
        route("GET", a + "discover_cards", this::discoverCards);
        route("GET", a + "gifts", c -> ok(db.get("gifts")));
        route("GET", a + "new_gift", c -> user(c.q("userId")) == null ? fail("No such user")
                : ok(Collections.singletonMap("isRegisterDiscount", String.valueOf(num(coupons(c.qi("userId"), -1), "available") > 0))));

        route("GET", MESSAGE + "version/1", c -> ok(db.get("appVersion")));
        route("POST", MESSAGE + "chat/user", this::addChatUser);
        route("PUT", MESSAGE + "messages/{messageId}/read", c -> record("readMessages", GSON.toJsonTree(Collections.singletonMap("messageId", c.vi("messageId"))).getAsJsonObject()));

        route("POST", "/app/example-cloud-message-server/log/v1/collect/actions", this::statistics);
        route("GET|POST", "(?:/.*)?/oauth/token", this::accessToken);
        route("GET", "/sns/oauth2/access_token", this::wechatToken);
        route("GET", "/sns/userinfo", this::wechatUser);
        route("GET", "/app/.+\\.html", this::page);
    }

    // ---------------------------------------------------------------- user server and SMS

    private Object sendCode(Call c) {
        String phone = c.q("phone");
        if (phone == null || phone.isEmpty()) return fail("Please enter a phone number");
        sms(phone);
        JsonObject data = new JsonObject();
        data.addProperty("status", userByPhone(phone) == null ? "0" : "1");
        return ok(data);
    }

    /** "Sends" a new code by SMS to the phone: it replaces any code sent there before (see smsCode). */
    private void sms(String phone) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < num(db, "smsCodeLength"); i++) code.append(random.nextInt(10));
        smsCodes.put(phone, code.toString());
    }

    /** True if the code is the one last sent to the phone; a right code is used up. */
    private boolean useCode(String phone, String code) {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    private Object login(Call c) {
        String phone = c.v("phone");
        if (!useCode(phone, c.v("code"))) return fail("Wrong verification code");
        JsonObject user = userByPhone(phone);
        return ok(user != null ? user : newUser(phone));
    }

    private JsonObject newUser(String phone) {
        JsonObject seed = db.getAsJsonObject("newUser");
        int id = nextId();
        JsonObject user = new JsonObject();
        user.addProperty("userId", id);
        user.addProperty("userName", str(seed, "namePrefix") + phone.substring(Math.max(0, phone.length() - 4)));
        user.addProperty("avatar", "");
        user.addProperty("phone", phone);
        user.addProperty("password", token());
        user.addProperty("platform", "phone");
        user.addProperty("sourceFrom", str(seed, "sourceFrom"));
        user.addProperty("userAccount", "user-" + id);
        user.add("producer", seed.get("producer").deepCopy());
        JsonObject preference = seed.getAsJsonObject("userPreference").deepCopy();
        preference.addProperty("id", id);
        user.add("userPreference", preference);
        table("users").add(String.valueOf(id), user);
        for (JsonElement template : db.getAsJsonArray("coupons")) {
            JsonObject coupon = template.getAsJsonObject().deepCopy();
            coupon.addProperty("discountCouponUserId", nextId());
            coupon.addProperty("userId", id);
            coupon.addProperty("maturityTime", now() + num(coupon, "validDays") * DAY);
            list("userCoupons").add(coupon);
        }
        return user;
    }

    private Object updateUser(Call c) {
        JsonObject user = table("users").getAsJsonObject(c.v("userId"));
        if (user == null) return fail("No such user");
        for (Map.Entry<String, JsonElement> e : c.obj().entrySet()) {
            user.add("avatorUrl".equals(e.getKey()) ? "avatar" : e.getKey(), e.getValue());
        }
        return ok(null);
    }

    /** isQQOrWeChat "1"/"2" unbinds QQ/WeChat; otherwise the qqOpenId or weChatOpenId sent is bound. */
    private Object binding(Call c) {
        JsonObject user = table("users").getAsJsonObject(c.v("userId"));
        if (user == null) return fail("No such user");
        JsonObject body = c.obj();
        if (body.has("isQQOrWeChat")) {
            user.remove("1".equals(str(body, "isQQOrWeChat")) ? "qqOpenId" : "weChatOpenId");
            return ok(null);
        }
        for (String key : new String[]{"qqOpenId", "weChatOpenId"}) {
            String openId = str(body, key);
            if (openId == null) continue;
            for (Map.Entry<String, JsonElement> other : table("users").entrySet()) {
                if (other.getValue() != user && openId.equals(str(other.getValue().getAsJsonObject(), key))) {
                    return fail("This account is already bound to another user");
                }
            }
            user.addProperty(key, openId);
        }
        return ok(null);
    }

    /** Binds WeChat (by the auth code) or QQ (by its openid) to the user, or unbinds bindType 1 (WeChat) or 2 (QQ); answers the openid. */
    private Object bindOrUnbind(Call c) {
        JsonObject body = c.obj();
        JsonObject user = user(num(body, "userId"));
        if (user == null) return fail("No such user");
        String key = str(body, "wechatCode") != null ? "weChatOpenId" : str(body, "qqOpenId") != null ? "qqOpenId" : null;
        if (key == null) {
            JsonElement old = user.remove(num(body, "bindType") == 2 ? "qqOpenId" : "weChatOpenId");
            return old == null ? fail("This account is not bound") : ok(old);
        }
        String openId = "qqOpenId".equals(key) ? str(body, key) : openId(str(body, "wechatCode"));
        JsonObject owner = userBy(key, openId);
        if (owner != null && owner != user) return fail("This account is already bound to another user");
        user.addProperty(key, openId);
        return ok(new JsonPrimitive(openId));
    }

    /** The user bound to the WeChat openid that /sns/oauth2/access_token gives for this code, or userId 0 and the openid. */
    private Object wechatLogin(Call c) {
        JsonObject user = userBy("weChatOpenId", openId(c.v("code")));
        if (user != null) return ok(user);
        JsonObject data = new JsonObject();
        data.addProperty("userId", 0);
        data.addProperty("weChatOpenId", openId(c.v("code")));
        return ok(data);
    }

    /** Changing the phone number: a code to the old number, its check, a code to the new number, then the change. */
    private Object oldPhoneCode(Call c) {
        JsonObject user = user(c.v("userId"));
        if (user == null) return fail("No such user");
        if (c.q("phone") == null || !c.q("phone").equals(str(user, "phone"))) return fail("This is not the phone number of the account");
        sms(c.q("phone"));
        return ok(null);
    }

    private Object verifyOldPhone(Call c) {
        JsonObject user = userBy("phone", c.q("phone"));
        if (user == null) return fail("No such user");
        if (!useCode(c.q("phone"), c.q("code"))) return fail("Wrong verification code");
        table("phoneVerified").addProperty(str(user, "userId"), c.q("phone"));
        return ok(null);
    }

    private Object newPhoneCode(Call c) {
        String phone = c.q("phone");
        if (phone == null || phone.isEmpty()) return fail("Please enter a phone number");
        if (userBy("phone", phone) != null) return fail("This phone number is already bound to an account");
        sms(phone);
        return ok(null);
    }

    private Object changePhone(Call c) {
        JsonObject user = user(c.v("userId"));
        String phone = c.q("phone");
        if (user == null) return fail("No such user");
        if (str(user, "phone") != null && !str(user, "phone").equals(str(table("phoneVerified"), c.v("userId")))) return fail("Please verify the old phone number first");
        if (phone == null || userBy("phone", phone) != null) return fail("This phone number is already bound to an account");
        if (!useCode(phone, c.q("code"))) return fail("Wrong verification code");
        user.addProperty("phone", phone);
        table("phoneVerified").remove(c.v("userId"));
        return ok(null);
    }

    // ---------------------------------------------------------------- order server

    private Object saveOrder(Call c) {
        JsonObject body = c.obj();
        String orderNo = str(body, "orderNo");
        JsonObject order = orderNo == null ? null : order(orderNo);
        if (orderNo != null && order == null) return fail("Order not found");
        if (order != null && bool(order, "paid")) return fail("The order has been paid and can no longer be changed");
        if (order == null) {
            orderNo = newOrderNo();
            order = new JsonObject();
            order.addProperty("createTime", now());
            order.addProperty("paid", false);
            table("orders").add(orderNo, order);
        }
        merge(order, body);
        order.addProperty("orderNo", orderNo);
        JsonObject time = dict("film_duration", num(order, "filmTime"));
        JsonObject theme = dict("film_type", num(order, order.has("filmTheme") ? "filmTheme" : "filmCategory"));
        if (time != null) order.add("filmTimeTitle", time.get("dictName"));
        if (theme != null) order.add("filmThemeTitle", theme.get("dictName"));
        if (price(num(order, "filmTime")) != null) order.addProperty("amount", price(num(order, "filmTime")));
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", orderNo);
        return ok(data);
    }

    private Object ordersPage(Call c) {
        String tab = c.v("status");
        List<JsonElement> mine = new ArrayList<JsonElement>();
        for (Map.Entry<String, JsonElement> e : table("orders").entrySet()) {
            JsonObject order = e.getValue().getAsJsonObject();
            int status = num(order, "orderStatus");
            boolean inTab = "0".equals(tab) || ("1".equals(tab) ? status == 1 || status == 2
                    : "2".equals(tab) ? status == 5 || status == 6 : "3".equals(tab) ? status == 7 : tab.equals(String.valueOf(status)));
            if (inTab && String.valueOf(c.qi("userId")).equals(str(order, "userId"))) mine.add(orderView(order));
        }
        Collections.reverse(mine);
        JsonArray all = new JsonArray();
        for (JsonElement e : mine) all.add(e);
        return ok(page(all, c));
    }

    private Object dictionary(Call c) {
        JsonObject data = new JsonObject();
        for (String type : (c.q("types") != null ? c.q("types") : "film_duration,days_type,film_type").split(",")) data.add(type, db.getAsJsonObject("dictionary").get(type));
        return ok(data);
    }

    private Object orderReply(String orderNo) {
        JsonObject order = order(orderNo);
        return order == null ? fail("Order not found") : ok(orderView(order));
    }

    private Object tid(Call c) {
        JsonObject order = order(c.v("orderNo"));
        if (order == null) return fail("Order not found");
        JsonObject data = new JsonObject();
        if (order.has("tid")) data.add("tid", order.get("tid"));
        return ok(data);
    }

    private Object orderEditor(Call c) {
        for (Map.Entry<String, JsonElement> e : table("orders").entrySet()) {
            JsonObject order = e.getValue().getAsJsonObject();
            if (!c.v("tid").equals(str(order, "tid"))) continue;
            JsonObject editor = order.getAsJsonObject("orderDetailEditorDTO");
            boolean accepted = false;
            for (JsonElement s : arr(order, "samples")) accepted |= bool(s.getAsJsonObject(), "acceptSample");
            JsonObject data = new JsonObject();
            data.addProperty("orderNo", str(order, "orderNo"));
            data.addProperty("orderMaterialType", String.valueOf(num(order, "orderMaterialType")));
            data.addProperty("editorId", String.valueOf(num(editor, "editorId")));
            data.addProperty("editorName", str(editor, "editorName"));
            data.addProperty("avatar", str(editor, "avatar"));
            data.addProperty("isAcceptSample", String.valueOf(accepted));
            return ok(data);
        }
        return fail("Team not found");
    }

    /** Adds a material, cloud link or activity material, or changes the one whose id is sent. */
    private Object addMaterial(String table, JsonObject dto) {
        int id = num(dto, "id");
        JsonObject material = byKey(list(table), "id", id);
        if (id > 0 && material == null) return fail("Material not found");
        if (str(dto, "orderNo") != null && order(str(dto, "orderNo")) == null) return fail("Order not found");
        if (material == null) {
            if (str(dto, "cloudLinks".equals(table) ? "url" : "materialUrl") == null) return fail("Nothing to add");
            material = new JsonObject();
            material.addProperty("id", nextId());
            material.addProperty("creationDate", now());
            material.addProperty("status", 1);
            list(table).add(material);
        }
        dto.remove("id");
        merge(material, dto);
        String name = str(material, "materialName") != null ? str(material, "materialName") : str(material, "materialUrl");
        boolean picture = name != null && name.toLowerCase(Locale.US).matches(".*\\.(jpe?g|png|gif|bmp|webp|heic)$");
        material.addProperty("picture", picture);
        if (str(material, "fileName") == null && str(material, "materialName") != null) material.add("fileName", material.get("materialName"));
        if (picture && str(material, "coverpageUrl") == null) material.add("coverpageUrl", material.get("materialUrl"));
        return ok(material);
    }

    /** Copies what the app sent, less the values a model holds when nothing was set (null, 0, false). */
    private static void merge(JsonObject target, JsonObject sent) {
        for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
            JsonElement v = e.getValue();
            boolean unset = v.isJsonNull() || v.isJsonPrimitive() && (v.getAsJsonPrimitive().isNumber() && v.getAsDouble() == 0
                    || v.getAsJsonPrimitive().isBoolean() && !v.getAsBoolean());
            if (!unset) target.add(e.getKey(), v);
        }
    }

    private Object delete(String table, int id) {
        for (Iterator<JsonElement> it = list(table).iterator(); it.hasNext(); ) {
            if (num(it.next().getAsJsonObject(), "id") == id) {
                it.remove();
                return ok(null);
            }
        }
        return fail("Material not found");
    }

    /**
     * Alipay and WeChat pay: the request is recorded on the order and the order stays unpaid. Alipay
     * is refused; WeChat gets its prepay parameters, which only the WeChat app could pay (there is
     * none here), so the app's status polls answer unpaid until markPaid. An order of a free campaign
     * is paid at once (nothing to pay) and answered isFree 1.
     */
    private Object payRequest(Call c) {
        JsonObject body = c.obj();
        JsonObject order = order(str(body, "orderNo"));
        if (order == null) return fail("Order not found");
        boolean wechat = c.path.endsWith("wechat_pay");
        body.addProperty("payType", wechat ? 2 : 1);
        body.addProperty("time", now());
        order.add("payRequest", body);
        JsonObject activity = activity(str(order, "activityId"));
        if (activity != null && bool(activity, "free")) {
            pay(order, 5, 0, num(body, "editorId"));
            return ok(Collections.singletonMap("isFree", 1));
        }
        if (!wechat) return fail("Online payment is not available: the order stays unpaid");
        JsonObject prepay = new JsonObject();
        prepay.addProperty("appId", "standin");
        prepay.addProperty("partnerId", "standin");
        prepay.addProperty("prepayId", "prepay" + str(body, "orderNo"));
        prepay.addProperty("nonceStr", Integer.toHexString(random.nextInt()));
        prepay.addProperty("timeStamp", String.valueOf(now() / 1000));
        prepay.addProperty("pkg", "Sign=WXPay");
        prepay.addProperty("paySign", "unsigned");
        JsonObject data = new JsonObject();
        data.addProperty("isFree", 0);
        data.add("wechatPayResponse", prepay);
        return ok(data);
    }

    /** Pays only an order of a free activity. */
    private Object freePay(Call c) {
        JsonObject body = c.obj();
        JsonObject order = order(str(body, "orderNo"));
        if (order == null) return fail("Order not found");
        JsonObject activity = activity(str(body, "activityId") != null ? str(body, "activityId") : str(order, "activityId"));
        if (activity == null || !bool(activity, "free")) return fail("This order is not free");
        pay(order, 5, 0, num(body, "editorId"));
        return ok(null);
    }

    private void pay(JsonObject order, int payType, double amount, int editorId) {
        JsonObject payment = new JsonObject();
        payment.addProperty("payAmount", Math.round(amount * 100) / 100.0);
        payment.addProperty("payTime", now());
        payment.addProperty("payType", payType);
        JsonObject editor = editor(editorId) != null ? editor(editorId) : db.getAsJsonArray("editors").get(0).getAsJsonObject();
        order.add("userPaymentDTO", payment);
        order.addProperty("paid", true);
        order.addProperty("orderStatus", 5);
        order.addProperty("orderProcess", 2);
        order.add("orderDetailEditorDTO", editor.deepCopy());
        order.add("editorId", editor.get("editorId"));
        order.addProperty("tid", "T" + str(order, "orderNo"));
    }

    private Object acceptSample(Call c) {
        JsonObject body = c.obj();
        JsonObject order = order(str(body, "orderNo"));
        JsonObject sample = order == null ? null : byKey(arr(order, "samples"), "sampleId", num(body, "sampleId"));
        if (sample == null) return fail("Sample not found");
        sample.addProperty("acceptSample", true);
        sample.addProperty("sampleStatus", 1);
        order.addProperty("orderStatus", 7);
        order.addProperty("orderProcess", 7);
        order.addProperty("sampleAcceptTime", now());
        order.addProperty("finishDate", now());
        return ok(null);
    }

    /** The price to pay: of the order named (with its urgent fee), else of the film length; with the user's coupons. */
    private Object priceReply(Call c) {
        if (c.q("orderNo") != null && !c.q("orderNo").isEmpty()) {
            return order(c.q("orderNo")) == null ? fail("Order not found") : ok(coupons(c.qi("userId"), dbl(order(c.q("orderNo")), "amount")));
        }
        return price(c.qi("filmTime")) == null ? fail("Unknown film duration") : ok(coupons(c.qi("userId"), price(c.qi("filmTime"))));
    }

    /**
     * Creates an order of a discover-card film (filmCategory: the card's code, priced and timed by the
     * card), or changes the order named: title, wish, cover, and while unpaid, the urgent option.
     */
    private Object takeOrder(Call c) {
        JsonObject body = c.obj();
        String orderNo = str(body, "orderNo");
        JsonObject order = orderNo == null ? null : order(orderNo);
        if (orderNo != null && order == null) return fail("Order not found");
        if (order != null && num(body, "userId") > 0 && num(body, "userId") != num(order, "userId")) return fail("Order not found");
        if (order != null && body.has("isUrgent") && bool(order, "paid")) return fail("The order has been paid and can no longer be changed");
        if (order == null) {
            JsonObject card = card(str(body, "filmCategory"));
            if (num(body, "userId") <= 0) return fail("Please log in first");
            if (card == null) return fail("Unknown film category");
            orderNo = newOrderNo();
            order = new JsonObject();
            order.addProperty("orderNo", orderNo);
            order.addProperty("userId", num(body, "userId"));
            order.addProperty("createTime", now());
            order.addProperty("paid", false);
            order.addProperty("orderStatus", 1);
            order.addProperty("orderProcess", 1);
            order.add("filmTitle", card.get("title"));
            order.add("filmThemeTitle", card.get("title"));
            order.add("basePrice", card.get("price"));
            order.add("basePeriod", card.get("makePeriod"));
            table("orders").add(orderNo, order);
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String key = e.getKey();
            if ("title".equals(key) && str(body, key) != null && !str(body, key).trim().isEmpty()) order.add("filmTitle", e.getValue());
            if ("filmCategoryValue".equals(key)) order.add("otherThemeTitle", e.getValue());
            if ("coverPageUrl".equals(key)) order.add("coverUrl", e.getValue());
            if (!"orderNo".equals(key) && !"userId".equals(key) && !"filmCategoryValue".equals(key)) order.add(key, e.getValue());
        }
        if (order.has("basePrice")) {
            JsonObject urgent = db.getAsJsonObject("urgent");
            boolean isUrgent = num(order, "isUrgent") == 1;
            double base = dbl(order, "basePrice"), extra = isUrgent ? Math.round(base * dbl(urgent, "rate") * 100) / 100.0 : 0;
            order.addProperty("urgentPrice", extra);
            order.addProperty("totalPrice", base + extra);
            order.addProperty("amount", base + extra);
            order.addProperty("makePeriod", isUrgent ? num(urgent, "makePeriod") : num(order, "basePeriod"));
        }
        return ok(Collections.singletonMap("orderNo", orderNo));
    }

    /** A paid order that waits (process 2) goes into making (3). */
    private Object startMake(Call c) {
        JsonObject order = order(str(c.obj(), "orderNo"));
        if (order == null) return fail("Order not found");
        if (!bool(order, "paid")) return fail("The order has not been paid");
        if (process(order) != 2) return fail("Making has already started");
        order.addProperty("orderProcess", 3);
        order.addProperty("makeStartTime", now());
        return ok(null);
    }

    /** The user's orders whose process is one of the digits given, newest first, one page. */
    private Object myOrders(Call c, String processes) {
        List<JsonElement> mine = new ArrayList<JsonElement>();
        for (Map.Entry<String, JsonElement> e : table("orders").entrySet()) {
            JsonObject order = e.getValue().getAsJsonObject();
            if (num(order, "userId") == c.qi("userId") && processes.contains(String.valueOf(process(order)))) mine.add(0, orderView(order));
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : mine) all.add(e);
        return ok(page(all, c));
    }

    /** The user's materials after the one of id lastId (0: from the first), oldest first, pageSize of them, each with its id as materialId. */
    private Object myMaterials(Call c) {
        JsonArray rest = new JsonArray(), list = new JsonArray();
        for (JsonElement e : list("materials")) {
            if (num(e.getAsJsonObject(), "userId") == c.vi("userId") && num(e.getAsJsonObject(), "id") > c.qi("lastId")) rest.add(e);
        }
        int size = c.qi("pageSize") > 0 ? c.qi("pageSize") : 10;
        for (int i = 0; i < Math.min(size, rest.size()); i++) {
            JsonObject m = rest.get(i).getAsJsonObject().deepCopy();
            m.add("materialId", m.get("id"));
            list.add(m);
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", rest.size());
        page.addProperty("pages", (rest.size() + size - 1) / size);
        return ok(page);
    }

    /** Deletes all the user's materials of the order. */
    private Object deleteMaterials(Call c) {
        JsonObject body = c.obj();
        if (order(str(body, "orderNo")) == null) return fail("Order not found");
        for (Iterator<JsonElement> it = list("materials").iterator(); it.hasNext(); ) {
            JsonObject m = it.next().getAsJsonObject();
            if (str(body, "orderNo").equals(str(m, "orderNo")) && num(m, "userId") == num(body, "userId")) it.remove();
        }
        return ok(null);
    }

    private Object materialNumbers(Call c) {
        JsonObject order = order(c.v("orderNo"));
        if (order == null) return fail("Order not found");
        JsonObject view = orderView(order), data = new JsonObject();
        data.addProperty("picNum", str(view, "picNum"));
        data.addProperty("videoNum", str(view, "videoNum"));
        return ok(data);
    }

    /**
     * A refund of a paid order waiting or in making (process 2 or 3), up to the amount paid, or the
     * change of a refused one: it goes under review (4) until settleRefund decides it.
     */
    private Object applyRefund(Call c) {
        JsonObject body = c.obj();
        JsonObject order = order(str(body, "orderNo"));
        if (order == null || num(order, "userId") != num(body, "userId")) return fail("Order not found");
        JsonObject refund = table("refunds").getAsJsonObject(str(order, "orderNo"));
        double paid = order.has("userPaymentDTO") ? dbl(order.getAsJsonObject("userPaymentDTO"), "payAmount") : 0;
        if (refund != null && num(refund, "refundStatusCode") != 6) return fail("A refund of this order is already under way");
        if (refund == null && !bool(order, "paid")) return fail("The order has not been paid");
        if (refund == null && process(order) != 2 && process(order) != 3) return fail("This order can no longer be refunded");
        if (dbl(body, "refundPrice") <= 0 || dbl(body, "refundPrice") > paid) return fail("The refund can be at most the amount paid");
        JsonObject reason = dict("refund_reason", num(body, "refundReasonCode"));
        if (reason == null) return fail("Please choose a refund reason");
        if (refund == null) {
            refund = new JsonObject();
            refund.addProperty("id", nextId());
            refund.addProperty("orderNo", str(order, "orderNo"));
            order.addProperty("processBeforeRefund", process(order));
            table("refunds").add(str(order, "orderNo"), refund);
        }
        refund.addProperty("refundPrice", Math.round(dbl(body, "refundPrice") * 100) / 100.0);
        refund.addProperty("refundReasonCode", num(reason, "dictCode"));
        refund.add("refundReasonName", reason.get("dictName"));
        refund.add("refundRemarkMsg", body.get("refundRemarkMsg"));
        refund.addProperty("refundStatusCode", 4);
        refund.addProperty("applyTime", now());
        refund.remove("decideTime");
        order.addProperty("orderProcess", 4);
        return ok(null);
    }

    /** A refund under review or refused is withdrawn: the order goes back to where it was. */
    private Object revokeRefund(Call c) {
        JsonObject body = c.obj();
        JsonObject order = order(str(body, "orderNo"));
        JsonObject refund = order == null || num(order, "userId") != num(body, "userId") ? null : table("refunds").getAsJsonObject(str(order, "orderNo"));
        if (refund == null) return fail("No refund of this order");
        if (num(refund, "refundStatusCode") != 4 && num(refund, "refundStatusCode") != 6) return fail("The refund has been made");
        table("refunds").remove(str(order, "orderNo"));
        order.add("orderProcess", order.remove("processBeforeRefund"));
        return ok(null);
    }

    private Object refundDetail(Call c) {
        JsonObject refund = table("refunds").getAsJsonObject(c.v("orderNo"));
        if (refund == null) return fail("No refund of this order");
        JsonObject view = refund.deepCopy();
        int code = num(refund, "refundStatusCode");
        boolean decided = code != 4;
        JsonArray steps = db.getAsJsonArray("refundSteps"), tasks = new JsonArray();
        view.add("refundStatus", db.getAsJsonObject("orderProcessTitles").get(String.valueOf(code)));
        view.add("refundPromptMsg", db.getAsJsonObject("refundPrompts").get(String.valueOf(code)));
        tasks.add(task(steps.get(0), str(refund, "refundReasonName"), true, dbl(refund, "applyTime")));
        tasks.add(task(steps.get(1), decided ? str(view, "refundStatus") : "", decided, dbl(refund, "decideTime")));
        tasks.add(task(steps.get(2), "\u00a5" + str(refund, "refundPrice"), code == 5, code == 5 ? dbl(refund, "decideTime") : 0));
        view.add("orderRefundTaskDTOList", tasks);
        return ok(view);
    }

    private static JsonObject task(JsonElement title, String description, boolean done, double time) {
        JsonObject task = new JsonObject();
        task.add("refundTaskTitle", title);
        task.addProperty("refundTaskDescription", description);
        task.addProperty("refundTaskStatus", done ? 1 : 0);
        task.addProperty("refundTaskTime", (long) time);
        return task;
    }

    /** The user's score (1 to 5) and words on the accepted film of the order, once. */
    private Object addSampleComment(Call c) {
        JsonObject body = c.obj();
        JsonObject order = order(str(body, "orderNo"));
        JsonObject sample = order == null ? null : byKey(arr(order, "samples"), "sampleId", num(body, "sampleId"));
        if (sample == null) return fail("Sample not found");
        if (!bool(sample, "acceptSample")) return fail("Please accept the film before commenting");
        if (table("sampleComments").has(str(order, "orderNo"))) return fail("This film has been commented on");
        if (num(body, "sampleScore") < 1 || num(body, "sampleScore") > 5) return fail("Please give a score");
        body.addProperty("time", now());
        table("sampleComments").add(str(order, "orderNo"), body);
        return ok(null);
    }

    private Object setRead(Call c) {
        JsonObject order = orderOfSample(c.vi("sampleId"));
        if (order == null) return fail("Sample not found");
        byKey(arr(order, "samples"), "sampleId", c.vi("sampleId")).addProperty("read", true);
        return ok(null);
    }

    /** Opinions on a sample: saved ones (oldest first) and submitted ones (newest submission first). */
    private Object remarks(Call c) {
        if (orderOfSample(c.vi("sampleId")) == null) return fail("Sample not found");
        List<JsonObject> saved = new ArrayList<JsonObject>(), submitted = new ArrayList<JsonObject>();
        for (JsonElement e : list("opinions")) {
            JsonObject opinion = e.getAsJsonObject();
            if (num(opinion, "sampleId") == c.vi("sampleId")) (bool(opinion, "submit") ? submitted : saved).add(opinion);
        }
        submitted.sort((x, y) -> Double.compare(dbl(y, "submitTime"), dbl(x, "submitTime")));
        Map<String, List<JsonObject>> data = new HashMap<String, List<JsonObject>>();
        data.put("userSaveList", saved);
        data.put("userSubmitList", submitted);
        return ok(GSON.toJsonTree(data));
    }

    /** An opinion on a sample not yet accepted: at a time point (type 1) or on the whole film (type 2). */
    private Object addOpinion(Call c) {
        JsonObject body = c.obj();
        JsonObject order = orderOfSample(num(body, "sampleId"));
        if (order == null || num(order, "userId") != num(body, "userId")) return fail("Sample not found");
        if (process(order) == 7) return fail("The film has been accepted");
        if (str(body, "content") == null || str(body, "content").trim().isEmpty()) return fail("Please write your opinion");
        body.addProperty("id", nextId());
        body.addProperty("submit", false);
        body.addProperty("createTime", now());
        list("opinions").add(body);
        return ok(null);
    }

    private Object deleteOpinion(Call c) {
        JsonObject opinion = byKey(list("opinions"), "id", c.vi("id"));
        if (opinion == null) return fail("Opinion not found");
        if (bool(opinion, "submit")) return fail("A submitted opinion cannot be deleted");
        list("opinions").remove(opinion);
        return ok(null);
    }

    /** Submits the saved opinions of the sample named by ids (comma separated), all at one time. */
    private Object submitOpinions(Call c) {
        int count = 0;
        long time = now();
        for (String id : (c.q("ids") == null ? "" : c.q("ids")).split(",")) {
            JsonObject opinion = id.trim().matches("\\d+") ? byKey(list("opinions"), "id", Integer.parseInt(id.trim())) : null;
            if (opinion == null || num(opinion, "sampleId") != c.vi("sampleId") || bool(opinion, "submit")) continue;
            opinion.addProperty("submit", true);
            opinion.addProperty("submitTime", time);
            count++;
        }
        return count == 0 ? fail("No saved opinion to submit") : ok(null);
    }

    // ---------------------------------------------------------------- editor server

    /** The sample films (of one editor when editorId > 0), with isCollect for the user. */
    private JsonArray samples(int userId, int editorId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("samples")) {
            JsonObject sample = e.getAsJsonObject().deepCopy();
            if (editorId > 0 && num(sample, "editorId") != editorId) continue;
            sample.addProperty("isCollect", collects(userId, num(sample, "editorId")) ? 1 : 0);
            out.add(sample);
        }
        return out;
    }

    private Object movie(Call c) {
        for (JsonElement sample : samples(c.vi("userId"), 0)) {
            if (num(sample.getAsJsonObject(), "id") == c.vi("id")) return ok(sample);
        }
        return fail("Film not found");
    }

    private JsonObject editorView(JsonObject editor, int userId) {
        JsonObject view = editor.deepCopy();
        int id = num(editor, "editorId");
        int count = 0;
        for (JsonElement e : list("collects")) if (num(e.getAsJsonObject(), "editorId") == id) count++;
        view.addProperty("isCollect", collects(userId, id));
        view.addProperty("collectCount", count);
        view.add("editorSampleList", samples(userId, id));
        view.addProperty("sampleCount", view.getAsJsonArray("editorSampleList").size());
        return view;
    }

    private boolean collects(int userId, int editorId) {
        for (JsonElement e : list("collects")) {
            if (num(e.getAsJsonObject(), "userId") == userId && num(e.getAsJsonObject(), "editorId") == editorId) return true;
        }
        return false;
    }

    private Object collect(int userId, int editorId, boolean add) {
        if (editor(editorId) == null) return fail("Editor not found");
        if (add && !collects(userId, editorId)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", userId);
            entry.addProperty("editorId", editorId);
            list("collects").add(entry);
        }
        for (Iterator<JsonElement> it = list("collects").iterator(); !add && it.hasNext(); ) {
            JsonObject e = it.next().getAsJsonObject();
            if (num(e, "userId") == userId && num(e, "editorId") == editorId) it.remove();
        }
        return ok(null);
    }

    private Object collected(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("editors")) {
            if (collects(c.vi("userId"), num(e.getAsJsonObject(), "editorId"))) out.add(editorView(e.getAsJsonObject(), c.vi("userId")));
        }
        return ok(page(out, c));
    }

    /** Editors bidding for an order: priced for its film length, within startPrice-endPrice, by price up (sortType 1) or down (2). */
    private Object findEditors(Call c) {
        JsonObject filter = c.obj();
        Double base = price(num(filter, "deliveryMins"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : db.getAsJsonArray("editors")) {
            JsonObject view = editorView(e.getAsJsonObject(), num(filter, "userId"));
            if (base != null) {
                view.addProperty("price", base);
                view.addProperty("discountPrice", base);
            }
            double price = dbl(view, "discountPrice");
            if (str(filter, "startPrice") != null && price < dbl(filter, "startPrice")) continue;
            if (str(filter, "endPrice") != null && price > dbl(filter, "endPrice")) continue;
            found.add(view);
        }
        int sort = num(filter, "sortType");
        if (sort == 1 || sort == 2) found.sort((x, y) -> (sort == 1 ? 1 : -1) * Double.compare(dbl(x, "discountPrice"), dbl(y, "discountPrice")));
        JsonArray out = new JsonArray();
        for (JsonObject view : found) out.add(view);
        return ok(page(out, c));
    }

    private JsonObject comment(String orderNo) {
        JsonObject comment = table("comments").getAsJsonObject(orderNo == null ? "" : orderNo);
        JsonObject data = new JsonObject();
        data.addProperty("score", comment == null ? 0 : dbl(comment, "score"));
        JsonArray tags = new JsonArray();
        for (JsonElement t : db.getAsJsonArray("tags")) {
            JsonObject tag = t.getAsJsonObject().deepCopy();
            tag.addProperty("selected", comment != null && comment.getAsJsonArray("tagList").contains(new JsonPrimitive(num(tag, "tagCode"))));
            tags.add(tag);
        }
        data.add("tagList", tags);
        return data;
    }

    private Object addComment(Call c) {
        JsonObject body = c.obj();
        JsonObject order = order(str(body, "orderNo"));
        if (order == null) return fail("Order not found");
        JsonArray codes = new JsonArray();
        for (JsonElement code : arr(body, "tagList")) codes.add(new JsonPrimitive(code.getAsInt()));
        body.add("tagList", codes);
        body.addProperty("time", now());
        table("comments").add(str(order, "orderNo"), body);
        order.addProperty("orderCommentStatus", true);
        return ok(null);
    }

    // ---------------------------------------------------------------- activity server and coupons

    /** The user's coupons priced for an order of this price (price < 0: the plain list). */
    private JsonObject coupons(int userId, double price) {
        JsonArray out = new JsonArray();
        int available = 0;
        for (JsonElement e : list("userCoupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (num(coupon, "userId") != userId || coupon.has("usedOrderNo")) continue;
            JsonObject view = coupon.deepCopy();
            long left = (long) dbl(coupon, "maturityTime") - now();
            boolean usable = left > 0 && (price < 0 || price > 0 && price >= dbl(coupon, "targetAmount"));
            double after = price < 0 ? 0 : afterCoupon(coupon, price);
            view.addProperty("residueDays", Math.max(0, (left + DAY - 1) / DAY));
            view.addProperty("isAvailable", usable);
            view.addProperty("isSelected", false);
            view.addProperty("discountPrice", after);
            view.addProperty("discountAmount", price < 0 ? 0 : Math.round((price - after) * 100) / 100.0);
            if (usable) available++;
            out.add(view);
        }
        JsonObject data = new JsonObject();
        data.addProperty("available", available);
        data.add("userDiscountCouponDTOList", out);
        data.addProperty("price", Math.max(price, 0));
        return data;
    }

    /** Types 1 and 3 take an amount off, types 2 and 4 are a rate (0.85 = 15% off). */
    private static double afterCoupon(JsonObject coupon, double price) {
        int type = num(coupon, "discountCouponType");
        double discount = dbl(coupon, "discountCouponDiscount");
        double after = type == 2 || type == 4 ? price * discount : Math.max(0, price - discount);
        return Math.round(after * 100) / 100.0;
    }

    private Object activity(Call c) {
        JsonObject activity = activity(c.q("activityId"));
        if (activity == null) return fail("Activity not found");
        JsonObject view = activity.deepCopy();
        String id = str(activity, "id");
        int userId = c.qi("userId");
        boolean joined = false;
        for (JsonElement e : list("joins")) joined |= id.equals(str(e.getAsJsonObject(), "activityId")) && num(e.getAsJsonObject(), "userId") == userId;
        long size = 0;
        for (JsonElement e : activityMaterials(id, userId)) size += (long) dbl(e.getAsJsonObject(), "size");
        view.addProperty("joinActivity", joined);
        view.addProperty("materialSize", size);
        for (Map.Entry<String, JsonElement> e : table("orders").entrySet()) {
            JsonObject order = e.getValue().getAsJsonObject();
            if (id.equals(str(order, "activityId")) && String.valueOf(userId).equals(str(order, "userId"))) view.add("orders", orderView(order));
        }
        return ok(view);
    }

    private JsonArray activityMaterials(String activityId, int userId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("activityMaterials")) {
            JsonObject m = e.getAsJsonObject();
            if (String.valueOf(activityId).equals(str(m, "activityId")) && num(m, "userId") == userId) out.add(m);
        }
        return out;
    }

    private Object deleteActivityMaterials(Call c) {
        JsonElement body = c.json();
        for (JsonElement item : body.isJsonArray() ? body.getAsJsonArray() : new JsonArray()) {
            JsonObject key = item.getAsJsonObject();
            for (Iterator<JsonElement> it = list("activityMaterials").iterator(); it.hasNext(); ) {
                JsonObject m = it.next().getAsJsonObject();
                if (num(m, "id") == num(key, "materialId") && num(m, "userId") == num(key, "userId")) it.remove();
            }
        }
        return ok(null);
    }

    private Object joinActivity(Call c) {
        JsonObject body = c.obj();
        if (activity(str(body, "activityId")) == null) return fail("Activity not found");
        for (JsonElement e : list("joins")) {
            if (str(body, "activityId").equals(str(e.getAsJsonObject(), "activityId")) && num(body, "userId") == num(e.getAsJsonObject(), "userId")) return ok(null);
        }
        return record("joins", body);
    }

    private Object activityOrder(Call c) {
        JsonObject body = c.obj();
        if (activity(str(body, "activityId")) == null) return fail("Activity not found");
        JsonObject order = new JsonObject();
        String orderNo = newOrderNo();
        order.addProperty("orderNo", orderNo);
        order.addProperty("userId", String.valueOf(num(body, "userId")));
        order.addProperty("activityId", str(body, "activityId"));
        order.addProperty("orderStatus", 1);
        order.addProperty("createTime", now());
        order.addProperty("paid", false);
        table("orders").add(orderNo, order);
        return ok(orderView(order));
    }

    // ---------------------------------------------------------------- message server, statistics, token, WeChat

    private Object addChatUser(Call c) {
        JsonObject body = c.obj();
        JsonObject order = order(str(body, "orderNo"));
        if (order == null) return fail("Order not found");
        JsonArray users = arr(order, "chatUsers");
        if (!users.contains(body.get("invitedUserId"))) users.add(body.get("invitedUserId"));
        order.add("chatUsers", users);
        return ok(null);
    }

    private Object statistics(Call c) {
        JsonObject event = c.obj();
        event.addProperty("time", now());
        list("events").add(event);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("message", "success");
        reply.add("data", new JsonObject());
        return reply;
    }

    /** OAuth2 client credentials: HTTP basic auth of the client, answered with a bearer token. */
    private Object accessToken(Call c) {
        String auth = c.header("Authorization");
        JsonObject reply = new JsonObject();
        // Any header beginning with "Basic " passes whatever client id and secret it carries, and
        // a request with no grant_type still gets a token; a real OAuth2 token endpoint checks the
        // client's credentials and refuses a missing grant_type with invalid_request.
        if (auth == null || !auth.toLowerCase(Locale.US).startsWith("basic ")) {
            reply.addProperty("error", "unauthorized");
            reply.addProperty("error_description", "Full authentication is required to access this resource");
            return new Reply(401, JSON, GSON.toJson(reply).getBytes(UTF8));
        }
        String grant = c.q("grant_type") != null ? c.q("grant_type") : form(new String(c.body, UTF8)).get("grant_type");
        if (grant != null && !"client_credentials".equals(grant)) {
            reply.addProperty("error", "unsupported_grant_type");
            reply.addProperty("error_description", "Unsupported grant type: " + grant);
            return new Reply(400, JSON, GSON.toJson(reply).getBytes(UTF8));
        }
        reply.addProperty("access_token", token());
        reply.addProperty("token_type", "bearer");
        reply.addProperty("expires_in", num(db, "tokenSeconds"));
        reply.addProperty("scope", "app");
        list("accessTokens").add(reply.get("access_token"));
        return reply;
    }

    /** The WeChat user is named by the auth code: the same code gives the same openid. */
    private Object wechatToken(Call c) {
        JsonObject reply = new JsonObject();
        // Only code is read: appid, secret and grant_type, which WeChat's endpoint requires, are
        // ignored. A code may be used any number of times, each time giving the same openid,
        // whereas WeChat accepts a code once.
        String code = c.q("code");
        if (code == null || code.isEmpty()) {
            reply.addProperty("errcode", 40029);
            reply.addProperty("errmsg", "invalid code");
        } else {
            String openId = openId(code);
            reply.addProperty("access_token", token());
            reply.addProperty("expires_in", 7200);
            reply.addProperty("refresh_token", token());
            reply.addProperty("openid", openId);
            reply.addProperty("scope", "snsapi_userinfo");
            reply.addProperty("unionid", "u" + openId.substring(1));
            table("wechatTokens").addProperty(str(reply, "access_token"), openId);
        }
        return new Reply(200, "text/plain;charset=UTF-8", GSON.toJson(reply).getBytes(UTF8));
    }

    private Object wechatUser(Call c) {
        JsonObject reply = new JsonObject();
        // Tokens stay in wechatTokens until reset; expires_in says 7200 but no expiry is checked
        // here, whereas a WeChat token lapses after that many seconds.
        String openId = str(table("wechatTokens"), c.q("access_token") == null ? "" : c.q("access_token"));
        if (openId == null || !openId.equals(c.q("openid"))) {
            reply.addProperty("errcode", 40001);
            reply.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
        } else {
            JsonObject wechat = db.getAsJsonObject("wechat");
            reply.addProperty("openid", openId);
            reply.addProperty("nickname", str(wechat, "nickname") + openId.substring(openId.length() - 4));
            reply.addProperty("sex", 0);
            reply.addProperty("province", "");
            reply.addProperty("city", "");
            reply.addProperty("country", str(wechat, "country"));
            reply.addProperty("headimgurl", str(wechat, "headimgurl"));
            reply.addProperty("unionid", "u" + openId.substring(1));
        }
        return new Reply(200, "text/plain;charset=UTF-8", GSON.toJson(reply).getBytes(UTF8));
    }

    // ---------------------------------------------------------------- discover page: sample films, cards, gifts

    /** The sample films (of one film type when given) as the discover page reads them. */
    private JsonArray films(String filmType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("samples")) {
            JsonObject s = e.getAsJsonObject(), film = new JsonObject();
            if (filmType != null && !filmType.equals(str(s, "sampleCategory"))) continue;
            film.add("sampleId", s.get("id"));
            film.add("title", s.get("title"));
            film.add("demoUrl", s.get("demoUrl"));
            film.add("sampleUrl", s.get("demoUrl"));
            film.add("demoCoverPageUrl", s.get("demoCoverPageUrl"));
            film.add("coverUrl", s.get("demoCoverPageUrl"));
            film.addProperty("filmType", num(s, "sampleCategory"));
            film.add("filmTypeName", s.get("categoryName"));
            film.addProperty("referencePrice", str(s, "referencePrice"));
            film.add("avatar", s.get("editorAvatar"));
            film.add("userAvatar", s.get("editorAvatar"));
            film.add("userName", s.get("editorName"));
            film.add("recommend", s.get("editorName"));
            film.add("description", s.get("description"));
            film.add("commentScore", s.get("star"));
            film.addProperty("fileDuration", (long) dbl(s, "fileDuration"));
            out.add(film);
        }
        return out;
    }

    private Object findData(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonObject("dictionary").getAsJsonArray("film_type")) {
            JsonObject type = new JsonObject(), dict = e.getAsJsonObject();
            type.add("filmType", dict.get("dictCode"));
            type.add("filmTypeName", dict.get("dictName"));
            JsonArray films = films(str(dict, "dictCode")), preview = new JsonArray();
            // a category shows its first film; the app pages the rest under "all" (total > shown)
            if (films.size() > 0) preview.add(films.get(0));
            type.add("filmTypeList", preview);
            type.addProperty("total", films.size());
            out.add(type);
        }
        return ok(out);
    }

    /** A page the seed names (pages: path under /app/ to its HTML), e.g. a campaign's page. */
    private Object page(Call c) {
        String html = str(db.getAsJsonObject("pages"), c.path.substring("/app/".length()));
        return html == null ? new Reply(404, JSON, GSON.toJson(fail("No such page: " + c.path)).getBytes(UTF8))
                : new Reply(200, "text/html;charset=UTF-8", html.getBytes(UTF8));
    }

    /** The discover cards of the seed, each film of a card with its sample films. */
    private Object discoverCards(Call c) {
        JsonArray cards = db.getAsJsonArray("discoverCards").deepCopy();
        int row = 0;
        for (JsonElement card : cards) {
            for (JsonElement detail : arr(card.getAsJsonObject(), "discoverCardClassifyDetailList")) {
                JsonArray films = new JsonArray();
                for (JsonElement id : arr(detail.getAsJsonObject(), "sampleIds")) {
                    for (JsonElement film : films(null)) {
                        if (num(film.getAsJsonObject(), "sampleId") != id.getAsInt()) continue;
                        // each film of a card is a row of its own: the app stores them by id
                        film.getAsJsonObject().addProperty("id", ++row);
                        films.add(film);
                    }
                }
                detail.getAsJsonObject().add("discoverCardClassifySampleDetailList", films);
            }
        }
        return ok(cards);
    }

    private JsonObject card(String code) {
        for (JsonElement card : db.getAsJsonArray("discoverCards")) {
            for (JsonElement detail : arr(card.getAsJsonObject(), "discoverCardClassifyDetailList")) {
                if (code != null && code.equals(str(detail.getAsJsonObject(), "code"))) return detail.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- state helpers

    /** Where an order stands: 1 unpaid, 2 paid, 3 in making, 4 refund under review, 5 refunded, 6 refund refused, 7 finished. */
    private static int process(JsonObject order) {
        return order.has("orderProcess") ? num(order, "orderProcess") : 1;
    }

    private JsonObject orderOfSample(int sampleId) {
        for (Map.Entry<String, JsonElement> e : table("orders").entrySet()) {
            if (byKey(arr(e.getValue().getAsJsonObject(), "samples"), "sampleId", sampleId) != null) return e.getValue().getAsJsonObject();
        }
        return null;
    }

    private JsonObject order(String orderNo) {
        return orderNo == null ? null : table("orders").getAsJsonObject(orderNo);
    }

    /** An order as the app reads it: its owner's name and avatar, the counts of its materials and links, and a cover from its first picture. */
    private JsonObject orderView(JsonObject order) {
        JsonObject view = order.deepCopy();
        JsonObject owner = user(num(order, "userId"));
        if (owner != null) {
            view.add("userName", owner.get("userName"));
            view.add("userAvatar", owner.get("avatar"));
        }
        JsonArray materials = byOrder("materials", str(order, "orderNo"));
        view.addProperty("materialNumber", materials.size());
        view.addProperty("materialUrlNumber", byOrder("cloudLinks", str(order, "orderNo")).size());
        int pictures = 0;
        for (JsonElement m : materials) {
            if (!bool(m.getAsJsonObject(), "picture")) continue;
            if (pictures++ == 0) view.add("materialCoverUrl", m.getAsJsonObject().get("materialUrl"));
            if (str(view, "coverUrl") == null) view.add("coverUrl", m.getAsJsonObject().get("materialUrl"));
        }
        view.addProperty("picNum", pictures);
        view.addProperty("videoNum", materials.size() - pictures);
        view.addProperty("orderProcess", process(order));
        view.add("orderProcessTitle", db.getAsJsonObject("orderProcessTitles").get(String.valueOf(process(order))));
        view.add("orderStatusTitle", view.get("orderProcessTitle"));
        view.addProperty("isPay", bool(order, "paid") ? 1 : 0);
        JsonObject payment = order.has("userPaymentDTO") ? order.getAsJsonObject("userPaymentDTO") : null;
        view.addProperty("payPrice", payment == null ? 0 : dbl(payment, "payAmount"));
        if (payment != null && order.has("makePeriod")) {
            view.addProperty("expectDateTitle", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date((long) dbl(payment, "payTime") + num(order, "makePeriod") * DAY)));
        }
        JsonArray samples = new JsonArray();
        boolean unread = false;
        for (int i = arr(order, "samples").size() - 1; i >= 0; i--) {
            JsonObject sample = arr(order, "samples").get(i).getAsJsonObject();
            samples.add(sample);
            unread |= !bool(sample, "read");
            if (bool(sample, "acceptSample")) view.add("acceptOrderSampleListDTO", sample);
        }
        view.add("orderSampleListDTOList", samples);
        view.addProperty("isAccept", view.has("acceptOrderSampleListDTO") ? 1 : 0);
        view.addProperty("hasUnReadSample", unread ? 1 : 0);
        view.addProperty("isEvaluate", table("sampleComments").has(str(order, "orderNo")) ? 1 : 0);
        return view;
    }

    private JsonArray byOrder(String table, String orderNo) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(table)) if (orderNo != null && orderNo.equals(str(e.getAsJsonObject(), "orderNo"))) out.add(e);
        return out;
    }

    private JsonObject userByPhone(String phone) {
        return userBy("phone", phone);
    }

    private JsonObject userBy(String key, String value) {
        for (Map.Entry<String, JsonElement> e : table("users").entrySet()) {
            if (value != null && value.equals(str(e.getValue().getAsJsonObject(), key))) return e.getValue().getAsJsonObject();
        }
        return null;
    }

    private JsonObject user(Object userId) {
        return table("users").getAsJsonObject(String.valueOf(userId));
    }

    private static String openId(String wechatCode) {
        // "o" plus the first 27 hex digits of the code's MD5 in lower case, 28 characters in all,
        // so the openid follows the code; WeChat gives one openid per user and app, whatever code
        // was used.
        return "o" + ObjectStore.md5(wechatCode.getBytes(UTF8)).substring(0, 27).toLowerCase(Locale.US);
    }

    private JsonObject editor(int editorId) {
        return byKey(db.getAsJsonArray("editors"), "editorId", editorId);
    }

    private JsonObject activity(String id) {
        for (JsonElement e : db.getAsJsonArray("activities")) if (String.valueOf(id).equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject dict(String type, int code) {
        return byKey(db.getAsJsonObject("dictionary").getAsJsonArray(type), "dictCode", code);
    }

    private Double price(int filmTime) {
        JsonElement price = db.getAsJsonObject("prices").get(String.valueOf(filmTime));
        return price == null ? null : price.getAsDouble();
    }

    private Object record(String table, JsonObject entry) {
        entry.addProperty("time", now());
        list(table).add(entry);
        return ok(null);
    }

    private JsonObject table(String name) {
        if (!db.has(name)) db.add(name, new JsonObject());
        return db.getAsJsonObject(name);
    }

    private JsonArray list(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    private int nextId() {
        int id = num(db, "seq") + 1;
        db.addProperty("seq", id);
        return id;
    }

    private String newOrderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format(Locale.US, "%04d", nextId() % 10000);
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static JsonObject byKey(JsonArray list, String key, int value) {
        for (JsonElement e : list) if (num(e.getAsJsonObject(), key) == value) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        return (int) dbl(o, key);
    }

    static double dbl(JsonObject o, String key) {
        try {
            return str(o, key) == null ? 0 : Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    private static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("errMsg", "");
        if (data != null) reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("errMsg", message);
        return reply;
    }

    /** One page of a list as PagerResult (pageNum from 1). */
    private static JsonObject page(JsonArray all, Call c) {
        int size = c.qi("pageSize") > 0 ? c.qi("pageSize") : 10, number = Math.max(1, c.qi("pageNum"));
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) list.add(all.get(i));
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("total", all.size());
        page.addProperty("pages", (all.size() + size - 1) / size);
        page.addProperty("pageNum", number);
        page.addProperty("pageSize", size);
        return page;
    }

    private JsonObject seed() throws IOException {
        String text = new String(readAll(StandInServer.class.getResourceAsStream("seed.json")), UTF8).replace("{server}", url);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("objects").entrySet()) {
            String path = e.getKey();
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            oss.put(path.substring(0, path.indexOf('/')), path.substring(path.indexOf('/') + 1), Base64.getDecoder().decode(e.getValue().getAsString()), type);
        }
        seed.remove("objects");
        seed.remove("_comment");
        seed.addProperty("seq", 1000);
        return seed;
    }

    // ---------------------------------------------------------------- HTTP

    private interface Handler {
        Object handle(Call c) throws Exception;
    }

    private static final class Route {
        final Pattern method, path;
        final List<String> names;
        final Handler handler;

        Route(Pattern method, Pattern path, List<String> names, Handler handler) {
            this.method = method;
            this.path = path;
            this.names = names;
            this.handler = handler;
        }
    }

    /** A route: verbs (a regex), and a path where {name} stands for one segment. */
    private void route(String methods, String template, Handler handler) {
        List<String> names = new ArrayList<String>();
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+)");
        }
        m.appendTail(regex);
        routes.add(new Route(Pattern.compile(methods), Pattern.compile(regex.toString()), names, handler));
    }

    static final class Call {
        final String method, path, server;
        final Map<String, String> query, vars = new HashMap<String, String>();
        final byte[] body;
        private final Map<String, String> headers;

        Call(String method, String target, Map<String, String> headers, byte[] body, String server) {
            int q = target.indexOf('?');
            this.method = method;
            this.path = q < 0 ? target : target.substring(0, q);
            this.query = form(q < 0 ? null : target.substring(q + 1));
            this.headers = headers;
            this.body = body;
            this.server = server;
        }

        String header(String name) {
            return headers.get(name);
        }

        String q(String name) {
            return query.get(name);
        }

        int qi(String name) {
            return (int) qd(name);
        }

        double qd(String name) {
            try {
                return query.get(name) == null || query.get(name).isEmpty() ? 0 : Double.parseDouble(query.get(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        String v(String name) {
            return vars.get(name);
        }

        int vi(String name) {
            try {
                return Integer.parseInt(vars.get(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        JsonElement json() {
            String text = new String(body, UTF8).trim();
            return text.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
        }

        JsonObject obj() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    static final class Reply {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                open.add(s);
                pool.execute(() -> connection(s));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** One HTTP/1.1 connection: requests one after another until the client closes it. */
    private void connection(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            for (String request; (request = line(in)) != null; ) {
                if (request.isEmpty()) continue;
                String[] parts = request.split(" ");
                Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                    headers.put(h.substring(0, h.indexOf(':')).trim(), h.substring(h.indexOf(':') + 1).trim());
                }
                if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(UTF8));
                    out.flush();
                }
                byte[] body = "chunked".equalsIgnoreCase(headers.get("Transfer-Encoding")) ? chunked(in)
                        : read(in, headers.containsKey("Content-Length") ? Integer.parseInt(headers.get("Content-Length")) : 0);
                write(out, dispatch(new Call(parts[0], parts[1], headers, body, url)), "HEAD".equals(parts[0]));
                if ("close".equalsIgnoreCase(headers.get("Connection"))) break;
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            open.remove(s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Reply dispatch(Call c) {
        try {
            Object out = null;
            boolean routed = false;
            synchronized (this) {
                for (Route r : routes) {
                    Matcher m = r.path.matcher(c.path);
                    if (r.method.matcher(c.method).matches() && m.matches()) {
                        for (int i = 0; i < r.names.size(); i++) c.vars.put(r.names.get(i), decodePath(m.group(i + 1)));
                        out = r.handler.handle(c);
                        routed = true;
                        break;
                    }
                }
            }
            if (!routed && (c.path.startsWith("/app/") || c.path.startsWith("/sns/"))) {
                return new Reply(404, JSON, GSON.toJson(fail("No such path: " + c.method + " " + c.path)).getBytes(UTF8));
            } else if (!routed) {
                String path = c.path.substring(1);
                int slash = path.indexOf('/');
                return oss.handle(c, decodePath(slash < 0 ? path : path.substring(0, slash)), slash < 0 ? "" : decodePath(path.substring(slash + 1)));
            }
            return out instanceof Reply ? (Reply) out : new Reply(200, JSON, GSON.toJson((JsonElement) out).getBytes(UTF8));
        } catch (Exception e) {
            return new Reply(500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(UTF8));
        }
    }

    private static void write(OutputStream out, Reply reply, boolean head) throws IOException {
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        int length = reply.body == null || reply.code == 204 ? 0 : reply.body.length;
        StringBuilder text = new StringBuilder("HTTP/1.1 ").append(reply.code).append(' ').append(reason(reply.code))
                .append("\r\nDate: ").append(date.format(new Date())).append("\r\n");
        if (reply.type != null) text.append("Content-Type: ").append(reply.type).append("\r\n");
        for (Map.Entry<String, String> h : reply.headers.entrySet()) text.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        if (reply.code != 204) text.append("Content-Length: ").append(length).append("\r\n");
        out.write(text.append("\r\n").toString().getBytes(UTF8));
        if (!head && length > 0) out.write(reply.body);
        out.flush();
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 204: return "No Content";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Internal Server Error";
        }
    }

    /** A line of the request head without its CRLF; null at the end of the stream. */
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                if (bytes.size() == 0) return null;
                throw new EOFException();
            }
            if (b != '\r') bytes.write(b);
        }
        return new String(bytes.toByteArray(), UTF8);
    }

    private static byte[] read(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        for (int n = 0, r; n < length; n += r) {
            if ((r = in.read(data, n, length - n)) < 0) throw new EOFException();
        }
        return data;
    }

    private static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int size; (size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) > 0; line(in)) body.write(read(in, size));
        while (!line(in).isEmpty()) {
            // trailers
        }
        return body.toByteArray();
    }

    static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) return out;
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static String decodePath(String raw) throws IOException {
        return URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
