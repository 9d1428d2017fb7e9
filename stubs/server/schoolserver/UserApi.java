// Stand-in for the school servers (directory + school API), which can't be had here.
// v1/user/*: the logins (answering the GetLoginJson shape), access codes, forgotten password, terms,
// user info and error logs (see SchoolServer for fields and codes).
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

public final class UserApi {

    private UserApi() {
    }

    static void register(SchoolServer server) {
        server.route("v1/user/sdkLogin", UserApi::sdkLogin);
        server.route("v1/user/login", UserApi::login);
        server.route("v1/user/loginToken", UserApi::loginToken);
        server.route("v1/user/loginFingerprint", UserApi::loginFingerprint);
        server.route("v1/user/requestAccessCode", UserApi::requestAccessCode);
        server.route("v1/user/forgotPassword", UserApi::forgotPassword);
        server.route("v1/user/agreeTerms", UserApi::agreeTerms);
        server.route("v1/user/changeUserInfo", UserApi::changeUserInfo);
        server.route("v1/user/sendErrorLogs", UserApi::sendErrorLogs);
    }

    // ---- logins

    /** The partner login: accessToken = Base64(XOR 43 of the reversed "document|partnerID|requestDate"). */
    private static JsonObject sdkLogin(SchoolServer.Request request) {
        String expected = request.field("document") + "|" + request.field("partnerID") + "|" + request.field("requestDate");
        byte[] token = SchoolServer.decodeBase64(request.field("accessToken"));
        State.User user = request.state().userByDocument(request.school(), request.field("document"));
        if (token == null || !expected.equals(unscramble(new String(token, StandardCharsets.UTF_8))) || user == null) {
            return SchoolServer.answer(-1, "Invalid access");
        }
        return loggedIn(request, user, 1, request.field("gcm"));
    }

    private static String unscramble(String value) {
        StringBuilder result = new StringBuilder();
        for (int i = value.length() - 1; i >= 0; i--) {
            result.append((char) (value.charAt(i) ^ 43));
        }
        return result.toString();
    }

    private static JsonObject login(SchoolServer.Request request) {
        State.User user = request.state().userByLogin(request.school(), request.field("user"));
        String secret = request.field("password");
        boolean ok;
        if (user == null || secret.isEmpty()) {
            ok = false;
        } else if (request.field("accessCode").equals("1")) {
            ok = secret.equals(user.pendingCode);
        } else {
            ok = secret.equals(user.password);
        }
        if (!ok) {
            return SchoolServer.answer(-1, "Invalid user or password");
        }
        if (request.field("accessCode").equals("1")) {
            user.pendingCode = "";
        }
        if (request.field("fingerprint").equals("1") && user.tokenFP.isEmpty()) {
            user.tokenFP = UUID.randomUUID().toString();
        }
        return loggedIn(request, user, 0, request.field("gcm"));
    }

    private static JsonObject loginToken(SchoolServer.Request request) {
        String token = request.has("token") ? request.field("token") : request.token();
        State.User user = request.state().userByToken(request.school(), token);
        if (user == null) throw new SchoolServer.BadToken();
        return loggedIn(request, user, 0, request.field("gcm"));
    }

    private static JsonObject loginFingerprint(SchoolServer.Request request) {
        State.User user = request.state().userByTokenFP(request.school(), request.field("tokenFP"));
        if (user == null) throw new SchoolServer.BadToken();
        return loggedIn(request, user, 0, request.field("gcm"));
    }

    /** A user with no student gets -2; else the given success code and the user. */
    private static JsonObject loggedIn(SchoolServer.Request request, State.User user, int okCode, String gcm) {
        if (user.students.isEmpty()) {
            return SchoolServer.answer(-2, "No student linked to this user");
        }
        if (!gcm.isEmpty()) {
            user.gcm = gcm;
        }
        JsonObject answer = SchoolServer.answer(okCode, "OK");
        answer.add("userBeans", userBeans(request, user));
        return answer;
    }

    private static JsonObject requestAccessCode(SchoolServer.Request request) {
        String email = request.field("email");
        String to = email.isEmpty() ? request.field("phone") : email;
        State.User user = to.isEmpty() ? null : request.state().userByLogin(request.school(), to);
        if (user == null) {
            return SchoolServer.answer(-1, "User not found");
        }
        if (!user.password.isEmpty()) {
            return SchoolServer.answer(1, "Password required");
        }
        user.pendingCode = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        request.state().record("code", user, Map.of("to", to, "channel", email.isEmpty() ? "sms" : "email", "code", user.pendingCode));
        return SchoolServer.answer(0, "Code sent");
    }

