/*
 * Runs each GyeongsanBusApi job against canned answers from FakeBusServers and checks the rows and
 * the requests that were sent. Each request is logged as "host/path" followed by its query or
 * posted form. The host/path constants below are the keys that the answers are registered under.
 * Unanswered paths get HTTP 500, and the fallback and failure tests depend on that. The helpers at
 * the end build the JSON and XML bodies and insert the table rows that the jobs join against.
 */
package com.bravitra.agplove53.y2014.gyeongsanbus.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bravitra.agplove53.y2014.gyeongsanbus.db.BusDatabase;
import com.bravitra.agplove53.y2014.gyeongsanbus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongsanbus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongsanbus.vo.BaseVo;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each job of GyeongsanBusApi called as the app calls it, against fixed server answers, then the
 * rules that the jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class GyeongsanBusApiTest {

	/**
	 * Each constant is a host and path with no scheme. answer uses it as a key, and the assertions
	 * compare request log entries against it.
	 */
	static final String HOME_LINE = "its.gbgs.go.kr/bus/getBusLineNodeList/";
	static final String HOME_STOP = "its.gbgs.go.kr/bus/getBusLineList/";
	static final String OLD_SITE = "bis.gbgs.go.kr/new/act/busInfoSearchAction.jsp";
	static final String API = "openapi.tago.go.kr/openapi/service/";
	static final String API_STOPS = API + "BusRouteInfoInqireService/getRouteAcctoThrghSttnList";
	static final String API_BUSES = API + "BusLcInfoInqireService/getRouteAcctoBusLcList";
	static final String API_ARRIVALS = API + "ArvlInfoInqireService/getSttnAcctoArvlPrearngeInfoList";
	static final String API_ROUTE_ARRIVALS = API + "ArvlInfoInqireService/getSttnAcctoSpcifyRouteBusArvlPrearngeInfoList";

	Context context;
	FakeBusServers servers;

	/**
	 * BusDatabase is a static singleton, so the tables are emptied to keep rows added by one test
	 * from showing up in another test's lookups.
	 */
	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = BusDatabase.getInstance(context).getWritableDatabase();
		db.execSQL("DELETE FROM station");
		db.execSQL("DELETE FROM route");
		// A new server is started for each test, and its constructor points the proxy properties
		// at it. tearDown stops it and clears those properties.
		servers = new FakeBusServers();
	}

	@After
	public void tearDown() {
		servers.close();
	}

	// ----- the jobs -----

	@Test
	public void mapViewMarksBusesAndDropsStopsWithoutCoordinates() throws Exception {
		// line takes, in order: the outbound stops, the return stops, the outbound buses and the
		// return buses. The route's first stop is 1001 and its last is 1004.
		servers.answer(HOME_LINE, line(
				stations(station("1001", 1, "A"), station("1002", 2, "B"), station("1003", 3, "C")),
				stations(station("1003", 4, "C"), station("1004", 5, "D")),
				stations(position("1002", 2, "7001", "X1", "1", "D")), stations()));
		// Stop 1004 gets no station row and so has no coordinates; it is not among the returned
		// stops.
		addStation("GYB1001", 35.001, 128.0);
		addStation("GYB1002", 35.002, 128.0);
		addStation("GYB1003", 35.003, 128.0);

		List<BaseVo> stops = GyeongsanBusApi.gyeongsanbusGoogleMapViewCommon(context, "GYB100", "", "1");

		// The home page is posted the route id without its "GYB" prefix, so "GYB100" goes out as
		// BUSLINEID=100.
		assertEquals(HOME_LINE + " BUSLINEID=100", servers.requests.get(0));
		assertEquals(List.of("GYB1001", "GYB1002", "GYB1003"), ids(stops));
		BaseVo b = stops.get(1);
		assertEquals("041", b.getRegion());
		assertEquals(35.002, b.getLatX(), 1e-9);
		assertEquals("true", b.getDrivingYn());
		assertEquals("X1", b.getVehicleNumber1());
		assertEquals("1", b.getRouteCategory1());
		assertEquals(1, b.getRouteRealCount());
		assertEquals("GYB1003", stops.get(2).getTurnStationId());
	}

	@Test
	public void alightDistanceGivesSegmentsAndTotalsAroundTheChosenStop() throws Exception {
		servers.answer(HOME_LINE, line(
				stations(station("1001", 1, "A"), station("1002", 2, "B"), station("1003", 3, "C"), station("1004", 4, "D")),
				stations(), stations(), stations()));
		// 0.001 degrees of latitude apart: 111.19 m a segment.
		for (int i = 1; i <= 4; i++) {
			// Each stop is 0.001° of latitude north of the one before, at the same longitude.
			// Haversine gives 6371000 × 0.001 × π/180 ≈ 111.19 m for each segment.
			addStation("GYB100" + i, 35 + i / 1000.0, 128.0);
		}

		List<BaseVo> stops = GyeongsanBusApi.gyeongsanbusRouteAlightDistanceCommon(context, "GYB100", "", "1", "GYB1003", "3", "C");

		assertNull(stops.get(0).getSectDistance());
		assertEquals(111.19, Double.parseDouble(stops.get(1).getSectDistance()), 0.01);
		// The chosen stop is GYB1003 at order 3. The first stop is two segments away, 222.39 m,
		// shown as "222", and the second is one segment, "111".
		assertEquals("222", stops.get(0).getSectDistanceAdd());
		assertEquals("111", stops.get(1).getSectDistanceAdd());
		assertNull(stops.get(2).getSectDistanceAdd());
		// Stops after the chosen one count their distance from it, so the fourth stop is one
		// segment, "111".
		assertEquals("111", stops.get(3).getSectDistanceAdd());
	}

	@Test
	public void routeRealJoinsTheBusesAtAStopAndMarksTheTurnStop() throws Exception {
		servers.answer(HOME_LINE, line(
				stations(station("1001", 1, "A"), station("1002", 2, "B")),
				stations(station("1005", 3, "E"), station("1001", 4, "A")),
				stations(position("1002", 2, "7001", "X1", "1", "D"), position("1002", 2, "7002", "X2", "1", "N")),
				stations(position("1001", 4, "7003", "X3", "0", "N"))));
		addStation("GYB1002", 35.002, 128.0);

		List<BaseVo> stops = GyeongsanBusApi.gyeongsanbusRouteRealCommon(context, "GYB100", "", "1");

		// The outbound stops come first, then the return stops. 1001 appears twice because the
		// return leg ends there.
		assertEquals(List.of("GYB1001", "GYB1002", "GYB1005", "GYB1001"), ids(stops));
		assertEquals(List.of("up", "up", "down", "down"), List.of(stops.get(0).getUpDown(), stops.get(1).getUpDown(),
				stops.get(2).getUpDown(), stops.get(3).getUpDown()));
		BaseVo b = stops.get(1);
		assertEquals("7001", b.getVehicleId1());
		assertEquals("X1\nX2", b.getVehicleNumber1());
		assertEquals("1^", b.getRouteCategory1());
		// Two buses at stop 1002 with order 2 are merged into one row. Their categories are "1"
		// (type D) and "" (type N), joined as "1^".
		assertEquals(2, b.getRouteRealCount());
		// A bus is matched by stop and order: stop 1001 going up has none.
		assertNull(stops.get(0).getDrivingYn());
		// The return bus at 1001 has order 4, so it lands on the last row rather than on the first
		// stop.
		assertEquals("X3", stops.get(3).getVehicleNumber1());
		// The way back starts at another stop, so that stop is the turn.
		assertNull(stops.get(1).getTurnStationId());
		assertEquals("GYB1005", stops.get(2).getTurnStationId());
	}

	@Test
	public void routeRealFallsBackToTheOpenApiWhenTheHomePageFails() throws Exception {
		servers.answer(API_STOPS, xml(item("nodeid", "GYB1001", "nodenm", "A", "nodeord", "1"),
				item("nodeid", "GYB1002", "nodenm", "B", "nodeord", "2"), item("nodeid", "GYB1001", "nodenm", "A", "nodeord", "3")));
		servers.answer(API_BUSES, xml(item("nodeid", "GYB1002", "nodenm", "B", "nodeord", "2", "routetp", "일반버스",
				"vehicleno", "X1", "vehicletp", "저상버스"), item("nodeid", "GYB1002", "nodenm", "B", "nodeord", "2", "routetp", "일반버스",
				"vehicleno", "X2", "vehicletp", "일반차량"), item("nodeid", "GYB1001", "nodenm", "A", "nodeord", "3", "routetp", "일반버스",
				"vehicleno", "X3", "vehicletp", "일반차량")));

		// HOME_LINE has no answer, so it returns 500; only the open API paths are answered.
		List<BaseVo> stops = GyeongsanBusApi.gyeongsanbusRouteRealCommon(context, "GYB100", "", "1");

		// The home page is tried twice, then the open API gets the prefixed id.
		assertEquals(HOME_LINE + " BUSLINEID=100", servers.requests.get(1));
		assertTrue(servers.requests.get(2).startsWith(API_STOPS + " "));
		assertTrue(servers.requests.get(2).contains("routeId=GYB100"));
		assertEquals(List.of("GYB1001", "GYB1002", "GYB1001"), ids(stops));
		// A bus is matched by stop and order, and every bus at a stop is kept.
		assertNull(stops.get(0).getDrivingYn());
		assertEquals("X1\nX2", stops.get(1).getVehicleNumber1());
		assertEquals("1^", stops.get(1).getRouteCategory1());
		assertEquals(2, stops.get(1).getRouteRealCount());
		// The bus at GYB1001 has order 3, so it joins the third row, not the first row with the
		// same stop id.
		assertEquals("X3", stops.get(2).getVehicleNumber1());
		assertEquals(1, stops.get(2).getRouteRealCount());
	}

	@Test
	public void olderSiteJoinsBothDirectionsWithTheirBuses() throws Exception {
		// The older site tells directions apart by keyword2 in the posted form, "1" and "0". Each
		// answer is keyed by the exact form it expects.
		String stopsOf = OLD_SITE + " searchType=BUSLINE_INFO_BY_BUSLINEID_DIRECTCD&keyword2=";
		String busesOf = OLD_SITE + " searchType=BUS_REALTIME_POS_BY_BUSLINEID_BUSDIRECTCD&keyword2=";
		servers.answer(stopsOf + "1&keyword1=100", stations(station("1001", 1, "A"), station("1002", 2, "B")));
		servers.answer(stopsOf + "0&keyword1=100", stations(station("1002", 3, "B"), station("1003", 4, "C")));
		servers.answer(busesOf + "1&keyword1=100", "[{\"BUSSTOPID\":\"1002\",\"CARNO\":\"U1\",\"BUSTYPE\":\"N\"}]");
		servers.answer(busesOf + "0&keyword1=100", "[{\"BUSSTOPID\":\"1003\",\"CARNO\":\"V1\",\"BUSTYPE\":\"D\"}]");

		List<BaseVo> stops = GyeongsanBusApi.gyeongsanRouteRealHomepage_OLD(context, 5, 5, "GYB100", "", "1");

		// The "0" direction starts at 1002, the last outbound stop, so 1002 appears only once and
		// is marked as the turn.
		assertEquals(List.of("GYB1001", "GYB1002", "GYB1003"), ids(stops));
		assertEquals("GYB1002", stops.get(1).getTurnStationId());
		assertEquals("U1", stops.get(1).getVehicleNumber1());
		assertEquals("down", stops.get(2).getUpDown());
		assertEquals("V1", stops.get(2).getVehicleNumber1());
		// BUSTYPE "D", a low-floor bus, gives category "1" as on the home page; any other type gives "".
		assertEquals("1", stops.get(2).getRouteCategory1());
		assertEquals("", stops.get(1).getRouteCategory1());
		assertNull(stops.get(0).getDrivingYn());
	}

	@Test
	public void stationArrivalsAreSortedByTimeThenRouteAndEnrichedFromTheRouteTable() throws Exception {
		servers.answer(API_ARRIVALS, xml(arrival("GYB200", "200", "300", "3", "일반차량"), arrival("GYB300", "300", "120", "1", "저상버스"),
				arrival("GYB100", "100", "120", "1", "일반차량")));
		addRoute("GYB100", "15", "1");

		List<BaseVo> arrivals = GyeongsanBusApi.gyeongsanbusStationRealCommon(context, "GYB1001", "A", "1");

		assertTrue(servers.requests.get(0).contains("nodeId=GYB1001"));
		// GYB300 and GYB100 both arrive in 120 s, so route id decides their order. GYB200 at 300 s
		// comes last.
		assertEquals(List.of("GYB100", "GYB300", "GYB200"), List.of(arrivals.get(0).getRouteId(), arrivals.get(1).getRouteId(),
				arrivals.get(2).getRouteId()));
		assertEquals("15", arrivals.get(0).getWeekInterval());
		assertEquals("1", arrivals.get(0).getRouteType());
		// addRoute always writes "A0" and "Z9" as the end stops, so "A0" shows the row came from
		// the route table.
		assertEquals("A0", arrivals.get(0).getStartStation());
		// A route missing from the table gets interval "0" and type "9".
		assertEquals("0", arrivals.get(1).getWeekInterval());
		assertEquals("9", arrivals.get(1).getRouteType());
		assertEquals("1", arrivals.get(1).getRouteCategory1());
		assertEquals("3", arrivals.get(2).getCurrentPosition1());
	}

	@Test
	public void homePageArrivalsKeepServerOrder() throws Exception {
		servers.answer(HOME_STOP, "{\"result\":{\"busArriveList\":["
				+ "{\"BUSSTOPGAP\":\"3\",\"BUSLINENO\":\"200\",\"INX\":\"360\",\"CARTERMID\":\"7101\",\"NOWBUSSTOPNAME\":\"E\"},"
				+ "{\"BUSSTOPGAP\":\"1\",\"BUSLINENO\":\"100\",\"INX\":\"120\",\"CARTERMID\":\"7001\",\"NOWBUSSTOPNAME\":\"B\"}],"
				+ "\"busLineList\":[]}}");

		List<BaseVo> arrivals = GyeongsanBusApi.gyeongsanStationRealHomepage(context, 5, 5, "GYB1001", "A");

		// The station id is sent without its "GYB" prefix, and value2 is empty.
		assertEquals(HOME_STOP + " type=busstation&value1=1001&value2=", servers.requests.get(0));
		assertEquals(2, arrivals.size());
		BaseVo first = arrivals.get(0);
		// The row at 360 s stays ahead of the row at 120 s, so this job does not sort.
		assertEquals("200", first.getRouteNumber());
		assertEquals("360", first.getCurrentArrivalTime1());
		assertEquals("3", first.getCurrentPosition1());
		assertEquals("E", first.getCurrentStationName1());
		assertEquals("7101", first.getVehicleId1());
	}

	@Test
	public void arrivalsOfOneRoute() throws Exception {
		servers.answer(API_ROUTE_ARRIVALS, xml(arrival("GYB100", "100", "240", "2", "일반차량")));

		List<BaseVo> arrivals = GyeongsanBusApi.gyeongsanbusStationRealOnlyCommon(context, "GYB1001", "A", "GYB100", "1", "");

		assertTrue(servers.requests.get(0).contains("nodeId=GYB1001&routeId=GYB100"));
		assertEquals(1, arrivals.size());
		assertEquals("240", arrivals.get(0).getCurrentArrivalTime1());
		// No route row was added, so the default type "9" applies.
		assertEquals("9", arrivals.get(0).getRouteType());
	}

	@Test
	public void aFailureReachesTheCallerAs2004WithItsMessage() throws Exception {
		// A resultCode other than "00" marks a failed answer even though the status is 200.
		// HOME_LINE is unanswered here and returns 500.
		servers.answer(API_STOPS, "<response><header><resultCode>11</resultCode><resultMsg>NO_MANDATORY_REQUEST_PARAMETERS_ERROR"
				+ "</resultMsg></header></response>");
		try {
			GyeongsanBusApi.gyeongsanbusGoogleMapViewCommon(context, "", "", "1");
			fail();
		} catch (ErrorException e) {
			assertEquals("2004", e.getMessage());
			assertEquals("일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.", ErrorMessages.getErrorMessage(e.getMessage()));
		}
		// The open API was asked once: a resultCode is not retried.
		assertEquals(3, servers.requests.size());
	}

	@Test
	public void anUnsuccessfulResponseThrowsItsStatusCode() throws Exception {
		try {
			// No answer is registered, so the server returns 500 and HttpApiBase puts the status
			// code in the exception message.
			HttpApiBase.getOkHttpClient(5, 5, "http://" + HOME_LINE, "BUSLINEID=", null, null, null);
			fail();
		} catch (ErrorException e) {
			assertEquals("500", e.getMessage());
		}
	}

	// ----- server answers and database rows -----

	static String station(String id, int order, String name) {
		return "{\"BUSSTOPID\":\"" + id + "\",\"NODEORDER\":\"" + order + "\",\"BUSSTOPNAME\":\"" + name + "\"}";
	}

	static String position(String id, int order, String busId, String carNumber, String direction, String type) {
		// Positions give the stop order under NODER, not NODEORDER as the station rows do.
		return "{\"BUSSTOPID\":\"" + id + "\",\"NODER\":\"" + order + "\",\"BUSID\":\"" + busId + "\",\"CARNO\":\"" + carNumber
				+ "\",\"BUSDIRECTCD\":\"" + direction + "\",\"BUSTYPE\":\"" + type + "\"}";
	}

	static String stations(String... rows) {
		return "[" + String.join(",", rows) + "]";
	}

	static String line(String forwardStation, String reverseStation, String forwardPosition, String reversePosition) {
		return "{\"result\":{\"forwardStation\":" + forwardStation + ",\"reverseStation\":" + reverseStation + ",\"forwardPosition\":"
				+ forwardPosition + ",\"reversePosition\":" + reversePosition + "}}";
	}

	/**
	 * Takes alternating tag and text arguments; an odd count throws ArrayIndexOutOfBoundsException
	 * on the last tag.
	 */
	static String item(String... tagsAndTexts) {
		StringBuilder s = new StringBuilder("<item>");
		for (int i = 0; i < tagsAndTexts.length; i += 2) {
			s.append('<').append(tagsAndTexts[i]).append('>').append(tagsAndTexts[i + 1]).append("</").append(tagsAndTexts[i]).append('>');
		}
		return s.append("</item>").toString();
	}

	static String arrival(String routeId, String routeNumber, String seconds, String stopsToGo, String vehicleType) {
		// Every arrival is at stop GYB1001 "A" and has route type "일반버스"; only route, time, stops
		// to go and vehicle type vary.
		return item("arrprevstationcnt", stopsToGo, "arrtime", seconds, "nodeid", "GYB1001", "nodenm", "A", "routeid", routeId,
				"routeno", routeNumber, "routetp", "일반버스", "vehicletp", vehicleType);
	}

	static String xml(String... items) {
		// resultCode "00" is the success code; compare the "11" answer in the failure test.
		return "<response><header><resultCode>00</resultCode><resultMsg>NORMAL SERVICE.</resultMsg></header><body><items>"
				+ String.join("", items) + "</items></body></response>";
	}

	void addStation(String id, double lat, double lon) {
		BusDatabase.getInstance(context).getWritableDatabase().execSQL(
				"INSERT INTO station (region, station_id, station_id_sub, station_qr, lat_x, long_y) VALUES ('041', ?, '', ?, ?, ?)",
				new Object[] { id, id.substring(3), lat, lon });
	}

	void addRoute(String id, String weekInterval, String type) {
		BusDatabase.getInstance(context).getWritableDatabase().execSQL(
				"INSERT INTO route (region, route_id, route_id_sub, week_interval, start_station, last_station, route_type)"
						+ " VALUES ('041', ?, '', ?, 'A0', 'Z9', ?)",
				new Object[] { id, weekInterval, type });
	}

	/**
	 * Arrival rows have no station id, so they add null to the list.
	 */
	static List<String> ids(List<BaseVo> rows) {
		List<String> ids = new ArrayList<>();
		for (BaseVo vo : rows) {
			ids.add(vo.getStationId());
		}
		return ids;
	}
}
