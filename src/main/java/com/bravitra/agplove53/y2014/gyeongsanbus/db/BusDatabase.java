package com.bravitra.agplove53.y2014.gyeongsanbus.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.gyeongsanbus.vo.BaseVo;

/**
 * The app's local bus database: a station table and a route table, filled by the app through
 * getWritableDatabase(), that GyeongsanBusApi reads to enrich the rows it fetches.
 */
public class BusDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "bus.db";
	private static final int DATABASE_VERSION = 1;

	private static BusDatabase instance;

	public static synchronized BusDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new BusDatabase(context.getApplicationContext());
		}
		return instance;
	}

	private BusDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE station (region TEXT, station_id TEXT, station_id_sub TEXT, station_qr TEXT, station_area TEXT,"
				+ " station_type TEXT, station_temp TEXT, lat_x REAL, long_y REAL)");
		db.execSQL("CREATE TABLE route (region TEXT, route_id TEXT, route_id_sub TEXT, week_interval TEXT, start_station TEXT,"
				+ " last_station TEXT, route_area TEXT, route_type TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The station row of region and stationId, narrowed by stationIdSub when it is not empty. No
	 * match gives an empty BaseVo, with coordinates 0. The leading int is 1 at every call.
	 */
	public BaseVo getStationIdPk(int type, String region, String stationId, String stationIdSub) {
		BaseVo vo = new BaseVo();
		try (Cursor cursor = find("SELECT station_id, station_id_sub, station_qr, station_area, station_type, station_temp, lat_x, long_y"
				+ " FROM station WHERE region = ? AND station_id = ?", "station_id_sub", region, stationId, stationIdSub)) {
			if (cursor.moveToFirst()) {
				vo.setStationId(cursor.getString(0));
				vo.setStationIdSub(cursor.getString(1));
				vo.setStationQr(cursor.getString(2));
				vo.setStationArea(cursor.getString(3));
				vo.setStationType(cursor.getString(4));
				vo.setStationTemp(cursor.getString(5));
				vo.setLatX(cursor.getDouble(6));
				vo.setLongY(cursor.getDouble(7));
			}
		}
		return vo;
	}

	/**
	 * The route row of region and routeId, narrowed by routeIdSub when it is not empty. No match
	 * gives an empty BaseVo.
	 */
	public BaseVo getRouteIdPk(String region, String routeId, String routeIdSub) {
		BaseVo vo = new BaseVo();
		try (Cursor cursor = find("SELECT week_interval, start_station, last_station, route_area, route_type FROM route"
				+ " WHERE region = ? AND route_id = ?", "route_id_sub", region, routeId, routeIdSub)) {
			if (cursor.moveToFirst()) {
				vo.setWeekInterval(cursor.getString(0));
				vo.setStartStation(cursor.getString(1));
				vo.setLastStation(cursor.getString(2));
				vo.setRouteArea(cursor.getString(3));
				vo.setRouteType(cursor.getString(4));
			}
		}
		return vo;
	}

	/** Runs sql, which ends in "region = ? AND <id> = ?", narrowed on subColumn by sub when sub is not empty. */
	private Cursor find(String sql, String subColumn, String region, String id, String sub) {
		if (TextUtils.isEmpty(sub)) {
			return getReadableDatabase().rawQuery(sql, new String[] { region, id });
		}
		return getReadableDatabase().rawQuery(sql + " AND " + subColumn + " = ?", new String[] { region, id, sub });
	}
}
