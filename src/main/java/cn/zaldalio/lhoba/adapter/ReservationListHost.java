package cn.zaldalio.lhoba.adapter;

/**
 * A screen that shows ReservationListAdapter's current reservations; the row replies reload it from a page.
 */
public interface ReservationListHost {
	void setOffset(int offset);

	void loadCurrentOrders(String whichDown);
}
