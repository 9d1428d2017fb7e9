// Stand-in for the school servers (directory + school API), which can't be had here.
// v1/banner/*: the school's banner and its view and click counts (see SchoolServer for fields and codes).
package schoolserver;

import com.google.gson.JsonObject;

final class BannerApi {

    private BannerApi() {
    }

    static void register(SchoolServer server) {
        server.route("v1/banner/getBanner", BannerApi::getBanner);
        server.route("v1/banner/addViews", BannerApi::addViews);
        server.route("v1/banner/addClicks", BannerApi::addClicks);
    }

    private static JsonObject getBanner(SchoolServer.Request request) {
        State.User user = request.user();
        State.Banner banner = request.school().banner;
        if (banner == null || request.state().setting(user, "allowBanner") != 1) {
            return SchoolServer.answer(-1, "No banner");
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("id", banner.id);
        bean.addProperty("banner", request.schoolUrl() + "files/" + banner.image + "?size=" + request.field("size"));
        bean.addProperty("link", request.schoolUrl() + banner.link);
        JsonObject info = new JsonObject();
        info.add("banner", bean);
        return SchoolServer.answer(0, "OK", info);
    }

    private static JsonObject addViews(SchoolServer.Request request) {
        request.user();
        State.Banner banner = request.school().banner;
        if (banner == null) {
            return SchoolServer.answer(-1, "No banner");
        }
        banner.views++;
        return SchoolServer.answer(0, "OK");
    }

    private static JsonObject addClicks(SchoolServer.Request request) {
        request.user();
        State.Banner banner = request.school().banner;
        if (banner == null) {
            return SchoolServer.answer(-1, "No banner");
        }
        banner.clicks++;
        return SchoolServer.answer(0, "OK");
    }
}
