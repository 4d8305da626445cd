package com.cs.bd.luckydog.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the lucky-dog rewards server: HTTP on loopback, state in memory. Each call is a
 * POST of a JSON body to /&lt;call&gt;; the reply is {"code":0,"data":…} or {"code":N,"msg":…}.
 * It keeps the user's cash and points, gift cards with stock, slot raffles, the raffle events with
 * a budget each, the currency rate, the AB strategy of each scene and the ad switch.
 */
public final class LuckyDogServer {
    public static final int ERR_UNAVAILABLE = 10013;
    public static final int ERR_NOT_ENOUGH = 10014;
    public static final int ERR_ACCOUNT = 10015;
    public static final int ERR_BAD_CALL = 10001;

    private final Gson gson = new Gson();
    private HttpServer server;

    public BigDecimal cash = new BigDecimal("4.50");
    public String currency = "USD";
    public int points = 600;
    public double dollarRate = 1.0;
    public final Map<Integer, List<Card>> cards = new HashMap<>();
    /** Raffle budget of each event index; an index without budget fails with a server error. */
    public final Map<Integer, Integer> eventBudget = new HashMap<>();
    public final Map<String, Integer> abStrategies = new LinkedHashMap<>();
    public boolean adFilterEnabled;
    public int slotCountLimitation = 3;
    private long raffleId;
    public final List<String> redeems = new ArrayList<>();

    public LuckyDogServer() {
        cards.put(1, new ArrayList<>(java.util.Arrays.asList(new Card(1, "PayPal $5", "5", 3))));
        cards.put(2, new ArrayList<>(java.util.Arrays.asList(
                new Card(11, "Amazon $5", "500", 2), new Card(12, "Google Play $10", "1000", 5))));
        for (int i = 1; i <= 24; i++) {
            eventBudget.put(i, 100);
        }
        abStrategies.put("1", 3);
    }

    public static final class Card {
        public final int id;
        public final String name;
        public final String price;
        public int stock;

        public Card(int id, String name, String price, int stock) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.stock = stock;
        }
    }

    /** Starts on a free loopback port and returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            JsonElement parsed = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            String call = exchange.getRequestURI().getPath().replace("/", "");
            Object data;
            synchronized (this) {
                data = answer(call, body);
            }
            reply.addProperty("code", 0);
            reply.add("data", gson.toJsonTree(data));
        } catch (CallException e) {
            reply.addProperty("code", e.code);
            reply.addProperty("msg", e.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class CallException extends Exception {
        final int code;

        CallException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private Object answer(String call, JsonObject body) throws CallException {
        switch (call) {
            case "credits":
                return cashInfo();
            case "cashout_info": {
                Map<String, Object> data = new HashMap<>();
                data.put("cash_info", cashInfo());
                data.put("gift_cards", giftCards(body));
                return data;
            }
            case "gift_cards":
                return giftCards(body);
            case "redeem":
                return redeem(body);
            case "slot":
                return slot();
            case "event":
                return event(body.get("index").getAsInt());
            case "currency": {
                Map<String, Object> data = new HashMap<>();
                data.put("dollar_currency_rate", dollarRate);
                data.put("currency", currency);
                return data;
            }
            case "settings": {
                Map<String, Object> adSwitch = new HashMap<>();
                adSwitch.put("filter_enabled", adFilterEnabled);
                Map<String, Object> data = new HashMap<>();
                data.put("strategies", abStrategies);
                data.put("ad_switch", adSwitch);
                return data;
            }
            default:
                throw new CallException(ERR_BAD_CALL, "Unknown call " + call);
        }
    }

    private Map<String, Object> cashInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("cash", cash.setScale(2).toPlainString());
        info.put("currency", currency);
        info.put("point", points);
        return info;
    }

    private List<Card> giftCards(JsonObject body) throws CallException {
        List<Card> list = cards.get(body.get("category").getAsInt());
        if (list == null || list.isEmpty()) {
            throw new CallException(ERR_UNAVAILABLE, "Gift cards unavailable");
        }
        return list;
    }

    private Object redeem(JsonObject body) throws CallException {
        int category = body.get("category").getAsInt();
        int cardId = body.get("giftCardId").getAsInt();
        JsonObject cashInfo = body.getAsJsonObject("cashInfo");
        String account = cashInfo == null || cashInfo.get("account") == null ? "" : cashInfo.get("account").getAsString();
        if (account.trim().isEmpty()) {
            throw new CallException(ERR_ACCOUNT, "No account to send the card to");
        }
        Card card = null;
        for (Card c : giftCards(body)) {
            if (c.id == cardId) {
                card = c;
            }
        }
        if (card == null || card.stock <= 0) {
            throw new CallException(ERR_UNAVAILABLE, "Gift card unavailable");
        }
        BigDecimal price = new BigDecimal(card.price);
        if (category == 1) {
            if (cash.compareTo(price) < 0) {
                throw new CallException(ERR_NOT_ENOUGH, "Not enough cash");
            }
            cash = cash.subtract(price);
        } else {
            if (points < price.intValue()) {
                throw new CallException(ERR_NOT_ENOUGH, "Not enough points");
            }
            points -= price.intValue();
        }
        card.stock--;
        redeems.add(card.name + " -> " + account);
        return new HashMap<String, Object>();
    }

    private Map<String, Object> slot() {
        raffleId++;
        Map<String, Object> config = new HashMap<>();
        config.put("countLimitation", slotCountLimitation);
        Map<String, Object> result = new HashMap<>();
        result.put("lottery_id", (int) (raffleId % 5) + 1);
        result.put("type", "cash");
        result.put("content", "0.10");
        Map<String, Object> data = new HashMap<>();
        data.put("raffle_id", raffleId);
        data.put("config", config);
        data.put("raffle_result", result);
        data.put("server_time", System.currentTimeMillis());
        return data;
    }

    /** Raffles event index: up to 18 it wins 0.50 cash, from 19 it wins 50 points. */
    private Map<String, Object> event(int index) {
        Map<String, Object> data = new HashMap<>();
        data.put("index", index);
        Integer budget = eventBudget.get(index);
        if (budget == null || budget <= 0) {
            data.put("msg", "Raffle failed due to server error");
            return data;
        }
        eventBudget.put(index, budget - 1);
        Map<String, Object> result = new HashMap<>();
        if (index <= 18) {
            cash = cash.add(new BigDecimal("0.50"));
            result.put("type", "cash");
            result.put("content", "0.50");
        } else {
            points += 50;
            result.put("type", "points");
            result.put("content", "50");
        }
        result.put("lottery_id", index);
        Map<String, Object> resp = new HashMap<>();
        resp.put("result", result);
        data.put("msg", "Claim successfully");
        data.put("resp", resp);
        return data;
    }
}
