package stubserver;

/** The stand-in backend's actions of this area (see StubServer). */
class ScheduleActions {

	static void register(StubServer server) {
	}
}
