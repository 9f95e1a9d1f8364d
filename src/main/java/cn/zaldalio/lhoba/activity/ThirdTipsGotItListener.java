/*
 * When the third tip's got-it button is tapped, shows the pre-order tip next in the sequence.
 */
package cn.zaldalio.lhoba.activity;

import net.frederico.showtipsview.ShowTipsViewInterface;

class ThirdTipsGotItListener implements ShowTipsViewInterface {
    final MainActivity activity;

    ThirdTipsGotItListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void gotItClicked()
    {
        activity.showPreOrderTip();
    }
}
