/*
 * Part of the stand-in backend (see BackendServer): the BLE cuff SDK's device authorisation cloud
 * (com.calrovia.android.request.IotConfig.IOT_DOMAIN). It is a licence check, and this stand-in
 * licenses no app: a complete request is refused as from an uncertified client, in the SDK's
 * answer shape ({"code", "msg"} with the codes of AuthorizationResult).
 */
package backend;

final class IotApi {
    private IotApi() {
    }

    static void register(BackendServer backend) {
        backend.route("/rbac-web/auth/app", request -> {
            for (String name : new String[] {"appId", "serviceId", "mac"}) {
                String value = request.param(name);
                if (value == null || value.isEmpty()) {
                    return BackendServer.reply(20002, "参数错误", null);
                }
            }
            return BackendServer.reply(20001, "未认证的客户端", null);
        });
    }
}
