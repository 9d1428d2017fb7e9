/*
 * Holds a school-list response nested one level deeper than the other wrappers. The single
 * top-level Retorno contains an InfoRetorno with the return ID and description, and an Informacao
 * with the list of SchoolsBeans under escola. Reaching the schools takes
 * getRetorno().getInformacao().getEscola(), and any of these levels is null until set.
 */
package com.solranor.fsfbase.beans;

import java.util.ArrayList;

public class GetSchoolJson {
    private Retorno retorno;

    public class Informacao {
        /**
         * Each element is a SchoolsBeans. The list reference is stored and returned exactly as
         * given.
         */
        private ArrayList<SchoolsBeans> escola;

        public ArrayList<SchoolsBeans> getEscola() {
            return this.escola;
        }

        public void setEscola(ArrayList<SchoolsBeans> escola) {
            this.escola = escola;
        }
    }

    public class InfoRetorno {
        private String descrRetorno;
        /**
         * Defaults to 0 if never set.
         */
        private int idRetorno;

        public String getDescrRetorno() {
            return this.descrRetorno;
        }

        public int getIdRetorno() {
            return this.idRetorno;
        }

        public void setDescrRetorno(String descrRetorno) {
            this.descrRetorno = descrRetorno;
        }

        public void setIdRetorno(int idRetorno) {
            this.idRetorno = idRetorno;
        }
    }

    public class Retorno {
        private InfoRetorno infoRetorno;
        private Informacao informacao;

        public InfoRetorno getInfoRetorno() {
            return this.infoRetorno;
        }

        public Informacao getInformacao() {
            return this.informacao;
        }

        public void setInfoRetorno(InfoRetorno infoRetorno) {
            this.infoRetorno = infoRetorno;
        }

        public void setInformacao(Informacao informacao) {
            this.informacao = informacao;
        }
    }

    public Retorno getRetorno() {
        return this.retorno;
    }

    public void setRetorno(Retorno retorno) {
        this.retorno = retorno;
    }
}
