// Stand-in for the ShowTipsView library's callback.
package net.frederico.showtipsview;

public interface ShowTipsViewInterface {
	void gotItClicked();
}
