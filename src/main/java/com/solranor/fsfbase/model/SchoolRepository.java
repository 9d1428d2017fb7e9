package com.solranor.fsfbase.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.core.common.ApiUrls;
import app.core.common.AppLogger;
import app.core.common.AppUtils;

import com.android.volley.VolleyError;
import com.galraria.fsf_library.Utils.Others.HttpRequest;
import com.google.gson.Gson;
import com.solranor.fsfbase.beans.GetSchoolJson;
import com.solranor.fsfbase.beans.SchoolsBeans;
import com.solranor.fsfbase.util.AppConstants;
import com.solranor.fsfbase.util.AppSession;
import com.solranor.fsfbase.util.DataSync;

import java.util.ArrayList;

/**
 * The school directory: searches it (by name, city or code; an empty search lists every school)
 * and keeps the school the user chooses.
 */
public class SchoolRepository {
    private SchoolCallback callback;
    private ArrayList<SchoolsBeans> schools = new ArrayList<>();

    public interface SchoolCallback {
        void onSchoolsLoaded(ArrayList<SchoolsBeans> schools);

        void onSchoolsFiltered(ArrayList<SchoolsBeans> schools);

        void onSchoolFailed(String message, int code);
    }

    public void setCallback(SchoolCallback callback) {
        this.callback = callback;
    }

    public int getSchoolCount() {
        return schools.size();
    }

    public boolean hasSchools() {
        return !schools.isEmpty();
    }

    /**
     * The answer comes through onSchoolsLoaded for an empty query (the whole list), through
     * onSchoolsFiltered for a query, and through onSchoolFailed when nothing is found or the
     * directory can't be reached.
     */
    public void searchSchools(Activity activity, final String query) {
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> keys = new ArrayList<>();
        values.add(query.trim());
        keys.add("busca");

        HttpRequest httpRequest = new HttpRequest(activity);
        httpRequest.setListener(new HttpRequest.ResponseListener() {
            @Override
            public void onStart() {
                AppLogger.log(AppConstants.getLogTag(), "School search " + query);
            }

            @Override
            public void onSuccess(String response) {
                GetSchoolJson schoolJson = new Gson().fromJson(response, GetSchoolJson.class);
                if (schoolJson == null || schoolJson.getRetorno() == null || schoolJson.getRetorno().getInfoRetorno() == null) {
                    callback.onSchoolFailed("", -1);
                    return;
                }
                GetSchoolJson.InfoRetorno infoRetorno = schoolJson.getRetorno().getInfoRetorno();
                if (infoRetorno.getIdRetorno() != 0 || schoolJson.getRetorno().getInformacao() == null
                        || schoolJson.getRetorno().getInformacao().getEscola() == null) {
                    schools = new ArrayList<>();
                    callback.onSchoolFailed(infoRetorno.getDescrRetorno(), infoRetorno.getIdRetorno());
                    return;
                }
                schools = schoolJson.getRetorno().getInformacao().getEscola();
                if (query.trim().equals("")) {
                    callback.onSchoolsLoaded(schools);
                } else {
                    callback.onSchoolsFiltered(schools);
                }
            }

            @Override
            public void onError(int responseCode, VolleyError error) {
                callback.onSchoolFailed(error != null ? String.valueOf(error.getMessage()) : "", responseCode);
            }
        });
        httpRequest.post(AppUtils.getDirectoryUrl(activity), values, keys);
    }

    /**
     * A school served by another app (it has a store link) opens that app's store page. Else the
     * school's server URL, code and login type are saved and the activity ends with RESULT_OK.
     */
    public void chooseSchool(Activity activity, SchoolsBeans school) {
        if (school.getUrlLojaAndroid() != null && !school.getUrlLojaAndroid().equals("")) {
            openSchoolUrl(activity, school.getUrlLojaAndroid());
            return;
        }
        DataSync dataSync = new DataSync();
        dataSync.saveValue(school.getEndereco(), AppConstants.getServerUrlKey(), activity);
        // The directory gives the final URL, so it is not rewritten at the next start.
        dataSync.saveValue("1", AppConstants.getUrlUpdatedKey(), activity);
        dataSync.saveValue(school.getCodigo(), AppConstants.getSchoolCodeKey(), activity);
        dataSync.saveValue(String.valueOf(school.getTipoSingleSignOn()), AppConstants.getLoginTypeKey(), activity);
        dataSync.saveValue(school.getNome(), AppConstants.getSchoolNameKey(), activity);
        ApiUrls.saveSchoolUrl(school.getEndereco());
        AppSession.getInstance().setLoginType(school.getTipoSingleSignOn());
        AppSession.getInstance().setSchoolName(school.getNome());

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void openSchoolUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }
}
