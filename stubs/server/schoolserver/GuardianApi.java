// Stand-in for the school servers (directory + school API), which can't be had here.
// v1/guardian/*: a student's guardians, photos and temporary authorizations (see SchoolServer for fields and codes).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class GuardianApi {

    private GuardianApi() {
    }

    static void register(SchoolServer server) {
        server.route("v1/guardian/findGuardian", GuardianApi::findGuardian);
        server.route("v1/guardian/unlinkGuardian", GuardianApi::unlinkGuardian);
        server.route("v1/guardian/addGuardian", GuardianApi::addGuardian);
        server.route("v1/guardian/addGuardianPhoto", GuardianApi::addGuardianPhoto);
        server.route("v1/guardian/addStudentPhoto", GuardianApi::addStudentPhoto);
        server.route("v1/guardian/newTemporaryAuthorizarion", GuardianApi::newTemporaryAuthorization);
    }

    private static JsonObject findGuardian(SchoolServer.Request request) {
        State.User user = request.user();
        String studentId = request.field("studentID");
        if (request.state().link(user, studentId) == null) {
            return SchoolServer.answer(-1, "Student not found");
        }
        JsonArray guardians = new JsonArray();
        for (State.Guardian guardian : request.state().guardiansOf(studentId)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", guardian.id);
            bean.addProperty("name", guardian.name);
            bean.addProperty("doc", guardian.doc);
            bean.addProperty("email", guardian.email);
            bean.addProperty("photo", guardian.photo);
            bean.addProperty("statusPhoto", guardian.statusPhoto);
            guardians.add(bean);
        }
        JsonObject info = new JsonObject();
        info.add("guardians", guardians);
        return SchoolServer.answer(1, "OK", info);
    }

    private static JsonObject unlinkGuardian(SchoolServer.Request request) {
        State.User user = request.user();
        String studentId = request.field("studentID");
        State.StudentLink link = request.state().link(user, studentId);
        State.Guardian guardian = request.state().guardian(request.field("unlinkGuardianID"));
        if (link == null || guardian == null || !guardian.students.contains(studentId)) {
            return SchoolServer.answer(-1, "Guardian not found");
        }
        if (!isParent(link)) {
            return SchoolServer.answer(-2, "Only parents can remove authorizations");
        }
        if ("school".equals(guardian.addedBy)) {
            return SchoolServer.answer(-6, "Guardian registered by the school");
        }
        guardian.students.remove(studentId);
        if (guardian.students.isEmpty()) {
            request.state().removeGuardian(guardian);
        }
        return SchoolServer.answer(1, "OK");
    }

    private static JsonObject addGuardian(SchoolServer.Request request) {
        State.User user = request.user();
        State state = request.state();
        String studentId = request.field("studentID");
        String name = request.field("name").trim();
        String document = request.field("document").trim();
        String email = request.field("email").trim();
        if (name.isEmpty() || document.isEmpty() || email.isEmpty()) {
            return SchoolServer.answer(-1, "Missing field");
        }
        State.StudentLink link = state.link(user, studentId);
        if (link == null) {
            return SchoolServer.answer(-2, "Student not found");
        }
        if (!isParent(link)) {
            return SchoolServer.answer(-7, "Only parents can grant authorizations");
        }
        State.Guardian guardian = state.guardianByDocument(document);
        if (guardian != null && guardian.students.contains(studentId)) {
            return SchoolServer.answer(-3, "Already a guardian of this student");
        }
        if (state.guardiansOf(studentId).size() >= request.school().maxGuardians) {
            return SchoolServer.answer(-8, "Too many guardians");
        }
        String photo = "";
        if (!request.field("photo").isEmpty()) {
            byte[] data = SchoolServer.decodeBase64(request.field("photo"));
            if (data == null) {
                return SchoolServer.answer(-1, "Bad photo");
            }
            photo = request.schoolUrl() + "files/" + state.storeFile(data, "jpg");
        }
        if (guardian == null) {
            guardian = new State.Guardian();
            guardian.id = state.nextId();
            guardian.name = name;
            guardian.doc = document;
            guardian.email = email;
            guardian.phone = request.field("phone");
            guardian.addedBy = user.id;
            state.addGuardian(guardian);
        }
        if (!photo.isEmpty()) {
            guardian.photo = photo;
            guardian.statusPhoto = 2;
        }
        guardian.students.add(studentId);
        return SchoolServer.answer(1, "OK");
    }

    /** The user's own photo; it waits for the school's approval (statusPhoto 2). */
    private static JsonObject addGuardianPhoto(SchoolServer.Request request) {
        State.User user = request.user();
        if (user.statusPhoto == 2) {
            return SchoolServer.answer(-2, "A photo is waiting for approval");
        }
        byte[] data = SchoolServer.decodeBase64(request.field("photo"));
        if (data == null) {
            return SchoolServer.answer(-1, "Bad photo");
        }
        user.photo = request.schoolUrl() + "files/" + request.state().storeFile(data, "jpg");
        user.statusPhoto = 2;
        return SchoolServer.answer(1, "OK");
    }

    private static JsonObject addStudentPhoto(SchoolServer.Request request) {
        State.User user = request.user();
        State.Student student = request.state().student(request.field("studentID"));
        byte[] data = SchoolServer.decodeBase64(request.field("photo"));
        if (student == null || request.state().link(user, student.id) == null || data == null) {
            return SchoolServer.answer(-1, "Student or photo not valid");
        }
        student.photo = request.schoolUrl() + "files/" + request.state().storeFile(data, "jpg");
        JsonObject info = new JsonObject();
        info.addProperty("path_photo", student.photo);
        return SchoolServer.answer(1, "OK", info);
    }

    private static JsonObject newTemporaryAuthorization(SchoolServer.Request request) {
        State.User user = request.user();
        String studentId = request.field("studentID");
        if (request.state().link(user, studentId) == null || request.field("title").trim().isEmpty()) {
            return SchoolServer.answer(-1, "Student or title not valid");
        }
        request.state().record("temporaryAuthorization", user,
                Map.of("studentID", studentId, "title", request.field("title"), "text", request.field("text")));
        return SchoolServer.answer(1, "OK");
    }

    private static boolean isParent(State.StudentLink link) {
        try {
            return Integer.parseInt(link.kinship.trim()) < 2;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
