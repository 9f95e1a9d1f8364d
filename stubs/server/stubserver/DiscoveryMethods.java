package stubserver;

/** Server methods of the map's nearby shops (sShopListOnMap). */
class DiscoveryMethods {
	static void register(LhobaServer s) {
	}
}
