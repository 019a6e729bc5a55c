package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;

/**
 * Stand-in for the share-happiness API: the categories (get_Category_Share), the shares on the map
 * (get_Who_Is_Sharing), posting a share with an optional photo (Share_the_Happiness, multipart;
 * answers {"status": "success"|"error", "data"|"error": {"message": ..}}) and the images at
 * happiness/category/<path_image> and happiness/shared/<photo>.jpg. Seeds:
 * data/happiness_categories.json, data/happiness_shares.json, data/happiness_images.json.
 */
public class HappinessApi {

    public static void register(StandInServer s) {
        s.get("get_Category_Share", req -> StandInServer.ok("", s.table("happiness_categories")));

        s.get("get_Who_Is_Sharing", req -> {
            JsonArray shares = new JsonArray();
            for (JsonElement e : s.table("happiness_shares")) {
                JsonObject share = e.getAsJsonObject().deepCopy();
                share.remove("mobile");
                share.remove("email");
                shares.add(share);
            }
            return StandInServer.ok("", shares);
        });

        s.post("Share_the_Happiness", req -> {
            JsonObject category = s.find("happiness_categories", "id", String.valueOf(req.field("type_shared")));
            if (category == null) {
                return answer("error", "Choose what you would like to share.");
            }
            if (empty(req.field("Instructions")) || empty(req.field("address")) || empty(req.field("userAccount"))
                    || req.field("mobile") == null || !req.field("mobile").matches("\\+?\\d{10,12}")) {
                return answer("error", "Description, address, name and a valid mobile number are needed.");
            }
            String id = s.newId();
            JsonObject share = new JsonObject();
            share.addProperty("id", id);
            share.addProperty("type_shared", category.get("id").getAsString());
            share.addProperty("name_category_share", category.get("name_category_share").getAsString());
            share.addProperty("shared_by_name", req.field("userAccount"));
            share.addProperty("address", req.field("address"));
            share.addProperty("instructions", req.field("Instructions"));
            for (String key : new String[]{"latitude", "longitude", "mobile", "email", "pick_date", "pick_time"}) {
                share.addProperty(key, req.field(key));
            }
            share.addProperty("photo", "");
            for (Map.Entry<String, String> photo : req.storeFiles().entrySet()) {
                if (photo.getKey().equals("photo")) {
                    // served at happiness/shared/<photo>.jpg, as the app asks for it
                    byte[] bytes = new java.net.URL(photo.getValue()).openStream().readAllBytes();
                    JsonObject image = new JsonObject();
                    image.addProperty("path", "shared/share-" + id + ".jpg");
                    image.addProperty("data", Base64.getEncoder().encodeToString(bytes));
                    s.table("happiness_images").add(image);
                    share.addProperty("photo", "share-" + id);
                }
            }
            share.addProperty("modify_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("happiness_shares").add(share);
            return answer("success", "Thank you for sharing! Someone will call you to pick it up.");
        });

        s.get("happiness/{folder}/{name}", req -> {
            JsonObject image = s.find("happiness_images", "path", req.path("folder") + "/" + req.path("name"));
            return image == null ? StandInServer.error(404, "No such image.")
                    : StandInServer.Reply.raw(Base64.getDecoder().decode(image.get("data").getAsString()), "image/png");
        });
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static StandInServer.Reply answer(String status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        body.add(status.equals("success") ? "data" : "error", data);
        return StandInServer.Reply.json(200, body);
    }
}
