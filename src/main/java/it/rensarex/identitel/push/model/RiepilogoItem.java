/*
 * Immutable title and value pair with a layout type; ORIZZONTAL and VERTICAL are the two type
 * constants defined here, though the constructor accepts any int.
 */
package it.rensarex.identitel.push.model;

public class RiepilogoItem {

    public static final int ORIZZONTAL = 1;
    public static final int VERTICAL = 2;
    
    private String titolo;
    private String value;
    private int type;

    public RiepilogoItem(String titolo, String value, int type) {
        this.titolo = titolo;
        this.value = value;
        this.type = type;
    }

    public String getTitolo() {
        return titolo;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
