/*
 * Answers the city's crowd-sourcing and complaint calls from StandInServer tables, changing them
 * in memory when reports and complaints are posted. Each crowd-sourcing point holds a list of
 * reports, and the summaries read their status from the last entry. A posted report is added to an
 * existing point, or a new point is created first, while holding the server's lock. A complaint
 * copies display names from the ward, area, category, type and department rows it references.
 * Complaints are listed back by mobileNumber.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the city API's civic calls.
 * Crowd-sourcing (m/crowd-sourcings/...): the report types, the reported points near a place (by
 * type, within a distance in km), the caller's own points, one point's detail, and reports that add
 * a point or a new status to one. Seed data: data/crowd_sourcing_types.json and
 * data/crowd_sourcings.json, each point with its reports (the last one is its status).
 * Complaints (m/complaints/...): complaints filed (stored) and found by mobile number; the wards,
 * the areas (all or of one ward), the lookups between an area, its ward and its election ward, the
 * categories, their types and each type's department. Seed data: data/complaints.json,
 * data/wards.json, data/areas.json (each area names its ward and election ward),
 * data/election_wards.json, data/complaint_categories.json, data/complaint_types.json and
 * data/departments.json.
 */
public class CivicApi {

    public static void register(StandInServer s) {
        crowdSourcing(s);
        complaints(s);
    }

    private static void crowdSourcing(StandInServer s) {
        s.get("m/crowd-sourcings/types", req -> StandInServer.ok("", s.table("crowd_sourcing_types")));

        s.get("m/crowd-sourcings/map", req -> {
            double latitude = Double.parseDouble(req.query("latitude"));
            double longitude = Double.parseDouble(req.query("longitude"));
            double distance = Double.parseDouble(req.query("distance"));
            String typeId = req.query("typeId");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.table("crowd_sourcings")) {
                JsonObject point = e.getAsJsonObject();
                if ((typeId == null || typeId.equals(point.get("typeId").getAsString()))
                        && StandInServer.km(latitude, longitude, point.get("latitude").getAsDouble(),
                        point.get("longitude").getAsDouble()) <= distance) {
                    found.add(summary(point));
                }
            }
            return StandInServer.ok("", found);
        });

