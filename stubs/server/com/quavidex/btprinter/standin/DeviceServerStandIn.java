/*
 * STAND-IN, not the real server. This class stands in for the maker's device server (the host
 * behind HttpUrls.HOST_URL_DEVICE), which cannot be had. It is a small HTTP server on a loopback
 * port that tests and runs start themselves; it takes the "devicemap/updatedevice" report as the
 * app's RequestServices.updatedevice sends it and keeps every report it received.
 *
 * Use:
 *   DeviceServerStandIn server = new DeviceServerStandIn(0); // 0 = any free port
 *   server.start();
 *   System.setProperty("btprinter.device.host", server.getUrl()); // before HttpUrls is loaded
 *   ... server.getReports() ... server.stop();
 *
 * The report's fields (deviceId, appName, lat, lng) are read from a form-encoded body or the query
 * string. All present, and lat and lng numbers: {"ret":0,"msg":"ok"}. Otherwise, still with HTTP
 * 200: {"ret":1,"msg":"missing <field>"} or {"ret":2,"msg":"bad <field>"}. Other paths get 404.
 * setReply(body) makes it answer every report with that body instead, until setReply(null).
 */
package com.quavidex.btprinter.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceServerStandIn {
    public static final String PATH = "/devicemap/updatedevice";
    private static final String[] FIELDS = {"deviceId", "appName", "lat", "lng"};

    private final int port;
    private HttpServer server;
    private final List<Map<String, String>> reports = new ArrayList<>();
    private volatile String fixedReply;

    public DeviceServerStandIn(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app, with the trailing slash Retrofit needs. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Every updatedevice report received so far, oldest first: field name to value. */
    public synchronized List<Map<String, String>> getReports() {
        return new ArrayList<>(reports);
    }

    /** The body to answer each report with, still with HTTP 200; null answers as above. */
    public void setReply(String body) {
        fixedReply = body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            answer(exchange, 404, "{\"ret\":404,\"msg\":\"not found\"}");
            return;
        }
        Map<String, String> report = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), report);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), report);
        synchronized (this) {
            reports.add(report);
        }
        System.out.println("DeviceServerStandIn: " + exchange.getRequestMethod() + " " + PATH + " " + report);

        String reply = "{\"ret\":0,\"msg\":\"ok\"}";
        for (String field : FIELDS) {
            String value = report.get(field);
            if (value == null || value.isEmpty()) {
                reply = "{\"ret\":1,\"msg\":\"missing " + field + "\"}";
                break;
            }
            if (field.equals("lat") || field.equals("lng")) {
                try {
                    Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    reply = "{\"ret\":2,\"msg\":\"bad " + field + "\"}";
                    break;
                }
            }
        }
        answer(exchange, 200, fixedReply != null ? fixedReply : reply);
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String name = i < 0 ? pair : pair.substring(0, i);
            String value = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
