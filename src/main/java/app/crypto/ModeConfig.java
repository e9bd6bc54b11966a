package app.crypto;

/**
* Empty type returned by {@code CryptoProvider.createCipher()}.
*/
public class ModeConfig { }
