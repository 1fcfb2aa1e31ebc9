package stubserver;

/** The stand-in backend's actions of this area (see StubServer). */
class AccountActions {

	static void register(StubServer server) {
	}
}
