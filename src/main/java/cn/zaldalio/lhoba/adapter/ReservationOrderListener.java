/*
 * Passes a tap on a reservation row's order button to the adapter's requestRoom for that row's
 * reservation.
 */
package cn.zaldalio.lhoba.adapter;

import android.view.View;

import cn.zaldalio.lhoba.model.ListingDetail;

class ReservationOrderListener implements View.OnClickListener
{
	final ReservationAdapter adapter;
	private final ListingDetail item;

	ReservationOrderListener(ReservationAdapter adapter, ListingDetail item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		adapter.requestRoom(item);
	}
}
