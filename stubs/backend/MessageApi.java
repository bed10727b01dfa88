/*
 * Part of the stand-in backend (see BackendServer): the endpoints of the app's message module.
 */
package backend;

final class MessageApi {
    private MessageApi() {
    }

    static void register(BackendServer backend) {
    }
}
