/*
 * Search: title suggestions and keyword search (over title and content, newest first, by page and
 * record count), tag and entity search (over the posts' "tags" and "entities", comma separated),
 * all from data/posts.json; and the notification history (data/notifications.json, latest first,
 * each the post it announced).
 */
package replacement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class SearchRoutes {
    static void register() {
        ReplacementServer.route("/v3/post/suggestkeywords/token/[^/]*/keyword/([^/]+)(/object/[^/]+)?(/recency/\\w+)?",
                (m, ex) -> suggest(ReplacementServer.decode(m.group(1))));
        ReplacementServer.route("/v3/post/search/token/[^/]*/keyword/([^/]+)/page/(\\d+)/record/(\\d+)(/object/[^/]+)?(/recency/\\w+)?",
                (m, ex) -> search(ReplacementServer.decode(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
        ReplacementServer.route("/v3/post/(tag|entity)search/token/[^/]*/keyword/([^/]+)(/object/[^/]*)?",
                (m, ex) -> byTag(m.group(1).equals("tag") ? "tags" : "entities", ReplacementServer.decode(m.group(2))));
        ReplacementServer.route("/v3/notification/history/mk/[^/]*", (m, ex) -> history());
    }

    static List<JSONObject> posts() throws Exception {
        JSONArray all = ReplacementServer.json("posts.json").getJSONArray("posts");
        List<JSONObject> posts = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) posts.add(all.getJSONObject(i));
        posts.sort((a, b) -> Long.compare(Long.parseLong(b.optString("date", "0")), Long.parseLong(a.optString("date", "0"))));
        return posts;
    }

    static boolean contains(String text, String keyword) {
        return text.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** Up to 10 titles that contain the typed text. */
    static JSONObject suggest(String keyword) throws Exception {
        JSONArray titles = new JSONArray();
        for (JSONObject post : posts()) {
            if (titles.length() < 10 && contains(post.optString("title"), keyword)) titles.put(new JSONObject().put("post_title", post.optString("title")));
        }
        return ReplacementServer.ok(titles);
    }

    /** Every word of the keyword must be in the title or the content; no match is an empty list. */
    static JSONObject search(String keyword, int page, int records) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject post : posts()) {
            boolean all = true;
            for (String word : keyword.trim().split("\\s+")) {
                all &= contains(post.optString("title") + " " + post.optString("content"), word);
            }
            if (all) found.add(post);
        }
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * records; i >= 0 && i < Math.min(found.size(), page * records); i++) slice.put(found.get(i));
        return ReplacementServer.ok(new JSONObject().put("posts", slice));
    }

    static JSONObject byTag(String key, String tag) throws Exception {
        JSONArray found = new JSONArray();
        for (JSONObject post : posts()) {
            for (String t : post.optString(key).split(",")) {
                if (t.trim().equalsIgnoreCase(tag.trim())) {
                    found.put(post);
                    break;
                }
            }
        }
        if (found.length() == 0) return ReplacementServer.error("No posts", 404);
        return ReplacementServer.ok(found);
    }

    static JSONObject history() throws Exception {
        JSONArray sent = ReplacementServer.json("notifications.json").getJSONArray("notifications");
        List<JSONObject> notifications = new ArrayList<>();
        for (int i = 0; i < sent.length(); i++) notifications.add(sent.getJSONObject(i));
        notifications.sort((a, b) -> Long.compare(b.optLong("sent"), a.optLong("sent")));
        List<JSONObject> posts = posts();
        JSONArray found = new JSONArray();
        for (JSONObject notification : notifications) {
            for (JSONObject post : posts) {
                if (post.optString("id").equals(notification.optString("post_id"))) found.put(post);
            }
        }
        return ReplacementServer.ok(found);
    }
}
