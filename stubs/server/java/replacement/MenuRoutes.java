package replacement;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The category menu of a feed (Helper.buildShowAllUrl): the categories of data/categories.json,
 * or those of the meta that names the token as its feed key when it lists its own (a language's),
 * with "is_visible" as the data gives it when "showall" is asked for, else only the visible ones.
 * A token that no meta names as its feed key is an error.
 */
class MenuRoutes {
    static void register() {
        ReplacementServer.route("/v3/post/listcategories/token/([^/]+)(/showall/true)?",
                (m, ex) -> menu(ReplacementServer.decode(m.group(1)), m.group(2) != null));
    }

    static JSONObject menu(String token, boolean showAll) throws Exception {
        JSONObject meta = feedMeta(token);
        if (meta == null) return ReplacementServer.error("Invalid token", 401);
        JSONArray all = (meta.has("categories") ? meta : ReplacementServer.json("categories.json")).getJSONArray("categories");
        return ReplacementServer.ok(showAll ? all : visible(all));
    }

    private static JSONArray visible(JSONArray categories) throws Exception {
        JSONArray shown = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = new JSONObject(categories.getJSONObject(i).toString());
            if (!category.optBoolean("is_visible")) continue;
            if (category.has("sub_category")) category.put("sub_category", visible(category.getJSONArray("sub_category")));
            shown.put(category);
        }
        return shown;
    }

    private static JSONObject feedMeta(String token) throws Exception {
        File[] metas = ReplacementServer.dataFile("meta").listFiles();
        for (int i = 0; metas != null && i < metas.length; i++) {
            JSONObject meta = ReplacementServer.json("meta/" + metas[i].getName());
            if (meta.optJSONObject("feed") != null && token.equals(meta.getJSONObject("feed").optString("k"))) return meta;
        }
        return null;
    }
}
