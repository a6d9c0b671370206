/*
 * Serves a JSON file of materials on a loopback port. A hotlist page lists rows three at a time
 * that match the tag: for five matches, page 2 gives rows 4 and 5 with has_more false, since 2 × 3
 * < 5 fails. A detail request answers by id, or 404. start does nothing while a server runs.
 */
package com.baidu.zuowen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

// Stand-in for the material server, which can't be had here: answers from stubs/materials.json.
public class MaterialServer {

    private static final int PAGE_SIZE = 3;

    private static HttpServer sServer;

    public static synchronized void start(int port) throws IOException {
        if (sServer != null) {
            return;
        }
        JsonArray materials = JsonParser.parseString(Files.readString(Paths.get("stubs/materials.json"))).getAsJsonArray();
        sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // ?page=&tag=&opents= ; 热门素材 lists every material
        sServer.createContext("/material/hotlist", exchange -> {
            Map<String, String> query = query(exchange);
            int page = Integer.parseInt(query.get("page"));
            JsonPrimitive tag = new JsonPrimitive(query.get("tag"));
            JsonArray list = new JsonArray();
            int count = 0;
            for (JsonElement material : materials) {
                // count goes up for each material of the tag; those of the page are listed
                if ((tag.getAsString().equals("热门素材") || material.getAsJsonObject().getAsJsonArray("tags").contains(tag))
                        && count++ / PAGE_SIZE == page - 1) {
                    list.add(material);
                }
            }
            send(exchange, 200, String.format("{\"data\":{\"page\":%d,\"has_more\":%b,\"list\":%s}}",
                    page, page * PAGE_SIZE < count, list));
        });
        // ?id= : that material, or 404
        sServer.createContext("/material/detail", exchange -> {
            String id = query(exchange).get("id");
            for (JsonElement material : materials) {
                if (material.getAsJsonObject().get("id").getAsString().equals(id)) {
                    send(exchange, 200, material);
                    return;
                }
            }
            send(exchange, 404, "{}");
        });
        sServer.start();
    }

    public static synchronized void stop() {
        sServer.stop(0);
        sServer = null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            query.put(pair.split("=")[0], pair.split("=")[1]);
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
