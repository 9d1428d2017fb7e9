// Stand-in for the school servers (directory + school API), which can't be had here.
// The school directory: lookup by school code and school search (see SchoolServer for the shapes).
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

final class DirectoryApi {

    private DirectoryApi() {
    }

    static void register(SchoolServer server) {
        server.hostRoute("directory/", DirectoryApi::findSchools);
    }

    private static JsonObject findSchools(SchoolServer.Request request) {
        JsonObject informacao = new JsonObject();
        JsonArray escola = new JsonArray();
        if (request.has("codEscola")) {
            State.School school = request.state().school(request.field("codEscola").trim());
            if (school != null) {
                informacao.addProperty("endereco", request.serverUrl() + school.segment + "/");
                escola.add(schoolBean(request, school));
            }
        } else {
            String query = request.field("busca").trim().toLowerCase(Locale.ROOT);
            for (State.School school : request.state().schools()) {
                if (school.name.toLowerCase(Locale.ROOT).contains(query)
                        || school.city.toLowerCase(Locale.ROOT).contains(query)
                        || school.code.equals(query)) {
                    escola.add(schoolBean(request, school));
                }
            }
        }
        informacao.add("escola", escola);

        JsonObject infoRetorno = new JsonObject();
        infoRetorno.addProperty("idRetorno", escola.size() > 0 ? 0 : 1);
        infoRetorno.addProperty("descrRetorno", escola.size() > 0 ? "OK" : "School not found");
        JsonObject retorno = new JsonObject();
        retorno.add("infoRetorno", infoRetorno);
        retorno.add("informacao", informacao);
        JsonObject answer = new JsonObject();
        answer.add("retorno", retorno);
        return answer;
    }

    /** SchoolsBeans */
    private static JsonObject schoolBean(SchoolServer.Request request, State.School school) {
        JsonObject bean = new JsonObject();
        bean.addProperty("cidade", school.city);
        bean.addProperty("codigo", school.code);
        bean.addProperty("document_name", school.settings.has("document_name") ? school.settings.get("document_name").getAsString() : "");
        bean.addProperty("endereco", request.serverUrl() + school.segment + "/");
        bean.addProperty("nome", school.name);
        bean.addProperty("tipoEscola", 0);
        bean.addProperty("tipoSingleSignOn", school.tipoSingleSignOn);
        bean.addProperty("urlLojaAndroid", "");
        bean.addProperty("urlLojaiOS", "");
        bean.addProperty("urlPhoto", "");
        return bean;
    }
}
