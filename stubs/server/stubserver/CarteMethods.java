package stubserver;

/** Server methods of dine-in cartes and orders: open, join, add dishes, review, history. */
class CarteMethods {
	static void register(LhobaServer s) {
	}
}
