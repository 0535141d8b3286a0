/*
 * Holds one row of bus data as plain properties with getters and setters and no other logic. The
 * row may be a stop on a route, a stop with its buses, or an arrival at a stop. Apart from latX,
 * longY and routeRealCount, every field is a String. Arrival seconds, stop orders and distances
 * are therefore carried as text, and each reader parses them itself. BusDatabase fills the station
 * columns and the route columns, and the other fields are set on the fetched rows.
 */
package com.bravitra.agplove53.y2014.gyeongsanbus.vo;

/**
 * One row of bus data: a stop of a route, the buses at it, or an arrival at a stop. Every field
 * starts as Java leaves it (null, 0) until GyeongsanBusApi or BusDatabase sets it.
 */
public class BaseVo {
	/**
	 * Seconds until the bus arrives, as text. SortByArrivalTime runs Integer.parseInt on it, so
	 * one row with null or a non-integer value makes that sort throw NumberFormatException.
	 */
	private String currentArrivalTime1;
	private String currentArrivalTime2;
	/**
	 * Number of stops the bus still has to pass, as text; in the tests "3" is read back for an
	 * arrival three stops away.
	 */
	private String currentPosition1;
	private String currentPosition2;
	/**
	 * Name of the stop the arriving bus is at now. GyeongsanBusExample calls isEmpty on it for
	 * every arrival row, so it prints only when the value is not null.
	 */
	private String currentStationName1;
	private String currentStationName2;
	private String currentStatus1;
	private String currentStatus2;
	/**
	 * In the tests this is "true" on a stop with at least one bus and null on a stop without one.
	 * GyeongsanBusExample relies on the null to print "-" for no buses.
	 */
	private String drivingYn;
	private String isLast1;
	private String isLast2;
	private String lastStation;
	/**
	 * Latitude and, in longY, longitude in degrees, copied from the station table. Both stay 0
	 * when getStationIdPk finds no row, and GyeongsanBusExample treats a latitude of 0 as no
	 * position.
	 */
	private double latX;
	private double longY;
	/**
	 * The tests fill the tables with region "041" and read the same value back on the fetched
	 * rows.
	 */
	private String region;
	private String remainSeatCnt1;
	private String remainSeatCnt2;
	private String routeArea;
	/**
	 * In the tests a low-floor bus gives "1" and any other bus gives "". Several buses at one stop
	 * give their values joined by "^", so a low-floor bus followed by an ordinary one gives "1^".
	 */
	private String routeCategory1;
	private String routeCategory2;
	private String routeClass;
	private String routeDestName;
	private String routeDirection;
	/**
	 * SortByRouteId compares this with String.compareTo, character by character: "GYB100" <
	 * "GYB200" < "GYB30". A null id makes that sort throw NullPointerException.
	 */
	private String routeId;
	/**
	 * Used with routeId as the key of the route table; when it is null or empty, BusDatabase.find
	 * leaves route_id_sub out of the query.
	 */
	private String routeIdSub;
	private String routeNumber;
	private String routeNumberSub;
	/**
	 * Count of buses joined onto this stop; it is 2 when two buses share a stop and order, and
	 * stays 0 when there are none.
	 */
	private int routeRealCount;
	private String routeTemp;
	/**
	 * Copied from route_type. The tests expect "9" on an arrival whose route has no table row.
	 */
	private String routeType;
	/**
	 * Length in metres of the segment from the previous stop to this one, as decimal text. It is
	 * about 111.19 for stops 0.001° of latitude apart, and null on the first stop.
	 */
	private String sectDistance;
	/**
	 * Whole metres along the route between this stop and the chosen stop, as text. Two segments of
	 * 111.19 m give "222", and the chosen stop itself keeps null.
	 */
	private String sectDistanceAdd;
	private String sectDistanceMinute;
	private String sectionId;
	private String startStation;
	private String stationArea;
	/**
	 * Carries the prefixed id such as "GYB1002" and is a key of the station table. Arrival rows
	 * leave it null, which is how GyeongsanBusExample tells stop rows from arrival rows.
	 */
	private String stationId;
	/**
	 * As with routeIdSub, a null or empty value makes the station lookup match on region and
	 * station id alone.
	 */
	private String stationIdSub;
	private String stationName;
	/**
	 * Position of the stop along the route, as text. The same stop id can appear twice on one
	 * route with different orders, and buses are matched on stop and order together.
	 */
	private String stationOrder;
	/**
	 * Filled in the tests with the station id minus its three-letter prefix, so "GYB1002" has
	 * "1002" here.
	 */
	private String stationQr;
	private String stationTemp;
	private String stationType;
	private String stopFlag1;
	private String stopFlag2;
	/**
	 * Non-empty only on the stop where the route turns back, and set to that stop's id.
	 */
	private String turnStationId;
	/**
	 * "up" on the outbound stops and "down" on the return stops.
	 */
	private String upDown;
	/**
	 * Id of the first bus joined onto the stop; with two buses, the tests expect only the first
	 * one's id here.
	 */
	private String vehicleId1;
	private String vehicleId2;
	/**
	 * Plate numbers of the buses at the stop, joined by "\n" when there are several, as in
	 * "X1\nX2"; GyeongsanBusExample prints them with "+" instead.
	 */
	private String vehicleNumber1;
	private String vehicleNumber2;
	/**
	 * Copied from week_interval. The tests expect "0" on an arrival whose route has no table row.
	 */
	private String weekInterval;

