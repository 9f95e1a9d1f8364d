/*
 * A fixed longitude, latitude and float threshold, held as boxed constants.
 */
package cn.zaldalio.lhoba.util;

public final class GeoConstants {
	public static final Double longitude = 117.137234;
	public static final Double latitude = 36.675540;
	public static final Float threshold = 0.001F;
}
