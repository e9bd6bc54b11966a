package ocra.otp;

import app.otp.client.ErrorMessages;
import app.otp.client.OtpException;
import auth.params.SecondaryParams;
import app.crypto.Hex;
import java.util.Hashtable;
import java.util.Vector;

/**
 * EMV CAP one-time password generation.
 **/

public class ChallengeResponse extends ProtocolBase
{	
	/**
	 * Constructor.
	 * 
	 * @param store ParamMap representing the data for a credential.
	 */

	public ChallengeResponse(SecondaryParams store)
	{
		super(store);
	}
	
	/**
	 * PadDataInput will take the input data and pad it to an 8 byte block.
	 * DES uses an 8 byte block for encryption, so pad to those 8 byte blocks
	 * to ensure we haven't left off any data for computation.  The padding
	 * for these protocols 80 00 ...
	 * 
	 * @param data the data string to pad.
	 * @return data padded to an 8-byte length
	 */
	public String padData(String data)
	{
		// The 80 marker is always added, so data already on an 8 byte boundary gains a whole extra
		// block. For example, 8 bytes plus the marker make 9, which pads to 16.
		data += "80";	// add the padding
	
		return padHex(data);
	}
	
	/**
	 * Figures out whether the input length is 'good' for what we need it to be.
	 * If the length of the input falls within the range expected to be processed by
	 * the algorithm, we can then cut it down to make sure it's directly equivalent
	 * to that length.  We just take that last digits.  If it's not within the
	 * valid range (non-empty and not longer than the expected length) then throw
	 * an OtpException.
	 * 
	 * @param value the input value
	 * @param defaultValue the default value for a variable type - to determine length
	 * @param ErrorMessage the desired error message if the length is too long.
	 * @return truncated length value to the correct number of digits for what's expected.
	 * @throws OtpException .
	 */
	public static String validateInput(String value, String defaultValue, int ErrorMessage)
		throws OtpException
	{
		// A null value throws a NullPointerException here, so callers test for null first.
		// Example: "123" with unDefault becomes "00000123". Hex content is not checked.
		int length = value.length();
		
		// Need to check directly in both cases.. The other function does not
		// check for values that are equal to zero length
		if (length == 0 || length > defaultValue.length())
			throw ErrorMessages.create(ErrorMessage);
		
		return DesBase.lastDigits(value, defaultValue);		
	}
	
	/**
	 * Derives the 16 byte MAC key: two 3DES encryptions of a block holding the
	 * first 2 bytes of the ATC and the first 4 bytes of the UN, with the third
	 * byte set to F0 for the first half and 0F for the second half.
	 * 
	 * @param key 3des key
	 * @param atc byte array of the base 16 byte value of the ATC 
	 * @param un	 byte array of the base 16 byte value of the UN
	 * @return the derived key
	 */
	public static byte[] buildKey(byte[] key, byte[] atc, byte[] un)
	{
		int resultLength = 16;
		byte[] result = new byte[resultLength];		
		byte[] temp = new byte[8];
	
		// temp holds ATC bytes 0-1, the marker at byte 2, zero at byte 3, and UN bytes 4-7. An ATC
		// shorter than 2 bytes or a UN shorter than 4 makes the copy throw.
		System.arraycopy(atc, 0, temp, 0, 2 );
		System.arraycopy(un, 0, temp, 4, 4 );		
		
		temp[2] = (byte) 0xF0; 
		byte[]r1 = desEdeEncrypt(key, temp);
				
		temp[2] = (byte) 0x0F;	
		byte[] r2 = desEdeEncrypt(key, temp);
		
		System.arraycopy(r1, 0, result, 0, 8 );
		System.arraycopy(r2, 0, result, 8, 8 );		
	
		return result;
	}	
	
	public byte[] buildKeyMaterial()
	{
		// Repeating PDKA after PDKB builds the 24 byte 3DES key that desEdeEncrypt expects.
		byte[] pdkBuff = Hex.fromHex(this.pdkA + this.pdkB + this.pdkA);		
		return buildKey(pdkBuff, Hex.fromHex(this.atc), Hex.fromHex(this.un));
	}
	
  /**
	 * Applies the given challenge, amount and currency, derives the key and
	 * returns the Retail-MAC of the padded transaction data.
	 * 
	 * @throws OtpException .
	 */

