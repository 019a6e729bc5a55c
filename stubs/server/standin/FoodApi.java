package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the city API's food-donation calls: food categories, the paged list of donations
 * (newest first, Keyword matched against donor and address), a donation's details, the donation
 * itself (POST), booking its pickup (GET .../{id}/book) and marking it distributed (PUT). A
 * donation's status moves from "Available" to "Booked" (by the signed-in citizen) to "Distributed"
 * (by that same citizen). Seeds: data/food_categories.json and data/food_donations.json.
 */
public class FoodApi {
    private static final String DATE = "yyyy-MM-dd'T'HH:mm:ss";

    public static void register(StandInServer s) {
        s.get("m/food-donations/food-categories", req -> StandInServer.ok("", s.table("food_categories")));

        s.get("m/food-donations", req -> {
            String keyword = req.query("Keyword") == null ? "" : req.query("Keyword").toLowerCase(Locale.ROOT);
            int page = Math.max(1, StandInServer.number(req.query("Page"), 1));
            int pageSize = Math.max(1, StandInServer.number(req.query("PageSize"), 10));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.table("food_donations")) {
                JsonObject donation = e.getAsJsonObject();
                JsonObject donor = donation.getAsJsonObject("contactPerson");
                String text = (donor.get("firstName").getAsString() + " " + donor.get("lastName").getAsString() + " "
                        + donation.get("address").getAsString()).toLowerCase(Locale.ROOT);
                if (text.contains(keyword)) {
                    found.add(donation);
                }
            }
            found.sort((a, b) -> b.get("createdDate").getAsString().compareTo(a.get("createdDate").getAsString()));
            JsonArray donations = new JsonArray();
            for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) {
                donations.add(found.get(i));
            }
            JsonObject data = new JsonObject();
            data.addProperty("currentPage", page);
            data.add("donations", donations);
            return StandInServer.ok("", data);
        });

        s.get("m/food-donations/{id}", req -> {
            JsonObject donation = s.find("food_donations", "id", req.path("id"));
            return donation == null ? StandInServer.error(404, "No such donation.") : StandInServer.ok("", donation);
        });

        s.post("m/food-donations", req -> {
            JsonObject account = AccountApi.account(s, req.citizen(), false);
            if (account == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            JsonObject body = req.json().getAsJsonObject();
            Date start = parse(req.field("pickupStart"));
            Date end = parse(req.field("pickupEnd"));
            if (req.field("address") == null || req.field("address").trim().isEmpty()) {
                return StandInServer.error(400, "Enter the pickup address.");
            }
            if (start == null || end == null || !end.after(start)) {
                return StandInServer.error(400, "The pickup must end after it starts.");
            }
            JsonArray items = body.has("foodDetails") ? body.getAsJsonArray("foodDetails") : new JsonArray();
            if (items.size() == 0) {
                return StandInServer.error(400, "Add at least one food item.");
            }
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject category = s.find("food_categories", "id", item.get("categoryid").getAsString());
                int shelfLife = StandInServer.number(item.get("shelfLife").getAsString(), 0);
                if (category == null || shelfLife < 2 || shelfLife > 48
                        || StandInServer.number(item.get("numberOfPersons").getAsString(), 0) < 15) {
                    return StandInServer.error(400, "Each food item needs a category, a shelf life of 2 to 48 hours and at least 15 persons.");
                }
                item.addProperty("categoryName", category.get("name").getAsString());
            }
            body.addProperty("status", "Available");
            body.addProperty("createdDate", new SimpleDateFormat(DATE, Locale.US).format(new Date()));
            body.add("bookedBy", JsonNull.INSTANCE);
            synchronized (s) {
                body.addProperty("id", s.newId());
                s.table("food_donations").add(body);
            }
            return StandInServer.ok("Thank you! Your donation is listed.", body);
        });

        s.get("m/food-donations/{id}/book", req -> {
            JsonObject account = AccountApi.account(s, req.citizen(), false);
            if (account == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            synchronized (s) {
                JsonObject donation = s.find("food_donations", "id", req.path("id"));
                if (donation == null) {
                    return StandInServer.error(404, "No such donation.");
                }
                if (!"Available".equals(donation.get("status").getAsString())) {
                    return StandInServer.error(409, "This donation is no longer available.");
                }
                JsonObject bookedBy = new JsonObject();
                for (String key : new String[]{"firstName", "lastName", "phone"}) {
                    bookedBy.add(key, account.get(key));
                }
                donation.add("bookedBy", bookedBy);
                donation.addProperty("status", "Booked");
                return StandInServer.ok("Pickup scheduled.", donation);
            }
        });

        s.put("m/food-donations/{id}", req -> {
            String phone = req.citizen();
            if (AccountApi.account(s, phone, false) == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            synchronized (s) {
                JsonObject donation = s.find("food_donations", "id", req.path("id"));
                if (donation == null) {
                    return StandInServer.error(404, "No such donation.");
                }
                JsonElement bookedBy = donation.get("bookedBy");
                if (!"Booked".equals(donation.get("status").getAsString()) || bookedBy == null || bookedBy.isJsonNull()
                        || !phone.equals(bookedBy.getAsJsonObject().get("phone").getAsString())) {
                    return StandInServer.error(409, "Only the person who booked this pickup can distribute it.");
                }
                JsonObject body = req.json().getAsJsonObject();
                donation.add("imageUrls", body.has("imageUrls") ? body.get("imageUrls") : new JsonArray());
                donation.addProperty("status", "Distributed");
                return StandInServer.ok("Marked as distributed.", donation);
            }
        });
    }

    private static Date parse(String text) {
        try {
            return text == null ? null : new SimpleDateFormat(DATE, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
