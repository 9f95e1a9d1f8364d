/*
 * Callback that receives the integer position that was selected and returns nothing.
 */
package cn.zaldalio.lhoba.view;

public interface OnIndexSelectedListener {
	void onPositionSelected(int position);
}
