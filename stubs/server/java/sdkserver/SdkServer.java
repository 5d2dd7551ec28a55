/*
 * Stand-in for the SDK's backend server, which can't be had here: a small HTTP server on this
 * machine that answers the SDK from its own data file (ares-server.json: each app's ad config by
 * channel, and the redemption codes with their rewards). It keeps the users it creates and the
 * codes used while it runs.
 *   GET  /client/channel/loadAdConf?appKey=&channel=   the channel's ad config
 *   POST /client/user/login?checksum=                 finds or creates the user of the login info
 *                                                     in the body (its device, or its third id), issues a token
 *   POST /client/cdkey/use?appKey=&code=&token=       the code's reward, once each code
 */
package sdkserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

public class SdkServer implements HttpHandler {

    private final HttpServer server;
    private final JSONObject adConfigs;
    private final JSONObject cdkeys;
    private final Map<String, JSONObject> usersByLogin = new HashMap<String, JSONObject>();
    private final Map<String, String> usedCodes = new HashMap<String, String>();

    public SdkServer(int port) throws IOException {
        InputStream in = SdkServer.class.getResourceAsStream("/ares-server.json");
        JSONObject data = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        adConfigs = data.getJSONObject("adConfigs");
        cdkeys = data.getJSONObject("cdkeys");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/client/", this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        JSONObject answer;
        if (path.equals("/client/channel/loadAdConf")) {
            JSONObject app = adConfigs.getJSONObject(String.valueOf(query.get("appKey")));
            answer = app == null ? null : ok(app.getJSONObject(String.valueOf(query.get("channel"))));
            if (answer == null || answer.get("data") == null) {
                answer = failed(1, "no ad config for this app and channel");
            }
        } else if (path.equals("/client/user/login") && query.get("checksum") != null) {
            Scanner body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            JSONObject info = body.hasNext() ? JSON.parseObject(body.next()) : null;
            answer = info == null ? failed(1, "no login info") : ok(login("THIRD".equals(info.getString("type"))
                    ? info.getString("thirdPlat") + ":" + info.getString("thirdId") : info.getString("deviceId")));
        } else if (path.equals("/client/cdkey/use")) {
            answer = useCode(query.get("code"), query.get("token"));
        } else {
            answer = failed(404, "unknown request " + path);
        }
        byte[] body = answer.toJSONString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * The same device, or the same third-party user, is the same user; each login a new token.
     */
    private JSONObject login(String key) {
        JSONObject user = usersByLogin.get(key);
        if (user == null) {
            user = new JSONObject();
            long id = 10001 + usersByLogin.size();
            user.put("id", id);
            user.put("userName", "player" + id);
            user.put("account", "player" + id);
            usersByLogin.put(key, user);
        }
        JSONObject data = new JSONObject(user);
        data.put("token", UUID.randomUUID().toString());
        return data;
    }

    private JSONObject useCode(String code, String token) {
        String reward = code == null ? null : cdkeys.getString(code);
        if (reward == null) {
            return failed(1, "no such code");
        }
        if (usedCodes.containsKey(code)) {
            return failed(2, "code already used");
        }
        usedCodes.put(code, token);
        return ok(reward);
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("data", data);
        return answer;
    }

    private static JSONObject failed(int code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("success", false);
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }
}
