/*
 * Popular posts: the posts of data/posts.json in the categories of the token's feed (its menu, as
 * MenuRoutes serves it), most viewed first ("views"), by page and record count (default: the
 * first 10). The widget reads it, and the popular news screen can.
 */
package replacement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class PopularRoutes {
    static void register() {
        ReplacementServer.route("/v3/post/getpopularposts/token/([^/]*)(/page/(\\d+)/record/(\\d+))?(/object/[^/]+)?",
                (m, ex) -> popular(ReplacementServer.decode(m.group(1)), m.group(3) == null ? 1 : Integer.parseInt(m.group(3)),
                        m.group(4) == null ? 10 : Integer.parseInt(m.group(4))));
    }

    static JSONObject popular(String token, int page, int records) throws Exception {
        JSONObject menu = MenuRoutes.menu(token, true);
        if (!menu.getBoolean("status")) return menu;
        Set<String> categories = new HashSet<>();
        ids(menu.getJSONArray("data"), categories);
        JSONArray all = ReplacementServer.json("posts.json").getJSONArray("posts");
        List<JSONObject> posts = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (categories.contains(all.getJSONObject(i).optString("category_id"))) posts.add(all.getJSONObject(i));
        }
        posts.sort((a, b) -> Long.compare(b.optLong("views"), a.optLong("views")));
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * records; i >= 0 && i < Math.min(posts.size(), page * records); i++) slice.put(posts.get(i));
        if (slice.length() == 0) return ReplacementServer.error("No posts", 404);
        return ReplacementServer.ok(new JSONObject().put("posts", slice));
    }

    private static void ids(JSONArray categories, Set<String> into) throws Exception {
        for (int i = 0; i < categories.length(); i++) {
            into.add(categories.getJSONObject(i).getString("id"));
            if (categories.getJSONObject(i).has("sub_category")) ids(categories.getJSONObject(i).getJSONArray("sub_category"), into);
        }
    }
}
