/*
 * Plain public fields; timestamp and numeroMassimoIstanze are nullable Longs, while isEmpty starts
 * false.
 */
package it.rensarex.networklayer.model;

import java.util.List;

public class VerifyApplication {

	public List<String> funzionalitaAttive;
	public List<UtentiIstanze> utentiIstanzeAliasAttivi;
	public Long timestamp;
	public Long numeroMassimoIstanze;
	public String messaggioInformativo;
	public boolean isEmpty = false;

}
