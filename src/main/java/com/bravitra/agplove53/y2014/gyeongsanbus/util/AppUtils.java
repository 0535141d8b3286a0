package com.bravitra.agplove53.y2014.gyeongsanbus.util;

import com.bravitra.agplove53.y2014.gyeongsanbus.vo.BaseVo;

import java.util.Comparator;

/**
 * Orders for lists of BaseVo rows.
 */
public class AppUtils {

	/** RouteId in string order. */
	public static class SortByRouteId implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo a, BaseVo b) {
			return a.getRouteId().compareTo(b.getRouteId());
		}
	}

	/** CurrentArrivalTime1 as a number of seconds, soonest first. */
	public static class SortByArrivalTime implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo a, BaseVo b) {
			return Integer.compare(Integer.parseInt(a.getCurrentArrivalTime1()), Integer.parseInt(b.getCurrentArrivalTime1()));
		}
	}
}
