// Stand-in helper (no SDK counterpart): the city centres of stubs/cities.tsv, for the location and geocoder stand-ins.
package com.baidu.location;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public final class CityTable {
	private static List<String> rows;

	/** {city, first district} of the centre nearest to the point, or null when the table is not there. */
	public static String[] nearest(double lat, double lng) {
		if (rows == null) {
			try {
				rows = Files.readAllLines(Paths.get("stubs", "cities.tsv"), StandardCharsets.UTF_8);
			} catch (IOException e) {
				return null;
			}
		}
		List<String> head = Arrays.asList(rows.get(0).split("\t"));
		String[] best = null;
		double bestD = Double.MAX_VALUE;
		for (String row : rows.subList(1, rows.size())) {
			String[] c = row.split("\t");
			double dLat = Double.parseDouble(c[head.indexOf("lat")]) - lat;
			double dLng = (Double.parseDouble(c[head.indexOf("lng")]) - lng) * Math.cos(Math.toRadians(lat));
			if (dLat * dLat + dLng * dLng < bestD) {
				bestD = dLat * dLat + dLng * dLng;
				best = new String[] { c[head.indexOf("name")], c[head.indexOf("districts")].split(",")[0] };
			}
		}
		return best;
	}
}
