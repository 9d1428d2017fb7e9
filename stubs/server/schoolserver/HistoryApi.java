// Stand-in for the school servers (directory + school API), which can't be had here.
// v1/student/getExitRecords: a student's history (exit records).
//   studentID -> info {records:[NoticeRecordsBeans {date "yyyy-MM-dd HH:mm:ss", guardianName, gate ("" when none)}]}, newest first
//   1 ok; -1 not the user's student; -2 the history is off for the user (setting showNoticeRecord 0)
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class HistoryApi {

    private HistoryApi() {
    }

    static void register(SchoolServer server) {
        server.route("v1/student/getExitRecords", HistoryApi::getExitRecords);
    }

    private static JsonObject getExitRecords(SchoolServer.Request request) {
        State.User user = request.user();
        String id = request.field("studentID");
        if (request.state().link(user, id) == null) {
            return SchoolServer.answer(-1, "Student not found");
        }
        if (request.state().setting(user, "showNoticeRecord") == 0) {
            return SchoolServer.answer(-2, "History not available");
        }
        JsonArray records = new JsonArray();
        List<State.ExitRecord> exits = request.state().student(id).exitRecords;
        for (int i = exits.size() - 1; i >= 0; i--) {
            State.ExitRecord exit = exits.get(i);
            JsonObject record = new JsonObject();
            record.addProperty("date", exit.date);
            record.addProperty("guardianName", exit.guardianName);
            record.addProperty("gate", exit.gate);
            records.add(record);
        }
        JsonObject info = new JsonObject();
        info.add("records", records);
        return SchoolServer.answer(1, "OK", info);
    }
}
