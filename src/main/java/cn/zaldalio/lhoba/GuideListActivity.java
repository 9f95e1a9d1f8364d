/*
 * Shows two overlay guides in turn. onCreate sets the layout and shows the first guide, and that
 * guide's hide button listener hides it and calls showGuide2 to reveal the second.
 */
package cn.zaldalio.lhoba;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class GuideListActivity extends Activity {
	
	private void showGuide1(){
		View guideArea=findViewById(R.id.guide_1_area);
		guideArea.setVisibility(View.VISIBLE);
		Button btnHide = (Button) guideArea.findViewById(R.id.hide_guide_1);
		btnHide.setOnClickListener(new Guide1HideListener(this, guideArea));
	}
	/**
	 * Called by Guide1HideListener. The layout from onCreate must already be set, or findViewById
	 * finds nothing and the calls below throw.
	 */
	final void showGuide2(){
		View guideArea=findViewById(R.id.guide_2_area);
		guideArea.setVisibility(View.VISIBLE);
		Button btnHide = (Button) guideArea.findViewById(R.id.hide_guide_2);
		btnHide.setOnClickListener(new Guide2HideListener(this, guideArea));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_list);
		// Comes after setContentView because showGuide1 looks up its views in that layout.
		showGuide1();
	}
}
