/*
 * Adds admin-only routes to the server, and each of them answers 401 without an admin token. The
 * room search and the booking share isFree, which treats two ranges as clashing when each starts
 * before the other ends. A booking is validated field by field, then checked for clashes and
 * appended to the meetings table while holding the server's lock, so two bookings checked at once
 * can't both pass. The SMS call merges ten-digit phones and the phones of the named groups'
 * invitees into one order-keeping set, so a duplicate counts once.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the city API's meeting calls (admin only): conference rooms free in a time range
 * (m/meetings/rooms), the booking (POST m/meetings), invitee groups, amenities and refreshments,
 * and bulk SMS (adm/meetings/sms, recorded, not sent); its file uploads go to EventsApi's
 * adm/files/media.
 * Rooms, bookings, groups and the lists come from data/meeting_*.json and data/meetings.json.
 */
public class MeetingsApi {

    public static void register(StandInServer s) {
        s.get("m/meetings/groups", req -> req.isAdmin() ? StandInServer.ok("", s.table("meeting_groups")) : refused());
        s.get("m/meetings/amenities", req -> req.isAdmin() ? StandInServer.ok("", s.table("meeting_amenities")) : refused());
        s.get("m/meetings/refreshments", req -> req.isAdmin() ? StandInServer.ok("", s.table("meeting_refreshments")) : refused());

        s.get("m/meetings/rooms", req -> {
            if (!req.isAdmin()) {
                return refused();
            }
            Date start = parse(req.query("Start"));
            Date end = parse(req.query("End"));
            if (start == null || end == null || !end.after(start)) {
                return StandInServer.error(400, "Choose a start before the end.");
            }
            JsonArray free = new JsonArray();
            for (JsonElement room : s.table("meeting_rooms")) {
                if (isFree(s, room.getAsJsonObject().get("id").getAsString(), start, end)) {
                    free.add(room);
                }
            }
            return StandInServer.ok("", free);
        });

        s.post("m/meetings", req -> {
            if (!req.isAdmin()) {
                return refused();
            }
            JsonObject booking = req.json().getAsJsonObject();
            Date start = parse(req.field("start"));
            Date end = parse(req.field("end"));
            String roomId = req.field("roomId");
            if (req.field("name") == null || req.field("name").isEmpty()) {
                return StandInServer.error(400, "Enter the meeting name.");
            }
            if (!booking.has("participants") || booking.getAsJsonArray("participants").size() == 0) {
                return StandInServer.error(400, "Add at least one invitee.");
            }
            if (start == null || end == null || !end.after(start)) {
                return StandInServer.error(400, "Choose a start before the end.");
            }
            if (roomId == null || s.find("meeting_rooms", "id", roomId) == null) {
                return StandInServer.error(400, "No such conference room.");
            }
            synchronized (s) {
                if (!isFree(s, roomId, start, end)) {
                    return StandInServer.error(409, "The room is already booked at that time.");
                }
                booking.addProperty("id", s.newId());
                booking.addProperty("bookedBy", req.user().substring("admin:".length()));
                s.table("meetings").add(booking);
            }
            return StandInServer.ok("Meeting booked.", booking);
        });

        s.post("adm/meetings/sms", req -> {
            if (!req.isAdmin()) {
                return refused();
            }
            JsonObject sms = req.json().getAsJsonObject();
            if (req.field("message") == null || req.field("message").trim().isEmpty()) {
                return StandInServer.error(400, "Enter the message.");
            }
            Set<String> recipients = new LinkedHashSet<>();
            for (JsonElement phone : array(sms, "phones")) {
                if (!phone.getAsString().matches("\\d{10}")) {
                    return StandInServer.error(400, "Invalid mobile number: " + phone.getAsString());
                }
                recipients.add(phone.getAsString());
            }
            for (JsonElement groupId : array(sms, "groupIds")) {
                JsonObject group = s.find("meeting_groups", "id", groupId.getAsString());
                if (group == null) {
                    return StandInServer.error(400, "No such group: " + groupId.getAsString());
                }
                for (JsonElement invitee : group.getAsJsonArray("invitees")) {
                    recipients.add(invitee.getAsJsonObject().get("phone").getAsString());
                }
            }
            if (recipients.isEmpty()) {
                return StandInServer.error(400, "Choose a group or add a number.");
            }
            JsonArray to = new JsonArray();
            recipients.forEach(to::add);
            sms.add("recipients", to);
            sms.addProperty("id", s.newId());
            s.table("sms").add(sms);
            return StandInServer.ok("SMS sent to " + recipients.size() + " recipients.", sms);
        });
    }

    private static StandInServer.Reply refused() {
        return StandInServer.error(401, "Unauthorized.");
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The app's form, "MM/dd/yyyy h:mm:ss a"; null when absent or not in that form. */
    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** No booking of the room overlaps [start, end). */
    private static boolean isFree(StandInServer s, String roomId, Date start, Date end) {
        for (JsonElement e : s.table("meetings")) {
            JsonObject booking = e.getAsJsonObject();
            Date from = parse(booking.get("start").getAsString());
            Date to = parse(booking.get("end").getAsString());
            if (roomId.equals(booking.get("roomId").getAsString()) && from != null && to != null
                    && from.before(end) && start.before(to)) {
                return false;
            }
        }
        return true;
    }
}
