package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the city API's feed and projects calls: announcements by category with paging and
 * each user's likes (m/announcements, m/announcements/{id}/like/{true|false}), polls with the
 * answers counted and each user's own answer (m/polls, m/polls/answer), and the admin's project
 * dashboard (adm/project-tracking/dashboard/projects). Seeds: data/feed_announcements.json,
 * feed_likes.json, feed_polls.json, feed_poll_answers.json, projects.json.
 */
public class FeedApi {

    public static void register(StandInServer s) {
        s.get("m/announcements", req -> {
            String phone = req.user();
            String category = req.query("CategoryId");
            int page = StandInServer.number(req.query("Page"), 1);
            int size = StandInServer.number(req.query("PageSize"), 10);
            List<JsonObject> matches = new ArrayList<>();
            synchronized (s) {
                for (JsonElement e : s.table("feed_announcements")) {
                    JsonObject a = e.getAsJsonObject();
                    if (category == null || category.equals(a.get("categoryId").getAsString())) {
                        JsonObject item = a.deepCopy();
                        item.addProperty("liked", phone != null && liked(s, phone, a.get("id").getAsString()));
                        matches.add(item);
                    }
                }
            }
            // newest first
            matches.sort((a, b) -> b.get("createdTime").getAsString().compareTo(a.get("createdTime").getAsString()));
            JsonArray announcements = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < matches.size() && i < page * size; i++) {
                announcements.add(matches.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("currentPage", page);
            data.addProperty("totalRecords", matches.size());
            data.add("announcements", announcements);
            return StandInServer.ok("", data);
        });

        s.post("m/announcements/{id}/like/{status}", req -> {
            String phone = req.user();
            if (phone == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            String id = req.path("id");
            if (s.find("feed_announcements", "id", id) == null) {
                return StandInServer.error(404, "No such announcement.");
            }
            boolean like = Boolean.parseBoolean(req.path("status"));
            synchronized (s) {
                JsonArray likes = s.table("feed_likes");
                for (int i = likes.size() - 1; i >= 0; i--) {
                    JsonObject l = likes.get(i).getAsJsonObject();
                    if (l.get("phone").getAsString().equals(phone) && l.get("announcementId").getAsString().equals(id)) {
                        likes.remove(i);
                    }
                }
                if (like) {
                    JsonObject l = new JsonObject();
                    l.addProperty("phone", phone);
                    l.addProperty("announcementId", id);
                    likes.add(l);
                }
            }
            return StandInServer.ok("Success", null);
        });

        s.get("m/polls", req -> {
            String phone = req.user();
            int page = StandInServer.number(req.query("Page"), 1);
            int size = StandInServer.number(req.query("PageSize"), 10);
            JsonArray polls = new JsonArray();
            synchronized (s) {
                JsonArray all = s.table("feed_polls");
                for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
                    polls.add(poll(s, all.get(i).getAsJsonObject(), phone));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("currentPage", page);
            data.add("polls", polls);
            return StandInServer.ok("", data);
        });

        s.post("m/polls/answer", req -> {
            String phone = req.user();
            if (phone == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            String optionId = req.field("pollOptionId");
            synchronized (s) {
                for (JsonElement e : s.table("feed_polls")) {
                    JsonObject poll = e.getAsJsonObject();
                    for (JsonElement o : poll.getAsJsonArray("options")) {
                        if (o.getAsJsonObject().get("id").getAsString().equals(optionId)) {
                            String pollId = poll.get("id").getAsString();
                            if (answerOf(s, phone, pollId) != null) {
                                return StandInServer.error(400, "You have already answered this poll.");
                            }
                            JsonObject answer = new JsonObject();
                            answer.addProperty("phone", phone);
                            answer.addProperty("pollId", pollId);
                            answer.addProperty("optionId", optionId);
                            s.table("feed_poll_answers").add(answer);
                            return StandInServer.ok("Thank you for your answer.", null);
                        }
                    }
                }
            }
            return StandInServer.error(400, "Select any one option.");
        });

        s.get("adm/project-tracking/dashboard/projects", req -> req.isAdmin()
                ? StandInServer.ok("", s.table("projects")) : StandInServer.error(401, "Unauthorized."));
    }

    private static boolean liked(StandInServer s, String phone, String id) {
        for (JsonElement e : s.table("feed_likes")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("phone").getAsString().equals(phone) && l.get("announcementId").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static String answerOf(StandInServer s, String phone, String pollId) {
        for (JsonElement e : s.table("feed_poll_answers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("phone").getAsString().equals(phone) && a.get("pollId").getAsString().equals(pollId)) {
                return a.get("optionId").getAsString();
            }
        }
        return null;
    }

    /** The poll as the app reads it: each option's answer count, the total, and this user's answer. */
    private static JsonObject poll(StandInServer s, JsonObject seed, String phone) {
        JsonObject poll = new JsonObject();
        String pollId = seed.get("id").getAsString();
        poll.addProperty("id", pollId);
        poll.addProperty("question", seed.get("question").getAsString());
        JsonArray options = new JsonArray();
        int total = 0;
        for (JsonElement o : seed.getAsJsonArray("options")) {
            JsonObject option = o.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonElement e : s.table("feed_poll_answers")) {
                if (e.getAsJsonObject().get("optionId").getAsString().equals(option.get("id").getAsString())) {
                    count++;
                }
            }
            option.addProperty("totalAnswer", count);
            total += count;
            options.add(option);
        }
        String mine = phone == null ? null : answerOf(s, phone, pollId);
        JsonObject yourAnswer = new JsonObject();
        yourAnswer.addProperty("id", mine);
        poll.addProperty("participated", mine != null);
        poll.add("yourAnswer", yourAnswer);
        poll.addProperty("totalAnswer", total);
        poll.add("options", options);
        return poll;
    }
}
