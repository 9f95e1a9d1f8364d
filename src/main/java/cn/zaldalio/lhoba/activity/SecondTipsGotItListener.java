/*
 * When the second tip's got-it button is tapped, shows the takeout tip next in the tip sequence.
 */
package cn.zaldalio.lhoba.activity;

import net.frederico.showtipsview.ShowTipsViewInterface;

class SecondTipsGotItListener implements ShowTipsViewInterface {
    final MainActivity activity;

    SecondTipsGotItListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void gotItClicked()
    {
        activity.showTakeoutTip();
    }
}
