/*
 * Shows the reviews of one shop. onCreate inflates the layout into contentView, and initViews
 * wires the back button, the header views and a pull-to-refresh list with an EvaluationAdapter.
 * loadComments then fills the header from the intent extras and runs a CommentListHandler whose
 * result goes to an EvalDataListener holding the action string. Without extras nothing is shown or
 * requested.
 */
package cn.zaldalio.lhoba.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.zaldalio.lhoba.R;
import cn.zaldalio.lhoba.adapter.EvaluationAdapter;
import cn.zaldalio.lhoba.app.App;
import cn.zaldalio.lhoba.app.App.SMethod;
import cn.zaldalio.lhoba.net.CommentListHandler;
import cn.zaldalio.lhoba.util.ImageUtils;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshBase.Mode;
import cn.zaldalio.lhoba.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BusinessEvalActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
   
   PullToRefreshListView listView;
   EvaluationAdapter adapter;
   
   private final String valueOne = "1";
   private final String valueTwo = "2";
   
   private boolean enabled = true;
   
   // 列表显示控制
   private View contentView;

   /**
    * Page number sent as "offset"; starts at 1 and is passed unchanged by loadComments.
    */
   int offset = 1;
   private TextView nameView,scoreView;
   private RatingBar ratingBar;
   
   private void initViews() {
      TextView txtHeader = (TextView) findViewById(R.id.textViewTitle);
      TextView txtBack = (TextView) findViewById(R.id.textViewBack);
      txtHeader.setText("全部评价");
      txtBack.setOnClickListener(this);
      
      nameView = (TextView) findViewById(R.id.lblName);
      scoreView = (TextView) findViewById(R.id.lblScore);
      ratingBar = (RatingBar) findViewById(R.id.ratingBarShop);
      
      // contentView must be inflated and set before this runs, which the order in onCreate
      // ensures.
      listView = (PullToRefreshListView) contentView
            .findViewById(R.id.lstEval);
      listView.setMode(Mode.BOTH);
      
      adapter = new EvaluationAdapter(this, null);
      listView.setAdapter(adapter);
      // BOTH allows pulling from either end; each pull is handled by EvalRefreshListener with this
      // activity.
      listView.setOnRefreshListener(new EvalRefreshListener(this));
   }
   
   

   final void loadComments(String action) {

      // The header is refilled on every call, before the request; missing extras skip both.
      Bundle bundle = this.getIntent().getExtras();
      if (bundle != null) {
         nameView.setText(bundle.getString("shopname"));
         // A score of 4.5 shows as "4.5分", and the same "4.5" text is parsed by
         // ImageUtils.parseScale for the rating bar.
         scoreView.setText(Float.toString(bundle.getFloat("score")) + "分");
         ratingBar.setRating(ImageUtils.parseScale(Float.toString(bundle.getFloat("score"))));
         
         List<NameValuePair> pairs = new ArrayList<NameValuePair>();
         pairs.add(new BasicNameValuePair("city", App.session.getCityId()));
         
         // The shop id comes from the "shopid" extra, while the city comes from the session.
         pairs.add(new BasicNameValuePair("shopid", bundle
               .getString("shopid")));
         pairs.add(new BasicNameValuePair("offset", Integer
               .toString(offset)));
         
         CommentListHandler handler = new CommentListHandler(this,
               SMethod.sCommentList, pairs, true);
         // The listener gets the action string unchanged; onCreate passes an empty one.
         handler.setListener(new EvalDataListener(this, action));
         handler.execute();
      }
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
      case R.id.textViewBack:
         finish();
         break;
      default:
         break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      contentView = View.inflate(this, R.layout.activity_businesses_eval, null);
      setContentView(contentView);

      initViews();
      loadComments("");
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position,
         long id) {
      view.getId();
   }
}
