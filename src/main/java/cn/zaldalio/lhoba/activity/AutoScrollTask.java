/*
 * Runnable that advances the activity's photo index by one, wrapping to zero after the last
 * pending view, and posts message 1 so the pager moves.
 */
package cn.zaldalio.lhoba.activity;

class AutoScrollTask implements Runnable {
	final BusinessInfoActivity activity;

	AutoScrollTask(BusinessInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity.photoPager) {
			System.out.println("currentItem: " + activity.photoIndex);
			// Modulo keeps the index in range, e.g. with 3 views index 2 becomes 0.
			activity.photoIndex = (activity.photoIndex + 1) % activity.pendingViews.size();
			activity.handler.sendEmptyMessage(1);
		}
	}

}
