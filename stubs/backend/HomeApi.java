/*
 * Part of the stand-in backend (see BackendServer): the endpoints of the app's home module.
 */
package backend;

final class HomeApi {
    private HomeApi() {
    }

    static void register(BackendServer backend) {
    }
}
