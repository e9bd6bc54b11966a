package app.crypto;

/**
* Empty type returned by {@code CryptoProvider.createRandom()}.
*/
public class SlotConfig { }