        s.get("m/crowd-sourcings/reported", req -> {
            String phone = req.user();
            if (phone == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : s.table("crowd_sourcings")) {
                if (lastReportBy(e.getAsJsonObject(), phone) != null) {
                    mine.add(e.getAsJsonObject());
                }
            }
            // newest report first
            mine.sort((a, b) -> lastReportBy(b, phone).get("reportedTime").getAsString()
                    .compareTo(lastReportBy(a, phone).get("reportedTime").getAsString()));
            int page = Integer.parseInt(req.query("Page"));
            int size = Integer.parseInt(req.query("PageSize"));
            JsonArray found = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
                found.add(summary(mine.get(i)));
            }
            return StandInServer.ok("", found);
        });

        s.get("m/crowd-sourcings/{id}", req -> {
            JsonObject point = s.find("crowd_sourcings", "id", req.path("id"));
            if (point == null) {
                return StandInServer.error(404, "No such report.");
            }
            JsonObject detail = summary(point);
            detail.add("imageUrls", point.get("imageUrls"));
            detail.add("areaID", point.get("areaID"));
            detail.add("type", s.find("crowd_sourcing_types", "id", point.get("typeId").getAsString()));
            return StandInServer.ok("", detail);
        });

        s.post("m/crowd-sourcings/reports", req -> {
            String phone = req.user();
            if (phone == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            JsonObject body = req.json().getAsJsonObject();
            JsonObject type = s.find("crowd_sourcing_types", "id", req.field("CrowdSourcingTypeId"));
            if (type == null) {
                return StandInServer.error(400, "Unknown report type.");
            }
            JsonObject point;
            synchronized (s) {
                if (req.field("crowdSourcingId") != null) {
                    point = s.find("crowd_sourcings", "id", req.field("crowdSourcingId"));
                    if (point == null) {
                        return StandInServer.error(404, "No such report.");
                    }
                } else {
                    point = new JsonObject();
                    point.addProperty("id", s.newId());
                    point.addProperty("name", type.get("name").getAsString());
                    point.addProperty("typeId", type.get("id").getAsString());
                    point.add("latitude", body.get("latitude"));
                    point.add("longitude", body.get("longitude"));
                    point.add("reports", new JsonArray());
                    s.table("crowd_sourcings").add(point);
                }
                point.addProperty("areaID", req.field("areaId"));
                point.add("imageUrls", body.get("imageUrls"));
                String reportId = s.newId();
                JsonObject report = new JsonObject();
                report.addProperty("reportId", reportId);
                report.addProperty("complainNumber", "CS" + reportId);
                report.addProperty("phone", phone);
                report.addProperty("userName", req.field("citizenName"));
                report.addProperty("status", "1".equals(req.field("status")));
                for (String key : new String[]{"description", "Address", "AreaName", "wardId", "areaId", "electionWardId"}) {
                    report.addProperty(key, req.field(key));
                }
                SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
                utc.setTimeZone(TimeZone.getTimeZone("UTC"));
                report.addProperty("reportedTime", utc.format(new Date()));
                point.getAsJsonArray("reports").add(report);
                JsonObject data = new JsonObject();
                data.addProperty("reportId", reportId);
                data.addProperty("complainNumber", "CS" + reportId);
                return StandInServer.ok("Your report has been registered.", data);
            }
        });
    }

    private static void complaints(StandInServer s) {
        s.get("m/complaints", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : s.table("complaints")) {
                if (e.getAsJsonObject().get("mobileNumber").getAsString().equals(req.query("phoneNumber"))) {
                    found.add(e);
                }
            }
            return StandInServer.ok("", found);
        });

        s.post("m/complaints", req -> {
            if (req.user() == null) {
                return StandInServer.error(401, "Unauthorized.");
            }
            JsonObject ward = s.find("wards", "wardId", String.valueOf(req.field("wardID")));
            JsonObject area = s.find("areas", "areaId", String.valueOf(req.field("areaID")));
            JsonObject category = s.find("complaint_categories", "categoryId", String.valueOf(req.field("categoryID")));
            JsonObject type = s.find("complaint_types", "typeId", String.valueOf(req.field("subCategoryID")));
            JsonObject dept = s.find("departments", "subCategoryId", String.valueOf(req.field("deptID")));
            if (req.field("citizenName") == null || !String.valueOf(req.field("mobileNumber")).matches("\\d{10}")) {
                return StandInServer.error(400, "Name and a 10-digit mobile number are required.");
            }
            if (ward == null || area == null || category == null || type == null || dept == null) {
                return StandInServer.error(400, "Unknown ward, area, category, type or department.");
            }
            String id = s.newId();
            JsonObject complaint = new JsonObject();
            complaint.addProperty("complainId", id);
            complaint.addProperty("complainNumber", "GRV" + id);
            complaint.addProperty("citizenName", req.field("citizenName"));
            complaint.addProperty("caddress", req.field("cAddress"));
            complaint.add("categoryName", category.get("categoryName"));
            complaint.add("subCategoryName", type.get("typeName"));
            complaint.add("deptName", dept.get("deptName"));
            complaint.addProperty("status", "Registered");
            complaint.addProperty("mobileNumber", req.field("mobileNumber"));
            SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            complaint.addProperty("complaingeneratedDate", utc.format(new Date()));
            complaint.add("zoneName", ward.get("zoneName"));
            complaint.add("wardNumber", ward.get("wardNumber"));
            complaint.add("areaName", area.get("areaName"));
            for (String key : new String[]{"telephoneNumber", "email", "censusNumber", "complainDescription", "imgData", "imgData1",
                    "imgData2", "imgData3", "imgData4", "latitude", "longitude", "electionWardID"}) {
                complaint.addProperty(key, req.field(key) == null ? "" : req.field(key));
            }
            for (String key : new String[]{"empCode", "imageId"}) {
                complaint.addProperty(key, "");
            }
            s.table("complaints").add(complaint);
            return StandInServer.ok("Complaint registered.", new JsonPrimitive(
                    "Your complaint has been registered, your complaint number is GRV" + id));
        });

        s.get("m/complaints/categories", req -> StandInServer.ok("", s.table("complaint_categories")));

        s.get("m/complaints/categories/{id}/types", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : s.table("complaint_types")) {
                if (req.path("id").equals(e.getAsJsonObject().get("categoryId").getAsString())) {
                    found.add(e);
                }
            }
            return StandInServer.ok("", found);
        });

        s.get("m/complaints/types/{id}/department", req -> {
            JsonObject type = s.find("complaint_types", "typeId", req.path("id"));
            return type == null ? StandInServer.error(404, "No such complaint type.")
                    : StandInServer.ok("", s.find("departments", "subCategoryId", type.get("deptId").getAsString()));
        });

        s.get("m/complaints/wards", req -> StandInServer.ok("", s.table("wards")));

        s.get("m/complaints/areas", req -> {
            String wardId = req.query("wardId");
            JsonArray found = new JsonArray();
            for (JsonElement e : s.table("areas")) {
                if (wardId == null || wardId.equals(e.getAsJsonObject().get("wardId").getAsString())) {
                    found.add(e);
                }
            }
            return StandInServer.ok("", found);
        });

        s.get("m/complaints/areas/{id}/ward-eleward", req -> {
            JsonObject area = s.find("areas", "areaId", req.path("id"));
            if (area == null) {
                return StandInServer.error(404, "No such area.");
            }
            JsonObject data = new JsonObject();
            data.add("ward", s.find("wards", "wardId", area.get("wardId").getAsString()));
            data.add("electionWard", s.find("election_wards", "electionWardId", area.get("electionWardId").getAsString()));
            return StandInServer.ok("", data);
        });

        s.get("m/complaints/wards/{id}/areas-ele-wards", req -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : s.table("areas")) {
                JsonObject area = e.getAsJsonObject();
                if (req.path("id").equals(area.get("wardId").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("area", area);
                    item.add("electionWard", s.find("election_wards", "electionWardId", area.get("electionWardId").getAsString()));
                    found.add(item);
                }
            }
            return StandInServer.ok("", found);
        });
    }

    /** A point as the map lists it: id, name, position and its last report. */
    private static JsonObject summary(JsonObject point) {
        JsonArray reports = point.getAsJsonArray("reports");
        JsonObject last = reports.get(reports.size() - 1).getAsJsonObject();
        JsonObject lastReport = new JsonObject();
        lastReport.add("complainNumber", last.get("complainNumber"));
        lastReport.add("userName", last.get("userName"));
        lastReport.addProperty("crowdSourcingStatus", last.get("status").getAsBoolean() ? "Like" : "Unlike");
        lastReport.add("reportedTime", last.get("reportedTime"));
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "name", "latitude", "longitude"}) {
            o.add(key, point.get(key));
        }
        o.add("lastStatus", last.get("status"));
        o.add("lastReport", lastReport);
        return o;
    }

    /** The caller's latest report on the point, or null. */
    private static JsonObject lastReportBy(JsonObject point, String phone) {
        JsonObject mine = null;
        for (JsonElement r : point.getAsJsonArray("reports")) {
            if (phone.equals(r.getAsJsonObject().get("phone").getAsString())) {
                mine = r.getAsJsonObject();
            }
        }
        return mine;
    }
}
