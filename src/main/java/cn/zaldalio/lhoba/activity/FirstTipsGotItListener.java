/*
 * When the first tip's got-it button is tapped, shows the dine-in tip next, which chains the tip
 * sequence.
 */
package cn.zaldalio.lhoba.activity;

import net.frederico.showtipsview.ShowTipsViewInterface;

class FirstTipsGotItListener implements ShowTipsViewInterface {
    final MainActivity activity;

    FirstTipsGotItListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void gotItClicked()
    {
        activity.showDineInTip();
    }
}
