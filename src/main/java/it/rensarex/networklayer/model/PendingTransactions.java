/*
 * Read-only holder for a list of Transaction entries. Neither class has setters, so values come
 * only from the constructors or from Gson filling the fields.
 */
package it.rensarex.networklayer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PendingTransactions {

	private List<Transaction> notifichePendenti;

	public PendingTransactions(List<Transaction> notifichePendenti) {
		this.notifichePendenti = notifichePendenti;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<Transaction> getNotifichePendenti() {
		return notifichePendenti;
	}

	/**
	 * a transaction element
	 */
	public class Transaction {

		private String titolo;
		private String messaggio;
		private String idTokenIstanza;

		/**
		 * JSON key idRichiestaAutenticazione maps to idTransazione, which getIdTransazione
		 * returns.
		 */
		@SerializedName("idRichiestaAutenticazione")
		private String idTransazione;

		private List<String> parametriFirmaCifrati;

		/**
		 * Transaction is a non-static inner class, so direct construction needs an enclosing
		 * PendingTransactions instance.
		 */
		public Transaction(String titolo, String messaggio, String idTokenIstanza, String idTransazione, List<String> parametriFirmaCifrati) {
			this.titolo = titolo;
			this.messaggio = messaggio;
			this.idTokenIstanza = idTokenIstanza;
			this.idTransazione = idTransazione;
			this.parametriFirmaCifrati = parametriFirmaCifrati;
		}

		public String getIdTokenIstanza() {
			return idTokenIstanza;
		}

		public String getIdTransazione() {
			return idTransazione;
		}

		public String getMessaggio() {
			return messaggio;
		}

		public List<String> getParametriFirmaCifrati() {
			return parametriFirmaCifrati;
		}

		public String getTitolo() {
			return titolo;
		}

	}
}
