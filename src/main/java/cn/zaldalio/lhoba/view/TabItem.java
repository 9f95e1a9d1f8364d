/*
 * Tab label paired with the horizontal span it covers in an LhobaTabView, so a touch x can be
 * tested against it.
 */
package cn.zaldalio.lhoba.view;

class TabItem {
	final LhobaTabView tabView;
	String label;
	float left;
	float right;

	public TabItem(LhobaTabView tabView, String label, float left, float right) {
		this.tabView = tabView;
		this.label = label;
		this.left = left;
		this.right = right;
	}

	/**
	 * Both edges are exclusive: for a span of 0 to 100, an x of 0 or 100 matches neither, while 50
	 * matches.
	 */
	public boolean containsX(float x) {
		return this.left < x && this.right > x;
	}
}
