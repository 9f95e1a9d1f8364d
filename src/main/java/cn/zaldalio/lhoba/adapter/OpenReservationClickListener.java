/*
 * Click handler for a business list row. The OrderDetail is fixed at construction, so each click
 * forwards that one record's values to the adapter's openReservation.
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;

import cn.zaldalio.lhoba.model.OrderDetail;

/**
 * Passes the record's seller id and city to openReservation.
 */
class OpenReservationClickListener implements View.OnClickListener {
    final BusinessListAdapter owner;
    private final OrderDetail item;

    OpenReservationClickListener(BusinessListAdapter adapter, OrderDetail info) {
        this.owner = adapter;
        this.item = info;
    }

    public void onClick(View view) {
        owner.openReservation(item.getSellerId(), item.getCity());
    }
}
