// Stand-in for the school servers (directory + school API), which can't be had here.
// In-memory state of the stand-in, seeded from stubs/server/seed.json.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in knows. Handlers run one at a time while holding this object's lock;
 * tests read it through the accessors below.
 */
public final class State {

    public static final class School {
        public String code;
        public String name;
        public String city;
        public String segment;
        public int tipoSingleSignOn;
        public int maxGuardians;
        public int allowedGoToOutAlone;
        public CallHours callHours;
        public String forgetPasswordUrl = "";
        public String forgetPasswordText = "";
        public String forgetPasswordTextEn = "";
        public JsonObject settings = new JsonObject();
        public JsonObject texts = new JsonObject();
        public List<WaitingArea> waitingAreas = new ArrayList<>();
        public Banner banner;
        public List<ScheduleEvent> schedule = new ArrayList<>();
        public List<Bulletin> bulletins = new ArrayList<>();
        public List<Travel> travels = new ArrayList<>();
        /** The codes of the school's own QR codes that parents may read and send. */
        public List<String> qrCodes = new ArrayList<>();
    }

    /** An event of the school's agenda; date "yyyy-MM-dd". */
    public static final class ScheduleEvent {
        public String date;
        public String title;
        public String description;
    }

    public static final class Bulletin {
        public String date;
        public String title;
        public String text;
    }

    /** A student's school-bus travel: status 0 waiting boarding, 1 on board, 2 landed, 3 not boarded; date "yyyy-MM-dd HH:mm:ss" in timezone. */
    public static final class Travel {
        public String studentID;
        public int status;
        public String date;
        public String timezone;
    }

    public static final class CallHours {
        public String start;
        public String end;
    }

    public static final class WaitingArea {
        public String id;
        public String name;
        public String latitude;
        public String longitude;
        public double distance;
        public int turnOnFence;
        public List<Gate> gates = new ArrayList<>();
    }

    public static final class Gate {
        public int id;
        public String name;
    }

    public static final class Banner {
        public int id;
        public String image;
        public String link;
        public int views;
        public int clicks;
    }

    public static final class Color {
        public int id;
        public String name;
        public String color_code;
    }

    public static final class Device {
        public int status;
        public String device_info = "";
    }

    public static final class Student {
        public String id;
        public String school;
        public String name;
        public String grade;
        public String photo = "";
        public String waitingAreaID;
        public String callCode;
        public String exitHour;
        public int isGoingToSchool;
        public int restrictClassToday;
        public Device device = new Device();
        public int allowedToGoOutAlone;
        public String goOutAloneExpirationDate = "";
        /** Token of the last student-app link; "" when none is open. */
        public String appToken = "";
        /** The student's history (exit records), oldest first. */
        public List<ExitRecord> exitRecords = new ArrayList<>();
    }

    /** One exit of a student: when the notice was sent ("yyyy-MM-dd HH:mm:ss"), who sent it, the gate ("" when none). */
    public static final class ExitRecord {
        public String date;
        public String guardianName;
        public String gate = "";
    }

    public static final class StudentLink {
        public String id;
        /** Kinship code as the app reads it (an integer string); below 2 = parent. */
        public String kinship;
    }

    public static final class Vehicle {
        public int id;
        public String model;
        public String plate;
        public int color_id;
        public int is_default;
    }

    public static final class User {
        public String id;
        public String school;
        public String name;
        public String email;
        public String phone;
        /** "" for a user who logs in with e-mailed or texted codes. */
        public String password = "";
        public String token;
        public String tokenFP = "";
        public String guardianID;
        public String document;
        public String photo = "";
        public int statusPhoto;
        public int fsfUser = 1;
        public int sendLogs;
        public String gcm = "";
        /** Overrides of the school's settings for this user (e.g. agreeTerms). */
        public JsonObject settings = new JsonObject();
        public List<StudentLink> students = new ArrayList<>();
        public List<Vehicle> vehicles = new ArrayList<>();
        /** The access code last sent and not yet used; "" when none. */
        public String pendingCode = "";
    }

    public static final class Guardian {
        public String id;
        public String name;
        public String doc;
        public String email;
        public String phone = "";
        public String photo = "";
        public int statusPhoto;
        /** "school" for guardians the school registered (parents can't remove them), else the user id. */
        public String addedBy;
        public List<String> students = new ArrayList<>();
    }

    /** One recorded event (a call, a schedule, an emergency, a sent code...): who, what, when. */
    public static final class Event {
        public final String kind;
        public final String userId;
        public final Map<String, String> fields;
        public final long time;

        Event(String kind, String userId, Map<String, String> fields, long time) {
            this.kind = kind;
            this.userId = userId;
            this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
            this.time = time;
        }

        public String get(String name) {
            return fields.get(name);
        }
    }

    private List<School> schools = new ArrayList<>();
    private List<Color> colors = new ArrayList<>();
    private List<Student> students = new ArrayList<>();
    private List<User> users = new ArrayList<>();
    private List<Guardian> guardians = new ArrayList<>();
    private transient List<Event> events = new ArrayList<>();
    private transient Map<String, byte[]> files = new HashMap<>();
    private transient int lastId = 1000;

