/*
 * Breaking news: the items of data/breaking.json, each with its expiry ("expiry_date", epoch
 * seconds) computed from its "expires_in" seconds at the time of the request; expired ones are
 * answered too, as the app drops them itself.
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

class BreakingRoutes {
    static void register() {
        ReplacementServer.route("/v3/notification/getbreakingnews/mk/[^/]*", (m, ex) -> breaking());
    }

    static JSONObject breaking() throws Exception {
        JSONArray items = ReplacementServer.json("breaking.json").getJSONArray("items");
        JSONArray answer = new JSONArray();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            answer.put(new JSONObject().put("title", item.getString("title")).put("link", item.getString("link"))
                    .put("expiry_date", String.valueOf(now + item.getLong("expires_in"))));
        }
        if (answer.length() == 0) return ReplacementServer.error("No breaking news", 404);
        return ReplacementServer.ok(answer);
    }
}
