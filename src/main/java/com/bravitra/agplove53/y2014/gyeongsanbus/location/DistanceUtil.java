package com.bravitra.agplove53.y2014.gyeongsanbus.location;

/**
 * Distances between two points given in degrees of latitude and longitude.
 */
public class DistanceUtil {

	private static final double EARTH_RADIUS_METER = 6371000;

	/**
	 * The great-circle (haversine) distance from (lat1, lon1) to (lat2, lon2): in metres when
	 * unit is "meter", in kilometres otherwise.
	 */
	public static double distanceNew(double lat1, double lon1, double lat2, double lon2, String unit) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double meter = 2 * EARTH_RADIUS_METER * Math.asin(Math.sqrt(a));
		return "meter".equals(unit) ? meter : meter / 1000;
	}
}