    private static JsonObject forgotPassword(SchoolServer.Request request) {
        State.School school = request.school();
        State.User user = request.state().userByLogin(school, request.field("email"));
        JsonObject info = new JsonObject();
        info.addProperty("indSingleSignOn", school.tipoSingleSignOn == 3 ? 1 : 0);
        info.addProperty("textForgetPassword", school.forgetPasswordText);
        info.addProperty("textForgetPasswordEn", school.forgetPasswordTextEn);
        info.addProperty("urlForgetPass", school.forgetPasswordUrl.isEmpty() ? "" : request.schoolUrl() + school.forgetPasswordUrl);
        if (user == null || request.field("email").isEmpty()) {
            return SchoolServer.answer(-1, "User not found", info);
        }
        if (!school.forgetPasswordUrl.isEmpty()) {
            return SchoolServer.answer(1, "See the school's instructions", info);
        }
        user.password = String.format("%08d", ThreadLocalRandom.current().nextInt(100000000));
        request.state().record("password", user, Map.of("to", user.email, "password", user.password));
        return SchoolServer.answer(0, "New password sent", info);
    }

    // ---- user

    private static JsonObject agreeTerms(SchoolServer.Request request) {
        request.user().settings.addProperty("agreeTerms", 1);
        return SchoolServer.answer(1, "OK");
    }

    private static JsonObject changeUserInfo(SchoolServer.Request request) {
        State.User user = request.user();
        String newPassword = request.field("newPassword");
        if (!newPassword.isEmpty()) {
            if (!request.field("previousPassword").equals(user.password)) {
                return SchoolServer.answer(-1, "Current password is wrong");
            }
            user.password = newPassword;
        }
        if (!request.field("phone").isEmpty()) {
            user.phone = request.field("phone");
        }
        return SchoolServer.answer(1, "OK");
    }

    private static JsonObject sendErrorLogs(SchoolServer.Request request) {
        State.User user = request.user();
        String file = request.field("log_file");
        if (file.trim().isEmpty()) {
            return SchoolServer.answer(-1, "Empty log");
        }
        byte[] data = SchoolServer.decodeBase64(file);
        String log = data == null ? file : new String(data, StandardCharsets.UTF_8);
        request.state().record("errorLog", user, Map.of("log", log));
        user.sendLogs = 0;
        return SchoolServer.answer(1, "OK");
    }

    // ---- beans

    /** UserBeans as the login answers carry it. */
    public static JsonObject userBeans(SchoolServer.Request request, State.User user) {
        State state = request.state();
        State.School school = state.school(user.school);
        JsonObject bean = new JsonObject();
        bean.addProperty("userID", user.id);
        bean.addProperty("userName", user.name);
        bean.addProperty("userEmail", user.email);
        bean.addProperty("userPhoto", user.photo);
        bean.addProperty("userPhone", user.phone);
        bean.add("texts", school.texts.deepCopy());
        bean.addProperty("token", user.token);
        bean.addProperty("tokenFP", user.tokenFP);
        JsonArray waitingAreas = new Gson().toJsonTree(school.waitingAreas).getAsJsonArray();
        for (int i = 0; i < waitingAreas.size(); i++) {
            waitingAreas.get(i).getAsJsonObject().addProperty("startCallTime", school.callHours.start);
            waitingAreas.get(i).getAsJsonObject().addProperty("endCallTime", school.callHours.end);
        }
        bean.add("waitingArea", waitingAreas);
        bean.addProperty("activityTellMe", "");
        JsonArray students = new JsonArray();
        for (State.StudentLink link : user.students) {
            students.add(studentBean(request, state.student(link.id), link.kinship));
        }
        bean.add("students", students);
        bean.addProperty("guardianID", user.guardianID);
        bean.addProperty("guardianDocument", user.document);
        bean.addProperty("sendLogs", user.sendLogs);
        bean.add("settings", state.settings(user));
        bean.addProperty("fsfUser", user.fsfUser);
        bean.addProperty("statusPhoto", user.statusPhoto);
        for (State.Vehicle vehicle : user.vehicles) {
            if (vehicle.is_default == 1) {
                bean.add("vehiclesParent", VehiclesApi.vehicleBean(state, vehicle));
            }
        }
        return bean;
    }

    /** StudentBeans */
    public static JsonObject studentBean(SchoolServer.Request request, State.Student student, String kinship) {
        JsonObject bean = new JsonObject();
        bean.addProperty("studentID", student.id);
        bean.addProperty("name", student.name);
        bean.addProperty("grade", student.grade);
        bean.addProperty("kinship", kinship);
        bean.addProperty("photo", student.photo);
        String[] parts = student.photo.split("/");
        bean.addProperty("photoFileName", parts[parts.length - 1]);
        bean.addProperty("studentWaitingAreaID", student.waitingAreaID);
        bean.addProperty("callCode", student.callCode);
        bean.addProperty("exitHour", student.exitHour);
        bean.addProperty("isGoingToSchool", student.isGoingToSchool);
        bean.addProperty("restrictClassToday", student.restrictClassToday);
        return bean;
    }
}
