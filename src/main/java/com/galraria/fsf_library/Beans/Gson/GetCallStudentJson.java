/*
 * Holds a call time in Info, a numeric result ID with a description in InfoReturn, and a list of
 * StudentBeans. Info.postProcess is the only logic here. It takes the stored time and converts it
 * to a 12-hour clock when the default locale's language is Spanish. It then saves the result,
 * converted or not, to the shared AppSession singleton, so each call overwrites the saved call
 * time.
 */
package com.galraria.fsf_library.Beans.Gson;

import app.core.common.AppLogger;
import com.solranor.fsfbase.util.AppSession;
import app.core.common.AppUtils;

import com.solranor.fsfbase.beans.StudentBeans;
import com.galraria.fsf_library.Beans.PostProcessingEnabler;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class GetCallStudentJson {

    private Info info;
    private InfoReturn infoReturn;
    private ArrayList<StudentBeans> infoStudentCall;

    public Info getInfo() {
        return info;
    }

    public void setInfo(final Info info){

        this.info = info;
    }

    public class Info implements Serializable, PostProcessingEnabler.PostProcessable {
        private String infoTimeCall;

        public String getInfoTimeCall() {
            return infoTimeCall;
        }

        public void setInfoTimeCall(final String infoTimeCall){
            this.infoTimeCall = infoTimeCall;
        }

        @Override
        public void postProcess() {
            // Starts from the raw value, so any locale other than Spanish, or a failed parse,
            // saves the time exactly as received.
            String timeCall = infoTimeCall;
            AppLogger.log(AppUtils.getLogTag(), "Info = " + infoTimeCall);

            // Formata a hora para AM/PM se for em Espanhol
            if(!Locale.getDefault().getLanguage().contains("pt")) {
                // Matches by substring, so only language codes containing "es" are reformatted,
                // and a code containing "pt" never reaches this test.
                if (Locale.getDefault().getLanguage().contains("es")) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                    Date dateObj = null;
                    try
                    {
                        // Expects a 24-hour "HH:mm" value: for example "14:30" is parsed and later
                        // written as "02:30" followed by the default locale's PM marker.
                        dateObj = dateFormat.parse(infoTimeCall);
                    }
                    catch (Exception e)
                    {
                        // On a parse failure dateObj stays null, so the unformatted time is kept
                        // and the save below still runs.
                        e.printStackTrace();
                    }
                    if (dateObj != null) {
                        timeCall = new SimpleDateFormat("hh:mm a").format(dateObj);
                    }

                    AppLogger.log(AppUtils.getLogTag(), "Info = " + timeCall);
                }
            }

            // Salva a hora da chamada na sessão do app
            AppSession.getInstance().saveCallTime(timeCall);
        }
    }

    public InfoReturn getInfoReturn() {
        return infoReturn;
    }

    public void setInfoReturn(InfoReturn infoReturn){

        this.infoReturn = infoReturn;
    }

    public class InfoReturn{
        private String returnDescr;
        private int returnID;

        public String getReturnDescr() {
            return returnDescr;
        }

        public int getReturnID() {
            return returnID;
        }

        public void setReturnDescr(String returnDescr) {
            this.returnDescr = returnDescr;
        }

        public void setReturnID(int returnID) {
            this.returnID = returnID;
        }
    }

    public ArrayList<StudentBeans> getInfoStudentCall() {
        return infoStudentCall;
    }

    public void setInfoStudentCall(final ArrayList<StudentBeans> infoStudentCall){

        this.infoStudentCall = infoStudentCall;
    }
} //GetCallStudentJson Class