  public final byte[] computeResponse(String challenge, String referenceNum, String transactionType)
		 throws OtpException
	{				
		
		// A null argument keeps the stored or default value. An empty one is rejected by
		// validateInput.
		if(challenge != null)
			this.un = validateInput(challenge, unDefault, 56);
				
		if(referenceNum != null)
			this.aa = validateInput(referenceNum, aaDefault, 53);
			
		if(transactionType != null)
			this.trcc = validateInput(transactionType, trccDefault, 55);
		
		  
         // Key derivation reads this.un, so it must run after the challenge has been applied
         // above.
         byte[] result = buildKeyMaterial();

		 byte[] keyMat1 = new byte[8];
		 byte[] keyMat2 = new byte[8];
		 
		System.arraycopy(result, 0, keyMat1, 0, 8);
		System.arraycopy(result, 8, keyMat2, 0, 8);
		
		// The order of the fields defines the MAC input. Reordering them changes every response.
		String buildData = this.aa + this.ao + this.tecc +
			this.tvr + this.trcc + this.td + this.tt + 
			this.un + this.aip + this.atc + this.cvr;	
		buildData = padData(buildData);		
		
		return retailMac(keyMat1, keyMat2, Hex.fromHex(buildData));
	}
  
  /**
   * Assembles a list of parameters, and depending on the
   * generation mode, generates an OTP.
   * 
   * @param vals A hashtable containing the mode and the mode's input values.
   * @return The OTP as a string.
   * @throws OtpException If there is an error.
   */
  public String compute(Hashtable vals) throws OtpException {
	String mode;
	String challenge;
	String referenceNum;
	String transactionType;
    Vector dataVector = new Vector();

    // mode is matched case-insensitively, and a missing mode means identify.
    mode = (String) vals.get("mode");
    
    
    if (mode == null) {
    	mode = "identify";
    } else {
    	mode = mode.toLowerCase();
    }

    if (!mode.equals("sign") && !mode.equals("identify") &&
       !mode.equals("respond") && !mode.equals("tds")) {
      throw ErrorMessages.create(52);
    }
   
    if (mode.equals("sign")) {
      challenge = (String) vals.get("challenge");
      referenceNum = (String) vals.get("amount");
      transactionType = (String) vals.get("currency");
      
      int iafIsCDB = Hex.fromHex(this.iaf)[0] & ~0x7f;    
      iafIsCDB = Hex.fromHex(this.iaf)[0] & 0x20;
    } else {
    	challenge = null;
    	referenceNum = null;
    	transactionType = null;
	}

    if (mode.equals("identify")) {}
		
    if (mode.equals("respond")) 
    {
      challenge = (String) vals.get("challenge");
    }
    
    if (mode.equals("tds")) 
    {
		for (int i = 0; i < 10; i++) 
		{
			String value = (String) vals.get("data" + i);
			if (value != null) 
				dataVector.addElement(value);
		}
		
    }
    
 	// validate() runs before incrementCounter(), so a credential that fails validation keeps its
 	// stored ATC.
 	boolean istds = (mode.equals("tds"));
	    
    //Validate the TLV params before computing ATC and computing OTP.
    validate();
    
    /**
	 * Now that all the parameter checks have been made, the ATC can be incremented.
	 */
	incrementCounter();
	
	String otp;
	
	if ( istds ) 
	{
		// In tds mode, the Retail-MAC of the plain transaction data becomes the key for the second
		// MAC. With both halves equal, the decrypt and encrypt steps cancel, leaving a single-DES
		// CBC-MAC.
		byte[] key = computeResponse(null, null,	null );
	  	
		if(dataVector.size() > 10)
			throw ErrorMessages.create(54);
		
		for (int i = 0; i < dataVector.size(); i++)
		{
			String data = (String) dataVector.elementAt(i);			
			// Each entry must be 1 to 10 characters and parse as a long.
			if (data.length() == 0 || data.length() > 10)
				throw ErrorMessages.create(54);
			
			try{
				long val = Long.parseLong(data);
			}
			catch(Exception ignoreme){
				throw ErrorMessages.create(54);
			}							
		}
		
		StringBuffer data  = new StringBuffer();
		// Each entry is followed by an F separator. Example: "123" and "45" give "123F45F", which
		// has odd length, so the last F is dropped to get "123F45". Adding "80" gives 4 bytes,
		// which pad to 8.
		for (int i = 0; i < dataVector.size(); i++)
		{
			data.append( (String) dataVector.elementAt(i));
			data.append("F");
		}
		if (data.length() % 2 == 1)
			data.deleteCharAt(data.length() - 1);
		
	    data.append("80");

	    data = new StringBuffer(padHex(data.toString()));
	    otp = encodeDigits(  retailMac(key, key, Hex.fromHex(data.toString()) ));	    
	}	
	else			
	{
		// In the other modes, the challenge, amount and currency set above replace UN, AA and TRCC
		// before the MAC.
		byte[] computedResponse = computeResponse(challenge, referenceNum, transactionType);
		otp = encodeDigits(computedResponse);
	}
	    
    return otp;
  }
}
