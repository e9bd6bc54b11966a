package app.crypto;

/**
* Empty type returned by {@code CryptoProvider.createMac()}.
*/
public class Mac2 { }
