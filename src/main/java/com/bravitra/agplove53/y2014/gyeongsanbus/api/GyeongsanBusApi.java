/*
 * Fetches Gyeongsan bus data from two remote sources, an XML open-data service and a JSON line and
 * stop service, and turns each response into lists of BaseVo rows tagged with region "041". The
 * data covers route stops, live bus positions, stop-to-stop distances and arrival predictions.
 * Every request runs the same retry loop: at most two attempts, 500 ms apart, with the second
 * failure rethrown. Route methods attach live buses to stops, then enrich each stop from
 * BusDatabase; the map and distance variants also drop stops without non-zero stored coordinates.
 * The ...Common methods are the entry points: route queries try the JSON service with timeouts 5/5
 * and fall back to the XML service with 5/15, stop queries use only the XML service, and a final
 * failure becomes ErrorException("2004").
 */
package com.bravitra.agplove53.y2014.gyeongsanbus.api;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.gyeongsanbus.db.BusDatabase;
import com.bravitra.agplove53.y2014.gyeongsanbus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongsanbus.location.DistanceUtil;
import com.bravitra.agplove53.y2014.gyeongsanbus.util.AppUtils;
import com.bravitra.agplove53.y2014.gyeongsanbus.util.DebugLog;
import com.bravitra.agplove53.y2014.gyeongsanbus.vo.BaseVo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Every request goes through HttpApiBase.getOkHttpClient, called statically. The class keeps no
 * per-instance state; all members are static.
 */
public class GyeongsanBusApi extends HttpApiBase {
	/**
	 * Log tag for every DebugLog.i call in this class. It is public, static and not final, so
	 * other code can reassign it, and later log lines then use the new tag.
	 */
	public static String TAG = "e";

	/**
	 * Builds the ordered stop list of one route from the XML service, one BaseVo per <item>. Each
	 * stop is enriched from BusDatabase and stamped with RouteType, and a stop is dropped when its
	 * stored LatX or LongY is zero.
	 */
	public static ArrayList<BaseVo> gyeongsanGoogleMapViewApi(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String RouteId, String NodeId,
			String RouteType) throws Exception {

		String okHttpsData = null;
		// Only RouteId varies between calls. The numOfRows value appended below asks for up to
		// 1000 rows in one page, and no further pages are requested.
		String okHttpsUrl = "http://openapi.tago.go.kr/openapi/service/BusRouteInfoInqireService/getRouteAcctoThrghSttnList?"
				+ "ServiceKey=YOUR_SERVICE_KEY" // serviceKey
				+ "&cityCode=37100" // cityCode 경상북도 경산시 37100
				+ "&nodeId=" // NodeId
				+ "&nodeNm="// nodeNm
				+ "&nodeOrd" // nodeOrd
				+ "&&routeId=" + RouteId; // RouteId

		okHttpsUrl += "&numOfRows=1000";

		ArrayList<BaseVo> nodeInfoList = new ArrayList<BaseVo>();

		try {
			XmlPullParser parser = null;
			// Attempt counter for the retry loop. The first failure raises it to 2, sleeps 500 ms
			// and loops again; a failure while it is 2 is rethrown, so at most two requests are
			// made.
			int iCnt = 1;
			while (true) {
				boolean isError = false;
				try {
					// Only the download and parser setup sit inside the retry. Errors raised later
					// while walking parser events are not retried and go straight to the caller.
					String strResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);
					// API이용
					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					parserCreator.setNamespaceAware(true);
					parser = parserCreator.newPullParser();

					parser.setInput(new StringReader(strResult));

					isError = false;
				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}

				}
				// Logs the attempt's outcome and count. The loop only ends by break after a
				// successful attempt or by the rethrow, so parser is non-null after it.
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}

			// Walks the pull events once. tag holds the name of the latest start or end tag, and
			// each TEXT event is assigned by that name.
			int parserEvent = parser.getEventType();
			String tag = "";

			String node_Id = "";
			String node_Nm = "";
			String node_Ord = "";

