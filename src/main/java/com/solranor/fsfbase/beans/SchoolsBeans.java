/*
 * Holds one school entry as ten fields, eight Strings and two ints, each read through a plain
 * getter. There is no logic: an unset String reads null and an unset int reads 0.
 */
package com.solranor.fsfbase.beans;

public class SchoolsBeans {
    private String cidade;
    private String codigo;
    /**
     * This is the only field here with a getter but no setter, so code in this class can read it
     * but never assign it.
     */
    private String document_name;
    private String endereco;
    private String nome;
    /**
     * Int codes; this class stores whatever value is set and checks no range.
     */
    private int tipoEscola;
    private int tipoSingleSignOn;
    /**
     * Kept as plain Strings, with no URL parsing or checks.
     */
    private String urlLojaAndroid;
    private String urlLojaiOS;
    private String urlPhoto;

    public String getCidade() {
        return this.cidade;
    }

    public String getCodigo() {
        return this.codigo;
    }

    public String getDocument_name() {
        return this.document_name;
    }

    public String getEndereco() {
        return this.endereco;
    }

    public String getNome() {
        return this.nome;
    }

    public int getTipoEscola() {
        return this.tipoEscola;
    }

    public int getTipoSingleSignOn() {
        return this.tipoSingleSignOn;
    }

    public String getUrlLojaAndroid() {
        return this.urlLojaAndroid;
    }

    public String getUrlLojaiOS() {
        return this.urlLojaiOS;
    }

    public String getUrlPhoto() {
        return this.urlPhoto;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTipoEscola(int tipoEscola) {
        this.tipoEscola = tipoEscola;
    }

    public void setTipoSingleSignOn(int tipoSingleSignOn) {
        this.tipoSingleSignOn = tipoSingleSignOn;
    }

    public void setUrlLojaAndroid(String urlLojaAndroid) {
        this.urlLojaAndroid = urlLojaAndroid;
    }

    public void setUrlLojaiOS(String urlLojaiOS) {
        this.urlLojaiOS = urlLojaiOS;
    }

    public void setUrlPhoto(String urlPhoto) {
        this.urlPhoto = urlPhoto;
    }
}
