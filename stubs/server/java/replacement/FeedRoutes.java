/*
 * Category feeds: the listposts endpoint (posts of one category, newest first, by page and record
 * count) from data/posts.json, and the small PNG images the posts name (data/images).
 */
package replacement;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FeedRoutes {
    static void register() {
        ReplacementServer.route("/v3/post/listposts/token/[^/]*/category/([^/]+)/page/(\\d+)/record/(\\d+)(/object/[^/]+)?",
                (m, ex) -> listPosts(ReplacementServer.decode(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
        ReplacementServer.route("/images/(\\w+\\.png)",
                (m, ex) -> Files.readAllBytes(ReplacementServer.dataFile("images/" + m.group(1)).toPath()));
    }

    /** An empty page answers status false, as the app's parser reads "no more posts". */
    static JSONObject listPosts(String categoryId, int page, int records) throws Exception {
        JSONArray all = ReplacementServer.json("posts.json").getJSONArray("posts");
        List<JSONObject> posts = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (categoryId.equals(all.getJSONObject(i).optString("category_id"))) posts.add(all.getJSONObject(i));
        }
        posts.sort((a, b) -> Long.compare(Long.parseLong(b.optString("date", "0")), Long.parseLong(a.optString("date", "0"))));
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * records; i >= 0 && i < Math.min(posts.size(), page * records); i++) {
            slice.put(posts.get(i));
        }
        if (slice.length() == 0) return ReplacementServer.error("No posts", 404);
        return ReplacementServer.ok(new JSONObject().put("posts", slice));
    }
}
