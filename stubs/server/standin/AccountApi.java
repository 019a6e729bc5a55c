package standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the city API's account calls: sign-in by OTP (m/account/otp-code, m/account/token),
 * admin sign-in (adm/accounts/login), the profile (m/account/profile) and image uploads
 * (m/files/images). Accounts come from data/users.json and data/admins.json; a phone that signs in
 * for the first time gets a new, empty account.
 */
public class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StandInServer s) {
        Map<String, String> codes = new HashMap<>();

        s.post("m/account/otp-code", req -> {
            String phone = req.field("phone");
            if (phone == null || !phone.matches("\\d{10}")) {
                return StandInServer.error(400, "Enter a valid mobile number.");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (codes) {
                codes.put(phone, code);
            }
            // as the app reads it: status "1" and, on this stand-in, the code itself in data.otpCode
            JsonObject data = new JsonObject();
            data.addProperty("otpCode", code);
            JsonObject body = new JsonObject();
            body.addProperty("status", "1");
            body.addProperty("message", "OTP sent to " + phone + ".");
            body.add("data", data);
            return StandInServer.Reply.json(200, body);
        });

        s.post("m/account/token", req -> {
            String phone = req.field("phone");
            String code;
            synchronized (codes) {
                code = codes.get(phone);
            }
            if (code == null || !code.equals(req.field("code"))) {
                return StandInServer.error(400, "Invalid OTP.");
            }
            synchronized (codes) {
                codes.remove(phone);
            }
            JsonObject account = account(s, phone, true);
            JsonObject data = new JsonObject();
            data.addProperty("accessToken", s.issueToken(phone));
            data.addProperty("tokenType", "Bearer");
            data.addProperty("expiresIn", 86400);
            data.add("account", account);
            return StandInServer.ok("Signed in.", data);
        });

        s.post("adm/accounts/login", req -> {
            JsonObject admin = s.find("admins", "email", String.valueOf(req.field("email")));
            if (admin == null || !admin.get("password").getAsString().equals(req.field("password"))) {
                return StandInServer.error(400, "Invalid email or password.");
            }
            JsonObject info = admin.deepCopy();
            info.remove("password");
            JsonObject data = new JsonObject();
            data.addProperty("accessToken", s.issueToken("admin:" + admin.get("email").getAsString()));
            data.addProperty("tokenType", "Bearer");
            data.addProperty("expiresIn", 86400);
            data.add("accountInfo", info);
            return StandInServer.ok("Signed in.", data);
        });

        s.get("m/account/profile", req -> {
            JsonObject account = account(s, req.citizen(), false);
            return account == null ? StandInServer.error(401, "Unauthorized.") : StandInServer.ok("", account);
        });

        s.put("m/account/profile", req -> {
            JsonObject account = account(s, req.citizen(), false);
            if (account == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            for (String key : new String[]{"firstName", "lastName", "email", "avatarUrl"}) {
                if (req.field(key) != null) {
                    account.addProperty(key, req.field(key));
                }
            }
            return StandInServer.ok("Profile updated.", account);
        });

        s.post("m/files/images", StandInServer::uploaded);
    }

    /** The citizen account of the phone (null: none); with create, a new one when there is none. */
    static JsonObject account(StandInServer s, String phone, boolean create) {
        if (phone == null) {
            return null;
        }
        synchronized (s) {
            JsonObject account = s.find("users", "phone", phone);
            if (account == null && create) {
                account = new JsonObject();
                account.addProperty("phone", phone);
                for (String key : new String[]{"firstName", "lastName", "email", "avatarUrl"}) {
                    account.addProperty(key, "");
                }
                s.table("users").add(account);
            }
            return account;
        }
    }
}