    /** Reads the seed file: system property "schoolserver.seed", else stubs/server/seed.json found from the working directory up. */
    public static State load() {
        String configured = System.getProperty("schoolserver.seed");
        if (configured != null && !configured.isEmpty()) {
            return load(Paths.get(configured));
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path seed = dir.resolve("stubs/server/seed.json");
            if (Files.isRegularFile(seed)) {
                return load(seed);
            }
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/server/seed.json not found");
    }

    public static State load(Path seed) {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            State state = new Gson().fromJson(reader, State.class);
            state.events = new ArrayList<>();
            state.files = new HashMap<>();
            state.lastId = 1000;
            // Each school's banner image lies beside the seed file.
            for (School school : state.schools) {
                Path image = school.banner == null ? null : seed.resolveSibling(school.banner.image);
                if (image != null && Files.isRegularFile(image)) {
                    state.files.put(school.banner.image, Files.readAllBytes(image));
                }
            }
            return state;
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + seed, e);
        }
    }

    // ---- lookups (callers hold the lock or are tests reading after the app's callback)

    public synchronized List<School> schools() {
        return new ArrayList<>(schools);
    }

    public synchronized School school(String code) {
        for (School school : schools) {
            if (school.code.equals(code)) return school;
        }
        return null;
    }

    public synchronized School schoolBySegment(String segment) {
        for (School school : schools) {
            if (school.segment.equals(segment)) return school;
        }
        return null;
    }

    public synchronized List<Color> colors() {
        return new ArrayList<>(colors);
    }

    public synchronized Color color(int id) {
        for (Color color : colors) {
            if (color.id == id) return color;
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    public synchronized User user(String email) {
        for (User user : users) {
            if (user.email.equalsIgnoreCase(email)) return user;
        }
        return null;
    }

    /** The user of the school with this e-mail, or with this phone (digits compared, with or without the 55 prefix). */
    public synchronized User userByLogin(School school, String emailOrPhone) {
        String digits = emailOrPhone.replaceAll("[^0-9]", "");
        for (User user : users) {
            if (!user.school.equals(school.code)) continue;
            if (!emailOrPhone.isEmpty() && user.email.equalsIgnoreCase(emailOrPhone.trim())) return user;
            String phone = user.phone.replaceAll("[^0-9]", "");
            if (!digits.isEmpty() && (phone.equals(digits) || phone.equals("55" + digits))) return user;
        }
        return null;
    }

    public synchronized User userByToken(School school, String token) {
        if (token == null || token.isEmpty()) return null;
        for (User user : users) {
            if (user.school.equals(school.code) && token.equals(user.token)) return user;
        }
        return null;
    }

    public synchronized User userByTokenFP(School school, String tokenFP) {
        if (tokenFP == null || tokenFP.isEmpty()) return null;
        for (User user : users) {
            if (user.school.equals(school.code) && tokenFP.equals(user.tokenFP)) return user;
        }
        return null;
    }

    public synchronized User userByDocument(School school, String document) {
        for (User user : users) {
            if (user.school.equals(school.code) && user.document.equals(document)) return user;
        }
        return null;
    }

    public synchronized Student student(String id) {
        for (Student student : students) {
            if (student.id.equals(id)) return student;
        }
        return null;
    }

    /** The user's link to the student, or null when the student is not the user's. */
    public synchronized StudentLink link(User user, String studentId) {
        for (StudentLink link : user.students) {
            if (link.id.equals(studentId)) return link;
        }
        return null;
    }

    public synchronized List<Guardian> guardians() {
        return new ArrayList<>(guardians);
    }

    public synchronized Guardian guardian(String id) {
        for (Guardian guardian : guardians) {
            if (guardian.id.equals(id)) return guardian;
        }
        return null;
    }

    public synchronized Guardian guardianByDocument(String doc) {
        for (Guardian guardian : guardians) {
            if (guardian.doc.equals(doc)) return guardian;
        }
        return null;
    }

    public synchronized List<Guardian> guardiansOf(String studentId) {
        List<Guardian> result = new ArrayList<>();
        for (Guardian guardian : guardians) {
            if (guardian.students.contains(studentId)) result.add(guardian);
        }
        return result;
    }

    synchronized void addGuardian(Guardian guardian) {
        guardians.add(guardian);
    }

    synchronized void removeGuardian(Guardian guardian) {
        guardians.remove(guardian);
    }

    /** The school's settings with the user's own values over them. */
    public synchronized JsonObject settings(User user) {
        JsonObject merged = school(user.school).settings.deepCopy();
        for (Map.Entry<String, JsonElement> entry : user.settings.entrySet()) {
            merged.add(entry.getKey(), entry.getValue());
        }
        return merged;
    }

    public synchronized int setting(User user, String name) {
        JsonElement value = settings(user).get(name);
        return value == null ? 0 : value.getAsInt();
    }

    synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    // ---- files (banner images and uploaded photos), served at <school url>files/<name>

    synchronized String storeFile(byte[] data, String extension) {
        String name = "f" + nextId() + "." + extension;
        files.put(name, data);
        return name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    // ---- recorded events

    /** Records an event; kinds used so far: call, schedule, emergency, temporaryAuthorization, errorLog, code, password. */
    public synchronized Event record(String kind, User user, Map<String, String> fields) {
        Event event = new Event(kind, user == null ? "" : user.id, fields, System.currentTimeMillis());
        events.add(event);
        return event;
    }

    public synchronized List<Event> records(String kind) {
        List<Event> result = new ArrayList<>();
        for (Event event : events) {
            if (event.kind.equals(kind)) result.add(event);
        }
        return result;
    }

    public List<Event> calls() {
        return records("call");
    }

    public List<Event> schedules() {
        return records("schedule");
    }

    public List<Event> emergencies() {
        return records("emergency");
    }
}
