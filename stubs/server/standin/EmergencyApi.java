/*
 * Answers the emergency numbers and a citizen's own settings from StandInServer tables, keyed by
 * the phone that req.citizen() gives. Saving contacts replaces the stored list with up to two
 * trimmed name and phone pairs. An SOS needs at least one contact and is stored in sos_alerts with
 * a copy of them. Senior-citizen registration needs a known police station and keeps one row per
 * phone, overwriting it on each save.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the city API's emergency calls: the emergency numbers (m/emergency-contacts), a
 * citizen's own emergency contacts (at most two) and the SOS sent to them, the police stations and
 * the senior citizen registration (m/account/settings/...). Seeds: data/emergency_contacts.json,
 * emergency_accounts.json (contacts by phone), police_stations.json, senior_citizens.json; each SOS
 * is kept in the table sos_alerts.
 */
public class EmergencyApi {

    public static void register(StandInServer s) {
        s.get("m/emergency-contacts", req -> StandInServer.ok("", s.table("emergency_contacts")));

        s.get("m/account/settings/emergency-contacts", req -> {
            String phone = req.citizen();
            if (phone == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            JsonObject data = new JsonObject();
            data.add("emergencyContacts", contacts(s, phone));
            return StandInServer.ok("", data);
        });

        s.post("m/account/settings/emergency-contacts", req -> {
            String phone = req.citizen();
            if (phone == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            JsonElement body = req.json();
            if (!body.isJsonObject() || !body.getAsJsonObject().has("emergencyContacts")
                    || !body.getAsJsonObject().get("emergencyContacts").isJsonArray()) {
                return StandInServer.error(400, "emergencyContacts is required.");
            }
            JsonArray list = body.getAsJsonObject().getAsJsonArray("emergencyContacts");
            if (list.size() > 2) {
                return StandInServer.error(400, "You can add maximum Two contact.");
            }
            JsonArray saved = new JsonArray();
            for (JsonElement e : list) {
                String name = text(e.getAsJsonObject(), "name");
                String number = text(e.getAsJsonObject(), "phone");
                if (name.isEmpty() || number.isEmpty()) {
                    return StandInServer.error(400, "Each contact needs a name and a phone number.");
                }
                JsonObject contact = new JsonObject();
                contact.addProperty("name", name);
                contact.addProperty("phone", number);
                saved.add(contact);
            }
            synchronized (s) {
                account(s, phone).add("emergencyContacts", saved);
            }
            return StandInServer.ok("Emergency contacts saved.", null);
        });

        s.post("m/account/settings/emergency-contacts/send-sos", req -> {
            String phone = req.citizen();
            if (phone == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            JsonArray contacts = contacts(s, phone);
            if (contacts.size() == 0) {
                return StandInServer.error(400, "Add an emergency contact first: the SOS goes to your emergency contacts.");
            }
            JsonObject alert = new JsonObject();
            alert.addProperty("id", s.newId());
            alert.addProperty("phone", phone);
            alert.addProperty("latitude", req.field("latitude"));
            alert.addProperty("longitude", req.field("longitude"));
            alert.add("sentTo", contacts.deepCopy());
            alert.addProperty("time", System.currentTimeMillis());
            synchronized (s) {
                s.table("sos_alerts").add(alert);
            }
            StringBuilder names = new StringBuilder();
            for (JsonElement c : contacts) {
                names.append(names.length() == 0 ? "" : ", ").append(c.getAsJsonObject().get("name").getAsString());
            }
            return StandInServer.ok("SOS sent to " + names
                    + (req.field("latitude") == null ? " without your location." : " with your location."), null);
        });

        s.get("m/account/settings/police-stations", req -> req.citizen() == null
                ? StandInServer.error(401, "Unauthorized.") : StandInServer.ok("", s.table("police_stations")));

        s.get("m/account/settings/senior-citizens", req -> {
            String phone = req.citizen();
            if (phone == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            JsonObject saved = s.find("senior_citizens", "phone", phone);
            if (saved == null) {
                return StandInServer.ok("Not registered yet.", null);
            }
            JsonObject data = saved.deepCopy();
            data.remove("phone");
            return StandInServer.ok("", data);
        });

        s.post("m/account/settings/senior-citizens", req -> {
            String phone = req.citizen();
            if (phone == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            String stationId = req.field("policeStationId");
            String fullname = req.field("fullname");
            String address = req.field("address");
            if (fullname == null || fullname.trim().isEmpty() || address == null || address.trim().isEmpty()) {
                return StandInServer.error(400, "Full name and address are required.");
            }
            if (stationId == null || s.find("police_stations", "id", stationId) == null) {
                return StandInServer.error(400, "Select a police station.");
            }
            synchronized (s) {
                JsonObject saved = s.find("senior_citizens", "phone", phone);
                if (saved == null) {
                    saved = new JsonObject();
                    saved.addProperty("phone", phone);
                    s.table("senior_citizens").add(saved);
                }
                saved.addProperty("policeStationId", stationId);
                saved.addProperty("fullname", fullname.trim());
                saved.addProperty("address", address.trim());
            }
            String station = s.find("police_stations", "id", stationId).get("name").getAsString();
            return StandInServer.ok("Registered with " + station + ".", null);
        });
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static JsonArray contacts(StandInServer s, String phone) {
        synchronized (s) {
            JsonObject account = s.find("emergency_accounts", "phone", phone);
            return account == null ? new JsonArray() : account.getAsJsonArray("emergencyContacts").deepCopy();
        }
    }

    private static JsonObject account(StandInServer s, String phone) {
        JsonObject account = s.find("emergency_accounts", "phone", phone);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("phone", phone);
            account.add("emergencyContacts", new JsonArray());
            s.table("emergency_accounts").add(account);
        }
        return account;
    }
}
