package cn.zaldalio.lhoba.view.sortlistview;

public interface LetterChangeListener {
	/** 手指在 SideBar 上移到字母 s */
	void onTouchingLetterChanged(String s);
}
