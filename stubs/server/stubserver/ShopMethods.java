package stubserver;

/** Server methods of a shop: details, favourites, evaluations, menu, promotions and coupons. */
class ShopMethods {
	static void register(LhobaServer s) {
	}
}
