/*
 * Mutable holder for a list of Item entries, each pairing codiceUtenteCifrato and idTokenIstanza
 * with the primario and preferenzaNotificaAttiva flags. The list is stored and returned as passed,
 * with no copy, so changes made through either reference are shared.
 */
package it.rensarex.networklayer.model;

import java.util.List;

public class AbilitazioneNotifica {

	private List<Item> abilitazioneNotifica;

	public AbilitazioneNotifica(List<Item> abilitazioneNotifica) {
		this.abilitazioneNotifica = abilitazioneNotifica;
	}

	public List<Item> getAbilitazioneNotifica() {
		return abilitazioneNotifica;
	}

	public void setAbilitazioneNotifica(List<Item> abilitazioneNotifica) {
		this.abilitazioneNotifica = abilitazioneNotifica;
	}

	/**
	 * A single item
	 */
	public static class Item {

		private String codiceUtenteCifrato;
		private String idTokenIstanza;
		private boolean primario, preferenzaNotificaAttiva;

		/**
		 * Item is a static nested class, so it is built without an enclosing AbilitazioneNotifica
		 * instance; all four values are set here and each can later be replaced through its
		 * setter.
		 */
		public Item(String codiceUtenteCifrato, String idTokenIstanza, boolean primario, boolean preferenzaNotificaAttiva) {
			this.codiceUtenteCifrato = codiceUtenteCifrato;
			this.idTokenIstanza = idTokenIstanza;
			this.primario = primario;
			this.preferenzaNotificaAttiva = preferenzaNotificaAttiva;
		}

		public String getCodiceUtenteCifrato() {
			return codiceUtenteCifrato;
		}

		public String getIdTokenIstanza() {
			return idTokenIstanza;
		}

		public boolean isPreferenzaNotificaAttiva() {
			return preferenzaNotificaAttiva;
		}

		public boolean isPrimario() {
			return primario;
		}

		public void setCodiceUtenteCifrato(String codiceUtenteCifrato) {
			this.codiceUtenteCifrato = codiceUtenteCifrato;
		}

		public void setIdTokenIstanza(String idTokenIstanza) {
			this.idTokenIstanza = idTokenIstanza;
		}

		public void setPreferenzaNotificaAttiva(boolean preferenzaNotificaAttiva) {
			this.preferenzaNotificaAttiva = preferenzaNotificaAttiva;
		}

		public void setPrimario(boolean primario) {
			this.primario = primario;
		}
	}

}
