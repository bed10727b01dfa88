/*
 * Part of the stand-in backend (see BackendServer): the endpoints of the app's science module.
 * Data: seed.json's "science": "banners" ({banUrl}) and "articles" ({id, title, author, headphoto,
 * layout, subscription, artType, content}); picture paths become URLs on this server (which answers
 * each with one placeholder picture), and an article with content gets its page (h5Url), whose
 * every opening counts as one read.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ScienceApi {
    private static final String PAGE = "patientApi/html/article/";

    private ScienceApi() {
    }

    static void register(BackendServer backend) {
        JsonObject science = backend.data.getAsJsonObject("science");
        backend.route("/patientApi/api/science/banner", request -> {
            JsonArray banners = new JsonArray();
            for (JsonElement banner : science.getAsJsonArray("banners")) {
                JsonObject b = banner.getAsJsonObject().deepCopy();
                b.addProperty("banUrl", backend.url() + b.get("banUrl").getAsString());
                banners.add(b);
            }
            return BackendServer.ok(banners);
        });
        backend.route("/patientApi/api/science/recommend", request -> {
            JsonArray articles = science.getAsJsonArray("articles");
            int size = request.intParam("pageSize", 10);
            int from = (request.intParam("pageNum", 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, articles.size()); i++) {
                page.add(summary(backend, articles.get(i).getAsJsonObject()));
            }
            return BackendServer.ok(page);
        });
        backend.route("/" + PAGE + "{id}", request -> {
            JsonObject article = article(science, request.param("id"));
            if (article == null || !article.has("content")) {
                return BackendServer.reply(404, "no such article", null);
            }
            article.addProperty("subscription", article.get("subscription").getAsInt() + 1);
            String title = html(article.get("title").getAsString());
            return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + html(article.get("author").getAsString()) + "</p><p>"
                    + html(article.get("content").getAsString()) + "</p></body></html>";
        });
    }

    /** The article as the list shows it: no content, pictures on this server, the page's link. */
    static JsonObject summary(BackendServer backend, JsonObject article) {
        JsonObject s = article.deepCopy();
        s.remove("content");
        s.addProperty("headphoto", backend.url() + article.get("headphoto").getAsString());
        JsonArray layout = new JsonArray();
        for (JsonElement picture : article.getAsJsonArray("layout")) {
            layout.add(backend.url() + picture.getAsString());
        }
        s.add("layout", layout);
        if (article.has("content")) {
            s.addProperty("h5Url", backend.url() + PAGE + article.get("id").getAsString());
        }
        return s;
    }

    private static JsonObject article(JsonObject science, String id) {
        for (JsonElement article : science.getAsJsonArray("articles")) {
            if (article.getAsJsonObject().get("id").getAsString().equals(id)) {
                return article.getAsJsonObject();
            }
        }
        return null;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
