/*
 * Handles a tap on a map marker's info window. It reads the shop id from the tapped view's tag and
 * opens the business info screen with that id as the "shopid" extra.
 */
package cn.zaldalio.lhoba.activity;

import android.content.Intent;
import android.view.View;

class InfoWindowClickListener implements android.view.View.OnClickListener {
    final MarkerClickListener listener;

    InfoWindowClickListener(MarkerClickListener markerlistener)
    {
        listener = markerlistener;
    }

    @Override
    public void onClick(View view)
    {
        // MarkerClickListener stores the shop id as this view's tag.
        String shopId = view.getTag().toString();
        Intent intent = new Intent(listener.activity, cn.zaldalio.lhoba.activity.BusinessInfoActivity.class);
        intent.putExtra("shopid", shopId);
        listener.activity.startActivity(intent);
    }
}
