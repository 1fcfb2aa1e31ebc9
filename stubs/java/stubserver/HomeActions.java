package stubserver;

/** The stand-in backend's actions of this area (see StubServer). */
class HomeActions {

	static void register(StubServer server) {
	}
}
