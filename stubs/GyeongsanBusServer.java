/*
 * A stand-in for the three bus information servers that GyeongsanBusApi calls: the city home page
 * (its.gbgs.go.kr, form POST, JSON), the national open API (openapi.tago.go.kr, GET, XML) and the
 * older city site (bis.gbgs.go.kr, form POST, JSON). It is written from the calls in GyeongsanBusApi
 * alone, answers only those, and works every answer out of its data file (stubs/gyeongsan.txt).
 *
 * Run: java stubs/GyeongsanBusServer.java PORT DATAFILE. Clients reach it as their HTTP proxy
 * (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT), so it answers by host and path.
 *
 * Stop orders run through a whole route: the up stops are 1 to n, the down stops go on from n + 1.
 * A bus is coming to a stop when its route passes the stop further on in the bus's direction; it is
 * (the stop's order - the bus's order) stops away, at SECONDS_PER_STOP seconds a stop (arrtime, INX).
 * A request without its id gets resultCode 11 from the open API and HTTP 500 from the city sites.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the data file once in main into two static maps, then sends each request, by host plus
 * path, to a builder that turns the routes, buses and stops into XML or JSON rows. Nothing changes
 * while it runs, so a bus never moves and the same request always gets the same answer, unlike the
 * live services, whose buses and times change. Any page not listed in handle gets a 404.
 */
public class GyeongsanBusServer {

	static final int SECONDS_PER_STOP = 120;

	static class Route {
		String id;
		String number;
		String type;
		List<String> up = new ArrayList<>();
		List<String> down = new ArrayList<>();
		List<Bus> buses = new ArrayList<>();

		List<String> stops(String direction) {
			return direction.equals("up") ? up : down;
		}

		/** The stop where the bus is now. */
		String stopOf(Bus bus) {
			return stops(bus.direction).get(bus.index);
		}

		/** The order of the index-th stop (from 0) of a direction, counted through the whole route. */
		int order(String direction, int index) {
			return (direction.equals("up") ? 0 : up.size()) + index + 1;
		}
	}

	static class Bus {
		String direction;
		int index;
		String id;
		String carNumber;
		boolean lowFloor;
	}

	static final Map<String, String> stopNames = new HashMap<>();
	static final Map<String, Route> routes = new LinkedHashMap<>();

	public static void main(String[] args) throws IOException {
		Route route = null;
		for (String line : Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8)) {
			String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
			switch (f[0]) {
			case "stop":
				stopNames.put(f[1], String.join(" ", List.of(f).subList(4, f.length)));
				break;
			case "route":
				route = new Route();
				route.id = f[1];
				route.number = f[2];
				route.type = f[3];
				routes.put(route.id, route);
				break;
			case "up":
			case "down":
				route.stops(f[0]).addAll(List.of(f).subList(1, f.length));
				break;
			case "bus":
				Bus bus = new Bus();
				bus.direction = f[1];
				bus.index = Integer.parseInt(f[2]) - 1;
				bus.id = f[3];
				bus.carNumber = f[4];
				bus.lowFloor = f[5].equals("low");
				route.buses.add(bus);
				break;
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", GyeongsanBusServer::handle);
		server.start();
		System.out.println("GyeongsanBusServer: " + routes.size() + " routes, " + stopNames.size() + " stops, on port " + args[0]);
	}

	static void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
		Map<String, String> p = new HashMap<>();
		readForm(uri.getRawQuery(), p);
		readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		String path = uri.getPath();
		String reply;
		try {
			switch (host + path) {
			// Only the id parameters are read. The live open API also requires a serviceKey and a
			// cityCode, which this stub neither checks nor uses.
			case "openapi.tago.go.kr/openapi/service/BusRouteInfoInqireService/getRouteAcctoThrghSttnList":
				reply = openApi(routeStops(p.get("routeId")));
				break;
			case "openapi.tago.go.kr/openapi/service/BusLcInfoInqireService/getRouteAcctoBusLcList":
				reply = openApi(routeBuses(p.get("routeId")));
				break;
			case "openapi.tago.go.kr/openapi/service/ArvlInfoInqireService/getSttnAcctoArvlPrearngeInfoList":
				reply = openApi(arrivals(p.get("nodeId"), null));
				break;
			case "openapi.tago.go.kr/openapi/service/ArvlInfoInqireService/getSttnAcctoSpcifyRouteBusArvlPrearngeInfoList":
				reply = openApi(arrivals(p.get("nodeId"), required(p.get("routeId"))));
				break;
			case "its.gbgs.go.kr/bus/getBusLineNodeList/":
				reply = homepageLine(required(p.get("BUSLINEID")));
				break;
			case "its.gbgs.go.kr/bus/getBusLineList/":
				reply = homepageStop(required(p.get("value1")));
				break;
			case "bis.gbgs.go.kr/new/act/busInfoSearchAction.jsp":
				reply = olderSite(p.get("searchType"), p.get("keyword2"), required(p.get("keyword1")));
				break;
			default:
				send(exchange, 404, "text/plain", "no such page: " + host + path);
				return;
			}
		} catch (MissingIdException e) {
			if (host.startsWith("openapi.")) {
				send(exchange, 200, "text/xml", "<response><header><resultCode>11</resultCode>"
						+ "<resultMsg>NO_MANDATORY_REQUEST_PARAMETERS_ERROR</resultMsg></header></response>");
			} else {
				send(exchange, 500, "text/plain", "a required id is missing");
			}
			return;
		}
		send(exchange, 200, host.startsWith("openapi.") ? "text/xml" : "application/json", reply);
	}

