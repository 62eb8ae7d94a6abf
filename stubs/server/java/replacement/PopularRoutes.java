/*
 * Popular posts: the posts of data/posts.json, most viewed first ("views"), by page and record
 * count (default: the first 10). The widget reads it, and the popular news screen can.
 */
package replacement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PopularRoutes {
    static void register() {
        ReplacementServer.route("/v3/post/getpopularposts/token/[^/]*(/page/(\\d+)/record/(\\d+))?(/object/[^/]+)?",
                (m, ex) -> popular(m.group(2) == null ? 1 : Integer.parseInt(m.group(2)), m.group(3) == null ? 10 : Integer.parseInt(m.group(3))));
    }

    static JSONObject popular(int page, int records) throws Exception {
        JSONArray all = ReplacementServer.json("posts.json").getJSONArray("posts");
        List<JSONObject> posts = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) posts.add(all.getJSONObject(i));
        posts.sort((a, b) -> Long.compare(b.optLong("views"), a.optLong("views")));
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * records; i >= 0 && i < Math.min(posts.size(), page * records); i++) slice.put(posts.get(i));
        if (slice.length() == 0) return ReplacementServer.error("No posts", 404);
        return ReplacementServer.ok(new JSONObject().put("posts", slice));
    }
}
