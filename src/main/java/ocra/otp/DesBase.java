package ocra.otp;

import app.otp.client.ErrorMessages;
import app.otp.client.OtpException;
import auth.params.ParamMap;
import app.crypto.CryptoProviderHolder;
import app.util.text.StringHelper;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Base class for the CAP/EMV protocol implementation classes and OCRA.  It
 * holds the credential data and provides the DES based helper functions.
 */
public abstract class DesBase
{
	
	/** The key/value data hashtable. */
	public ParamMap store;

	/**
	 * The map is kept by reference, not copied. Subclasses read their fields from it and write
	 * updated counters back into the same map with setValue.
	 */
	public DesBase(ParamMap store)
	{
		super();
		this.store = store;
	}
	
	/**
	 * Get a character string of zeros.
	 * 
	 * @param len length of 0's desired
	 * @return String of 0 characters
	 */
	public static String zeros(int len)
	{
		// A length of zero or less returns an empty string, because the loop never runs.
		StringBuffer zeros = new StringBuffer();
		
		for (int i = 0; i < len; i++) 
			zeros.append("0");
		
		return zeros.toString();
	}
	
	/**
	 * Throws error 37 if the value is null or empty.
	 * 
	 * @param value the string to check
	 * @throws OtpException .
	 */
	public static void requireNonEmpty(String value)
		throws OtpException
	{
		if (value == null || value.length() == 0)
			throw ErrorMessages.create(37);
	}
	
	/**
	 * Prefixes the zeros to the number and keeps as many trailing characters
	 * as the zeros string has.
	 */
	public static String lastDigits(String number, String zeros)
	{
		// Example: number "1A" with zeros "0000" becomes "00001A", and the last 4 characters,
		// "001A", are kept. A number longer than zeros loses its leading characters, so "12345"
		// gives "2345".
		number = StringHelper.concat2(zeros, number);
		return number.substring(number.length() - zeros.length());
	}
	
	/**
	 * Encrypts the data with 3DES in ECB mode without padding; used to derive
	 * the DES keys for the MAC.
	 * 
	 * @param keyMaterial the 3DES key
	 * @param value the data to encrypt
	 * @return the encrypted data
	 */ 
	public static byte[] desEdeEncrypt(byte[] keyMaterial, byte[] value)   
	{		
        SecretKey keySpec2TDes = null;

        // getClass throws a NullPointerException here if createCipher() returns null, before any key
        // work starts.
        CryptoProviderHolder.provider.createCipher().getClass();
        
		try 
		{
			// DESedeKeySpec reads the first 24 bytes of keyMaterial and throws if there are fewer.
			// Callers pass PDKA+PDKB+PDKA to reach that length.
			DESedeKeySpec keySpec 					 = new javax.crypto.spec.DESedeKeySpec(keyMaterial);
			SecretKeyFactory keyFactory 			 = SecretKeyFactory.getInstance("DESede");
			keySpec2TDes							 = keyFactory.generateSecret(keySpec);	
					
			// Because of NoPadding, value must be a whole number of 8 byte blocks. Otherwise
			// doFinal throws, and the exception comes out as the RuntimeException below.
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec2TDes);
		
			return cipher.doFinal(value);
		} 
		catch (Exception ex) 
		{
			// Every checked crypto failure becomes unchecked, so callers never get an OtpException
			// from this method.
			throw new RuntimeException("Error in DesEde", ex);
		}	
	}
	
	/**
	 * Retail-MAC (X9.19).  We use NoPadding for the encrypt steps because
	 * the padding is done elsewhere.  The data is DES-CBC encrypted with S1
	 * and a zero IV, the last 8 bytes of that are decrypted with S2, and the
	 * result is encrypted with S1.
	 * 
	 * @param S1 first 8 bytes of the 16 byte key
	 * @param S2 last 8 bytes of the 16 byte key
	 * @param value the data to sign
	 * @return the Retail-MAC signature
	 */
	public static byte[] retailMac(byte[] S1, byte[] S2, byte[] value)  
	{
        SecretKey keySpecDes1 = null, keySpecDes2 = null;

        CryptoProviderHolder.provider.createMac().getClass();
        
		// IV is all zeros.
		byte[] iv 						= new byte[8];

		/**
		 * Retail-MAC steps
		 * S1 and S2 are the first 8 and last 8 bytes of the key material.
		 * T1 = S1(Value)
		 * T2 = S2(Right8(T1))
		 */
		try 
		{	
			// DESKeySpec uses only the first 8 bytes of S1, and the same holds for S2 below.
			DESKeySpec keySpec 						 = new javax.crypto.spec.DESKeySpec(S1);
			SecretKeyFactory keyFactory 			 = SecretKeyFactory.getInstance("DES");
			keySpecDes1								 = keyFactory.generateSecret(keySpec);				
			
			keySpec 								 = new javax.crypto.spec.DESKeySpec(S2);
			SecretKeyFactory keyFactory2 			 = SecretKeyFactory.getInstance("DES");
			keySpecDes2								 = keyFactory2.generateSecret(keySpec);	
			
			Cipher encryptcbcpad = Cipher.getInstance("DES/ECB/NoPadding");
			// value must already be padded to a multiple of 8 bytes. Callers do this with padHex.
			Cipher cipher 		 = Cipher.getInstance("DES/CBC/NoPadding");
		 	
			cipher.init(Cipher.ENCRYPT_MODE, keySpecDes1, new IvParameterSpec(iv));
			
		 	byte [] t1arr = cipher.doFinal(value);
			
			byte[] t			= new byte[8];		// Get last 8 bytes of T1
		 	// With a zero IV, the last CBC block carries the chained result of every block. An
		 	// empty value makes this copy throw, and that is wrapped below.
		 	System.arraycopy(t1arr, (t1arr.length - 8), t, 0, 8);
	   		 	
		 	// Single-block ECB needs no IV. One Cipher object is re-initialised for the decrypt
		 	// step and then for the encrypt step.
		 	encryptcbcpad.init(Cipher.DECRYPT_MODE, keySpecDes2);
		 	byte [] decryptedSecondByte = encryptcbcpad.doFinal(t);
		 		
		 	encryptcbcpad.init(Cipher.ENCRYPT_MODE, keySpecDes1);
		 	return encryptcbcpad.doFinal(decryptedSecondByte);
		 }
		 catch (Exception ex) 
		 {
		 	throw new RuntimeException("Error in X919Digest", ex);
		 }
	}
	
	
	/**
	 * Only a missing entry falls back to the default. A stored empty string is returned unchanged.
	 */
	public final String lookupOrDefault(String key2, String defaultValue)
	{
		String value = (String) this.store.values.get(key2);
		if(value == null) return defaultValue;
		else return value;
	}

}