	public String getCurrentArrivalTime1() {
		return currentArrivalTime1;
	}

	public void setCurrentArrivalTime1(String currentArrivalTime1) {
		this.currentArrivalTime1 = currentArrivalTime1;
	}

	public String getCurrentArrivalTime2() {
		return currentArrivalTime2;
	}

	public void setCurrentArrivalTime2(String currentArrivalTime2) {
		this.currentArrivalTime2 = currentArrivalTime2;
	}

	public String getCurrentPosition1() {
		return currentPosition1;
	}

	public void setCurrentPosition1(String currentPosition1) {
		this.currentPosition1 = currentPosition1;
	}

	public String getCurrentPosition2() {
		return currentPosition2;
	}

	public void setCurrentPosition2(String currentPosition2) {
		this.currentPosition2 = currentPosition2;
	}

	public String getCurrentStationName1() {
		return currentStationName1;
	}

	public void setCurrentStationName1(String currentStationName1) {
		this.currentStationName1 = currentStationName1;
	}

	public String getCurrentStationName2() {
		return currentStationName2;
	}

	public void setCurrentStationName2(String currentStationName2) {
		this.currentStationName2 = currentStationName2;
	}

	public String getCurrentStatus1() {
		return currentStatus1;
	}

	public void setCurrentStatus1(String currentStatus1) {
		this.currentStatus1 = currentStatus1;
	}

	public String getCurrentStatus2() {
		return currentStatus2;
	}

	public void setCurrentStatus2(String currentStatus2) {
		this.currentStatus2 = currentStatus2;
	}

	public String getDrivingYn() {
		return drivingYn;
	}

	public void setDrivingYn(String drivingYn) {
		this.drivingYn = drivingYn;
	}

	public String getIsLast1() {
		return isLast1;
	}

	public void setIsLast1(String isLast1) {
		this.isLast1 = isLast1;
	}

	public String getIsLast2() {
		return isLast2;
	}

	public void setIsLast2(String isLast2) {
		this.isLast2 = isLast2;
	}

	public String getLastStation() {
		return lastStation;
	}

	public void setLastStation(String lastStation) {
		this.lastStation = lastStation;
	}

	public double getLatX() {
		return latX;
	}

	public void setLatX(double latX) {
		this.latX = latX;
	}

	public double getLongY() {
		return longY;
	}

