package cn.zaldalio.lhoba.util;

public class HobaUtils {

	/**
	 * 应答 "result" 的成功值
	 */
	public static final String MSG_SUCCESSFUL = "1";
}
