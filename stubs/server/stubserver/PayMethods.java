package stubserver;

/** Server methods of paying a bill and writing evaluations. */
class PayMethods {
	static void register(LhobaServer s) {
	}
}
