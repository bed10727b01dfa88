/*
 * Part of the stand-in backend (see BackendServer): the endpoints of the app's user module.
 */
package backend;

final class UserApi {
    private UserApi() {
    }

    static void register(BackendServer backend) {
    }
}
