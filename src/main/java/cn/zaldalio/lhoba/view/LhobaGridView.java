/*
 * Adds nothing to GridView beyond the constructor used when the view is inflated from layout XML.
 */
package cn.zaldalio.lhoba.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** 分类、城市和区域的格子列表 */
public class LhobaGridView extends GridView {

	public LhobaGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
