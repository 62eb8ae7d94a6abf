package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The e-paper: a publication's collection of titles in sections, a title's detail and issues
 * (volumes, newest first), and a volume's detail with the address of its book, all from
 * data/epaper.json.
 */
class EpaperRoutes {
    static void register() {
        ReplacementServer.route("/v1/collection/getmeta/pub_slug/([^/]+)/order/([^/]+)", (m, ex) -> collection(ReplacementServer.decode(m.group(1))));
        ReplacementServer.route("/v1/content/titledetail/(\\d+)", (m, ex) -> titleDetail(Integer.parseInt(m.group(1))));
        ReplacementServer.route("/v1/content/titlevolumes/title_id/(\\d+)", (m, ex) -> titleVolumes(Integer.parseInt(m.group(1))));
        ReplacementServer.route("/v1/content/volumedetail/volume_id/(\\d+)",
                (m, ex) -> volumeDetail(Integer.parseInt(m.group(1)), ex.getRequestHeaders().getFirst("Host")));
    }

    static JSONObject collection(String slug) throws Exception {
        JSONArray publications = ReplacementServer.json("epaper.json").getJSONArray("publications");
        for (int i = 0; i < publications.length(); i++) {
            if (!publications.getJSONObject(i).getString("slug").equals(slug)) continue;
            JSONArray sections = publications.getJSONObject(i).getJSONArray("sections");
            JSONArray data = new JSONArray();
            for (int s = 0; s < sections.length(); s++) {
                JSONObject section = sections.getJSONObject(s);
                JSONArray subSections = new JSONArray();
                JSONArray subs = section.optJSONArray("subSections");
                for (int j = 0; subs != null && j < subs.length(); j++) {
                    subSections.put(new JSONObject().put("subSection_name", subs.getJSONObject(j).getString("subSection_name"))
                            .put("articles", articles(subs.getJSONObject(j).getJSONArray("titles"))));
                }
                data.put(new JSONObject().put("section", section.getString("section")).put("subSections", subSections)
                        .put("articles", articles(section.optJSONArray("titles"))));
            }
            return ReplacementServer.ok(data);
        }
        return ReplacementServer.error("No such publication: " + slug, 404);
    }

    /** The titles of these ids as the collection lists them. */
    static JSONArray articles(JSONArray ids) throws Exception {
        JSONArray articles = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject title = title(ids.getInt(i));
            articles.put(new JSONObject().put("id", title.getInt("id")).put("titleName", title.getString("name")));
        }
        return articles;
    }

    static JSONObject title(int id) throws Exception {
        JSONArray titles = ReplacementServer.json("epaper.json").getJSONArray("titles");
        for (int i = 0; i < titles.length(); i++) {
            if (titles.getJSONObject(i).getInt("id") == id) return titles.getJSONObject(i);
        }
        return null;
    }

    static JSONObject titleDetail(int id) throws Exception {
        JSONObject title = title(id);
        if (title == null) return ReplacementServer.error("No such title: " + id, 404);
        JSONArray volumes = newestFirst(title.getJSONArray("volumes"));
        return ReplacementServer.ok(new JSONObject().put("id", id).put("name", title.getString("name"))
                .put("type", title.getString("type")).put("description", title.getString("description"))
                .put("volume_count", volumes.length()).put("latest_volume_id", volumes.getJSONObject(0).getInt("id")));
    }

    static JSONObject titleVolumes(int id) throws Exception {
        JSONObject title = title(id);
        if (title == null) return ReplacementServer.error("No such title: " + id, 404);
        JSONArray volumes = newestFirst(title.getJSONArray("volumes"));
        for (int i = 0; i < volumes.length(); i++) volumes.getJSONObject(i).put("title_id", id);
        return ReplacementServer.ok(volumes);
    }

    static JSONObject volumeDetail(int id, String host) throws Exception {
        JSONArray titles = ReplacementServer.json("epaper.json").getJSONArray("titles");
        for (int i = 0; i < titles.length(); i++) {
            JSONObject title = titles.getJSONObject(i);
            JSONArray volumes = title.getJSONArray("volumes");
            for (int j = 0; j < volumes.length(); j++) {
                if (volumes.getJSONObject(j).getInt("id") != id) continue;
                return ReplacementServer.ok(volumes.getJSONObject(j).put("title_id", title.getInt("id"))
                        .put("title_name", title.getString("name")).put("type", title.getString("type"))
                        .put("epub_url", "https://" + host + "/v1/content/epub/volume_id/" + id));
            }
        }
        return ReplacementServer.error("No such volume: " + id, 404);
    }

    static JSONArray newestFirst(JSONArray volumes) throws Exception {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < volumes.length(); i++) list.add(volumes.getJSONObject(i));
        list.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return new JSONArray(list);
    }
}
