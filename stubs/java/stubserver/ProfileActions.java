package stubserver;

/** The stand-in backend's actions of this area (see StubServer). */
class ProfileActions {

	static void register(StubServer server) {
	}
}
