package stubserver;

/** Server methods of account, settings pages, my coupons and referral (sMenuInfo, sMyCouponList, sFindRecommend). */
class AccountMethods {
	static void register(LhobaServer s) {
	}
}
