/*
 * Forwards each change of the bar it is attached to, from the user or from code, to the activity's
 * showScore.
 */
package cn.zaldalio.lhoba.activity;

import android.widget.RatingBar;
import android.widget.TextView;

// 性价比评价分值
class EvalAddPointRatingListener implements RatingBar.OnRatingBarChangeListener
{
	final BusinessEvalAddActivity activity;

	private final TextView starText;

	private final TextView levelText;

	EvalAddPointRatingListener(BusinessEvalAddActivity activity, TextView starText, TextView levelText)
	{
		this.activity = activity;
		this.starText = starText;
		this.levelText = levelText;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
	{
		// The two text views fixed at construction tell showScore where to write this bar's star
		// count and level.
		activity.showScore(rating, this.starText, this.levelText);
	}
}
