/*
 * Part of the backend stand-in (see BackendServer): galleries, the artwork catalogue, favourites and search.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class GalleriesApi {
    /** Galleries per page of the listing; the app pages artworks by 12. */
    static final int GALLERIES_PER_PAGE = 4, ARTWORKS_PER_PAGE = 12;

    static void register(BackendServer s) {
        // ?page=N, or ?filter=<category slug>&page=N (then with the category's header text)
        s.route("gallery", r -> {
            JSONObject part = s.object("galleries");
            JSONArray all = part.optJSONArray("gallery"), chosen = new JSONArray();
            String filter = r.param("filter");
            JSONObject data = new JSONObject();
            if (filter.isEmpty()) {
                chosen = all;
                data.put("categories", part.optJSONArray("categories"));
            } else {
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).optString("category").equals(filter)) chosen.put(all.get(i));
                }
                JSONArray categories = part.optJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    if (categories.getJSONObject(i).optString("slug").equals(filter)) {
                        data.put("gallery_header_content", categories.getJSONObject(i).optString("description"));
                    }
                }
            }
            data.put("gallery", BackendServer.page(chosen, r.intParam("page", 1), GALLERIES_PER_PAGE));
            return BackendServer.ok().put("data", data);
        });

        s.route("gallery/by/id", r -> {
            JSONObject gallery = find(s.object("galleries").optJSONArray("gallery"), r.param("id"));
            if (gallery == null) return BackendServer.fail(404, "No gallery with this id");
            return BackendServer.ok().put("data", new JSONObject().put("gallery", new JSONArray().put(gallery)));
        });

        // the catalogue: ?page=N, ?md=<medium id>&page=N, or ?searchStr=<text> (all matches)
        s.route("artwork/catalogue", r -> {
            JSONObject user = r.user();
            JSONArray all = artworks(s, user), chosen = new JSONArray();
            String md = r.param("md"), search = r.param("searchStr").trim().toLowerCase();
            for (int i = 0; i < all.length(); i++) {
                JSONObject artwork = all.getJSONObject(i);
                if (!md.isEmpty() && !media(artwork).contains(md)) continue;
                if (!search.isEmpty() && !(artwork.optString("artist") + " " + artwork.optString("title") + " "
                        + artwork.optString("gallery")).toLowerCase().contains(search)) continue;
                chosen.put(artwork);
            }
            if (search.isEmpty()) chosen = BackendServer.page(chosen, r.intParam("page", 1), ARTWORKS_PER_PAGE);
            return catalogue(chosen);
        });

        s.route("artwork/catalogue/detail", r -> {
            JSONObject artwork = find(artworks(s, r.user()), r.param("id"));
            if (artwork == null) return BackendServer.fail(404, "No artwork with this id");
            return BackendServer.ok().put("success", true).put("data", new JSONObject().put("catalogue", artwork));
        });

        // the artworks of one gallery (its user_id), sorted by artist
        s.route("artwork/catalogue/gallery", r -> {
            JSONArray all = artworks(s, r.user());
            List<JSONObject> chosen = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("user_id").equals(r.param("id"))) chosen.add(all.getJSONObject(i));
            }
            if (r.param("sort").equals("artist")) chosen.sort(Comparator.comparing(a -> a.optString("artist")));
            return catalogue(new JSONArray(chosen));
        });

        s.route("artwork/catalogue/add/to/favorite", r -> {
            JSONObject user = r.requireUser();
            String id = r.param("id"), type = r.param("type");
            if (find(s.object("galleries").optJSONArray("catalogue"), id) == null) return BackendServer.fail(404, "No artwork with this id");
            JSONArray favourites = favourites(user), kept = new JSONArray();
            for (int i = 0; i < favourites.length(); i++) {
                if (!favourites.getString(i).equals(id)) kept.put(favourites.getString(i));
            }
            if (type.equals("add-fav")) kept.put(id);
            else if (!type.equals("del-fav")) return BackendServer.fail(400, "Unknown type");
            user.put("favourite_artworks", kept);
            return BackendServer.ok().put("success", true);
        });

        s.route("artwork/catalogue/favorite", r -> {
            JSONObject user = r.requireUser();
            JSONArray all = artworks(s, user), chosen = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getBoolean("isFavorite")) chosen.put(all.get(i));
            }
            return catalogue(BackendServer.page(chosen, r.intParam("page", 1), ARTWORKS_PER_PAGE));
        });

        // all content, or only galleries (post_type=gallery) or events (post_type=events)
        s.route("search", r -> {
            String query = r.param("s").trim().toLowerCase(), type = r.param("post_type");
            JSONObject answer = BackendServer.ok().put("isSuccess", true);
            answer.put("events", type.isEmpty() || type.equals("events") ? matching(s.object("events").optJSONArray("items"), query) : new JSONArray());
            answer.put("gallery", type.isEmpty() || type.equals("gallery") ? matching(s.object("galleries").optJSONArray("gallery"), query) : new JSONArray());
            answer.put("programs", type.isEmpty() ? matching(s.object("fair").optJSONArray("programme"), query) : new JSONArray());
            return answer;
        });
    }

    /** The catalogue with each artwork's "isFavorite" for this user (false for none). */
    static JSONArray artworks(BackendServer s, JSONObject user) throws JSONException {
        JSONArray all = s.object("galleries").optJSONArray("catalogue");
        String favourites = user == null ? "[]" : favourites(user).toString();
        for (int i = 0; i < all.length(); i++) {
            JSONObject artwork = all.getJSONObject(i);
            artwork.put("isFavorite", favourites.contains("\"" + artwork.optString("id") + "\""));
        }
        return all;
    }

    static JSONArray favourites(JSONObject user) throws JSONException {
        if (user.optJSONArray("favourite_artworks") == null) user.put("favourite_artworks", new JSONArray());
        return user.getJSONArray("favourite_artworks");
    }

    /** The medium ids of an artwork, from a list like ["1","4"]. */
    static List<String> media(JSONObject artwork) throws JSONException {
        List<String> ids = new ArrayList<>();
        String medium = artwork.optString("medium");
        if (medium.startsWith("[")) {
            JSONArray array = new JSONArray(medium);
            for (int i = 0; i < array.length(); i++) ids.add(array.getString(i));
        }
        return ids;
    }

    static JSONObject catalogue(JSONArray artworks) throws JSONException {
        return BackendServer.ok().put("success", true).put("data", new JSONObject().put("catalogue", artworks));
    }

    static JSONObject find(JSONArray items, String id) throws JSONException {
        for (int i = 0; items != null && i < items.length(); i++) {
            if (items.getJSONObject(i).optString("id").equals(id)) return items.getJSONObject(i);
        }
        return null;
    }

    /** The items whose title holds every word of the query, ignoring case. */
    static JSONArray matching(JSONArray items, String query) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; items != null && i < items.length(); i++) {
            String title = items.getJSONObject(i).optString("title").toLowerCase();
            boolean all = !query.isEmpty();
            for (String word : query.split("\\s+")) all &= title.contains(word);
            if (all) found.put(items.get(i));
        }
        return found;
    }
}
