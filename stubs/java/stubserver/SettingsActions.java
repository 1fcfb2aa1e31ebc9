package stubserver;

/** The stand-in backend's actions of this area (see StubServer). */
class SettingsActions {

	static void register(StubServer server) {
	}
}
