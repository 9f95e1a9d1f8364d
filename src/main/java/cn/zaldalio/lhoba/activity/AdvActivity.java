/*
 * Shows a splash screen built from activity_adv: onCreate inflates the layout into the view field
 * and shows it, gives the btnGo button an AdvLoginClickListener bound to this activity, and then
 * fades the whole layout in with startAnimation.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.zaldalio.lhoba.R;

import java.util.Timer;
import java.util.TimerTask;

public class AdvActivity extends Activity {
   View view;
   private android.view.animation.AlphaAnimation alphaAnimation;
   
   private ImageView imageViewA = null;
   private ImageView imageViewB = null;
   
   private int counter = 0;
   
   final Handler handler = new Handler();
   
   private Boolean flag = false;
   
   private Timer timer = null;
   private TimerTask timerTask = null;
   private long delay = 4000;
   /**
    * Fades the whole inflated layout from 30% to full opacity over 2000 ms.
    */
   private void startAnimation(){
      
      alphaAnimation = new android.view.animation.AlphaAnimation(0.3f, 1.0f);
      alphaAnimation.setDuration(2000);
      view.startAnimation(alphaAnimation);
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
       // Kept in the field so startAnimation animates the same root that setContentView shows.
       view =View.inflate(this, R.layout.activity_adv, null);
      setContentView(view);
      
      //初始化页面
      ((Button)findViewById(R.id.btnGo)).setOnClickListener(new AdvLoginClickListener(AdvActivity.this));
      // Must run after view is assigned above, since startAnimation calls view.startAnimation.
      startAnimation();
   }

}
