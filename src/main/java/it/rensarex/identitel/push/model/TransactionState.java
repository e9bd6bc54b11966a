package it.rensarex.identitel.push.model;

/**
 * Outcome states for transactions. The constants ending in _3DS are listed after the general ones.
 */
public enum TransactionState {
    SUCCESS,
    AUTHORIZED,
    MANUAL_AUTHORIZATION,
    CANCELED_APP,
    CANCEL_NOT_POSSIBLE,
    CANCELED_BANKING,
    GENERIC_ERROR,
    GENERIC_ERROR_SHARED,

    // 3DS
    SUCCESS_3DS,                    // Transazione conclusa con successo
    CANCEL_3DS,                     // Transazione cancellata
    BIOMETRY_DISABLED_3DS,          // Biometria non attiva
    OPERATION_NOT_POSSIBLE_3DS,
    GENERIC_ERROR_3DS               // Errore generico


}
