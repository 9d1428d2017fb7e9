// Stand-in for the school servers (directory + school API), which can't be had here.
//
// One JDK HttpServer on 127.0.0.1 serves both:
//   - the school directory at <url>directory/ (the client reaches it as ApiUrls.getServerHost() + "directory/");
//   - each school's API at <url><segment>/ (the directory's "endereco"), calls arriving as POST /<segment>/v1/<area>/<action>.
// Start: SchoolServer.start(0) in a test, or `java schoolserver.SchoolServer [port]` (prints the URL, runs until killed).
// State: State.load() reads stubs/server/seed.json (or the file named by -Dschoolserver.seed).
//
// Requests: POST, application/x-www-form-urlencoded (or multipart/form-data; a file part is read as text).
// The session token is taken from the "Authorization" header ("Bearer <t>" or "<t>"), else a "token" header,
// else a "token" form field. A missing or unknown token answers HTTP 401 with {"infoReturn":{"returnID":-3,...}}.
// Every answer is JSON: {"infoReturn":{"returnID":int,"returnDescr":String}, "info":{...}} unless noted.
// Bean keys: StudentBeans {studentID,name,grade,kinship,photo,photoFileName,studentWaitingAreaID,callCode,exitHour,
// isGoingToSchool,restrictClassToday}; WaitingAreaBeans {id,name,latitude,longitude,distance,turnOnFence,gates:[{id,name}]};
// VehiclesBeans {id,model,plate,color_id,color_code,is_default}; VehiclesColorBeans {id,name,color_code};
// GuardianBeans {id,name,doc,email,photo,statusPhoto}; StudentNotificationBeans {id,name,photo,device:{status,device_info},
// studentAllowedToGoOutAlone,goOutAloneExpirationDate}; BannerBeans {id,banner,link}.
//
// Directory (no token)
//   POST directory/  codEscola=<code> (+ tipo, page, soCel, appVersion, showTestSchools, tipoCustomizacao: ignored)
//        -> {"retorno":{"infoRetorno":{"idRetorno":0|1,"descrRetorno"},"informacao":{"endereco":<school url>,"escola":[SchoolsBeans]}}}
//        without codEscola: busca=<text> (name, city or code; "" = all) -> same shape, "escola" = the matches, no "endereco".
//        idRetorno 0 = found, 1 = none. SchoolsBeans {cidade,codigo,document_name,endereco,nome,tipoEscola,tipoSingleSignOn,
//        urlLojaAndroid,urlLojaiOS,urlPhoto}.
// Login (no token; answer {"infoReturn", "userBeans": UserBeans} with userBeans only on success)
//   v1/user/sdkLogin         requestDate, accessToken, document, partnerID, gcm, locale, deviceType
//                            1 ok; -1 access token doesn't match document|partnerID|requestDate or unknown document; -2 no student
//   v1/user/login            user (e-mail or phone), password (password or access code), accessCode ("1" = code),
//                            fingerprint ("1" = device can keep a fingerprint token), gcm
//                            0 ok; -1 wrong user/password/code; -2 no student linked
//   v1/user/loginToken       token (or the request token)                      0 ok; -3 (HTTP 401) bad token; -2 no student
//   v1/user/loginFingerprint tokenFP                                          0 ok; -3 (HTTP 401) bad token; -2 no student
//   v1/user/requestAccessCode email or phone ("55..." digits)                 0 code sent (recorded as "code"); 1 password required; -1 not found
//   v1/user/forgotPassword   email  -> info {indSingleSignOn,textForgetPassword,textForgetPasswordEn,urlForgetPass}
//                            0 new password sent (recorded as "password"); 1 show the school's text/URL; -1 not found
// User (token)
//   v1/user/agreeTerms       -                                                1 ok (settings.agreeTerms := 1)
//   v1/user/changeUserInfo   previousPassword, newPassword, phone             1 saved; -1 current password wrong
//   v1/user/sendErrorLogs    log_file (Base64 text)                           1 stored (recorded as "errorLog", sendLogs := 0); -1 empty
// Guardian (token)
//   v1/guardian/findGuardian studentID -> info {guardians:[GuardianBeans]}   1 ok; -1 not the user's student
//   v1/guardian/unlinkGuardian studentID, unlinkGuardianID                   1 removed; -2 user is no parent (kinship >= 2);
//                                                                            -6 guardian registered by the school; -1 unknown
//   v1/guardian/addGuardian  studentID, name, document, email, phone, photo (optional Base64 JPEG)
//                            1 ok; -1 missing field/bad photo; -2 not the user's student; -7 user is no parent;
//                            -3 already a guardian of the student; -8 the school's maxGuardians reached
//   v1/guardian/addGuardianPhoto photo                                       1 ok (statusPhoto := 2); -2 a photo is waiting approval; -1 bad photo
//   v1/guardian/addStudentPhoto photo, studentID -> info {path_photo}        1 ok; -1 bad photo or not the user's student
//   v1/guardian/newTemporaryAuthorizarion studentID, title, text             1 ok (recorded as "temporaryAuthorization"); -1 bad
// Vehicles (token)
//   v1/vehicles/getVehiclesParent -> info {vehiclesParent:[VehiclesBeans], colors:[VehiclesColorBeans]}   1 ok
//   v1/vehicles/setDefaultVehicleParent vehicleParentID, isDefault           1 ok; -1 unknown vehicle
//   v1/vehicles/removeVehicleParent vehicleParentID                          1 ok; -1 unknown vehicle
//   v1/vehicles/changeVehiclesParentInfo vehicleParentID (<= 0 = new), vehicleModel, vehiclePlate, vehicleColorID, isDefault
//                            1 ok; -1 unknown vehicle or empty model/plate; -2 unknown colour; -3 plate already on another vehicle
// Banner (token)
//   v1/banner/getBanner      size -> info {banner: BannerBeans}              0 ok; -1 no banner or banners off for the user
//   v1/banner/addViews, v1/banner/addClicks   -                              0 counted; -1 no banner
// Student app (token)
//   v1/StudentNotificationsAPI/getStudentsDevice -> info {allowedGoToOutAlone, students:[StudentNotificationBeans]}   0 ok;
//                            -2 (no info) the student app is off for the user (setting allowSendStudentNotification 0)
//   v1/StudentNotificationsAPI/generateLinkStudentNotification student_id -> info {link, token}   0 ok (device status 1); -1 not the user's
//   v1/StudentNotificationsAPI/cancelStudentNotifications student_id        0 ok (device status 0); -1 not the user's
//   v1/StudentNotificationsAPI/setGoOutAlone student_id, allow_go_out_alone, go_out_alone_expiration_date ("" or yyyy-MM-dd)
//                            1 ok; -1 not the user's student or bad date; -2 the school doesn't allow it
// Lane (token): v1/lane/callStudents, scheduleCall, emergency, uploadVaccinePhoto (fields and codes in LaneApi.java)
// History (token): v1/student/getExitRecords studentID (fields and codes in HistoryApi.java)
// Menu sections (token): v1/schedule/getMonthSchedule, v1/bulletin/getBulletins, v1/schoolBus/getTravels,
//   v1/qrCode/getUserQrCode, v1/qrCode/readQrCode (fields and codes in SectionsApi.java)
// Files: GET <segment>/files/<name> answers a banner image (beside the seed file) or an uploaded photo.
package schoolserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SchoolServer {

    /** One endpoint: reads the request, changes or reads the state, returns the JSON answer. */
    public interface Handler {
        JsonObject handle(Request request);
    }

    /** Thrown by Request.user() when the token is missing or unknown; answered as HTTP 401, returnID -3. */
    public static final class BadToken extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadToken() {
            super("Invalid token");
        }
    }

    /** A parsed POST: its school (null for the directory), form fields and token. */
    public static final class Request {
        private final SchoolServer server;
        private final State.School school;
        private final Map<String, String> fields;
        private final String token;

        Request(SchoolServer server, State.School school, Map<String, String> fields, String token) {
            this.server = server;
            this.school = school;
            this.fields = fields;
            this.token = token;
        }

        public State state() {
            return server.state;
        }

        public State.School school() {
            return school;
        }

        /** The field's value, "" when absent. */
        public String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        public boolean has(String name) {
            return fields.containsKey(name);
        }

        /** The token sent with the request ("" when none). */
        public String token() {
            return token;
        }

        /** The user the token belongs to in this school; throws BadToken otherwise. */
        public State.User user() {
            State.User user = school == null ? null : server.state.userByToken(school, token);
            if (user == null) throw new BadToken();
            return user;
        }

        /** The server's own URL, "http://127.0.0.1:<port>/". */
        public String serverUrl() {
            return server.url();
        }

        /** This school's base URL, "<server url><segment>/". */
        public String schoolUrl() {
            return server.schoolUrl(school);
        }
    }

    private final HttpServer http;
    private final State state;
    private final Map<String, Handler> schoolRoutes = new HashMap<>();
    private final Map<String, Handler> hostRoutes = new HashMap<>();

    private SchoolServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one) with the state of the seed file. */
    public static SchoolServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            SchoolServer server = new SchoolServer(http, State.load());
            DirectoryApi.register(server);
            UserApi.register(server);
            GuardianApi.register(server);
            VehiclesApi.register(server);
            BannerApi.register(server);
            StudentNotificationsApi.register(server);
            SectionsApi.register(server);
            LaneApi.register(server);
            HistoryApi.register(server);
            http.createContext("/", server::dispatch);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Can't start the school server on port " + port, e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String schoolUrl(State.School school) {
        return url() + school.segment + "/";
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds a school API endpoint, path as "v1/<area>/<action>". */
    public void route(String path, Handler handler) {
        schoolRoutes.put(trim(path), handler);
    }

    /** Adds an endpoint outside any school (the directory). */
    public void hostRoute(String path, Handler handler) {
        hostRoutes.put(trim(path), handler);
    }

    // ---- answer helpers

    /** {"infoReturn":{"returnID":id,"returnDescr":descr}} */
    public static JsonObject answer(int returnID, String returnDescr) {
        JsonObject infoReturn = new JsonObject();
        infoReturn.addProperty("returnID", returnID);
        infoReturn.addProperty("returnDescr", returnDescr);
        JsonObject answer = new JsonObject();
        answer.add("infoReturn", infoReturn);
        return answer;
    }

    /** {"infoReturn":{...},"info":info} */
    public static JsonObject answer(int returnID, String returnDescr, JsonElement info) {
        JsonObject answer = answer(returnID, returnDescr);
        answer.add("info", info);
        return answer;
    }

    /** Decodes Base64 with or without line breaks; null when it isn't Base64 or is empty. */
    public static byte[] decodeBase64(String text) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(text.trim());
            return data.length == 0 ? null : data;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    // ---- dispatch

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = trim(exchange.getRequestURI().getPath());
            Handler handler = hostRoutes.get(path);
            State.School school = null;
            if (handler == null) {
                int slash = path.indexOf('/');
                school = slash < 0 ? null : state.schoolBySegment(path.substring(0, slash));
                if (school == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String rest = path.substring(slash + 1);
                if (rest.startsWith("files/") && exchange.getRequestMethod().equals("GET")) {
                    String name = rest.substring("files/".length());
                    byte[] data = state.file(name);
                    if (data == null) send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    else send(exchange, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
                    return;
                }
                handler = schoolRoutes.get(rest);
                if (handler == null) {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            if (!exchange.getRequestMethod().equals("POST")) {
                send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> fields = readFields(exchange);
            Request request = new Request(this, school, fields, token(exchange, fields));
            JsonObject answer;
            try {
                synchronized (state) {
                    answer = handler.handle(request);
                }
            } catch (BadToken e) {
                sendJson(exchange, 401, answer(-3, e.getMessage()));
                return;
            }
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            sendJson(exchange, 500, answer(-99, String.valueOf(e)));
        } finally {
            exchange.close();
        }
    }

    private static String token(HttpExchange exchange, Map<String, String> fields) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && !header.isEmpty()) {
            return header.startsWith("Bearer ") ? header.substring("Bearer ".length()).trim() : header.trim();
        }
        header = exchange.getRequestHeaders().getFirst("token");
        if (header != null && !header.isEmpty()) return header.trim();
        String field = fields.get("token");
        return field == null ? "" : field;
    }

    private static Map<String, String> readFields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) parseForm(query, fields);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, type, fields);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), fields);
        }
        return fields;
    }

    /** name=value&... ; the first value of a repeated name is kept. */
    private static void parseForm(String form, Map<String, String> fields) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            fields.putIfAbsent(name, value);
        }
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> fields) {
        int at = type.indexOf("boundary=");
        if (at < 0) return;
        String boundary = type.substring(at + "boundary=".length()).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so parts can be cut and turned back into bytes.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) continue;
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            fields.putIfAbsent(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void sendJson(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static String trim(String path) {
        String result = path;
        while (result.startsWith("/")) result = result.substring(1);
        while (result.endsWith("/")) result = result.substring(0, result.length() - 1);
        return result;
    }
}
