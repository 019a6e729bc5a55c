package standin;

import com.google.gson.JsonArray;

/**
 * Stand-in for the home screen's calls: the news ticker (m/message-crawlers: the messages of
 * data/message_crawlers.json) and the Firestore collections the app reads (firestore/{collection}:
 * the documents of data/<collection>.json, each {"id": .., "fields": {..}}; MainActivity reads
 * "features").
 */
public class HomeApi {

    public static void register(StandInServer s) {
        s.get("m/message-crawlers", req -> StandInServer.ok("", s.table("message_crawlers")));

        s.get("firestore/{collection}", req -> {
            JsonArray documents = s.table(req.path("collection"));
            return documents.size() == 0 ? StandInServer.error(404, "No such collection.") : StandInServer.ok("", documents);
        });
    }
}
