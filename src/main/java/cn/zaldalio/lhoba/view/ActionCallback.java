/*
 * Single-method callback interface that takes no arguments and returns nothing.
 */
package cn.zaldalio.lhoba.view;

public interface ActionCallback {
	void onActionPerformed();
}
