/*
 * The home cards: current weather by city, today's horoscope of every sign, the recent cricket
 * matches and one match's details (start times and states computed from "starts_in" seconds at
 * the time of the request), and the web card's page, all from data/cards.json.
 */
package replacement;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;

class CardRoutes {
    static void register() {
        ReplacementServer.route("/v3/weather/getcurrentweather/city/([^/]*)", (m, ex) -> weather(ReplacementServer.decode(m.group(1))));
        ReplacementServer.route("/v3/astrology/getdailyhoroscope", (m, ex) -> horoscope());
        ReplacementServer.route("/v3/cricket/getrecentmatches", (m, ex) -> recentMatches());
        ReplacementServer.route("/v3/cricket/getfullmatchdetails/match/([^/]+)", (m, ex) -> matchDetails(ReplacementServer.decode(m.group(1))));
        ReplacementServer.route("/cards/(\\w+)", (m, ex) -> page(m.group(1)));
    }

    /** No city asks for the default one; an unknown city answers status false. */
    static JSONObject weather(String city) throws Exception {
        JSONObject weather = ReplacementServer.json("cards.json").getJSONObject("weather");
        if (city.trim().isEmpty()) city = weather.getString("default_city");
        JSONArray cities = weather.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            if (!c.getString("city").equalsIgnoreCase(city.trim())) continue;
            return ReplacementServer.ok(new JSONObject().put("city", c.getString("city"))
                    .put("temperature", c.getInt("temperature_c") + "°C")
                    .put("details", c.getString("condition") + ", humidity " + c.getInt("humidity") + "%")
                    .put("humidity", c.getInt("humidity") + "%"));
        }
        return ReplacementServer.error("No weather for " + city, 404);
    }

    /** Each sign's prediction of the day: the day of the year picks one of its predictions. */
    static JSONObject horoscope() throws Exception {
        JSONArray signs = ReplacementServer.json("cards.json").getJSONArray("horoscope");
        LocalDate today = LocalDate.now();
        JSONArray data = new JSONArray();
        for (int i = 0; i < signs.length(); i++) {
            JSONArray predictions = signs.getJSONObject(i).getJSONArray("predictions");
            data.put(new JSONObject().put("sign", signs.getJSONObject(i).getString("sign")).put("date", today.toString())
                    .put("prediction", predictions.getString(today.getDayOfYear() % predictions.length())));
        }
        return ReplacementServer.ok(data);
    }

    /** A match's start (epoch seconds) and state: upcoming before it, then live until it has a result. */
    static JSONObject match(JSONObject m) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        long start = now + m.getLong("starts_in");
        String state = start > now ? "upcoming" : m.has("result") ? "result" : "live";
        JSONObject match = new JSONObject(m.toString()).put("start_time", start).put("status", state);
        match.remove("starts_in");
        return match;
    }

    /** Newest start first. */
    static JSONObject recentMatches() throws Exception {
        JSONArray all = ReplacementServer.json("cards.json").getJSONArray("matches");
        java.util.List<JSONObject> matches = new java.util.ArrayList<>();
        for (int i = 0; i < all.length(); i++) matches.add(match(all.getJSONObject(i)));
        matches.sort((a, b) -> Long.compare(b.optLong("start_time"), a.optLong("start_time")));
        JSONArray data = new JSONArray();
        for (JSONObject m : matches) {
            data.put(new JSONObject().put("id", m.getString("id")).put("title", m.getString("team1") + " vs " + m.getString("team2"))
                    .put("start_time", m.getLong("start_time")).put("status", m.getString("status")));
        }
        return ReplacementServer.ok(data);
    }

    static JSONObject matchDetails(String id) throws Exception {
        JSONArray all = ReplacementServer.json("cards.json").getJSONArray("matches");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) return ReplacementServer.ok(match(all.getJSONObject(i)));
        }
        return ReplacementServer.error("No match " + id, 404);
    }

    /** The web card's page: an HTML table of the page's rows, or null (not found) for an unknown page. */
    static String page(String name) throws Exception {
        JSONObject page = ReplacementServer.json("cards.json").getJSONObject("pages").optJSONObject(name);
        if (page == null) return null;
        StringBuilder html = new StringBuilder("<html><body><h3>").append(page.getString("title")).append("</h3><table>");
        JSONArray rows = page.getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            html.append("<tr>");
            for (int j = 0; j < rows.getJSONArray(i).length(); j++) html.append("<td>").append(rows.getJSONArray(i).get(j)).append("</td>");
            html.append("</tr>");
        }
        return html.append("</table></body></html>").toString();
    }
}
