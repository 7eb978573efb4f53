/*
 * Part of the backend stand-in (see BackendServer): the latest articles, paged.
 */
package backend;

import org.json.JSONObject;

class NewsApi {
    static void register(BackendServer s) {
        s.route("articles/latest", r -> BackendServer.ok().put("status", true)
                .put("data", new JSONObject().put("latest",
                        BackendServer.page(s.list("latest"), r.intParam("page", 1), r.intParam("per_page", 10)))));
    }
}
