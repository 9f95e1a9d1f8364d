/*
 * VersionCheckBridge calls this when the version request fails.
 */
package cn.zaldalio.lhoba.net;

public interface UpdateListener {

	void onUpdate();
	
}
