/*
 * Gson-mapped operation fields, where each alternate lets the same field be filled from
 * differently named JSON keys.
 */
package it.rensarex.networklayer.model;

import com.google.gson.annotations.SerializedName;

public class OperationDetail {

	/**
	 * Reads any of the three keys but writes importoPagamento; being a Double, it stays null when
	 * none is present.
	 */
	@SerializedName(value = "importoPagamento", alternate = { "importo_pagamento", "importo"})
	public Double importoPagamento;
	/**
	 * No annotation, so the JSON key is challenge.
	 */
	public String challenge;

	@SerializedName(value = "tipoTransazione", alternate = "tipo_transazione")
	public String tipoTransazione;

	@SerializedName(value = "divisa", alternate = "valuta")
	public String divisa;

	@SerializedName(value = "beneficiario", alternate = "insegna")
	public String beneficiario;

	@SerializedName(value = "carta", alternate =  "alias")
	public String carta;

	@SerializedName(value = "descrizioneTransazione", alternate = "descrizione_transazione")
	public String descrizioneTransazione;

	@SerializedName("causale")
	public String causale;

	@SerializedName(value = "idProdottoPagato", alternate = "id_prodotto_pagato")
	public String idProdottoPagato;

}
