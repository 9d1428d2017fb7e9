/*
 * Holds a travels result as a status (InfoReturn) plus a payload (Info with a TravelBeans list),
 * and, unlike the sibling response holders, adds setters and Serializable. Its postProcess hook
 * walks every travel and calls that travel's own postProcess, so it must run only after info and
 * its list are set.
 */
package com.solranor.fsfbase.beans.SchoolBus;

import android.util.Log;

import com.galraria.fsf_library.Beans.PostProcessingEnabler;
import com.solranor.fsfbase.util.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTravelsJson  implements Serializable, PostProcessingEnabler.PostProcessable {
    private InfoReturn infoReturn;
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info)
    {
        this.info = info;
    }

    public InfoReturn getInfoReturn() {
        return infoReturn;
    }

    public void setInfoReturn(InfoReturn infoReturn) {
        this.infoReturn = infoReturn;
    }

    @Override
    public void postProcess() {
        // Verbose log line only; it has no effect on the data.
        Log.v(AppConstants.getLogTag(),"Teste");

        // Throws NullPointerException if info or its travel list is null; an empty list just skips
        // the loop.
        ArrayList<TravelBeans> teste = getInfo().getTravels();

        for(TravelBeans travelBeans : teste)
        {
            travelBeans.postProcess();
        }
    }

    /**
     * Inner classes here are non-static; each is Serializable as well, so a filled-in response
     * serializes whole.
     */
    public class Info implements Serializable{
        private ArrayList<TravelBeans> travels;

        public ArrayList<TravelBeans> getTravels() {
            return travels;
        }

        /**
         * Stores the given list reference, so later changes to that list show through getTravels.
         */
        public void setTravels(ArrayList<TravelBeans> travels) {
            this.travels = travels;
        }
    }

    public class InfoReturn implements Serializable{
        private int returnID;
        private String returnDescr;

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
}
