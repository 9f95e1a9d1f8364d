/*
 * Callback handed the clicked View; NumberEditDialog passes it clicks on views other than its
 * confirm and cancel buttons.
 */
package cn.zaldalio.lhoba.view;

import android.view.View;

public interface ViewClickCallback {
	void onViewClicked(View paramView);
}