			// bSuccess gates text capture. It turns on at <header> or <item> and off at </item>,
			// so the header's resultCode is read while text outside the header and items is
			// ignored.
			boolean bSuccess = false;
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (tag.equals("header")) {
						bSuccess = true;
					}
					if (tag.equals("item")) {
						bSuccess = true;
					}
					break;
				case XmlPullParser.TEXT:
					if (bSuccess) {

						if (tag.equals("nodeid")) {
							node_Id = parser.getText();
						} else if (tag.equals("nodenm")) {
							node_Nm = parser.getText();
						} else if (tag.equals("nodeord")) {
							node_Ord = parser.getText();
						}
						else if ( tag.equals("resultCode") ) {
							String return_value = parser.getText();

							DebugLog.i(TAG, "resultCode "+return_value);
							// Any resultCode other than "00" aborts the whole parse with
							// ErrorException("2004"); rows already built are discarded with it.
							if (!"00".equals(return_value)) {
								throw new ErrorException("2004");
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					// Each </item> flushes the collected values into a new BaseVo and resets them
					// to "". A field missing from one item is therefore stored empty instead of
					// carried over from the previous item.
					if (tag.equals("item")) {
						BaseVo vo = new BaseVo();

						vo.setRegion("041");
						vo.setStationId(node_Id);
						vo.setStationName(node_Nm);
						vo.setStationQr("");
						vo.setStationOrder(node_Ord);
						vo.setTurnStationId("");
						vo.setSectionId("");

						nodeInfoList.add(vo);

						node_Id = "";
						node_Nm = "";
						node_Ord = "";

						bSuccess = false;

					}
					break;
				}
				parserEvent = parser.next();
			}

			// Iterates from the end so that remove(i) only shifts rows already visited. A forward
			// loop would skip the row that follows each removal.
			for (int i = nodeInfoList.size() - 1; i >= 0; i--) {
				BaseVo vo = nodeInfoList.get(i);

				vo.setRegion("041");
				vo.setRouteType(RouteType);

				String station_Id = vo.getStationId();

				String station_IdSub = "";
				// The sub ID is empty unless the row already has one. The lookup result then
				// overwrites the row's sub ID with the database value.
				if( !TextUtils.isEmpty(vo.getStationIdSub()))  station_IdSub = vo.getStationIdSub();

				BusDatabase busDatabse = BusDatabase.getInstance(context);
				// The lookup key is the literal first argument 1, region "041", the stop ID and
				// the sub ID. The returned row supplies QR, sub ID, area, type, temp and
				// coordinates.
				BaseVo pkvo = busDatabse.getStationIdPk(1, "041", station_Id, station_IdSub);

				vo.setStationQr(pkvo.getStationQr());
				vo.setStationIdSub( pkvo.getStationIdSub() );
				vo.setStationArea(pkvo.getStationArea());
				vo.setStationType(pkvo.getStationType());
				vo.setStationTemp(pkvo.getStationTemp());

				// 위치정보 등록
				if( pkvo.getLatX() != 0 && pkvo.getLongY() != 0)
				{
					vo.setLatX(pkvo.getLatX());
					vo.setLongY(pkvo.getLongY());
				}
				else
				{
					// Stops whose stored LatX or LongY is exactly 0 are removed. For example, a
					// row with LatX 35.8 and LongY 0 is dropped, so the result can be shorter than
					// the parsed list.
					nodeInfoList.remove(i);
				}
			}

			return nodeInfoList;

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Builds the route's stop list from the JSON service: forward stops tagged "up", then reverse
	 * stops tagged "down". Live buses from the same response are merged in, then each stop is
	 * enriched and filtered through BusDatabase as in the XML variant.
	 */
	public static ArrayList<BaseVo> gyeongsanGoogleMapViewHomepage(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String RouteId, String NodeId, String RouteType) throws Exception {
		String okHttpsUrl = "http://its.gbgs.go.kr/bus/getBusLineNodeList/";
		// The JSON service takes the bare line ID, so the "GYB" prefix is stripped; for example,
		// "GYB5000" is sent as "5000". Stop IDs in the reply get the prefix added back.
		String okHttpsData = "BUSLINEID=" + RouteId.replace("GYB", "").trim();

		ArrayList<BaseVo> nodeInfoList = new ArrayList<>();
		ArrayList<BaseVo> UpNodeInfoList = new ArrayList<>();
		ArrayList<BaseVo> DownNodeInfoList = new ArrayList<>();
		ArrayList<BaseVo> UpBusInfoList = new ArrayList<>();
		ArrayList<BaseVo> DownBusInfoList = new ArrayList<>();
		try {
			
			// These start empty so that a missing section yields an empty array rather than null.
			// A successful attempt reassigns all four.
			JSONArray result_jsonforwardStation = new JSONArray();
			JSONArray result_jsonreverseStation = new JSONArray();
			JSONArray result_jsonforwardPosition = new JSONArray();
			JSONArray result_jsonreversePosition = new JSONArray();
			
			int iCnt = 1;

			while (true) {
				boolean isError = false;
				try {
					String sResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);
					// Unlike the XML methods, the JSON parsing happens inside the retry, so a
					// malformed body also triggers the second attempt.
					JSONObject jsonObj = new JSONObject(sResult);
					JSONObject result_jsonObj = null;
					// A null or absent "result" is treated as an empty object. That gives four
					// empty arrays and an empty result list instead of an error.
					if (jsonObj.isNull("result")) {
						result_jsonObj = new JSONObject();
					} else {
						result_jsonObj = jsonObj.getJSONObject("result");
					}

					if (result_jsonObj.isNull("forwardPosition")) {
						result_jsonforwardPosition = new JSONArray();
					} else {
						result_jsonforwardPosition = result_jsonObj.getJSONArray("forwardPosition");
					}
					if (result_jsonObj.isNull("forwardStation")) {
						result_jsonforwardStation = new JSONArray();
					} else {
						result_jsonforwardStation = result_jsonObj.getJSONArray("forwardStation");
					}
					if (result_jsonObj.isNull("reversePosition")) {
						result_jsonreversePosition = new JSONArray();
					} else {
						result_jsonreversePosition = result_jsonObj.getJSONArray("reversePosition");
					}
					if (result_jsonObj.isNull("reverseStation")) {
						result_jsonreverseStation = new JSONArray();
					} else {
						result_jsonreverseStation = result_jsonObj.getJSONArray("reverseStation");
					}
					isError = false;
				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}
				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}


			// These temporaries are reused by the reverse-stop loop below. Each field is
			// reassigned per item, and "" stands for a JSON null or a missing key.
			String node_stationId = "";
			String node_stationName = "";
			String node_stationOrder = "";

			// 상행
			for (int i = 0; i < result_jsonforwardStation.length(); i++) {
				JSONObject item = result_jsonforwardStation.getJSONObject(i);

				if (item.isNull("BUSSTOPID")) {
					node_stationId = "";
				} else {
					// Prefixed with "GYB" so these IDs compare equal to the prefixed stop IDs
					// built for bus positions below.
					node_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODEORDER")) {
					node_stationOrder = "";
				} else {
					node_stationOrder = item.getString("NODEORDER");
				}
				if (item.isNull("BUSSTOPNAME")) {
					node_stationName = "";
				} else {
					node_stationName = item.getString("BUSSTOPNAME");
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationId(node_stationId);
				vo.setStationName(node_stationName);
				vo.setStationQr("");
				vo.setStationOrder(node_stationOrder);
				vo.setStationArea("");
				vo.setSectionId("");
				vo.setUpDown("up");

				UpNodeInfoList.add(vo);

			}

			// Bus positions reuse BaseVo. The bus's current stop goes into StationId, and NODER
			// goes into StationOrder so it can be compared with a stop's NODEORDER.
			String bus_stationOrder = "";
			String bus_stationId = "";
			String bus_vehicleId = "";
			String bus_VehicleNumber = "";
			String bus_RouteCategory = "";
			String bus_upDown = "";

			for (int i = 0; i < result_jsonforwardPosition.length(); i++) {
				JSONObject item = result_jsonforwardPosition.getJSONObject(i);
				if (item.isNull("BUSSTOPID")) {
					bus_stationId = "";
				} else {
					bus_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODER")) {
					bus_stationOrder = "";
				} else {
					bus_stationOrder = item.getString("NODER");
				}
				if (item.isNull("BUSID")) {
					bus_vehicleId = "";
				} else {
					bus_vehicleId = item.getString("BUSID");
				}
				if (item.isNull("CARNO")) {
					bus_VehicleNumber = "";
				} else {
					bus_VehicleNumber = item.getString("CARNO");
				}
				if (item.isNull("BUSDIRECTCD")) {
					bus_upDown = "";
				} else {
					bus_upDown = item.getString("BUSDIRECTCD");
				}
				if (item.isNull("BUSTYPE")) {
					bus_RouteCategory = "";
				} else {
					String busType = item.getString("BUSTYPE");
					// Only BUSTYPE "D" becomes category "1". Any other value, and a null field,
					// leave the category empty.
					bus_RouteCategory = "D".equals(busType) ? "1" : "";
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationOrder(bus_stationOrder);
				vo.setStationId(bus_stationId);
				vo.setVehicleId1(bus_vehicleId);
				vo.setVehicleNumber1(bus_VehicleNumber);
				vo.setRouteCategory1(bus_RouteCategory);
				vo.setUpDown(bus_upDown);

				UpBusInfoList.add(vo);

			}
			// 매칭
			for (BaseVo vo : UpNodeInfoList) {

				// Every stop is compared with every forward bus, and a match needs equal stop ID
				// and equal order string. The first match fills slot 1 and blanks the other slot-1
				// extras; later matches append the number with "\n" and the category with "^".
				// Example: bus A of type D and bus B of another type at one stop give number
				// "A\nB", category "1^" and count 2, while VehicleId1 stays A's.
				for (BaseVo vo2 : UpBusInfoList) {

					if (vo.getStationId().equals(vo2.getStationId()) && vo.getStationOrder().equals(vo2.getStationOrder())) {
						// DrivingYn doubles as the "already has a bus" flag: it is empty on the
						// freshly built stop rows and becomes "true" on the first match.
						if (TextUtils.isEmpty(vo.getDrivingYn())) {
							vo.setDrivingYn("true");
							vo.setVehicleId1(vo2.getVehicleId1());
							vo.setVehicleNumber1(vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo2.getRouteCategory1());
							vo.setIsLast1("");
							vo.setStopFlag1("");
							vo.setCurrentArrivalTime1("");
							vo.setRemainSeatCnt1("");
							vo.setRouteRealCount(1);
						} else {
							vo.setVehicleNumber1(vo.getVehicleNumber1() + "\n" + vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo.getRouteCategory1() + "^" + vo2.getRouteCategory1());
							vo.setRouteRealCount(vo.getRouteRealCount() + 1);
						}
						
					}
				}
			}
			
			// 하행
			for (int i = 0; i < result_jsonreverseStation.length(); i++) {
				JSONObject item = result_jsonreverseStation.getJSONObject(i);
				
				if (item.isNull("BUSSTOPID")) {
					node_stationId = "";
				} else {
					node_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODEORDER")) {
					node_stationOrder = "";
				} else {
					node_stationOrder = item.getString("NODEORDER");
				}
				if (item.isNull("BUSSTOPNAME")) {
					node_stationName = "";
				} else {
					node_stationName = item.getString("BUSSTOPNAME");
				}
				
				BaseVo vo = new BaseVo();
				
				vo.setRegion("041");
				vo.setStationId(node_stationId);
				vo.setStationName(node_stationName);
				vo.setStationQr("");
				vo.setStationOrder(node_stationOrder);
				vo.setStationArea("");
				vo.setSectionId("");
				vo.setUpDown("down");
				
				
				// Turn handling for the first reverse stop. If its ID equals the last forward
				// stop's, that forward stop gets its own ID as TurnStationId and the reverse copy
				// is dropped; otherwise the reverse stop is kept and marked as the turn. Example:
				// forward ends at GYB10 and reverse starts at GYB10, giving one flagged GYB10 row
				// in the up list.
				if (i == 0 && UpNodeInfoList.size()>0) {
					if(node_stationId.equals(UpNodeInfoList.get(UpNodeInfoList.size() -1).getStationId())){
						UpNodeInfoList.get(UpNodeInfoList.size() -1).setTurnStationId(UpNodeInfoList.get(UpNodeInfoList.size() -1).getStationId());
					}
					else
					{
						vo.setTurnStationId(node_stationId);
						DownNodeInfoList.add(vo);
					}
				}
				else
				{
					// Later reverse stops, and the first one when there are no forward stops, are
					// added without a turn mark.
					DownNodeInfoList.add(vo);
				}
			}

			for (int i = 0; i < result_jsonreversePosition.length(); i++) {
				JSONObject item = result_jsonreversePosition.getJSONObject(i);
				if (item.isNull("BUSSTOPID")) {
					bus_stationId = "";
				} else {
					bus_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODER")) {
					bus_stationOrder = "";
				} else {
					bus_stationOrder = item.getString("NODER");
				}
				if (item.isNull("BUSID")) {
					bus_vehicleId = "";
				} else {
					bus_vehicleId = item.getString("BUSID");
				}
				if (item.isNull("CARNO")) {
					bus_VehicleNumber = "";
				} else {
					bus_VehicleNumber = item.getString("CARNO");
				}
				if (item.isNull("BUSDIRECTCD")) {
					bus_upDown = "";
				} else {
					bus_upDown = item.getString("BUSDIRECTCD");
				}
				if (item.isNull("BUSTYPE")) {
					bus_RouteCategory = "";
				} else {
					String busType = item.getString("BUSTYPE");
					bus_RouteCategory = "D".equals(busType) ? "1" : "";
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationOrder(bus_stationOrder);
				vo.setStationId(bus_stationId);
				vo.setVehicleId1(bus_vehicleId);
				vo.setVehicleNumber1(bus_VehicleNumber);
				vo.setRouteCategory1(bus_RouteCategory);
				vo.setUpDown(bus_upDown);

				DownBusInfoList.add(vo);

			}

			// Same matching as the forward direction, but only against reverse-direction
			// positions. A bus therefore lands only on a stop in its own direction's list.
			for (BaseVo vo : DownNodeInfoList) {

				for (BaseVo vo2 : DownBusInfoList) {
					if (vo.getStationId().equals(vo2.getStationId()) && vo.getStationOrder().equals(vo2.getStationOrder())) {
						if (TextUtils.isEmpty(vo.getDrivingYn())) {
							vo.setDrivingYn("true");
							vo.setVehicleId1(vo2.getVehicleId1());
							vo.setVehicleNumber1(vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo2.getRouteCategory1());
							vo.setIsLast1("");
							vo.setStopFlag1("");
							vo.setCurrentArrivalTime1("");
							vo.setRemainSeatCnt1("");
							vo.setRouteRealCount(1);
						} else {
							vo.setVehicleNumber1(vo.getVehicleNumber1() + "\n" + vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo.getRouteCategory1() + "^" + vo2.getRouteCategory1());
							vo.setRouteRealCount(vo.getRouteRealCount() + 1);
						}
					}
				}
			}

			
			
			// Up stops come first, then down stops, and the backward filtering below keeps that
			// relative order.
			nodeInfoList.addAll(UpNodeInfoList);
			nodeInfoList.addAll(DownNodeInfoList);

			// Same backward pass as the XML variant. It enriches each stop from BusDatabase and
			// drops stops without non-zero stored coordinates, removing only rows already visited.
			for (int i = nodeInfoList.size() - 1; i >= 0; i--) {
				BaseVo vo = nodeInfoList.get(i);

				vo.setRegion("041");
				vo.setRouteType(RouteType);

				String station_Id = vo.getStationId();

				String stationIdSub = "";
				if( !TextUtils.isEmpty(vo.getStationIdSub()))  stationIdSub = vo.getStationIdSub();

				BusDatabase busDatabse = BusDatabase.getInstance(context);
				BaseVo pkvo = busDatabse.getStationIdPk(1, "041", station_Id, stationIdSub);

				vo.setStationQr(pkvo.getStationQr());
				vo.setStationIdSub( pkvo.getStationIdSub() );
				vo.setStationArea(pkvo.getStationArea());
				vo.setStationType(pkvo.getStationType());
				vo.setStationTemp(pkvo.getStationTemp());

				// 위치정보 등록
				if( pkvo.getLatX() != 0 && pkvo.getLongY() != 0)
				{
					vo.setLatX(pkvo.getLatX());
					vo.setLongY(pkvo.getLongY());
				}
				else
				{
					nodeInfoList.remove(i);
				}
			}
			
			return nodeInfoList;
			
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Produces the same filtered XML stop list as gyeongsanGoogleMapViewApi. It then adds each
	 * stop's distance from its predecessor, plus running distances counted outward in both
	 * directions from the stop whose ID equals NodeIdParam.
	 */
	public static ArrayList<BaseVo> gyeongsanRouteAlightDistanceApi(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String RouteId, String NodeId,
			String RouteType, String NodeIdParam, String NodeOrdParam, String NodeNmParam) throws Exception {

		String okHttpsData = null;
		String okHttpsUrl = "http://openapi.tago.go.kr/openapi/service/BusRouteInfoInqireService/getRouteAcctoThrghSttnList?"
				+ "ServiceKey=YOUR_SERVICE_KEY" // serviceKey
				+ "&cityCode=37100" // cityCode 경상북도 경산시 37100
				+ "&nodeId=" // NodeId
				+ "&nodeNm="// nodeNm
				+ "&nodeOrd" // nodeOrd
				+ "&&routeId=" + RouteId; // RouteId

		okHttpsUrl += "&numOfRows=1000";

		ArrayList<BaseVo> nodeInfoList = new ArrayList<BaseVo>();

		try {
			XmlPullParser parser = null;
			int iCnt = 1;
			// Same two-attempt fetch as the other XML methods. Only the request and parser setup
			// are retried, and the second failure is rethrown.
			while (true) {
				boolean isError = false;
				try {
					String strResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);
					// API이용
					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					parserCreator.setNamespaceAware(true);
					parser = parserCreator.newPullParser();

					parser.setInput(new StringReader(strResult));

					isError = false;
				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}

				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}

			int parserEvent = parser.getEventType();
			String tag = "";

			String node_Id = "";
			String node_Nm = "";
			String node_Ord = "";

			boolean bSuccess = false;
			// Same event walk as in gyeongsanGoogleMapViewApi. Text is captured only inside the
			// header or an item, and a resultCode other than "00" aborts with
			// ErrorException("2004").
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (tag.equals("header")) {
						bSuccess = true;
					}
					if (tag.equals("item")) {
						bSuccess = true;
					}
					break;
				case XmlPullParser.TEXT:
					if (bSuccess) {

						if (tag.equals("nodeid")) {
							node_Id = parser.getText();
						} else if (tag.equals("nodenm")) {
							node_Nm = parser.getText();
						} else if (tag.equals("nodeord")) {
							node_Ord = parser.getText();
						}
						else if ( tag.equals("resultCode") ) {
							String return_value = parser.getText();

							DebugLog.i(TAG, "resultCode "+return_value);
							if (!"00".equals(return_value)) {
								throw new ErrorException("2004");
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (tag.equals("item")) {
						BaseVo vo = new BaseVo();

						vo.setRegion("041");
						vo.setStationId(node_Id);
						vo.setStationName(node_Nm);
						vo.setStationQr("");
						vo.setStationOrder(node_Ord);
						vo.setTurnStationId("");
						vo.setSectionId("");

						nodeInfoList.add(vo);

						node_Id = "";
						node_Nm = "";
						node_Ord = "";

						bSuccess = false;

					}
					break;
				}
				parserEvent = parser.next();
			}

			// Filtering must finish before the distance loops run. Those loops index neighbours in
			// the filtered list, and dropped stops carry no coordinates.
			for (int i = nodeInfoList.size() - 1; i >= 0; i--) {
				BaseVo vo = nodeInfoList.get(i);

				vo.setRegion("041");
				vo.setRouteType(RouteType);

				String station_Id = vo.getStationId();

				String station_IdSub = "";
				if( !TextUtils.isEmpty(vo.getStationIdSub()))  station_IdSub = vo.getStationIdSub();

				BusDatabase busDatabse = BusDatabase.getInstance(context);
				BaseVo pkvo = busDatabse.getStationIdPk(1, "041", station_Id, station_IdSub);

				vo.setStationQr(pkvo.getStationQr());
				vo.setStationIdSub( pkvo.getStationIdSub() );
				vo.setStationArea(pkvo.getStationArea());
				vo.setStationType(pkvo.getStationType());
				vo.setStationTemp(pkvo.getStationTemp());

				// 위치정보 등록
				if( pkvo.getLatX() != 0 && pkvo.getLongY() != 0)
				{
					vo.setLatX(pkvo.getLatX());
					vo.setLongY(pkvo.getLongY());
				}
				else
				{
					nodeInfoList.remove(i);
				}
			}

			// 정류장 간 거리
			for (int i = 1; i < nodeInfoList.size(); i++) {
				try {
					// Each segment distance is stored on the later stop of its pair, so index 0
					// never gets one. DistanceUtil.distanceNew is called with unit "meter" and its
					// result is kept as text; a failure leaves that stop's SectDistance unset and
					// the loop moves on.
					String sectDistance = "" + DistanceUtil.distanceNew(nodeInfoList.get(i - 1).getLatX(), nodeInfoList.get(i - 1).getLongY(),
							nodeInfoList.get(i).getLatX(), nodeInfoList.get(i).getLongY(), "meter");
					nodeInfoList.get(i).setSectDistance(sectDistance);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 선택 정류장 이전 누적 거리
			double beforeDistance = 0;
			// Walks from the last stop back to the first. Once the selected stop is seen, each
			// earlier stop i adds the segment stored on stop i+1 and records the running total,
			// truncated to int. Example: stops A, B, C, D with segments B=100, C=200, D=50 and C
			// selected: B gets "200" and A gets "300".
			boolean bBeforeFound = false;
			for (int i = nodeInfoList.size() - 1; i >= 0; i--) {
				try {
					BaseVo vo = nodeInfoList.get(i);
					if (NodeIdParam.equals(vo.getStationId())) {
						bBeforeFound = true;
					} else if (bBeforeFound) {
						// i+1 always exists here, because the flag can only have been set at a
						// higher index. A segment that fails to parse throws and is printed,
						// leaving this stop without a total while earlier stops keep summing. A
						// second stop with the selected ID is skipped without resetting the total.
						beforeDistance += Double.parseDouble(nodeInfoList.get(i + 1).getSectDistance());
						vo.setSectDistanceAdd("" + (int) beforeDistance);
						vo.setSectDistanceMinute("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 선택 정류장 이후 누적 거리
			double afterDistance = 0;
			boolean bAfterFound = false;
			// Walks forward. After the selected stop, each stop adds its own stored segment, the
			// distance from its predecessor; in the example above, D gets "50". The selected stop
			// itself gets no total in either pass.
			for (int i = 0; i < nodeInfoList.size(); i++) {
				try {
					BaseVo vo = nodeInfoList.get(i);
					if (NodeIdParam.equals(vo.getStationId())) {
						bAfterFound = true;
					} else if (bAfterFound) {
						afterDistance += Double.parseDouble(vo.getSectDistance());
						vo.setSectDistanceAdd("" + (int) afterDistance);
						vo.setSectDistanceMinute("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return nodeInfoList;

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Combines the JSON up/down stop list with its live buses, as gyeongsanGoogleMapViewHomepage
	 * does, then runs the distance passes of gyeongsanRouteAlightDistanceApi. Up and down stops
	 * share one list, so the segment from the last kept up stop to the first kept down stop is
	 * measured too, and running totals continue across the turn.
	 */
	public static ArrayList<BaseVo> gyeongsanRouteAlightDistanceHomepage(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String RouteId, String NodeId,
			String RouteType, String NodeIdParam, String NodeOrdParam, String NodeNmParam) throws Exception {
		String okHttpsUrl = "http://its.gbgs.go.kr/bus/getBusLineNodeList/";
		// Prefix stripped as in the other JSON methods; NodeIdParam, by contrast, is compared
		// against the prefixed stop IDs built below.
		String okHttpsData = "BUSLINEID=" + RouteId.replace("GYB", "").trim();

		ArrayList<BaseVo> nodeInfoList = new ArrayList<>();
		ArrayList<BaseVo> UpNodeInfoList = new ArrayList<>();
		ArrayList<BaseVo> DownNodeInfoList = new ArrayList<>();
		ArrayList<BaseVo> UpBusInfoList = new ArrayList<>();
		ArrayList<BaseVo> DownBusInfoList = new ArrayList<>();
		try {

			JSONArray result_jsonforwardStation = new JSONArray();
			JSONArray result_jsonreverseStation = new JSONArray();
			JSONArray result_jsonforwardPosition = new JSONArray();
			JSONArray result_jsonreversePosition = new JSONArray();

			int iCnt = 1;

			while (true) {
				boolean isError = false;
				try {
					String sResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);
					// JSON parsing is inside the retry, so a malformed body also uses the second
					// attempt. A missing "result" or section becomes an empty array.
					JSONObject jsonObj = new JSONObject(sResult);
					JSONObject result_jsonObj = null;
					if (jsonObj.isNull("result")) {
						result_jsonObj = new JSONObject();
					} else {
						result_jsonObj = jsonObj.getJSONObject("result");
					}

					if (result_jsonObj.isNull("forwardPosition")) {
						result_jsonforwardPosition = new JSONArray();
					} else {
						result_jsonforwardPosition = result_jsonObj.getJSONArray("forwardPosition");
					}
					if (result_jsonObj.isNull("forwardStation")) {
						result_jsonforwardStation = new JSONArray();
					} else {
						result_jsonforwardStation = result_jsonObj.getJSONArray("forwardStation");
					}
					if (result_jsonObj.isNull("reversePosition")) {
						result_jsonreversePosition = new JSONArray();
					} else {
						result_jsonreversePosition = result_jsonObj.getJSONArray("reversePosition");
					}
					if (result_jsonObj.isNull("reverseStation")) {
						result_jsonreverseStation = new JSONArray();
					} else {
						result_jsonreverseStation = result_jsonObj.getJSONArray("reverseStation");
					}
					isError = false;
				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}
				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}


			String node_stationId = "";
			String node_stationName = "";
			String node_stationOrder = "";

			// 상행
			for (int i = 0; i < result_jsonforwardStation.length(); i++) {
				JSONObject item = result_jsonforwardStation.getJSONObject(i);

				if (item.isNull("BUSSTOPID")) {
					node_stationId = "";
				} else {
					node_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODEORDER")) {
					node_stationOrder = "";
				} else {
					node_stationOrder = item.getString("NODEORDER");
				}
				if (item.isNull("BUSSTOPNAME")) {
					node_stationName = "";
				} else {
					node_stationName = item.getString("BUSSTOPNAME");
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationId(node_stationId);
				vo.setStationName(node_stationName);
				vo.setStationQr("");
				vo.setStationOrder(node_stationOrder);
				vo.setStationArea("");
				vo.setSectionId("");
				vo.setUpDown("up");

				UpNodeInfoList.add(vo);

			}

			String bus_stationOrder = "";
			String bus_stationId = "";
			String bus_vehicleId = "";
			String bus_VehicleNumber = "";
			String bus_RouteCategory = "";
			String bus_upDown = "";

			for (int i = 0; i < result_jsonforwardPosition.length(); i++) {
				JSONObject item = result_jsonforwardPosition.getJSONObject(i);
				if (item.isNull("BUSSTOPID")) {
					bus_stationId = "";
				} else {
					bus_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODER")) {
					bus_stationOrder = "";
				} else {
					bus_stationOrder = item.getString("NODER");
				}
				if (item.isNull("BUSID")) {
					bus_vehicleId = "";
				} else {
					bus_vehicleId = item.getString("BUSID");
				}
				if (item.isNull("CARNO")) {
					bus_VehicleNumber = "";
				} else {
					bus_VehicleNumber = item.getString("CARNO");
				}
				if (item.isNull("BUSDIRECTCD")) {
					bus_upDown = "";
				} else {
					bus_upDown = item.getString("BUSDIRECTCD");
				}
				if (item.isNull("BUSTYPE")) {
					bus_RouteCategory = "";
				} else {
					String busType = item.getString("BUSTYPE");
					bus_RouteCategory = "D".equals(busType) ? "1" : "";
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationOrder(bus_stationOrder);
				vo.setStationId(bus_stationId);
				vo.setVehicleId1(bus_vehicleId);
				vo.setVehicleNumber1(bus_VehicleNumber);
				vo.setRouteCategory1(bus_RouteCategory);
				vo.setUpDown(bus_upDown);

				UpBusInfoList.add(vo);

			}
			// 매칭
			for (BaseVo vo : UpNodeInfoList) {

				for (BaseVo vo2 : UpBusInfoList) {

					// Match on stop ID and order string. The first bus fills slot 1; later ones
					// are appended with "\n" to the number and "^" to the category, and the count
					// goes up.
					if (vo.getStationId().equals(vo2.getStationId()) && vo.getStationOrder().equals(vo2.getStationOrder())) {
						if (TextUtils.isEmpty(vo.getDrivingYn())) {
							vo.setDrivingYn("true");
							vo.setVehicleId1(vo2.getVehicleId1());
							vo.setVehicleNumber1(vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo2.getRouteCategory1());
							vo.setIsLast1("");
							vo.setStopFlag1("");
							vo.setCurrentArrivalTime1("");
							vo.setRemainSeatCnt1("");
							vo.setRouteRealCount(1);
						} else {
							vo.setVehicleNumber1(vo.getVehicleNumber1() + "\n" + vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo.getRouteCategory1() + "^" + vo2.getRouteCategory1());
							vo.setRouteRealCount(vo.getRouteRealCount() + 1);
						}

					}
				}
			}

			// 하행
			for (int i = 0; i < result_jsonreverseStation.length(); i++) {
				JSONObject item = result_jsonreverseStation.getJSONObject(i);

				if (item.isNull("BUSSTOPID")) {
					node_stationId = "";
				} else {
					node_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODEORDER")) {
					node_stationOrder = "";
				} else {
					node_stationOrder = item.getString("NODEORDER");
				}
				if (item.isNull("BUSSTOPNAME")) {
					node_stationName = "";
				} else {
					node_stationName = item.getString("BUSSTOPNAME");
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationId(node_stationId);
				vo.setStationName(node_stationName);
				vo.setStationQr("");
				vo.setStationOrder(node_stationOrder);
				vo.setStationArea("");
				vo.setSectionId("");
				vo.setUpDown("down");


				// The first reverse stop either merges into the last forward stop when the IDs are
				// equal, which marks that up row as the turn, or is kept and marked as the turn
				// itself.
				if (i == 0 && UpNodeInfoList.size()>0) {
					if(node_stationId.equals(UpNodeInfoList.get(UpNodeInfoList.size() -1).getStationId())){
						UpNodeInfoList.get(UpNodeInfoList.size() -1).setTurnStationId(UpNodeInfoList.get(UpNodeInfoList.size() -1).getStationId());
					}
					else
					{
						vo.setTurnStationId(node_stationId);
						DownNodeInfoList.add(vo);
					}
				}
				else
				{
					DownNodeInfoList.add(vo);
				}
			}

			for (int i = 0; i < result_jsonreversePosition.length(); i++) {
				JSONObject item = result_jsonreversePosition.getJSONObject(i);
				if (item.isNull("BUSSTOPID")) {
					bus_stationId = "";
				} else {
					bus_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODER")) {
					bus_stationOrder = "";
				} else {
					bus_stationOrder = item.getString("NODER");
				}
				if (item.isNull("BUSID")) {
					bus_vehicleId = "";
				} else {
					bus_vehicleId = item.getString("BUSID");
				}
				if (item.isNull("CARNO")) {
					bus_VehicleNumber = "";
				} else {
					bus_VehicleNumber = item.getString("CARNO");
				}
				if (item.isNull("BUSDIRECTCD")) {
					bus_upDown = "";
				} else {
					bus_upDown = item.getString("BUSDIRECTCD");
				}
				if (item.isNull("BUSTYPE")) {
					bus_RouteCategory = "";
				} else {
					String busType = item.getString("BUSTYPE");
					bus_RouteCategory = "D".equals(busType) ? "1" : "";
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationOrder(bus_stationOrder);
				vo.setStationId(bus_stationId);
				vo.setVehicleId1(bus_vehicleId);
				vo.setVehicleNumber1(bus_VehicleNumber);
				vo.setRouteCategory1(bus_RouteCategory);
				vo.setUpDown(bus_upDown);

				DownBusInfoList.add(vo);

			}

			for (BaseVo vo : DownNodeInfoList) {

				for (BaseVo vo2 : DownBusInfoList) {
					if (vo.getStationId().equals(vo2.getStationId()) && vo.getStationOrder().equals(vo2.getStationOrder())) {
						if (TextUtils.isEmpty(vo.getDrivingYn())) {
							vo.setDrivingYn("true");
							vo.setVehicleId1(vo2.getVehicleId1());
							vo.setVehicleNumber1(vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo2.getRouteCategory1());
							vo.setIsLast1("");
							vo.setStopFlag1("");
							vo.setCurrentArrivalTime1("");
							vo.setRemainSeatCnt1("");
							vo.setRouteRealCount(1);
						} else {
							vo.setVehicleNumber1(vo.getVehicleNumber1() + "\n" + vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo.getRouteCategory1() + "^" + vo2.getRouteCategory1());
							vo.setRouteRealCount(vo.getRouteRealCount() + 1);
						}
					}
				}
			}



			nodeInfoList.addAll(UpNodeInfoList);
			nodeInfoList.addAll(DownNodeInfoList);

			// Backward pass, so remove(i) never skips a row. Stops with a zero stored LatX or
			// LongY are dropped before the distances are computed.
			for (int i = nodeInfoList.size() - 1; i >= 0; i--) {
				BaseVo vo = nodeInfoList.get(i);

				vo.setRegion("041");
				vo.setRouteType(RouteType);

				String station_Id = vo.getStationId();

				String stationIdSub = "";
				if( !TextUtils.isEmpty(vo.getStationIdSub()))  stationIdSub = vo.getStationIdSub();

				BusDatabase busDatabse = BusDatabase.getInstance(context);
				BaseVo pkvo = busDatabse.getStationIdPk(1, "041", station_Id, stationIdSub);

				vo.setStationQr(pkvo.getStationQr());
				vo.setStationIdSub( pkvo.getStationIdSub() );
				vo.setStationArea(pkvo.getStationArea());
				vo.setStationType(pkvo.getStationType());
				vo.setStationTemp(pkvo.getStationTemp());

				// 위치정보 등록
				if( pkvo.getLatX() != 0 && pkvo.getLongY() != 0)
				{
					vo.setLatX(pkvo.getLatX());
					vo.setLongY(pkvo.getLongY());
				}
				else
				{
					nodeInfoList.remove(i);
				}
			}

			// 정류장 간 거리
			for (int i = 1; i < nodeInfoList.size(); i++) {
				try {
					// The distance pairs run across the up/down boundary as well, because both
					// halves now sit in one list. Failures are printed and leave that stop's
					// SectDistance unset.
					String sectDistance = "" + DistanceUtil.distanceNew(nodeInfoList.get(i - 1).getLatX(), nodeInfoList.get(i - 1).getLongY(),
							nodeInfoList.get(i).getLatX(), nodeInfoList.get(i).getLongY(), "meter");
					nodeInfoList.get(i).setSectDistance(sectDistance);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 선택 정류장 이전 누적 거리
			double beforeDistance = 0;
			boolean bBeforeFound = false;
			// Backward accumulation from the selected stop, summing the segment stored on the
			// following stop; the truncated totals go to SectDistanceAdd.
			for (int i = nodeInfoList.size() - 1; i >= 0; i--) {
				try {
					BaseVo vo = nodeInfoList.get(i);
					if (NodeIdParam.equals(vo.getStationId())) {
						bBeforeFound = true;
					} else if (bBeforeFound) {
						beforeDistance += Double.parseDouble(nodeInfoList.get(i + 1).getSectDistance());
						vo.setSectDistanceAdd("" + (int) beforeDistance);
						vo.setSectDistanceMinute("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 선택 정류장 이후 누적 거리
			double afterDistance = 0;
			boolean bAfterFound = false;
			// Forward accumulation after the selected stop, summing each stop's own segment.
			for (int i = 0; i < nodeInfoList.size(); i++) {
				try {
					BaseVo vo = nodeInfoList.get(i);
					if (NodeIdParam.equals(vo.getStationId())) {
						bAfterFound = true;
					} else if (bAfterFound) {
						afterDistance += Double.parseDouble(vo.getSectDistance());
						vo.setSectDistanceAdd("" + (int) afterDistance);
						vo.setSectDistanceMinute("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return nodeInfoList;

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Fetches the stop list from the XML service and live positions from
	 * gyeongsanRouteRealPositionApi, then marks stops that have buses. Every stop is enriched from
	 * BusDatabase without being dropped, so stops lacking coordinates are kept here and none gets
	 * LatX or LongY copied.
	 */
	public static ArrayList<BaseVo> gyeongsanRouteRealApi(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String RouteId, String NodeId,
			String RouteType) throws Exception {

		String okHttpsData = null;
		String okHttpsUrl = "http://openapi.tago.go.kr/openapi/service/BusRouteInfoInqireService/getRouteAcctoThrghSttnList?"
				+ "ServiceKey=YOUR_SERVICE_KEY" // serviceKey
				+ "&cityCode=37100" // cityCode 경상북도 경산시 37100
				+ "&nodeId=" // NodeId
				+ "&nodeNm="// nodeNm
				+ "&nodeOrd" // nodeOrd
				+ "&&routeId=" + RouteId; // RouteId

		okHttpsUrl += "&numOfRows=1000";

		ArrayList<BaseVo> nodeInfoList = new ArrayList<BaseVo>();

		try {
			XmlPullParser parser = null;
			int iCnt = 1;
			// Same two-attempt fetch; parsing of the downloaded text happens after the loop and is
			// not retried.
			while (true) {
				boolean isError = false;
				try {
					String strResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);
					// API이용
					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					parserCreator.setNamespaceAware(true);
					parser = parserCreator.newPullParser();
					
					parser.setInput(new StringReader(strResult));

					isError = false;
				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}

				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}

			int parserEvent = parser.getEventType();
			String tag = "";

			String node_Id = "";
			String node_Nm = "";
			String node_Ord = "";

			boolean bSuccess = false;
			// Collects nodeid, nodenm and nodeord per item, checking resultCode inside the header.
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (tag.equals("header")) {
						bSuccess = true;
					}
					if (tag.equals("item")) {
						bSuccess = true;
					}
					break;
				case XmlPullParser.TEXT:
					if (bSuccess) {

						if (tag.equals("nodeid")) {
							node_Id = parser.getText();
						} else if (tag.equals("nodenm")) {
							node_Nm = parser.getText();
						} else if (tag.equals("nodeord")) {
							node_Ord = parser.getText();
						}
						else if ( tag.equals("resultCode") ) {
							String return_value = parser.getText();

							DebugLog.i(TAG, "resultCode "+return_value);
							if (!"00".equals(return_value)) {
								throw new ErrorException("2004");
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (tag.equals("item")) {
						BaseVo vo = new BaseVo();

						vo.setRegion("041");
						vo.setStationId(node_Id);
						vo.setStationName(node_Nm);
						vo.setStationQr("");
						vo.setStationOrder(node_Ord);
						vo.setTurnStationId("");
						vo.setSectionId("");

						nodeInfoList.add(vo);

						node_Id = "";
						node_Nm = "";
						node_Ord = "";

						bSuccess = false;

					}
					break;
				}
				parserEvent = parser.next();
			}


			// The position call catches its own errors and returns whatever rows it built. A
			// failed position fetch therefore leaves the stops with no buses instead of failing
			// this method.
			ArrayList<BaseVo> busInfoList = gyeongsanRouteRealPositionApi(context, okHttpsTimeout, okHttpsReadTimeout, RouteId);

			for (BaseVo vo : nodeInfoList) {
				for (BaseVo vo2 : busInfoList) {
					// A bus matches a stop on both stop ID and stop order. The first bus at a stop
					// fills slot 1; each further one is appended to its vehicle number ("\n") and
					// category ("^"), and the count goes up by one.
					if (vo.getStationId().equals(vo2.getStationId()) && vo.getStationOrder().equals(vo2.getStationOrder())) {
						if (TextUtils.isEmpty(vo.getDrivingYn())) {
							vo.setDrivingYn("true");
							vo.setVehicleNumber1(vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo2.getRouteCategory1());
							// Unlike the JSON variants, the slot-1 extras are copied from the
							// position row rather than blanked, though the position parser sets
							// them to "". VehicleId1 is not copied here.
							vo.setIsLast1(vo2.getIsLast1());
							vo.setStopFlag1(vo2.getStopFlag1());
							vo.setCurrentArrivalTime1(vo2.getCurrentArrivalTime1());
							vo.setRemainSeatCnt1(vo2.getRemainSeatCnt1());
							vo.setRouteRealCount(1);
						} else {
							vo.setVehicleNumber1(vo.getVehicleNumber1() + "\n" + vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo.getRouteCategory1() + "^" + vo2.getRouteCategory1());
							vo.setRouteRealCount(vo.getRouteRealCount() + 1);
						}
					}
				}
			}



			for (BaseVo vo : nodeInfoList) {
				vo.setRegion("041");
				vo.setRouteType(RouteType);

				String station_Id = vo.getStationId();

				BusDatabase busDatabse = BusDatabase.getInstance(context);
				// Looks up with a null sub ID, where the other route methods pass an empty string.
				// The returned sub ID then overwrites the row's.
				BaseVo pkvo = busDatabse.getStationIdPk(1, "041", station_Id, null);

				vo.setStationQr(pkvo.getStationQr());
				vo.setStationIdSub( pkvo.getStationIdSub() );

				vo.setStationArea(pkvo.getStationArea());
				vo.setStationType(pkvo.getStationType());
				vo.setStationTemp(pkvo.getStationTemp());

			}

			return nodeInfoList;

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Builds the JSON up/down stop list with live buses, as gyeongsanGoogleMapViewHomepage does.
	 * Each stop is enriched in place without being dropped, and neither coordinates nor the sub ID
	 * are copied from the database.
	 */
	public static ArrayList<BaseVo> gyeongsanRouteRealHomepage(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String RouteId, String NodeId, String RouteType) throws Exception {
		String okHttpsUrl = "http://its.gbgs.go.kr/bus/getBusLineNodeList/";
		String okHttpsData = "BUSLINEID=" + RouteId.replace("GYB", "").trim();

		ArrayList<BaseVo> nodeInfoList = new ArrayList<>();
		ArrayList<BaseVo> UpNodeInfoList = new ArrayList<>();
		ArrayList<BaseVo> DownNodeInfoList = new ArrayList<>();
		ArrayList<BaseVo> UpBusInfoList = new ArrayList<>();
		ArrayList<BaseVo> DownBusInfoList = new ArrayList<>();
		try {
			
			JSONArray result_jsonforwardStation = new JSONArray();
			JSONArray result_jsonreverseStation = new JSONArray();
			JSONArray result_jsonforwardPosition = new JSONArray();
			JSONArray result_jsonreversePosition = new JSONArray();
			
			int iCnt = 1;

			while (true) {
				boolean isError = false;
				try {
					// Download and JSON parsing share the retry, so either failing on the first
					// attempt leads to one more try after 500 ms.
					String sResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);
					JSONObject jsonObj = new JSONObject(sResult);
					JSONObject result_jsonObj = null;
					if (jsonObj.isNull("result")) {
						result_jsonObj = new JSONObject();
					} else {
						result_jsonObj = jsonObj.getJSONObject("result");
					}

					if (result_jsonObj.isNull("forwardPosition")) {
						result_jsonforwardPosition = new JSONArray();
					} else {
						result_jsonforwardPosition = result_jsonObj.getJSONArray("forwardPosition");
					}
					if (result_jsonObj.isNull("forwardStation")) {
						result_jsonforwardStation = new JSONArray();
					} else {
						result_jsonforwardStation = result_jsonObj.getJSONArray("forwardStation");
					}
					if (result_jsonObj.isNull("reversePosition")) {
						result_jsonreversePosition = new JSONArray();
					} else {
						result_jsonreversePosition = result_jsonObj.getJSONArray("reversePosition");
					}
					if (result_jsonObj.isNull("reverseStation")) {
						result_jsonreverseStation = new JSONArray();
					} else {
						result_jsonreverseStation = result_jsonObj.getJSONArray("reverseStation");
					}
					isError = false;
				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}
				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}


			String node_stationId = "";
			String node_stationName = "";
			String node_stationOrder = "";

			// 상행
			for (int i = 0; i < result_jsonforwardStation.length(); i++) {
				JSONObject item = result_jsonforwardStation.getJSONObject(i);

				if (item.isNull("BUSSTOPID")) {
					node_stationId = "";
				} else {
					node_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODEORDER")) {
					node_stationOrder = "";
				} else {
					node_stationOrder = item.getString("NODEORDER");
				}
				if (item.isNull("BUSSTOPNAME")) {
					node_stationName = "";
				} else {
					node_stationName = item.getString("BUSSTOPNAME");
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationId(node_stationId);
				vo.setStationName(node_stationName);
				vo.setStationQr("");
				vo.setStationOrder(node_stationOrder);
				vo.setStationArea("");
				vo.setSectionId("");
				vo.setUpDown("up");

				UpNodeInfoList.add(vo);

			}

			String bus_stationOrder = "";
			String bus_stationId = "";
			String bus_vehicleId = "";
			String bus_VehicleNumber = "";
			String bus_RouteCategory = "";
			String bus_upDown = "";

			for (int i = 0; i < result_jsonforwardPosition.length(); i++) {
				JSONObject item = result_jsonforwardPosition.getJSONObject(i);
				if (item.isNull("BUSSTOPID")) {
					bus_stationId = "";
				} else {
					bus_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODER")) {
					bus_stationOrder = "";
				} else {
					bus_stationOrder = item.getString("NODER");
				}
				if (item.isNull("BUSID")) {
					bus_vehicleId = "";
				} else {
					bus_vehicleId = item.getString("BUSID");
				}
				if (item.isNull("CARNO")) {
					bus_VehicleNumber = "";
				} else {
					bus_VehicleNumber = item.getString("CARNO");
				}
				if (item.isNull("BUSDIRECTCD")) {
					bus_upDown = "";
				} else {
					bus_upDown = item.getString("BUSDIRECTCD");
				}
				if (item.isNull("BUSTYPE")) {
					bus_RouteCategory = "";
				} else {
					String busType = item.getString("BUSTYPE");
					bus_RouteCategory = "D".equals(busType) ? "1" : "";
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationOrder(bus_stationOrder);
				vo.setStationId(bus_stationId);
				vo.setVehicleId1(bus_vehicleId);
				vo.setVehicleNumber1(bus_VehicleNumber);
				vo.setRouteCategory1(bus_RouteCategory);
				vo.setUpDown(bus_upDown);

				UpBusInfoList.add(vo);

			}
			// 매칭
			for (BaseVo vo : UpNodeInfoList) {

				for (BaseVo vo2 : UpBusInfoList) {

					// Stop ID and order string must both match. The first bus fills slot 1 and
					// blanks the extras, and later buses are appended with "\n" and "^".
					if (vo.getStationId().equals(vo2.getStationId()) && vo.getStationOrder().equals(vo2.getStationOrder())) {
						if (TextUtils.isEmpty(vo.getDrivingYn())) {
							vo.setDrivingYn("true");
							vo.setVehicleId1(vo2.getVehicleId1());
							vo.setVehicleNumber1(vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo2.getRouteCategory1());
							vo.setIsLast1("");
							vo.setStopFlag1("");
							vo.setCurrentArrivalTime1("");
							vo.setRemainSeatCnt1("");
							vo.setRouteRealCount(1);
						} else {
							vo.setVehicleNumber1(vo.getVehicleNumber1() + "\n" + vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo.getRouteCategory1() + "^" + vo2.getRouteCategory1());
							vo.setRouteRealCount(vo.getRouteRealCount() + 1);
						}
						
					}
				}
			}
			
			// 하행
			for (int i = 0; i < result_jsonreverseStation.length(); i++) {
				JSONObject item = result_jsonreverseStation.getJSONObject(i);
				
				if (item.isNull("BUSSTOPID")) {
					node_stationId = "";
				} else {
					node_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODEORDER")) {
					node_stationOrder = "";
				} else {
					node_stationOrder = item.getString("NODEORDER");
				}
				if (item.isNull("BUSSTOPNAME")) {
					node_stationName = "";
				} else {
					node_stationName = item.getString("BUSSTOPNAME");
				}
				
				BaseVo vo = new BaseVo();
				
				vo.setRegion("041");
				vo.setStationId(node_stationId);
				vo.setStationName(node_stationName);
				vo.setStationQr("");
				vo.setStationOrder(node_stationOrder);
				vo.setStationArea("");
				vo.setSectionId("");
				vo.setUpDown("down");
				
				
				// Same turn merge as the other JSON route methods; the merged stop stays in the up
				// list with TurnStationId set to its own ID.
				if (i == 0 && UpNodeInfoList.size()>0) {
					if(node_stationId.equals(UpNodeInfoList.get(UpNodeInfoList.size() -1).getStationId())){
						UpNodeInfoList.get(UpNodeInfoList.size() -1).setTurnStationId(UpNodeInfoList.get(UpNodeInfoList.size() -1).getStationId());
					}
					else
					{
						vo.setTurnStationId(node_stationId);
						DownNodeInfoList.add(vo);
					}
				}
				else
				{
					DownNodeInfoList.add(vo);
				}
			}

			for (int i = 0; i < result_jsonreversePosition.length(); i++) {
				JSONObject item = result_jsonreversePosition.getJSONObject(i);
				if (item.isNull("BUSSTOPID")) {
					bus_stationId = "";
				} else {
					bus_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODER")) {
					bus_stationOrder = "";
				} else {
					bus_stationOrder = item.getString("NODER");
				}
				if (item.isNull("BUSID")) {
					bus_vehicleId = "";
				} else {
					bus_vehicleId = item.getString("BUSID");
				}
				if (item.isNull("CARNO")) {
					bus_VehicleNumber = "";
				} else {
					bus_VehicleNumber = item.getString("CARNO");
				}
				if (item.isNull("BUSDIRECTCD")) {
					bus_upDown = "";
				} else {
					bus_upDown = item.getString("BUSDIRECTCD");
				}
				if (item.isNull("BUSTYPE")) {
					bus_RouteCategory = "";
				} else {
					String busType = item.getString("BUSTYPE");
					bus_RouteCategory = "D".equals(busType) ? "1" : "";
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationOrder(bus_stationOrder);
				vo.setStationId(bus_stationId);
				vo.setVehicleId1(bus_vehicleId);
				vo.setVehicleNumber1(bus_VehicleNumber);
				vo.setRouteCategory1(bus_RouteCategory);
				vo.setUpDown(bus_upDown);

				DownBusInfoList.add(vo);

			}

			for (BaseVo vo : DownNodeInfoList) {

				for (BaseVo vo2 : DownBusInfoList) {
					if (vo.getStationId().equals(vo2.getStationId()) && vo.getStationOrder().equals(vo2.getStationOrder())) {
						if (TextUtils.isEmpty(vo.getDrivingYn())) {
							vo.setDrivingYn("true");
							vo.setVehicleId1(vo2.getVehicleId1());
							vo.setVehicleNumber1(vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo2.getRouteCategory1());
							vo.setIsLast1("");
							vo.setStopFlag1("");
							vo.setCurrentArrivalTime1("");
							vo.setRemainSeatCnt1("");
							vo.setRouteRealCount(1);
						} else {
							vo.setVehicleNumber1(vo.getVehicleNumber1() + "\n" + vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo.getRouteCategory1() + "^" + vo2.getRouteCategory1());
							vo.setRouteRealCount(vo.getRouteRealCount() + 1);
						}
					}
				}
			}

			
			
			nodeInfoList.addAll(UpNodeInfoList);
			nodeInfoList.addAll(DownNodeInfoList);

			// Single forward pass with no removal, so every parsed stop survives. Rows with no
			// database match get whatever values the returned row carries.
			for (BaseVo vo : nodeInfoList) {

				vo.setRegion("041");
				vo.setRouteType(RouteType);

				String station_Id = vo.getStationId();

				String station_IdSub = "";
				if( !TextUtils.isEmpty(vo.getStationIdSub()))  station_IdSub = vo.getStationIdSub();
				
				BusDatabase busDatabse = BusDatabase.getInstance(context);
				BaseVo pkvo = busDatabse.getStationIdPk(1, "041", station_Id, station_IdSub);

				vo.setStationQr(pkvo.getStationQr());
				vo.setStationArea(pkvo.getStationArea());
				vo.setStationType(pkvo.getStationType());
				vo.setStationTemp(pkvo.getStationTemp());

			}
			return nodeInfoList;
		} catch (Exception e) {
			throw e;
		}
	}
	
	
	
	/**
	 * Builds up and down stop lists from two separate requests to a JSON search service, keyword2
	 * "1" and then "0", appending both into one list. Buses fetched per direction are then
	 * attached and each stop is enriched from BusDatabase.
	 */
	public static ArrayList<BaseVo> gyeongsanRouteRealHomepage_OLD(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String RouteId, String NodeId, String RouteType) throws Exception {

		String okHttpsData = "searchType=BUSLINE_INFO_BY_BUSLINEID_DIRECTCD&keyword2=1&keyword1="
				+ RouteId.replace("GYB", "").trim();

		String okHttpsUrl = "http://bis.gbgs.go.kr/new/act/busInfoSearchAction.jsp";

		ArrayList<BaseVo> nodeInfoList = new ArrayList<>();

		try {
			JSONArray jsonArray = new JSONArray();

			int iCnt = 1;
			while (true) {
				boolean isError = false;
				try {
					String sResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);

					// The body must be a top-level JSON array; anything else throws inside the
					// retry and uses the second attempt.
					jsonArray = new JSONArray(sResult);

				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}

				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}



			String station_Id = "";
			String node_stationId = "";
			String node_stationName = "";
			String node_stationOrder = "";


			// Each element becomes an "up" stop with the "GYB" prefix on its ID; a null field is
			// stored as "".
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);

				if (item.isNull("BUSSTOPID")) {
					node_stationId = "";
				} else {
					node_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODEORDER")) {
					node_stationOrder = "";
				} else {
					node_stationOrder = item.getString("NODEORDER");
				}
				if (item.isNull("BUSSTOPNAME")) {
					node_stationName = "";
				} else {
					node_stationName = item.getString("BUSSTOPNAME");
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationId(node_stationId);
				vo.setStationName(node_stationName);
				vo.setStationQr("");
				vo.setStationOrder(node_stationOrder);
				vo.setStationArea("");
				vo.setSectionId("");
				vo.setUpDown("up");

				nodeInfoList.add(vo);

			}
			
			 // The second request differs only in keyword2, "0" instead of "1". Its rows are
			 // tagged "down" and appended after the up rows.
			 okHttpsData = "searchType=BUSLINE_INFO_BY_BUSLINEID_DIRECTCD&keyword2=0&keyword1=" + RouteId.replace("GYB", "").trim();

			 jsonArray = new JSONArray();
			 iCnt = 1;
			 while (true) {
				boolean isError = false;
				try {
					String sResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);

					jsonArray = new JSONArray(sResult);

				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}

				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}
			
			

			node_stationId = "";
			node_stationName = "";
			node_stationOrder = "";

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);

				if (item.isNull("BUSSTOPID")) {
					node_stationId = "";
				} else {
					node_stationId = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("NODEORDER")) {
					node_stationOrder = "";
				} else {
					node_stationOrder = item.getString("NODEORDER");
				}
				if (item.isNull("BUSSTOPNAME")) {
					node_stationName = "";
				} else {
					node_stationName = item.getString("BUSSTOPNAME");
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setStationId(node_stationId);
				vo.setStationName(node_stationName);
				vo.setStationQr("");
				vo.setStationOrder(node_stationOrder);
				vo.setStationArea("");
				vo.setSectionId("");
				vo.setUpDown("down");

				// If the first down stop repeats the last up stop, the up stop is marked as the
				// turn and continue skips the duplicate. Otherwise the down stop is marked and
				// added.
				if (i == 0 && nodeInfoList.size()>0) {
					if(node_stationId.equals(nodeInfoList.get(nodeInfoList.size() -1).getStationId())){
						nodeInfoList.get(nodeInfoList.size() -1).setTurnStationId(nodeInfoList.get(nodeInfoList.size() -1).getStationId());
						continue;
					}
					else
					{
						vo.setTurnStationId(node_stationId);
					}
				}

				nodeInfoList.add(vo);

			}


			// The query string for each direction is built here and passed whole to
			// gyeongsanRouteRealPositionMobile, which labels every returned bus "up" or "down".
			ArrayList<BaseVo> busInfoListUp = gyeongsanRouteRealPositionMobile(context, okHttpsTimeout, okHttpsReadTimeout, "searchType=BUS_REALTIME_POS_BY_BUSLINEID_BUSDIRECTCD&keyword2=1&keyword1=" + RouteId.replace("GYB", "").trim(), "up");
			ArrayList<BaseVo> busInfoListDown = gyeongsanRouteRealPositionMobile(context, okHttpsTimeout, okHttpsReadTimeout, "searchType=BUS_REALTIME_POS_BY_BUSLINEID_BUSDIRECTCD&keyword2=0&keyword1=" + RouteId.replace("GYB", "").trim(), "down");

			ArrayList<BaseVo> busInfoList = new ArrayList<>();
			busInfoList.addAll(busInfoListUp);
			busInfoList.addAll(busInfoListDown);

			for (BaseVo vo : nodeInfoList) {

				vo.setRegion("041");

				vo.setRouteType(RouteType);

				for (BaseVo vo2 : busInfoList) {
					// Matching here uses stop ID and direction label instead of stop order. A
					// route that visits one stop twice in the same direction gets the bus attached
					// to both rows.
					if (vo.getStationId().equals(vo2.getStationId()) && vo.getUpDown().equals(vo2.getUpDown()) ) {
						if (TextUtils.isEmpty(vo.getDrivingYn())) {
							vo.setDrivingYn("true");
							vo.setVehicleNumber1(vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo2.getRouteCategory1());
							vo.setIsLast1("");
							vo.setStopFlag1("");
							vo.setCurrentArrivalTime1("");
							vo.setRemainSeatCnt1("");
							vo.setRouteRealCount(1);
						} else {
							vo.setVehicleNumber1(vo.getVehicleNumber1() + "\n" + vo2.getVehicleNumber1());
							vo.setRouteCategory1(vo.getRouteCategory1() + "^" + vo2.getRouteCategory1());
							vo.setRouteRealCount(vo.getRouteRealCount() + 1);
						}

					}
				}
			}
			
			for (BaseVo vo : nodeInfoList) {
				vo.setRegion("041");
				vo.setRouteType(RouteType);
				
				station_Id = vo.getStationId();
				String station_IdSub = "";
				if( !TextUtils.isEmpty(vo.getStationIdSub()))  station_IdSub = vo.getStationIdSub();
				
				BusDatabase busDatabse = BusDatabase.getInstance(context);
				BaseVo pkvo = busDatabse.getStationIdPk(1, "041", station_Id, station_IdSub);
				
				vo.setStationQr(pkvo.getStationQr());
				vo.setStationArea(pkvo.getStationArea());
				vo.setStationType(pkvo.getStationType());
				vo.setStationTemp(pkvo.getStationTemp());
				
			}

			return nodeInfoList;
		} catch (Exception e) {
			throw e;
		}

	}

	/**
	 * Returns the live bus positions on one route from the XML location service, as BaseVo rows
	 * keyed by stop ID and stop order. Any exception, including a non-"00" resultCode or two
	 * failed fetches, is printed, and the rows collected so far are returned.
	 */
	public static ArrayList<BaseVo> gyeongsanRouteRealPositionApi(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String RouteId)
			throws Exception {
		// API 이용
		String okHttpsUrl = "http://openapi.tago.go.kr/openapi/service/BusLcInfoInqireService/getRouteAcctoBusLcList"
				+ "?serviceKey="
				+ "YOUR_SERVICE_KEY"
				+ "&cityCode=" + "37100" + "&routeId=" + RouteId;

		// Asks for at most 50 rows; no further pages are fetched.
		okHttpsUrl += "&numOfRows=50";
		ArrayList<BaseVo> busLcInfoList = new ArrayList<BaseVo>();
		try {
			XmlPullParser parser = null;
			// Same two-attempt loop, but here a second failure is rethrown only as far as this
			// method's own catch, which prints it and returns an empty list.
			int iCnt = 1;
			while (true) {
				boolean isError = false;
				try {
					String strResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, null, null, null, null);
					// API이용
					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					parserCreator.setNamespaceAware(true);
					parser = parserCreator.newPullParser();

					parser.setInput(new StringReader(strResult));
					
					isError = false;
				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}
					
				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}

			int parserEvent = parser.getEventType();
			String tag = "";

			String node_Id = ""; // nodeid
			String node_Nm = ""; // nodenm
			String route_Tp = ""; // routetp
			String vehicle_No = ""; // vehicleno
			String vehicle_Type = ""; // vehicletp
			String vehicle_Ord = ""; // nodeord

			boolean bSuccess = false;
			// Captures the node, order and vehicle fields per item. A bad resultCode throws and
			// ends the walk, keeping the rows built before it.
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (tag.equals("header")) {
						bSuccess = true;
					}
					if (tag.equals("item")) {
						bSuccess = true;
					}
					break;
				case XmlPullParser.TEXT:
					if (bSuccess) {

						if (tag.equals("nodeid")) {
							node_Id = parser.getText();
						} else if (tag.equals("nodenm")) {
							node_Nm = parser.getText();
						} else if (tag.equals("nodeord")) {
							vehicle_Ord = parser.getText();
						} else if (tag.equals("routetp")) {
							route_Tp = parser.getText();
						} else if (tag.equals("vehicleno")) {
							vehicle_No = parser.getText();
						} else if (tag.equals("vehicletp")) {
							vehicle_Type = parser.getText();
						} else if ( tag.equals("resultCode") ) {
							String return_value = parser.getText();

							DebugLog.i(TAG, "resultCode "+return_value);
							if (!"00".equals(return_value)) {
								throw new ErrorException("2004");
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (tag.equals("item")) {

						BaseVo vo = new BaseVo();

						vo.setRegion("041");
						vo.setStationId(node_Id);
						vo.setVehicleNumber1(vehicle_No);
						// Category is "1" when the vehicle type text contains "저상" and empty
						// otherwise. The other slot-1 extras are set to "".
						vo.setRouteCategory1(vehicle_Type.contains("저상") ? "1" : "");
						vo.setIsLast1("");
						vo.setStopFlag1("");
						vo.setCurrentArrivalTime1("");
						vo.setRemainSeatCnt1("");
						// nodeord goes into StationOrder, which gyeongsanRouteRealApi compares
						// against the stop list's order.
						vo.setStationOrder(vehicle_Ord);
						busLcInfoList.add(vo);
						node_Id = "";
						node_Nm = "";
						route_Tp = "";
						vehicle_No = "";
						vehicle_Type = "";
						vehicle_Ord = "";
						bSuccess = false;

					}
					break;
				}
				parserEvent = parser.next();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return busLcInfoList;
	}

	/**
	 * Fetches live positions for one direction from the JSON search service, using the query
	 * string the caller built in okHttpsData. It returns one BaseVo per bus labelled with UpDown;
	 * errors are printed and an empty or partial list is returned.
	 */
	public static ArrayList<BaseVo> gyeongsanRouteRealPositionMobile(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String okHttpsData, String UpDown)
			throws Exception {
		ArrayList<BaseVo> busInfoList = new ArrayList<>();
		try {

			String okHttpsUrl = "http://bis.gbgs.go.kr/new/act/busInfoSearchAction.jsp";
			JSONArray jsonArray = new JSONArray();

			int iCnt = 1;
			while (true) {
				boolean isError = false;
				try {
					String sResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);

					// A body that is not a JSON array throws and uses the retry; after two
					// failures the outer catch returns an empty list.
					jsonArray = new JSONArray(sResult);

				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}

				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}



			String station_Id = "";
			String bus_No = "";
			String bus_Type = "";

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = jsonArray.getJSONObject(i);

				if (item.isNull("BUSSTOPID")) {
					station_Id = "";
				} else {
					// Prefixed with "GYB" so it equals the stop IDs that
					// gyeongsanRouteRealHomepage_OLD builds.
					station_Id = "GYB" + item.getString("BUSSTOPID");
				}
				if (item.isNull("CARNO")) {
					bus_No = "";
				} else {
					bus_No = item.getString("CARNO");
				}
				if (item.isNull("BUSTYPE")) {
					bus_Type = "";
				} else {
					bus_Type = item.getString("BUSTYPE");
				}
				
				BaseVo vo = new BaseVo();
				
				vo.setRegion("041");
				vo.setStationId(station_Id);
				// CARNO fills both the vehicle ID and the vehicle number. As in the its.gbgs.go.kr
				// methods, only BUSTYPE "D" sets category "1"; any other value leaves it empty.
				vo.setVehicleId1(bus_No);
				vo.setVehicleNumber1(bus_No);
				vo.setRouteCategory1("D".equals(bus_Type) ? "1" : "");
				
				vo.setUpDown(UpDown);
				
				busInfoList.add(vo);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return busInfoList;
	}

	/**
	 * Lists buses predicted to arrive at one stop from the XML arrival service, one row per item,
	 * with arrival time and remaining stop count in slot 1. Route details are then filled from
	 * BusDatabase and the list is sorted.
	 */
	public static ArrayList<BaseVo> gyeongsanStationRealApi(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String NodeId, String nodeName)
			throws Exception {
		String okHttpsData = null;
		String okHttpsUrl = "http://openapi.tago.go.kr/openapi/service/ArvlInfoInqireService/getSttnAcctoArvlPrearngeInfoList?"
				+ "ServiceKey=YOUR_SERVICE_KEY" // serviceKey
				+ "&cityCode=" + "37100" + "&nodeId=" + NodeId;

		okHttpsUrl += "&numOfRows=50";

		ArrayList<BaseVo> nodeInfoList = new ArrayList<BaseVo>();

		try {
			XmlPullParser parser = null;
			int iCnt = 1;
			// Same two-attempt fetch; only the request and parser setup are retried.
			while (true) {
				boolean isError = false;
				try {
					String strResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);
					// API이용
					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					parserCreator.setNamespaceAware(true);
					parser = parserCreator.newPullParser();

					parser.setInput(new StringReader(strResult));

					isError = false;
				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}
					
				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}

			int parserEvent = parser.getEventType();
			String tag = "";

			String arr_time = ""; // arrtime 도착예상시간
			String arr_stationcnt = ""; // arrprevstationcnt 도착예상버스가 남은 정류장 개수 (전)정류장
			String node_id = ""; // nodeid 정류장 ID
			String node_nm = ""; // nodenm 정류장명
			String route_id = ""; // routeid 노선ID
			String route_no = ""; // routeno 노선명
			String route_tp = ""; // routetp 노선유형
			String vehicle_tp = ""; // vehicletp 차량유형

			boolean bSuccess = false;
			// Same gated event walk, collecting the arrival fields per item and checking
			// resultCode in the header.
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (tag.equals("header")) {
						bSuccess = true;
					}
					if (tag.equals("item")) {
						bSuccess = true;
					}
					break;
				case XmlPullParser.TEXT:
					if (bSuccess) {
						if (tag.equals("arrtime")) {
							arr_time = parser.getText();
						} else if (tag.equals("arrprevstationcnt")) {
							arr_stationcnt = parser.getText();
						} else if (tag.equals("nodeid")) {
							node_id = parser.getText();
						} else if (tag.equals("nodenm")) {
							node_nm = parser.getText();
						} else if (tag.equals("routeid")) {
							route_id = parser.getText();
						} else if (tag.equals("routeno")) {
							route_no = parser.getText();
						} else if (tag.equals("routetp")) {
							route_tp = parser.getText();
						} else if (tag.equals("vehicletp")) {
							vehicle_tp = parser.getText();
						} else if ( tag.equals("resultCode") ) {
							String return_value = parser.getText();

							DebugLog.i(TAG, "resultCode "+return_value);
							if (!"00".equals(return_value)) {
								throw new ErrorException("2004");
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (tag.equals("item")) {
						BaseVo vo = new BaseVo();

						vo.setRegion("041");
						vo.setRouteId(route_id);
						vo.setRouteIdSub("");
						vo.setRouteNumber(route_no);
						vo.setRouteNumberSub("");
						vo.setRouteClass("");
						vo.setRouteDirection("");
						vo.setRouteType("");
						vo.setRouteCategory1(vehicle_tp.contains("저상") ? "1" : "");
						vo.setRouteCategory2("");
						vo.setIsLast1("");
						vo.setIsLast2("");
						vo.setStopFlag1("");
						vo.setStopFlag2("");
						// Every row gets CurrentStatus1 "OK", and the second-slot fields are set
						// to "". Only route ID, route number, category, arrival time and position
						// carry data.
						vo.setCurrentStatus1("OK");
						vo.setCurrentStatus2("");
						vo.setCurrentStationName1("");
						vo.setCurrentStationName2("");
						vo.setCurrentArrivalTime1(arr_time);
						vo.setCurrentArrivalTime2("");
						vo.setCurrentPosition1(arr_stationcnt);
						vo.setCurrentPosition2("");
						vo.setRemainSeatCnt1("");
						vo.setRemainSeatCnt2("");
						vo.setRouteTemp("");
						vo.setRouteDestName("");
						vo.setStationOrder("");
						vo.setVehicleId1("");
						vo.setVehicleId2("");
						vo.setVehicleNumber1("");
						vo.setVehicleNumber2("");

						nodeInfoList.add(vo);

						arr_time = "";
						arr_stationcnt = "";
						node_id = "";
						node_nm = "";
						route_id = "";
						route_no = "";
						route_tp = "";
						vehicle_tp = "";

						bSuccess = false;

					}
					break;
				}
				parserEvent = parser.next();
			}

			// Route details come from BusDatabase by route ID with an empty sub ID. Missing values
			// fall back to "0" for WeekInterval, "9" for RouteType and "" otherwise, so an unknown
			// route ends with RouteType "9".
			for (BaseVo vo : nodeInfoList) {
				vo.setRegion("041");
				String RouteId = vo.getRouteId();
				String RouteIdSub =    vo.getRouteIdSub();
				

				BusDatabase busDatabse = BusDatabase.getInstance(context);
				BaseVo pkvo = busDatabse.getRouteIdPk("041", RouteId, RouteIdSub);

				vo.setWeekInterval(TextUtils.isEmpty(pkvo.getWeekInterval())?"0":pkvo.getWeekInterval());
				vo.setStartStation(TextUtils.isEmpty(pkvo.getStartStation())?"":pkvo.getStartStation());
				vo.setLastStation(TextUtils.isEmpty(pkvo.getLastStation())?"":pkvo.getLastStation());
				vo.setRouteArea(TextUtils.isEmpty(pkvo.getRouteArea())?"":pkvo.getRouteArea());
				vo.setRouteType(TextUtils.isEmpty(pkvo.getRouteType())?"9":pkvo.getRouteType());

			}

			// Collections.sort is stable, so sorting by route ID and then by arrival time leaves
			// rows with equal arrival time in route-ID order. SortByArrivalTime sets the final
			// order.
			Collections.sort(nodeInfoList, new AppUtils.SortByRouteId());
			Collections.sort(nodeInfoList, new AppUtils.SortByArrivalTime());

			return nodeInfoList;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Lists buses arriving at one stop from the JSON service's busArriveList. Unlike the XML
	 * variant it does no database lookup and no sorting, keeps the response order, leaves RouteId
	 * empty, and fills the current stop name and the vehicle terminal ID.
	 */
	public static ArrayList<BaseVo> gyeongsanStationRealHomepage(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String NodeId, String nodeName) throws Exception {
		// The stop ID is sent without the "GYB" prefix, with type busstation and an empty value2.
		String okHttpsData = "type=busstation&value1=" + NodeId.replace("GYB", "").trim() + "&value2=";
		
		String okHttpsUrl = "http://its.gbgs.go.kr/bus/getBusLineList/";
		
		ArrayList<BaseVo> nodeInfoList = new ArrayList<>();
		
		try {
			JSONArray array_busArriveList = new JSONArray();
			JSONArray busLineList = new JSONArray();

			int iCnt = 1;
			while (true) {
				boolean isError = false;
				try {
					String sResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);
					JSONObject jsonObj = new JSONObject(sResult);
					JSONObject result_jsonObj = null;
					// A null "result" or null list becomes empty, so the method then returns an
					// empty list instead of failing.
					if (jsonObj.isNull("result")) {
						result_jsonObj = new JSONObject();
					} else {
						result_jsonObj = jsonObj.getJSONObject("result");
					}


					if (result_jsonObj.isNull("busArriveList")) {
						array_busArriveList = new JSONArray();
					} else {
						array_busArriveList = result_jsonObj.getJSONArray("busArriveList");
					}
					if (result_jsonObj.isNull("busLineList")) {
						busLineList = new JSONArray();
					} else {
						busLineList = result_jsonObj.getJSONArray("busLineList");
					}

					isError = false;
				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}
				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}



			String arr_stationcnt = "";
			String route_no = "";
			String arr_time = "";
			String vehicle_id = "";
			String current_stationName = "";

			for (int i = 0; i < array_busArriveList.length(); i++) {
				JSONObject item = array_busArriveList.getJSONObject(i);

				if (item.isNull("BUSSTOPGAP")) {
					arr_stationcnt = "";
				} else {
					arr_stationcnt = item.getString("BUSSTOPGAP");
				}

				if (item.isNull("BUSLINENO")) {
					route_no = "";
				} else {
					route_no = item.getString("BUSLINENO");
				}

				if (item.isNull("INX")) {
					arr_time = "";
				} else {
					// INX is stored as arrival time 1 exactly as given, without conversion.
					arr_time = item.getString("INX");
				}

				if (item.isNull("CARTERMID")) {
					vehicle_id = "";
				} else {
					vehicle_id = item.getString("CARTERMID");
				}

				if (item.isNull("NOWBUSSTOPNAME")) {
					current_stationName = "";
				} else {
					current_stationName = item.getString("NOWBUSSTOPNAME");
				}

				BaseVo vo = new BaseVo();

				vo.setRegion("041");
				vo.setRouteId("");
				vo.setRouteIdSub("");
				vo.setRouteNumber(route_no);
				vo.setRouteNumberSub("");
				vo.setRouteClass("");
				vo.setRouteDirection("");
				vo.setRouteType("");
				vo.setRouteCategory1("");
				vo.setRouteCategory2("");
				vo.setIsLast1("");
				vo.setIsLast2("");
				vo.setStopFlag1("");
				vo.setStopFlag2("");
				vo.setCurrentStatus1("OK");
				vo.setCurrentStatus2("");
				vo.setCurrentStationName1(current_stationName);
				vo.setCurrentStationName2("");
				vo.setCurrentArrivalTime1(arr_time);
				vo.setCurrentArrivalTime2("");
				vo.setCurrentPosition1(arr_stationcnt);
				vo.setCurrentPosition2("");
				vo.setRemainSeatCnt1("");
				vo.setRemainSeatCnt2("");
				vo.setRouteTemp("");
				vo.setRouteDestName("");
				vo.setStationOrder("");
				vo.setVehicleId1(vehicle_id);
				vo.setVehicleId2("");
				vo.setVehicleNumber1("");
				vo.setVehicleNumber2("");
				nodeInfoList.add(vo);


			}

			return nodeInfoList;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Like gyeongsanStationRealApi, but the request adds routeId, so only arrivals of that one
	 * route at the stop come back. No numOfRows is sent.
	 */
	public static ArrayList<BaseVo> gyeongsanStationRealOnlyApi(Context context, int okHttpsTimeout, int okHttpsReadTimeout, String NodeId, String RouteIdParam,
			String RouteType, String RouteDirection) throws Exception {
		String okHttpsData = null;
		String okHttpsUrl = "http://openapi.tago.go.kr/openapi/service/ArvlInfoInqireService/getSttnAcctoSpcifyRouteBusArvlPrearngeInfoList?"
				+ "ServiceKey=YOUR_SERVICE_KEY" // serviceKey
				+ "&cityCode=" + "37100" + "&nodeId=" + NodeId + "&routeId=" + RouteIdParam;

		ArrayList<BaseVo> nodeInfoList = new ArrayList<BaseVo>();

		try {
			XmlPullParser parser = null;
			int iCnt = 1;
			while (true) {
				boolean isError = false;
				try {
					String strResult = HttpApiBase.getOkHttpClient(okHttpsTimeout, okHttpsReadTimeout, okHttpsUrl, okHttpsData, null, null, null);
					// API이용
					XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();
					parserCreator.setNamespaceAware(true);
					parser = parserCreator.newPullParser();

					parser.setInput(new StringReader(strResult));

					isError = false;
				} catch (Exception e) {
					if (iCnt >= 2) {
						throw e;
					} else {
						iCnt++;
						SystemClock.sleep(500);
						isError = true;
					}
					
				}
				DebugLog.i(TAG, isError + "  iCnt   " + iCnt);
				if (!isError) {
					break;
				}
			}

			int parserEvent = parser.getEventType();
			String tag = "";

			String arr_time = ""; // arrtime 도착예상시간
			String arr_stationcnt = ""; // arrprevstationcnt 도착예상버스가 남은 정류장 개수 (전)정류장
			String node_id = ""; // nodeid 정류장 ID
			String node_nm = ""; // nodenm 정류장명
			String route_id = ""; // routeid 노선ID
			String route_no = ""; // routeno 노선명
			String route_tp = ""; // routetp 노선유형
			String vehicle_tp = ""; // vehicletp 차량유형

			boolean bSuccess = false;
			// Same event walk as gyeongsanStationRealApi. A resultCode other than "00" throws
			// ErrorException("2004").
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				switch (parserEvent) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					tag = parser.getName();
					if (tag.equals("header")) {
						bSuccess = true;
					}
					if (tag.equals("item")) {
						bSuccess = true;
					}
					break;
				case XmlPullParser.TEXT:
					if (bSuccess) {
						if (tag.equals("arrtime")) {
							arr_time = parser.getText();
						} else if (tag.equals("arrprevstationcnt")) {
							arr_stationcnt = parser.getText();
						} else if (tag.equals("nodeid")) {
							node_id = parser.getText();
						} else if (tag.equals("nodenm")) {
							node_nm = parser.getText();
						} else if (tag.equals("routeid")) {
							route_id = parser.getText();
						} else if (tag.equals("routeno")) {
							route_no = parser.getText();
						} else if (tag.equals("routetp")) {
							route_tp = parser.getText();
						} else if (tag.equals("vehicletp")) {
							vehicle_tp = parser.getText();
						} else if ( tag.equals("resultCode") ) {
							String return_value = parser.getText();

							DebugLog.i(TAG, "resultCode "+return_value);
							if (!"00".equals(return_value)) {
								throw new ErrorException("2004");
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					tag = parser.getName();
					if (tag.equals("item")) {
						BaseVo vo = new BaseVo();

						vo.setRegion("041");
						vo.setRouteId(route_id);
						vo.setRouteIdSub("");
						vo.setRouteNumber(route_no);
						vo.setRouteNumberSub("");
						vo.setRouteClass("");
						vo.setRouteDirection("");
						vo.setRouteType("");
						vo.setRouteCategory1(vehicle_tp.contains("저상") ? "1" : "");
						vo.setRouteCategory2("");
						vo.setIsLast1("");
						vo.setIsLast2("");
						vo.setStopFlag1("");
						vo.setStopFlag2("");
						vo.setCurrentStatus1("OK");
						vo.setCurrentStatus2("");
						vo.setCurrentStationName1("");
						vo.setCurrentStationName2("");
						vo.setCurrentArrivalTime1(arr_time);
						vo.setCurrentArrivalTime2("");
						vo.setCurrentPosition1(arr_stationcnt);
						vo.setCurrentPosition2("");
						vo.setRemainSeatCnt1("");
						vo.setRemainSeatCnt2("");
						vo.setRouteTemp("");
						vo.setRouteDestName("");
						vo.setStationOrder("");
						vo.setVehicleId1("");
						vo.setVehicleId2("");
						vo.setVehicleNumber1("");
						vo.setVehicleNumber2("");

						nodeInfoList.add(vo);

						arr_time = "";
						arr_stationcnt = "";
						node_id = "";
						node_nm = "";
						route_id = "";
						route_no = "";
						route_tp = "";
						vehicle_tp = "";

						bSuccess = false;

					}
					break;
				}
				parserEvent = parser.next();
			}

			// Same route lookup and defaults as the all-routes variant: "0" for WeekInterval, "9"
			// for RouteType and "" for the station and area fields.
			for (BaseVo vo : nodeInfoList) {
				vo.setRegion("041");
				String RouteId = vo.getRouteId();
				String RouteIdSub = vo.getRouteIdSub();

				BusDatabase busDatabse = BusDatabase.getInstance(context);
				BaseVo pkvo = busDatabse.getRouteIdPk("041", RouteId, RouteIdSub);

				vo.setWeekInterval(TextUtils.isEmpty(pkvo.getWeekInterval())?"0":pkvo.getWeekInterval());
				vo.setStartStation(TextUtils.isEmpty(pkvo.getStartStation())?"":pkvo.getStartStation());
				vo.setLastStation(TextUtils.isEmpty(pkvo.getLastStation())?"":pkvo.getLastStation());
				vo.setRouteArea(TextUtils.isEmpty(pkvo.getRouteArea())?"":pkvo.getRouteArea());
				vo.setRouteType(TextUtils.isEmpty(pkvo.getRouteType())?"9":pkvo.getRouteType());
			}

			// Stable double sort: arrival time decides, and equal times stay in route-ID order.
			Collections.sort(nodeInfoList, new AppUtils.SortByRouteId());
			Collections.sort(nodeInfoList, new AppUtils.SortByArrivalTime());

			return nodeInfoList;

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Entry for the map view. It tries the JSON service with timeouts 5 and 5, and on any
	 * exception the XML service with 5 and 15; if both fail, the second cause is printed and
	 * replaced by ErrorException("2004").
	 */
	public static ArrayList<BaseVo> gyeongsanbusGoogleMapViewCommon(Context context,  String RouteId, String NodeId,  String RouteType) throws Exception {
		try {
			return gyeongsanGoogleMapViewHomepage(context,5, 5, RouteId, NodeId, RouteType);
		} catch (Exception e) {
			e.printStackTrace();

			try {
				return gyeongsanGoogleMapViewApi(context, 5, 15, RouteId, NodeId, RouteType);
			} catch (Exception e2) {
				e2.printStackTrace();
				throw new ErrorException("2004");
			}
		}
	}

	/**
	 * Entry for alighting distances, with the same JSON-then-XML fallback and timeouts. Note that
	 * the two sources give different lists: JSON covers both directions in one list, XML gives one
	 * sequence.
	 */
	public static ArrayList<BaseVo> gyeongsanbusRouteAlightDistanceCommon(Context context,  String RouteId, String NodeId, String RouteType, String NodeIdParam, String NodeOrdParam, String NodeNmParam) throws Exception {
		try {
			return gyeongsanRouteAlightDistanceHomepage(context, 5, 5, RouteId, NodeId, RouteType, NodeIdParam, NodeOrdParam, NodeNmParam);
		} catch (Exception e) {
			e.printStackTrace();

			try {
				return gyeongsanRouteAlightDistanceApi(context, 5 , 15, RouteId, NodeId, RouteType, NodeIdParam, NodeOrdParam, NodeNmParam);
			} catch (Exception e2) {
				e2.printStackTrace();
				throw new ErrorException("2004");
			}
		}
	}
	
	/**
	 * Entry for live route status, with the same fallback. The JSON path returns up and down rows
	 * with buses matched by order; the XML path matches buses from the separate position service.
	 */
	public static ArrayList<BaseVo> gyeongsanbusRouteRealCommon(Context context, String RouteId, String NodeId,  String RouteType) throws Exception {
		try {
			return gyeongsanRouteRealHomepage(context, 5, 5, RouteId, NodeId, RouteType);
		} catch (Exception e) {
			e.printStackTrace();
			
			try {
				return gyeongsanRouteRealApi(context, 5 , 15, RouteId, NodeId, RouteType);
			} catch (Exception e2) {
				e2.printStackTrace();
				throw new ErrorException("2004");
			}
		}
	}

	/**
	 * Stop arrivals use only the XML service. Any failure, including an ErrorException from a bad
	 * resultCode, becomes a fresh ErrorException("2004").
	 */
	public static ArrayList<BaseVo> gyeongsanbusStationRealCommon(Context context, String NodeId,String nodeName,  String RouteType) throws Exception {
		try {
			return gyeongsanStationRealApi(context, 5 , 15, NodeId, nodeName);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ErrorException("2004");
		} 
	}

	/**
	 * Single-route arrivals at a stop, also XML only, wrapped the same way.
	 */
	public static ArrayList<BaseVo> gyeongsanbusStationRealOnlyCommon(Context context, String NodeId, String nodeName, String RouteIdParam, String RouteType,String RouteDirection) throws Exception {
		try {
			return gyeongsanStationRealOnlyApi(context, 5 , 15, NodeId, RouteIdParam, RouteType, RouteDirection);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ErrorException("2004");
		}
	}

	/**
	 * Returns null without any request, so callers must handle a null list.
	 */
	public static ArrayList<BaseVo> gyeongsanbusRouteTimeTableCommon(Context context, String RouteId, String NodeId, String RouteType, String PollStartTime) {
		return null;
	}
}
