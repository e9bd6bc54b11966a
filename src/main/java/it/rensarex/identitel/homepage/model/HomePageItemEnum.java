package it.rensarex.identitel.homepage.model;

//enum che elenca le tipologie dei codici numerici presenti nell'app
public enum HomePageItemEnum {
    /**
     * Declaration order fixes ordinal(), so reordering the constants changes their ordinals.
     */
    OTP1(), OTP_PLUS(), OTP_SIGN(), ADD_TOKEN(), CUSTOM();
}
