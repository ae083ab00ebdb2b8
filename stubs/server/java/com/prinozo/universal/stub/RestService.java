/*
 * Part of the stub server (see StubServer): answers the REST API under /api, each reply computed
 * from the request and the server's data and store, as {"code": ..., "count": ..., "response": ...}:
 * 2000 done, 2001 nothing new, 1001 not found, 1002 a parameter is missing, 1015 no valid login.
 */
package com.prinozo.universal.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.prinozo.universal.stub.ContentService.byId;
import static com.prinozo.universal.stub.ContentService.objects;

class RestService {
	private static final long TARGET_ID_OFFSET = 400000000000L;
	private final StubServer server;
	private final JSONObject data;
	/** The payment service, a stand-in: see PaymentStandIn. */
	final PaymentStandIn payment = new PaymentStandIn();
	private int orders = 0;

	RestService(StubServer server) {
		this.server = server;
		this.data = server.getData();
	}

	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		byte[] body = StubServer.readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		Map<String, byte[]> files = new HashMap<>();
		if (type != null && type.startsWith("multipart/form-data")) {
			Multipart.parse(body, type, params, files);
		} else if (body.length > 0) {
			parse(new String(body, StandardCharsets.UTF_8), params);
		}
		String path = exchange.getRequestURI().getPath().substring("/api".length());
		JSONObject reply = answer(exchange.getRequestMethod(), path, params, files);
		StubServer.send(exchange, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static void parse(String query, Map<String, String> params) throws IOException {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	static JSONObject result(int code, Object response) {
		JSONObject result = new JSONObject();
		result.put("code", code);
		result.put("count", response instanceof List ? ((List<?>) response).size() : 0);
		result.put("response", response);
		return result;
	}

	/** The user whose token the request carries, or null. */
	private JSONObject user(Map<String, String> params) {
		for (JSONObject user : objects(data.getJSONArray("users"))) {
			if (ContentService.token(user).equals(params.get("accessToken"))) {
				return user;
			}
		}
		return null;
	}

	private JSONArray list(String kind) {
		if (!data.containsKey(kind)) {
			data.put(kind, new JSONArray());
		}
		return data.getJSONArray(kind);
	}

	private JSONArray mine(String kind, JSONObject user) {
		if (!data.containsKey(kind)) {
			data.put(kind, new JSONObject());
		}
		JSONObject all = data.getJSONObject(kind);
		String id = user.getString("id");
		if (!all.containsKey(id)) {
			all.put(id, new JSONArray());
		}
		return all.getJSONArray(id);
	}

	private JSONObject product(String id) {
		for (JSONObject product : objects(data.getJSONArray("products"))) {
			if (product.getString("id").equals(id)) {
				return absolute(product);
			}
		}
		return null;
	}

	/** The product with its pictures at this server's address. */
	private JSONObject absolute(JSONObject product) {
		JSONObject copy = (JSONObject) product.clone();
		copy.put("thumbImage", server.absolute(product.getString("thumbImage")));
		JSONArray resources = new JSONArray();
		for (JSONObject resource : objects(product.getJSONArray("resources"))) {
			JSONObject picture = (JSONObject) resource.clone();
			picture.put("url", server.absolute(resource.getString("url")));
			resources.add(picture);
		}
		copy.put("resources", resources);
		return copy;
	}

	private JSONObject answer(String method, String path, Map<String, String> params, Map<String, byte[]> files) {
		if (path.equals("/feedback")) {
			String content = params.get("content");
			if (content == null || content.trim().isEmpty()) {
				return result(1002, null);
			}
			JSONObject feedback = new JSONObject();
			feedback.put("content", content);
			feedback.put("appVersion", params.get("appVersion"));
			feedback.put("config", new String(files.getOrDefault("config", new byte[0]), StandardCharsets.UTF_8));
			feedback.put("log", new String(files.getOrDefault("log", new byte[0]), StandardCharsets.UTF_8));
			list("uploads").add(feedback);
			return result(2000, null);
		}
		if (path.equals("/user/comment") && method.equals("GET")) {
			List<JSONObject> posts = new ArrayList<>();
			for (JSONObject post : objects(list("posts"))) {
				if (post.getString("targetId").equals(params.get("targetId"))) {
					posts.add(post);
				}
			}
			return result(2000, posts);
		}
		if (path.equals("/ec/product")) {
			JSONObject product = product(params.getOrDefault("productId", ""));
			List<JSONObject> found = new ArrayList<>();
			if (product != null) {
				found.add(product);
			}
			return result(2000, found);
		}
		if (path.equals("/ec/product/list") || path.equals("/ec/product/search")) {
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject product : objects(data.getJSONArray("products"))) {
				String keyWord = params.get("keyWord");
				if ((!params.containsKey("categoryId") || product.getString("category").equals(params.get("categoryId")))
						&& (keyWord == null || (product.getString("name") + product.getString("description")).contains(keyWord))) {
					found.add(absolute(product));
				}
			}
			String sortBy = params.getOrDefault("sortBy", "id");
			found.sort((a, b) -> sortBy.equals("price") ? Double.compare(number(a, "price"), number(b, "price"))
					: a.getString(sortBy.equals("name") ? "name" : "id").compareTo(b.getString(sortBy.equals("name") ? "name" : "id")));
			if ("desc".equalsIgnoreCase(params.get("sortOrder"))) {
				java.util.Collections.reverse(found);
			}
			int start = Integer.parseInt(params.getOrDefault("startIndex", "0"));
			int count = Integer.parseInt(params.getOrDefault("count", "10"));
			JSONObject reply = result(2000, found.subList(Math.min(start, found.size()), Math.min(start + count, found.size())));
			reply.put("count", found.size());
			return reply;
		}
		JSONObject user = user(params);
		if (user == null) {
			return result(1015, null);
		}
		switch (path) {
		case "/user/action/status": {
			List<JSONObject> status = new ArrayList<>();
			for (JSONObject action : objects(list("actions"))) {
				if (action.getString("userId").equals(user.getString("id")) && action.getString("targetId").equals(params.get("targetId"))) {
					status.add(action);
				}
			}
			return result(2000, status);
		}
		case "/user/action": {
			String targetId = params.get("targetId");
			String actionType = params.get("actionType");
			if (targetId == null || actionType == null) {
				return result(1002, null);
			}
			for (JSONObject action : objects(list("actions"))) {
				if (action.getString("userId").equals(user.getString("id")) && action.getString("targetId").equals(targetId)
						&& action.getString("actionType").equals(actionType)) {
					return result(2001, null);
				}
			}
			JSONObject content = byId(data.getJSONArray("contents"), (int) (Long.parseLong(targetId) - TARGET_ID_OFFSET));
			JSONObject action = new JSONObject();
			action.put("userId", user.getString("id"));
			action.put("targetId", targetId);
			action.put("actionType", actionType);
			action.put("title", content == null ? targetId : content.getString("title"));
			list("actions").add(action);
			JSONObject gold = new JSONObject();
			gold.put("gold", actionType.equals("ACTIVITIES_JOIN") ? 10 : 0);
			return result(2000, gold);
		}
		case "/user/action/record": {
			List<JSONObject> record = new ArrayList<>();
			for (JSONObject action : objects(list("actions"))) {
				if (action.getString("userId").equals(user.getString("id"))) {
					record.add(action);
				}
			}
			return result(2000, record);
		}
		case "/user/info": {
			JSONArray fields = mine("userInfo", user);
			if (method.equals("POST")) {
				for (JSONObject field : objects(fields)) {
					if (params.containsKey(field.getString("key"))) {
						field.put("value", params.get(field.getString("key")));
					}
				}
			}
			return result(2000, fields);
		}
		case "/user/comment": {
			String content = params.get("content");
			if (content == null || content.trim().isEmpty()) {
				return result(1002, null);
			}
			JSONObject post = new JSONObject();
			post.put("targetId", params.get("targetId"));
			post.put("userName", user.getString("name"));
			post.put("content", content);
			post.put("picture", files.containsKey("picture") ? server.store(files.get("picture")) : "");
			list("posts").add(post);
			return result(2000, null);
		}
		case "/user/message":
			return result(2000, mine("messages", user));
		case "/user/message/read": {
			for (JSONObject message : objects(mine("messages", user))) {
				if (message.getString("userMessageId").equals(params.get("userMessageId"))) {
					message.put("read", true);
					return result(2000, null);
				}
			}
			return result(1001, null);
		}
		case "/ec/cart":
			return cart(method, user, params);
		case "/ec/order":
			return order(method, user, params);
		case "/ec/order/pay": {
			for (JSONObject order : objects(mine("orders", user))) {
				if (order.getString("orderSn").equals(params.get("orderSn"))) {
					if (method.equals("POST")) {
						payment.pay(order.getString("orderSn"), order.getString("totalPrice"));
					}
					order.put("payStatus", payment.isPaid(order.getString("orderSn")) ? "1" : "0");
					return result(2000, order);
				}
			}
			return result(1001, null);
		}
		default:
			return result(1001, null);
		}
	}

	private static double number(JSONObject product, String key) {
		String value = product.getString(key);
		return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
	}

	/** Lists the cart (GET), adds to it (POST), sets a quantity (PUT) or removes a product (DELETE). */
	private JSONObject cart(String method, JSONObject user, Map<String, String> params) {
		JSONArray cart = mine("carts", user);
		String productId = params.getOrDefault("productId", "");
		if (!method.equals("GET")) {
			JSONObject product = product(productId);
			if (product == null) {
				return result(1001, null);
			}
			JSONObject line = null;
			for (JSONObject each : objects(cart)) {
				if (each.getJSONObject("product").getString("id").equals(productId)) {
					line = each;
				}
			}
			int quantity = Integer.parseInt(params.getOrDefault("quantity", "1"));
			if (line == null && method.equals("POST")) {
				line = new JSONObject();
				line.put("product", product);
				line.put("quantity", 0);
				line.put("price", product.getString("price"));
				cart.add(line);
			}
			if (line != null) {
				line.put("quantity", method.equals("POST") ? line.getIntValue("quantity") + quantity : quantity);
				if (method.equals("DELETE") || line.getIntValue("quantity") <= 0) {
					cart.remove(line);
				}
			}
		}
		return result(2000, cart);
	}

	/** Lists the user's orders (GET), or places one (POST) of a product now or of the cart. */
	private JSONObject order(String method, JSONObject user, Map<String, String> params) {
		if (method.equals("GET")) {
			for (JSONObject order : objects(mine("orders", user))) {
				order.put("payStatus", payment.isPaid(order.getString("orderSn")) ? "1" : "0");
			}
			return result(2000, mine("orders", user));
		}
		String address = params.get("address");
		if (address == null || address.trim().isEmpty()) {
			return result(1002, null);
		}
		JSONArray lines = new JSONArray();
		if ("0".equals(params.get("buyorin"))) {
			JSONObject product = product(params.getOrDefault("productId", ""));
			if (product == null) {
				return result(1001, null);
			}
			JSONObject line = new JSONObject();
			line.put("product", product);
			line.put("quantity", 1);
			line.put("price", product.getString("price"));
			lines.add(line);
		} else {
			lines.addAll(mine("carts", user));
			mine("carts", user).clear();
		}
		if (lines.isEmpty()) {
			return result(1002, null);
		}
		double price = 0;
		double point = 0;
		for (JSONObject line : objects(lines)) {
			price += number(line.getJSONObject("product"), "price") * line.getIntValue("quantity");
			point += number(line.getJSONObject("product"), "point") * line.getIntValue("quantity");
		}
		JSONObject order = new JSONObject();
		order.put("orderSn", "SN" + user.getString("id") + "-" + (++orders));
		order.put("totalPrice", price > 0 ? String.format("%.2f", price) : String.format("%.0f", point));
		order.put("totalPoint", String.format("%.0f", point));
		order.put("paymentType", price > 0 ? "1" : "9");
		order.put("createDt", String.format("%tFT%<tT", new Date()));
		order.put("payStatus", "0");
		order.put("orderStatus", "1");
		order.put("address", address);
		order.put("orderDetails", lines);
		mine("orders", user).add(order);
		return result(2000, order);
	}
}
