/*
 * Fills the local bus database from a plain-text data file, then calls each GyeongsanBusApi job
 * once and prints its rows, so the output can be read beside that file. The rows must be in place
 * before the jobs run, because the jobs look up coordinates and route details there. The last call
 * passes an empty route id, so it prints an error code and its message text.
 */
package com.bravitra.agplove53.y2014.gyeongsanbus;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bravitra.agplove53.y2014.gyeongsanbus.api.GyeongsanBusApi;
import com.bravitra.agplove53.y2014.gyeongsanbus.db.BusDatabase;
import com.bravitra.agplove53.y2014.gyeongsanbus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongsanbus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongsanbus.vo.BaseVo;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: runs every job as the app does, against the stand-in for the bus servers. Start
 * the stand-in first (java stubs/GyeongsanBusServer.java 8089 stubs/gyeongsan.txt), then
 * mvn -B test -Dtest=GyeongsanBusExample -Dhttp.proxyHost=localhost -Dhttp.proxyPort=8089
 */
@RunWith(RobolectricTestRunner.class)
public class GyeongsanBusExample {

	@Test
	public void run() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Must come first: without station rows the stops have no coordinates, and without route
		// rows the arrivals get no route details.
		fillDatabase(context, Path.of("stubs/gyeongsan.txt"));

		print("1. map view, route 100", GyeongsanBusApi.gyeongsanbusGoogleMapViewCommon(context, "GYB100", "", "1"));
		print("2. alighting distances, route 100, at 경산시청",
				GyeongsanBusApi.gyeongsanbusRouteAlightDistanceCommon(context, "GYB100", "", "1", "GYB1003", "3", "경산시청"));
		print("3. buses on route 100", GyeongsanBusApi.gyeongsanbusRouteRealCommon(context, "GYB100", "", "1"));
		print("4. buses on route 100, older site", GyeongsanBusApi.gyeongsanRouteRealHomepage_OLD(context, 5, 5, "GYB100", "", "1"));
		print("5. arrivals at 경산역", GyeongsanBusApi.gyeongsanbusStationRealCommon(context, "GYB1001", "경산역", "1"));
		print("6. arrivals at 경산역, home page", GyeongsanBusApi.gyeongsanStationRealHomepage(context, 5, 5, "GYB1001", "경산역"));
		print("7. arrivals of route 200 at 경산역",
				GyeongsanBusApi.gyeongsanbusStationRealOnlyCommon(context, "GYB1001", "경산역", "GYB200", "1", ""));
		// Only ErrorException is caught here; any other exception fails the run.
		try {
			GyeongsanBusApi.gyeongsanbusRouteRealCommon(context, "", "", "1");
		} catch (ErrorException e) {
			System.out.println("8. an empty route id: error " + e.getMessage() + ": " + ErrorMessages.getErrorMessage(e.getMessage()));
		}
	}

	/** The app's part: the station rows (with coordinates) and the route rows of the stand-in's data. */
	static void fillDatabase(Context context, Path data) throws Exception {
		// The first getWritableDatabase call runs onCreate, which creates both tables before the
		// inserts below.
		SQLiteDatabase db = BusDatabase.getInstance(context).getWritableDatabase();
		Map<String, String> names = new HashMap<>();
		for (String line : Files.readAllLines(data)) {
			// Strips everything after "#", trims the line and splits it on whitespace, so f[0]
			// names the record kind. A blank line gives f[0] == "", which matches no branch and is
			// skipped.
			String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
			if (f[0].equals("stop")) {
				// Maps the bare stop id to its name in the fifth field, for the "up" lines that
				// follow.
				names.put(f[1], f[4]);
				// The station_id column gets the "GYB" prefix the jobs query with, and station_qr
				// keeps the bare id.
				db.execSQL("INSERT INTO station (region, station_id, station_id_sub, station_qr, lat_x, long_y) VALUES ('041', ?, '', ?, ?, ?)",
						new Object[] { "GYB" + f[1], f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]) });
			} else if (f[0].equals("route")) {
				db.execSQL("INSERT INTO route (region, route_id, route_id_sub, route_type) VALUES ('041', ?, '', ?)", new Object[] { "GYB" + f[1], f[3] });
			} else if (f[0].equals("up")) {
				// Applies to the most recently inserted route, the one with the largest rowid. The
				// end names come from the first and last ids on the line, and an id not yet seen
				// gives null.
				db.execSQL("UPDATE route SET start_station = ?, last_station = ? WHERE rowid = (SELECT MAX(rowid) FROM route)",
						new Object[] { names.get(f[1]), names.get(f[f.length - 1]) });
			}
		}
	}

	static void print(String job, List<BaseVo> rows) {
		System.out.println(job);
		for (BaseVo vo : rows) {
			// Rows from the stop jobs carry a station id; the arrival rows do not, so they take
			// the other branch.
			if (vo.getStationId() != null) {
				System.out.println("  stop " + vo.getStationId() + " " + vo.getStationName() + " order " + vo.getStationOrder() + " " + vo.getUpDown()
						+ (vo.getTurnStationId() != null && !vo.getTurnStationId().isEmpty() ? " (turn)" : "")
						+ (vo.getLatX() == 0 ? "" : " at " + vo.getLatX() + "," + vo.getLongY())
						+ " buses " + (vo.getDrivingYn() == null ? "-" : vo.getVehicleNumber1().replace("\n", "+") + " (" + vo.getRouteRealCount() + ")")
						+ (vo.getSectDistance() == null ? "" : " segment " + Math.round(Double.parseDouble(vo.getSectDistance())) + " m")
						+ (vo.getSectDistanceAdd() == null ? "" : " from/to the chosen stop " + vo.getSectDistanceAdd() + " m"));
			} else {
				// Route-table details are printed only when startStation is non-null, that is,
				// when the route had a row to copy from.
				System.out.println("  route " + vo.getRouteNumber() + (vo.getRouteId().isEmpty() ? "" : " (" + vo.getRouteId() + ")") + " arrives in " + vo.getCurrentArrivalTime1() + " s, "
						+ vo.getCurrentPosition1() + " stops to go" + (vo.getCurrentStationName1().isEmpty() ? "" : ", now at " + vo.getCurrentStationName1())
						+ (vo.getRouteCategory1().isEmpty() ? "" : ", low floor")
						+ (vo.getStartStation() == null ? "" : ", type " + vo.getRouteType() + ", " + vo.getStartStation() + " - " + vo.getLastStation()));
			}
		}
	}
}
