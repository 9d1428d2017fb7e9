// Stand-in for the school servers (directory + school API), which can't be had here.
// Menu sections (token):
//   v1/schedule/getMonthSchedule month (1-12), year -> info {monthSchedule:[{date,title,description}]}   1 ok; -1 bad month/year
//   v1/bulletin/getBulletins  -> info {bulletin:[{date,title,text}]}          1 ok; -1 bulletins off for the user
//   v1/schoolBus/getTravels   -> info {travels:[{studentName,status,date:{date,timezone_type,timezone}}]} (the user's students)
//                            1 ok; -1 school bus off for the user
//   v1/qrCode/getUserQrCode   -> info {qrCode}  ("<school code>-<guardianID>")  1 ok; -1 QR generator off for the user
//   v1/qrCode/readQrCode      qrCode                                          1 recorded (event "qrCodeRead");
//                            -1 QR reader off for the user; -2 not one of the school's codes
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;

/**
 * Registers five menu routes on SchoolServer. Each handler reads the caller through
 * request.user(), and all but the schedule route first require a per-user setting of 1, where the
 * school's settings are overridden by the user's own. Replies are built from the request's school
 * data with SchoolServer.answer. The schedule keeps only events whose date starts with the
 * zero-padded "year-month-" prefix, so month 3 of year 7 keeps "0007-03-". Travels keep only the
 * user's linked students, and reading a listed QR code records a "qrCodeRead" event.
 */
final class SectionsApi {

    private SectionsApi() {
    }

    static void register(SchoolServer server) {
        server.route("v1/schedule/getMonthSchedule", SectionsApi::getMonthSchedule);
        server.route("v1/bulletin/getBulletins", SectionsApi::getBulletins);
        server.route("v1/schoolBus/getTravels", SectionsApi::getTravels);
        server.route("v1/qrCode/getUserQrCode", SectionsApi::getUserQrCode);
        server.route("v1/qrCode/readQrCode", SectionsApi::readQrCode);
    }

    private static JsonObject getMonthSchedule(SchoolServer.Request request) {
        request.user();
        int month;
        int year;
        try {
            month = Integer.parseInt(request.field("month"));
            year = Integer.parseInt(request.field("year"));
        } catch (NumberFormatException e) {
            return SchoolServer.answer(-1, "Bad month");
        }
        if (month < 1 || month > 12) {
            return SchoolServer.answer(-1, "Bad month");
        }
        String prefix = String.format("%04d-%02d-", year, month);
        JsonArray events = new JsonArray();
        for (State.ScheduleEvent event : request.school().schedule) {
            if (!event.date.startsWith(prefix)) continue;
            JsonObject bean = new JsonObject();
            bean.addProperty("date", event.date);
            bean.addProperty("title", event.title);
            bean.addProperty("description", event.description);
            events.add(bean);
        }
        JsonObject info = new JsonObject();
        info.add("monthSchedule", events);
        return SchoolServer.answer(1, "OK", info);
    }

    private static JsonObject getBulletins(SchoolServer.Request request) {
        State.User user = request.user();
        if (request.state().setting(user, "allowBulletin") != 1) {
            return SchoolServer.answer(-1, "Bulletins off");
        }
        JsonArray bulletins = new JsonArray();
        for (State.Bulletin bulletin : request.school().bulletins) {
            JsonObject bean = new JsonObject();
            bean.addProperty("date", bulletin.date);
            bean.addProperty("title", bulletin.title);
            bean.addProperty("text", bulletin.text);
            bulletins.add(bean);
        }
        JsonObject info = new JsonObject();
        info.add("bulletin", bulletins);
        return SchoolServer.answer(1, "OK", info);
    }

    private static JsonObject getTravels(SchoolServer.Request request) {
        State.User user = request.user();
        if (request.state().setting(user, "schoolBus") != 1) {
            return SchoolServer.answer(-1, "School bus off");
        }
        JsonArray travels = new JsonArray();
        for (State.Travel travel : request.school().travels) {
            if (request.state().link(user, travel.studentID) == null) continue;
            JsonObject date = new JsonObject();
            date.addProperty("date", travel.date);
            date.addProperty("timezone_type", "3");
            date.addProperty("timezone", travel.timezone);
            JsonObject bean = new JsonObject();
            bean.addProperty("studentName", request.state().student(travel.studentID).name);
            bean.addProperty("status", travel.status);
            bean.add("date", date);
            travels.add(bean);
        }
        JsonObject info = new JsonObject();
        info.add("travels", travels);
        return SchoolServer.answer(1, "OK", info);
    }

    private static JsonObject getUserQrCode(SchoolServer.Request request) {
        State.User user = request.user();
        if (request.state().setting(user, "allowQrCodeGenerator") != 1) {
            return SchoolServer.answer(-1, "QR code generator off");
        }
        JsonObject info = new JsonObject();
        info.addProperty("qrCode", request.school().code + "-" + user.guardianID);
        return SchoolServer.answer(1, "OK", info);
    }

    private static JsonObject readQrCode(SchoolServer.Request request) {
        State.User user = request.user();
        if (request.state().setting(user, "allowQrCodeReader") != 1) {
            return SchoolServer.answer(-1, "QR code reader off");
        }
        String qrCode = request.field("qrCode");
        if (!request.school().qrCodes.contains(qrCode)) {
            return SchoolServer.answer(-2, "Unknown QR code");
        }
        request.state().record("qrCodeRead", user, Collections.singletonMap("qrCode", qrCode));
        return SchoolServer.answer(1, "OK");
    }
}