	static class MissingIdException extends Exception {
	}

	static String required(String id) throws MissingIdException {
		if (id == null || id.isEmpty()) {
			throw new MissingIdException();
		}
		return id;
	}

	/** The open API's ids are "GYB" + the bare id; any other form names nothing. */
	static String bareId(String openApiId) throws MissingIdException {
		required(openApiId);
		return openApiId.startsWith("GYB") ? openApiId.substring(3) : "?";
	}

	// ----- open API (XML) -----

	static List<Map<String, Object>> routeStops(String routeId) throws MissingIdException {
		List<Map<String, Object>> items = new ArrayList<>();
		Route route = routes.get(bareId(routeId));
		if (route != null) {
			for (String direction : List.of("up", "down")) {
				for (int i = 0; i < route.stops(direction).size(); i++) {
					String stop = route.stops(direction).get(i);
					items.add(row("nodeid", "GYB" + stop, "nodenm", stopNames.get(stop), "nodeord", route.order(direction, i)));
				}
			}
		}
		return items;
	}

	static List<Map<String, Object>> routeBuses(String routeId) throws MissingIdException {
		List<Map<String, Object>> items = new ArrayList<>();
		Route route = routes.get(bareId(routeId));
		if (route != null) {
			for (Bus bus : route.buses) {
				String stop = route.stopOf(bus);
				items.add(row("nodeid", "GYB" + stop, "nodenm", stopNames.get(stop), "nodeord", route.order(bus.direction, bus.index),
						"routetp", route.type, "vehicleno", bus.carNumber, "vehicletp", bus.lowFloor ? "저상버스" : "일반차량"));
			}
		}
		return items;
	}

	static List<Map<String, Object>> arrivals(String nodeId, String routeId) throws MissingIdException {
		String stop = bareId(nodeId);
		String onlyRoute = routeId == null ? null : bareId(routeId);
		List<Map<String, Object>> items = new ArrayList<>();
		for (Arrival a : arrivalsAt(stop)) {
			if (onlyRoute == null || onlyRoute.equals(a.route.id)) {
				items.add(row("arrprevstationcnt", a.stopsToGo, "arrtime", a.stopsToGo * SECONDS_PER_STOP, "nodeid", "GYB" + stop,
						"nodenm", stopNames.get(stop), "routeid", "GYB" + a.route.id, "routeno", a.route.number, "routetp", a.route.type,
						"vehicletp", a.bus.lowFloor ? "저상버스" : "일반차량"));
			}
		}
		return items;
	}

	/**
	 * Every row goes out on one page, and the body carries only totalCount. The live open API
	 * pages its items by numOfRows and pageNo and reports both in the body.
	 */
	static String openApi(List<Map<String, Object>> items) {
		StringBuilder xml = new StringBuilder("<response><header><resultCode>00</resultCode><resultMsg>NORMAL SERVICE.</resultMsg></header><body><items>");
		for (Map<String, Object> item : items) {
			xml.append("<item>");
			item.forEach((k, v) -> xml.append('<').append(k).append('>').append(xmlText(v)).append("</").append(k).append('>'));
			xml.append("</item>");
		}
		return xml.append("</items><totalCount>").append(items.size()).append("</totalCount></body></response>").toString();
	}

	// ----- city home page (JSON) -----

