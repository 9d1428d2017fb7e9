/*
 * Holds a two-level structure: the outer object owns one Retorno, which pairs an InfoRetorno
 * (numeric idRetorno and descrRetorno text) with an Informacao that carries an endereco string.
 * Reading the address goes through getRetorno().getInformacao().getEndereco(), and every step can
 * return null until set.
 */
package com.galraria.fsf_library.Beans.Gson;

public class GetSchoolJson {

    private Retorno retorno;

    public Retorno getRetorno(){

        return retorno;
    }

    public void setRetorno(Retorno retorno){

        this.retorno = retorno;

    }

    public class Retorno{
        private InfoRetorno infoRetorno;
        private Informacao informacao;

        public InfoRetorno getInfoRetorno(){

            return infoRetorno;
        }
        public Informacao getInformacao(){

            return informacao;
        }

        public void setInfoRetorno(InfoRetorno infoRetorno){

            this.infoRetorno = infoRetorno;
        }

        public void setInformacao(Informacao informacao){

            this.informacao = informacao;
        }
    }

    public class InfoRetorno{

        private int idRetorno;
        private String descrRetorno;

        public String getDescrRetorno(){

            return descrRetorno;
        }

        public int getIdRetorno(){

            return idRetorno;
        }

        public void setDescrRetorno(String descrRetorno){

            this.descrRetorno = descrRetorno;
        }

        public void setIdRetorno(int idRetorno){

            this.idRetorno = idRetorno;
        }
    }

    /**
     * Has only a getter, so nothing in this class assigns endereco, and it stays null unless
     * something writes the private field directly.
     */
    public class Informacao{

        private String endereco;

        public String getEndereco(){

            return endereco;
        }
    }

}  // GetSchoolJson Class
