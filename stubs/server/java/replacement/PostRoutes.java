/*
 * One post by id or by guid (v3/post/postbyid/pid/{id}/... and v3/post/postbyid/guid/{guid}/...),
 * the full post from data/posts.json; status false for one it doesn't have.
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

class PostRoutes {
    static void register() {
        ReplacementServer.route("/v3/post/postbyid/(pid|guid)/([^/]+)/token/[^/]*(/object/[^/]+)?",
                (m, ex) -> post(m.group(1).equals("pid") ? "id" : "guid", ReplacementServer.decode(m.group(2))));
    }

    static JSONObject post(String key, String value) throws Exception {
        JSONArray all = ReplacementServer.json("posts.json").getJSONArray("posts");
        for (int i = 0; i < all.length(); i++) {
            if (value.equals(all.getJSONObject(i).optString(key))) return ReplacementServer.ok(all.getJSONObject(i));
        }
        return ReplacementServer.error("No post " + value, 404);
    }
}
