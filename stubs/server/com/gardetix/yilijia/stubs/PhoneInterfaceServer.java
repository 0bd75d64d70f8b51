/*
 * handle reads the whole body into a map of byte fields from either a multipart or a URL-encoded
 * form, then answers in a fixed order: anything but a POST with a Content-Type gets 400, a wrong
 * secretKey gets 403, and then opt picks the branch. Every reply is JSON, and the exchange is
 * always closed in finally. versionNo and mobile are pulled from the params text by a regex.
 * compareVersions counts missing or non-numeric parts as 0, so 1.0 equals 1 and no update is
 * offered, while 1.0 against 1.1 gives status 1.
 */
package com.gardetix.yilijia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server, example-web/phoneInterface.do, which can't be had here: a small
 * working replacement on 127.0.0.1 with only what the app calls (HttpUtil.post and postFile).
 * opt=updateVersion compares the app's versionNo with the newest version it was started with;
 * opt=updateHeadPic stores the uploaded image as MOBILE.jpg in the folder it was given.
 *
 * Start: java stubs/server/com/gardetix/yilijia/stubs/PhoneInterfaceServer.java
 *            PORT SECRET_KEY NEWEST_VERSION IS_FORCE DOWNLOAD_URL MESSAGE IMAGE_FOLDER
 */
public class PhoneInterfaceServer implements HttpHandler {
    private final String secretKey;
    private final String newestVersion;
    private final int isForce;
    private final String url;
    private final String msg;
    private final File imageFolder;

    private PhoneInterfaceServer(String secretKey, String newestVersion, int isForce, String url, String msg,
                                 File imageFolder) {
        this.secretKey = secretKey;
        this.newestVersion = newestVersion;
        this.isForce = isForce;
        this.url = url;
        this.msg = msg;
        this.imageFolder = imageFolder;
    }

    public static HttpServer start(int port, String secretKey, String newestVersion, int isForce, String url,
                                   String msg, File imageFolder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/example-web/phoneInterface.do",
                new PhoneInterfaceServer(secretKey, newestVersion, isForce, url, msg, imageFolder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2], Integer.parseInt(args[3]), args[4],
                args[5], new File(args[6]));
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, byte[]> fields = new HashMap<String, byte[]>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (!"POST".equals(exchange.getRequestMethod()) || type == null) {
                answer(exchange, 400, error("POST a form"));
                return;
            }
            if (type.startsWith("multipart/form-data")) {
                readMultipart(body, type.substring(type.indexOf("boundary=") + 9), fields);
            } else {
                for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            String opt = text(fields, "opt");
            String params = text(fields, "params");
            if (!secretKey.equals(text(fields, "secretKey"))) {
                answer(exchange, 403, error("wrong secretKey"));
            } else if ("updateVersion".equals(opt)) {
                String versionNo = jsonString(params, "versionNo");
                if (compareVersions(versionNo, newestVersion) < 0) {
                    answer(exchange, 200, "{\"resultObject\":{\"status\":1,\"isForce\":" + isForce + ",\"url\":"
                            + quote(url) + ",\"msg\":" + quote(msg) + "}}");
                } else {
                    answer(exchange, 200, "{\"resultObject\":{\"status\":0}}");
                }
            } else if ("updateHeadPic".equals(opt)) {
                String mobile = jsonString(params, "mobile");
                byte[] image = fields.get("images");
                if (mobile.isEmpty() || !mobile.matches("[0-9A-Za-z+_-]+") || image == null) {
                    answer(exchange, 400, error("mobile and images are needed"));
                } else {
                    imageFolder.mkdirs();
                    FileOutputStream out = new FileOutputStream(new File(imageFolder, mobile + ".jpg"));
                    out.write(image);
                    out.close();
                    answer(exchange, 200, "{\"status\":1,\"msg\":\"上传成功\"}");
                }
            } else {
                answer(exchange, 400, error("unknown opt " + opt));
            }
        } finally {
            exchange.close();
        }
    }

    /** Fills fields with each part of a multipart body, by its name. */
    private static void readMultipart(byte[] body, String boundary, Map<String, byte[]> fields) {
        // ISO-8859-1 maps each byte to one char, so the parts' bytes come back unchanged
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find() || name.start() > end) {
                continue;
            }
            String content = part.substring(end + 4, part.length() - 2);
            fields.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
    }

    /** Compares dotted version numbers part by part: negative when a is older than b. */
    private static int compareVersions(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? parseInt(as[i]) : 0;
            int y = i < bs.length ? parseInt(bs[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(Map<String, byte[]> fields, String name) {
        byte[] value = fields.get(name);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /** The string value of key in a flat JSON object, or "". */
    private static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : "";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String error(String message) {
        return "{\"status\":0,\"msg\":" + quote(message) + "}";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
