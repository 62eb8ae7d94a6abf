/*
 * One post by id (postbyid/pid/<id>) from data/posts.json, in full; status false for an unknown id.
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

class PostRoutes {
    static void register() {
        ReplacementServer.route("/v3/post/postbyid/pid/([^/]+)/token/[^/]*(/object/[^/]+)?", (m, ex) -> post(ReplacementServer.decode(m.group(1))));
    }

    static JSONObject post(String id) throws Exception {
        JSONArray all = ReplacementServer.json("posts.json").getJSONArray("posts");
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(all.getJSONObject(i).optString("id"))) return ReplacementServer.ok(all.getJSONObject(i));
        }
        return ReplacementServer.error("No post " + id, 404);
    }
}
