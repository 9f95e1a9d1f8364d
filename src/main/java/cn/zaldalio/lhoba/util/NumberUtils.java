/*
 * Rounds a number to one decimal place in two steps, first to two decimals and then to one, with
 * DecimalFormat's half-even rounding. US symbols keep '.' as the separator, so the text parses
 * back. For example, 1.25 gives 1.2 and 1.75 gives 1.8.
 */
package cn.zaldalio.lhoba.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {

	public static float formatFloat(Float original) {
		DecimalFormat twoNum = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		DecimalFormat oneNum = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
		String f = oneNum.format(Float.valueOf(twoNum.format(original)));
		return Float.valueOf(f);

	}

	public static Double formatDouble(Double original) {
		DecimalFormat twoNum = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		DecimalFormat oneNum = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
		String f = oneNum.format(Float.valueOf(twoNum.format(original)));
		return Double.valueOf(f);

	}

}
