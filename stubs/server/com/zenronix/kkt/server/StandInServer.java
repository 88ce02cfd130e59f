// The stand-in for the app's back-end service (a small working replacement): HTTP on 127.0.0.1,
// the app's protocol on /main/service.json (INTF_CODE, SERVICE_PARAM {sign, check}, PAGINATION, CLIENT_INFO,
// multipart UPLOAD_FILE; answers {RES_CODE, RES_DESC, RES_DATA}) and the plain files its answers name under /files/.
package com.zenronix.kkt.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in service");
        t.setDaemon(true);
        return t;
    });

    private StandInServer(HttpServer http) throws IOException {
        this.http = http;
        this.store = new Store();
        LaunchCodes.register(this);
        AccountCodes.register(this);
        BillCodes.register(this);
        SettingsCodes.register(this);
        UpdateCodes.register(this);
        BroadbandCodes.register(this);
        BusinessCodes.register(this);
        DiscountCodes.register(this);
        TvCodes.register(this);
        SpeedCardCodes.register(this);
    }

    /** Port 0 takes a free port. Binds 127.0.0.1 and loads the catalogue from the data file. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer s = new StandInServer(http);
        http.createContext("/main/service.json", s::service);
        http.createContext("/files/", ex -> FileServer.serve(s, ex));
        http.setExecutor(s.pool);
        http.start();
        return s;
    }

    /** The value for the app's kkt.server property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The address of a file under /files/ that this service serves, e.g. fileUrl("img/logo.png"). */
    public String fileUrl(String path) {
        return baseUrl() + "/files/" + path;
    }

    public void register(String intfCode, Handler handler) {
        handlers.put(intfCode, handler);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8282);
        System.out.println("Stand-in service at " + s.baseUrl() + " (app: -Dkkt.server=" + s.baseUrl() + ")");
    }

    private void service(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        Call call;
        JsonObject answer = new JsonObject();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[][] upload = new byte[2][];
            parseQuery(ex.getRequestURI().getRawQuery(), form);
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, upload);
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8), form);
            }
            String code = form.get("INTF_CODE");
            call = new Call(code, decodeSign(form.get("SERVICE_PARAM")));
            call.server = this;
            call.page = form.containsKey("PAGINATION") ? JsonParser.parseString(form.get("PAGINATION")).getAsJsonObject() : null;
            call.client = form.containsKey("CLIENT_INFO") ? JsonParser.parseString(form.get("CLIENT_INFO")).getAsJsonObject() : new JsonObject();
            call.file = upload[0];
            call.fileName = upload[1] == null ? null : new String(upload[1], StandardCharsets.UTF_8);
            call.cookies = cookies(ex.getRequestHeaders().getFirst("Cookie"));
            call.address = ex.getRemoteAddress().getAddress().getHostAddress();
            Handler handler = code == null ? null : handlers.get(code);
            if (handler == null) {
                throw new Refusal(404, "未知接口" + code);
            }
            Object data;
            synchronized (store) {
                data = handler.handle(call);
            }
            answer.addProperty("RES_CODE", 0);
            answer.addProperty("RES_DESC", "成功");
            if (data != null) {
                answer.addProperty("RES_DATA", Crypto.encrypt(GSON.toJson(data), "KKT_VERSION_UPD".equals(code) ? Crypto.UPDATE_KEY : Crypto.KEY));
            }
            System.out.println("[stand-in] " + code + " " + call.params + " -> 0");
        } catch (Refusal r) {
            answer.addProperty("RES_CODE", r.code);
            answer.addProperty("RES_DESC", r.getMessage());
            if (r.data != null) {
                answer.addProperty("RES_DATA", Crypto.encrypt(GSON.toJson(r.data), Crypto.KEY));
            }
            System.out.println("[stand-in] " + form.get("INTF_CODE") + " -> " + r.code + " " + r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.addProperty("RES_CODE", 500);
            answer.addProperty("RES_DESC", "服务异常");
        }
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** The sign's "K=v&K2=v2" after its check; no sign and no check (the app's empty parameters) give none. */
    static Map<String, String> decodeSign(String serviceParam) throws Refusal {
        Map<String, String> params = new LinkedHashMap<>();
        JsonObject sp = serviceParam == null ? new JsonObject() : JsonParser.parseString(serviceParam).getAsJsonObject();
        if (!sp.has("sign") && !sp.has("check")) {
            return params;
        }
        String plain = sp.has("sign") ? Crypto.decrypt(sp.get("sign").getAsString(), Crypto.KEY) : null;
        if (plain == null || !sp.has("check") || !Crypto.md5(plain + Crypto.SALT).equals(sp.get("check").getAsString())) {
            throw new Refusal(403, "check failed");
        }
        if (!plain.isEmpty()) {
            // A value may itself hold '&', so a pair starts only where an upper-case key and '=' follow (the app's
            // few lower-case keys each stand alone).
            for (String pair : plain.split("&(?=[A-Z][A-Z0-9_]*=)")) {
                int eq = pair.indexOf('=');
                params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return params;
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts go to form; the UPLOAD_FILE part's bytes and file name to upload[0] and upload[1]. */
    static void parseMultipart(byte[] body, String boundary, Map<String, String> form, byte[][] upload) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                if ("UPLOAD_FILE".equals(name)) {
                    upload[0] = content;
                    upload[1] = fileName.getBytes(StandardCharsets.UTF_8);
                }
            } else if (name != null) {
                form.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> cookies(String header) {
        Map<String, String> map = new HashMap<>();
        if (header != null) {
            for (String c : header.split(";")) {
                int eq = c.indexOf('=');
                if (eq > 0) {
                    map.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                }
            }
        }
        return map;
    }

    /** Compresses the body with gzip when the request accepts it, as web servers do. */
    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        String accepted = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (bytes.length > 0 && accepted != null && accepted.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(bytes);
            }
            bytes = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
