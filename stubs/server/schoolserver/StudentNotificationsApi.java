// Stand-in for the school servers (directory + school API), which can't be had here.
// v1/StudentNotificationsAPI/*: the students' app devices, their links and the go-out-alone permission
// (see SchoolServer for fields and codes).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.UUID;

final class StudentNotificationsApi {

    private StudentNotificationsApi() {
    }

    static void register(SchoolServer server) {
        server.route("v1/StudentNotificationsAPI/getStudentsDevice", StudentNotificationsApi::getStudentsDevice);
        server.route("v1/StudentNotificationsAPI/generateLinkStudentNotification", StudentNotificationsApi::generateLink);
        server.route("v1/StudentNotificationsAPI/cancelStudentNotifications", StudentNotificationsApi::cancel);
        server.route("v1/StudentNotificationsAPI/setGoOutAlone", StudentNotificationsApi::setGoOutAlone);
    }

    private static JsonObject getStudentsDevice(SchoolServer.Request request) {
        State.User user = request.user();
        if (request.state().setting(user, "allowSendStudentNotification") == 0) {
            return SchoolServer.answer(-2, "Student app off for the user");
        }
        JsonArray students = new JsonArray();
        for (State.StudentLink link : user.students) {
            State.Student student = request.state().student(link.id);
            JsonObject device = new JsonObject();
            device.addProperty("status", student.device.status);
            device.addProperty("device_info", student.device.device_info);
            JsonObject bean = new JsonObject();
            bean.addProperty("id", student.id);
            bean.addProperty("name", student.name);
            bean.addProperty("photo", student.photo);
            bean.add("device", device);
            bean.addProperty("studentAllowedToGoOutAlone", student.allowedToGoOutAlone);
            bean.addProperty("goOutAloneExpirationDate", student.goOutAloneExpirationDate);
            students.add(bean);
        }
        JsonObject info = new JsonObject();
        info.addProperty("allowedGoToOutAlone", request.school().allowedGoToOutAlone);
        info.add("students", students);
        return SchoolServer.answer(0, "OK", info);
    }

    /** Opens a link for the student's app: the device waits for it (status 1). */
    private static JsonObject generateLink(SchoolServer.Request request) {
        State.Student student = usersStudent(request);
        if (student == null) {
            return SchoolServer.answer(-1, "Student not found");
        }
        student.appToken = UUID.randomUUID().toString();
        student.device.status = 1;
        student.device.device_info = "";
        JsonObject info = new JsonObject();
        info.addProperty("link", request.schoolUrl() + "studentapp/" + student.appToken);
        info.addProperty("token", student.appToken);
        return SchoolServer.answer(0, "OK", info);
    }

    private static JsonObject cancel(SchoolServer.Request request) {
        State.Student student = usersStudent(request);
        if (student == null) {
            return SchoolServer.answer(-1, "Student not found");
        }
        student.appToken = "";
        student.device.status = 0;
        student.device.device_info = "";
        return SchoolServer.answer(0, "OK");
    }

    private static JsonObject setGoOutAlone(SchoolServer.Request request) {
        State.Student student = usersStudent(request);
        String until = request.field("go_out_alone_expiration_date");
        if (student == null || !validDate(until)) {
            return SchoolServer.answer(-1, "Student or date not valid");
        }
        if (request.school().allowedGoToOutAlone == 0) {
            return SchoolServer.answer(-2, "Not allowed by the school");
        }
        boolean allow = request.field("allow_go_out_alone").equals("1");
        student.allowedToGoOutAlone = allow ? 1 : 0;
        student.goOutAloneExpirationDate = allow ? until : "";
        return SchoolServer.answer(1, "OK");
    }

    private static State.Student usersStudent(SchoolServer.Request request) {
        State.User user = request.user();
        String id = request.field("student_id");
        return request.state().link(user, id) == null ? null : request.state().student(id);
    }

    private static boolean validDate(String date) {
        if (date.isEmpty()) return true;
        try {
            LocalDate.parse(date);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
