/*
 * Part of the stand-in backend (see BackendServer): the endpoints of the app's science module.
 */
package backend;

final class ScienceApi {
    private ScienceApi() {
    }

    static void register(BackendServer backend) {
    }
}
