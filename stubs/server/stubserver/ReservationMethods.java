package stubserver;

/** Server methods of reservations: create, list, cancel, record the spend. */
class ReservationMethods {
	static void register(LhobaServer s) {
	}
}
