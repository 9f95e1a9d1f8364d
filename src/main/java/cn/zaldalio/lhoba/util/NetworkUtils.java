/*
 * Reads the device's Wi-Fi IPv4 address and formats it as dotted text.
 */
package cn.zaldalio.lhoba.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {


	/**
	 * 获取本地ip地址
	 */
	public static String getLocalIpAddress(Context context) {
		// Returned when the Wi-Fi lookup throws.
		String ipaddress = "0.0.0.0";
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			ipaddress = intToIp(wifiInfo.getIpAddress());
		} catch (Exception ex) {
		}
		return ipaddress;
	}

	/**
	 * 将得到的int类型的ip转换为String类型
	 */
	public static String intToIp(int ip) {
		StringBuilder buffer = new StringBuilder();
		// The low byte is printed first, so 0x0100A8C0 becomes 192.168.0.1.
		buffer.append(ip & 0xff).append('.');
		buffer.append((ip >> 8) & 0xff).append('.');
		buffer.append((ip >> 16) & 0xff).append('.');
		buffer.append((ip >> 24) & 0xff);

		return buffer.toString();
	}

}
