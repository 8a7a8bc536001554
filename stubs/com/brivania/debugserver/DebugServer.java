package com.brivania.debugserver;

import app.util.SignUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the SDK debug server (the one behind ServerUrlProvider / FY_DEBUGER_URL): a small
 * HTTP server on 127.0.0.1. POST …/sdkDebug/reportLog and …/sdkDebug/createSelfCheckReport take
 * form params, check "sign" against the app key with the SDK's signing rule (SignUtils), keep each
 * accepted report and answer {"status":0} (accepted) or {"status":1} (bad sign).
 */
public class DebugServer {
    /** Params of each accepted report and its path, in arrival order. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    private final String appKey;
    private HttpServer server;

    public DebugServer(String appKey) {
        this.appKey = appKey;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String body;
        if (!path.endsWith("/sdkDebug/reportLog") && !path.endsWith("/sdkDebug/createSelfCheckReport")) {
            code = 404;
            body = "{\"status\":404,\"msg\":\"not found\"}";
        } else {
            Map<String, String> params = parseForm(exchange.getRequestBody());
            String sign = params.remove("sign");
            if (sign != null && sign.equals(SignUtils.signParams(params, appKey))) {
                paths.add(path);
                reports.add(params);
                body = "{\"status\":0,\"msg\":\"success\"}";
            } else {
                body = "{\"status\":1,\"msg\":\"sign error\"}";
            }
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            data.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : data.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }
}