	public void setLongY(double longY) {
		this.longY = longY;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRemainSeatCnt1() {
		return remainSeatCnt1;
	}

	public void setRemainSeatCnt1(String remainSeatCnt1) {
		this.remainSeatCnt1 = remainSeatCnt1;
	}

	public String getRemainSeatCnt2() {
		return remainSeatCnt2;
	}

	public void setRemainSeatCnt2(String remainSeatCnt2) {
		this.remainSeatCnt2 = remainSeatCnt2;
	}

	public String getRouteArea() {
		return routeArea;
	}

	public void setRouteArea(String routeArea) {
		this.routeArea = routeArea;
	}

	public String getRouteCategory1() {
		return routeCategory1;
	}

	public void setRouteCategory1(String routeCategory1) {
		this.routeCategory1 = routeCategory1;
	}

	public String getRouteCategory2() {
		return routeCategory2;
	}

	public void setRouteCategory2(String routeCategory2) {
		this.routeCategory2 = routeCategory2;
	}

	public String getRouteClass() {
		return routeClass;
	}

	public void setRouteClass(String routeClass) {
		this.routeClass = routeClass;
	}

	public String getRouteDestName() {
		return routeDestName;
	}

	public void setRouteDestName(String routeDestName) {
		this.routeDestName = routeDestName;
	}

	public String getRouteDirection() {
		return routeDirection;
	}

	public void setRouteDirection(String routeDirection) {
		this.routeDirection = routeDirection;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getRouteIdSub() {
		return routeIdSub;
	}

	public void setRouteIdSub(String routeIdSub) {
		this.routeIdSub = routeIdSub;
	}

	public String getRouteNumber() {
		return routeNumber;
	}

	public void setRouteNumber(String routeNumber) {
		this.routeNumber = routeNumber;
	}

	public String getRouteNumberSub() {
		return routeNumberSub;
	}

	public void setRouteNumberSub(String routeNumberSub) {
		this.routeNumberSub = routeNumberSub;
	}

	public int getRouteRealCount() {
		return routeRealCount;
	}

	public void setRouteRealCount(int routeRealCount) {
		this.routeRealCount = routeRealCount;
	}

	public String getRouteTemp() {
		return routeTemp;
	}

	public void setRouteTemp(String routeTemp) {
		this.routeTemp = routeTemp;
	}

	public String getRouteType() {
		return routeType;
	}

	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}

	public String getSectDistance() {
		return sectDistance;
	}

	public void setSectDistance(String sectDistance) {
		this.sectDistance = sectDistance;
	}

	public String getSectDistanceAdd() {
		return sectDistanceAdd;
	}

	public void setSectDistanceAdd(String sectDistanceAdd) {
		this.sectDistanceAdd = sectDistanceAdd;
	}

	public String getSectDistanceMinute() {
		return sectDistanceMinute;
	}

	public void setSectDistanceMinute(String sectDistanceMinute) {
		this.sectDistanceMinute = sectDistanceMinute;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getStationArea() {
		return stationArea;
	}

	public void setStationArea(String stationArea) {
		this.stationArea = stationArea;
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationIdSub() {
		return stationIdSub;
	}

	public void setStationIdSub(String stationIdSub) {
		this.stationIdSub = stationIdSub;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationOrder() {
		return stationOrder;
	}

	public void setStationOrder(String stationOrder) {
		this.stationOrder = stationOrder;
	}

	public String getStationQr() {
		return stationQr;
	}

	public void setStationQr(String stationQr) {
		this.stationQr = stationQr;
	}

	public String getStationTemp() {
		return stationTemp;
	}

	public void setStationTemp(String stationTemp) {
		this.stationTemp = stationTemp;
	}

	public String getStationType() {
		return stationType;
	}

	public void setStationType(String stationType) {
		this.stationType = stationType;
	}

	public String getStopFlag1() {
		return stopFlag1;
	}

	public void setStopFlag1(String stopFlag1) {
		this.stopFlag1 = stopFlag1;
	}

	public String getStopFlag2() {
		return stopFlag2;
	}

	public void setStopFlag2(String stopFlag2) {
		this.stopFlag2 = stopFlag2;
	}

	public String getTurnStationId() {
		return turnStationId;
	}

	public void setTurnStationId(String turnStationId) {
		this.turnStationId = turnStationId;
	}

	public String getUpDown() {
		return upDown;
	}

	public void setUpDown(String upDown) {
		this.upDown = upDown;
	}

	public String getVehicleId1() {
		return vehicleId1;
	}

	public void setVehicleId1(String vehicleId1) {
		this.vehicleId1 = vehicleId1;
	}

	public String getVehicleId2() {
		return vehicleId2;
	}

	public void setVehicleId2(String vehicleId2) {
		this.vehicleId2 = vehicleId2;
	}

	public String getVehicleNumber1() {
		return vehicleNumber1;
	}

	public void setVehicleNumber1(String vehicleNumber1) {
		this.vehicleNumber1 = vehicleNumber1;
	}

	public String getVehicleNumber2() {
		return vehicleNumber2;
	}

	public void setVehicleNumber2(String vehicleNumber2) {
		this.vehicleNumber2 = vehicleNumber2;
	}

	public String getWeekInterval() {
		return weekInterval;
	}

	public void setWeekInterval(String weekInterval) {
		this.weekInterval = weekInterval;
	}
}