	static String homepageLine(String lineId) {
		Route route = routes.get(lineId);
		Map<String, Object> result = new LinkedHashMap<>();
		for (String direction : List.of("up", "down")) {
			List<Map<String, Object>> positions = new ArrayList<>();
			if (route != null) {
				for (Bus bus : route.buses) {
					if (bus.direction.equals(direction)) {
						positions.add(row("BUSSTOPID", route.stopOf(bus), "NODER", route.order(direction, bus.index),
								"BUSID", bus.id, "CARNO", bus.carNumber, "BUSDIRECTCD", directionCode(direction), "BUSTYPE", busType(bus)));
					}
				}
			}
			String side = direction.equals("up") ? "forward" : "reverse";
			result.put(side + "Station", cityStops(route, direction));
			result.put(side + "Position", positions);
		}
		return json(Map.of("result", result));
	}

	static String homepageStop(String stop) {
		List<Map<String, Object>> arriving = new ArrayList<>();
		for (Arrival a : arrivalsAt(stop)) {
			arriving.add(row("BUSSTOPGAP", a.stopsToGo, "BUSLINENO", a.route.number, "INX", a.stopsToGo * SECONDS_PER_STOP,
					"CARTERMID", a.bus.id, "NOWBUSSTOPNAME", stopNames.get(a.route.stopOf(a.bus))));
		}
		List<Map<String, Object>> lines = new ArrayList<>();
		for (Route route : routes.values()) {
			if (route.up.contains(stop) || route.down.contains(stop)) {
				lines.add(row("BUSLINEID", route.id, "BUSLINENO", route.number));
			}
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("busArriveList", arriving);
		result.put("busLineList", lines);
		return json(Map.of("result", result));
	}

	// ----- older city site (JSON) -----

	static String olderSite(String searchType, String directionCode, String lineId) throws MissingIdException {
		String direction = "1".equals(directionCode) ? "up" : "0".equals(directionCode) ? "down" : null;
		if (direction == null) {
			throw new MissingIdException();
		}
		Route route = routes.get(lineId);
		List<Map<String, Object>> rows = new ArrayList<>();
		if ("BUSLINE_INFO_BY_BUSLINEID_DIRECTCD".equals(searchType)) {
			rows = cityStops(route, direction);
		} else if ("BUS_REALTIME_POS_BY_BUSLINEID_BUSDIRECTCD".equals(searchType)) {
			for (Bus bus : route == null ? List.<Bus>of() : route.buses) {
				if (bus.direction.equals(direction)) {
					rows.add(row("BUSSTOPID", route.stopOf(bus), "CARNO", bus.carNumber, "BUSTYPE", busType(bus)));
				}
			}
		} else {
			throw new MissingIdException();
		}
		return json(rows);
	}

	// ----- what the answers are worked out from -----

	/** A direction's stops as both city sites list them; none for an unknown route. */
	static List<Map<String, Object>> cityStops(Route route, String direction) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = 0; route != null && i < route.stops(direction).size(); i++) {
			String stop = route.stops(direction).get(i);
			rows.add(row("BUSSTOPID", stop, "NODEORDER", route.order(direction, i), "BUSSTOPNAME", stopNames.get(stop)));
		}
		return rows;
	}

	static class Arrival {
		Route route;
		Bus bus;
		int stopsToGo;
	}

	/** Each bus that will still reach the stop in its direction, with the fewest stops it has to go. */
	static List<Arrival> arrivalsAt(String stop) {
		List<Arrival> arrivals = new ArrayList<>();
		for (Route route : routes.values()) {
			for (Bus bus : route.buses) {
				List<String> stops = route.stops(bus.direction);
				int next = stops.subList(bus.index + 1, stops.size()).indexOf(stop);
				if (next >= 0) {
					Arrival a = new Arrival();
					a.route = route;
					a.bus = bus;
					a.stopsToGo = next + 1;
					arrivals.add(a);
				}
			}
		}
		return arrivals;
	}

	static String directionCode(String direction) {
		return direction.equals("up") ? "1" : "0";
	}

	static String busType(Bus bus) {
		return bus.lowFloor ? "D" : "N";
	}

	static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	static String json(Object value) {
		if (value instanceof Map) {
			StringBuilder s = new StringBuilder("{");
			((Map<?, ?>) value).forEach((k, v) -> s.append(s.length() > 1 ? "," : "").append(json(k)).append(':').append(json(v)));
			return s.append('}').toString();
		}
		if (value instanceof List) {
			StringBuilder s = new StringBuilder("[");
			for (Object v : (List<?>) value) {
				s.append(s.length() > 1 ? "," : "").append(json(v));
			}
			return s.append(']').toString();
		}
		if (value instanceof Number) {
			return value.toString();
		}
		return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String xmlText(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static void readForm(String form, Map<String, String> into) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
