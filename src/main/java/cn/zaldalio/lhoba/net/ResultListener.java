/*
 * Callback that receives a handler's parsed reply as an untyped list, which may be empty.
 */
package cn.zaldalio.lhoba.net;

import java.util.List;

public interface ResultListener {
	void onResult(List result);
}
