/*
 * The video the meta's settings.modules.video.url names (https://feed-api.example/videos), for the
 * native player: a tiny MP4 from data/media.
 */
package replacement;

import java.nio.file.Files;

class MediaRoutes {
    static void register() {
        ReplacementServer.route("/videos", (m, ex) -> Files.readAllBytes(ReplacementServer.dataFile("media/clip.mp4").toPath()));
    }
}
