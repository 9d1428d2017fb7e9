// Stand-in for the school servers (directory + school API), which can't be had here.
// v1/lane/*: the lane's call, schedule and emergency notice, and the vaccine photo of the lane's web page.
//   v1/lane/callStudents  studentIDs ("id,id"), gates ("id:gate,..."), isDriving, vehicleID, latitude, longitude
//        -> {"infoReturn", "info":{"infoTimeCall":"HH:mm"}, "infoStudentCall":[StudentBeans with callCode = the student's result]}
//        per student: "0" called (recorded as "call"), "-3" already called today, "-4" outside the school's calling hours;
//        returnID 0 when some student was called, else the first student's code; -1 no student of the user
//   v1/lane/scheduleCall  studentIDs, gates, isDriving, vehicleID       0 recorded as "schedule"; -1 no student of the user
//   v1/lane/emergency     latitude, longitude                           0 recorded as "emergency"; -2 no call today;
//                                                                       -5 outside the school's calling hours
//   v1/lane/uploadVaccinePhoto key, guardianID, photo (Base64 JPEG)     <id> > 0 stored (recorded as "vaccinePhoto"); -1 bad photo
// Calling hours: the school's callHours, sent to the app with each waiting area (startCallTime, endCallTime).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

final class LaneApi {

    private LaneApi() {
    }

    static void register(SchoolServer server) {
        server.route("v1/lane/callStudents", LaneApi::callStudents);
        server.route("v1/lane/scheduleCall", LaneApi::scheduleCall);
        server.route("v1/lane/emergency", LaneApi::emergency);
        server.route("v1/lane/uploadVaccinePhoto", LaneApi::uploadVaccinePhoto);
    }

    private static JsonObject callStudents(SchoolServer.Request request) {
        State.User user = request.user();
        State state = request.state();
        State.School school = request.school();
        JsonArray called = new JsonArray();
        int returnID = 1;
        for (String studentId : request.field("studentIDs").split(",")) {
            State.StudentLink link = state.link(user, studentId);
            if (link == null) continue;
            State.Student student = state.student(studentId);
            String code;
            if (!inCallHours(school)) {
                code = "-4";
            } else if (calledToday(state, studentId)) {
                code = "-3";
            } else {
                code = "0";
                Map<String, String> fields = new LinkedHashMap<>();
                fields.put("studentID", studentId);
                fields.put("gate", gateOf(request.field("gates"), studentId));
                fields.put("isDriving", request.field("isDriving"));
                fields.put("vehicleID", request.field("vehicleID"));
                fields.put("latitude", request.field("latitude"));
                fields.put("longitude", request.field("longitude"));
                state.record("call", user, fields);
            }
            if (code.equals("0")) returnID = 0;
            else if (returnID == 1) returnID = Integer.parseInt(code);
            JsonObject bean = UserApi.studentBean(request, student, link.kinship);
            bean.addProperty("callCode", code);
            called.add(bean);
        }
        if (called.size() == 0) {
            return SchoolServer.answer(-1, "No student of the user");
        }
        JsonObject info = new JsonObject();
        info.addProperty("infoTimeCall", school.callHours.start);
        JsonObject answer = SchoolServer.answer(returnID, returnID == 0 ? "OK" : "Not called", info);
        answer.add("infoStudentCall", called);
        return answer;
    }

    private static JsonObject scheduleCall(SchoolServer.Request request) {
        State.User user = request.user();
        StringBuilder ids = new StringBuilder();
        for (String studentId : request.field("studentIDs").split(",")) {
            if (request.state().link(user, studentId) == null) continue;
            if (ids.length() > 0) ids.append(",");
            ids.append(studentId);
        }
        if (ids.length() == 0) {
            return SchoolServer.answer(-1, "No student of the user");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("studentIDs", ids.toString());
        fields.put("gates", request.field("gates"));
        fields.put("isDriving", request.field("isDriving"));
        fields.put("vehicleID", request.field("vehicleID"));
        request.state().record("schedule", user, fields);
        return SchoolServer.answer(0, "OK");
    }

    private static JsonObject emergency(SchoolServer.Request request) {
        State.User user = request.user();
        if (!inCallHours(request.school())) {
            return SchoolServer.answer(-5, "Outside calling hours");
        }
        boolean called = false;
        for (State.StudentLink link : user.students) {
            called |= calledToday(request.state(), link.id);
        }
        if (!called) {
            return SchoolServer.answer(-2, "No call today");
        }
        request.state().record("emergency", user, Map.of("latitude", request.field("latitude"), "longitude", request.field("longitude")));
        return SchoolServer.answer(0, "OK");
    }

    private static JsonObject uploadVaccinePhoto(SchoolServer.Request request) {
        State.User user = request.user();
        byte[] photo = SchoolServer.decodeBase64(request.field("photo"));
        if (photo == null) {
            return SchoolServer.answer(-1, "Bad photo");
        }
        String file = request.state().storeFile(photo, "jpg");
        String id = request.state().nextId();
        request.state().record("vaccinePhoto", user, Map.of("id", id, "key", request.field("key"), "guardianID", request.field("guardianID"), "file", file));
        return SchoolServer.answer(Integer.parseInt(id), "OK");
    }

    static boolean inCallHours(State.School school) {
        LocalTime now = LocalTime.now(ZoneId.systemDefault()).withSecond(0).withNano(0);
        return !now.isBefore(LocalTime.parse(school.callHours.start)) && !now.isAfter(LocalTime.parse(school.callHours.end));
    }

    private static boolean calledToday(State state, String studentId) {
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        for (State.Event event : state.calls()) {
            if (studentId.equals(event.get("studentID")) && event.time >= dayStart) return true;
        }
        return false;
    }

    private static String gateOf(String gates, String studentId) {
        for (String pair : gates.split(",")) {
            String[] parts = pair.split(":");
            if (parts.length == 2 && parts[0].equals(studentId)) return parts[1];
        }
        return "0";
    }
}
