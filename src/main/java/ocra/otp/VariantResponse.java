package ocra.otp;

import app.otp.client.ErrorMessages;
import app.otp.client.OtpException;
import auth.params.FinalSecondaryParams;
import app.crypto.Hex;
import java.util.Hashtable;

public final class VariantResponse extends ChallengeResponse
{
	public String variant;
	public VariantResponse(FinalSecondaryParams store)
	{
		super(store);	
		this.variant = (String) this.store.values.get("CAPR");
	
		// A missing CAPR selects vis140.
		this.variant = this.variant == null ? "vis140" : this.variant;
	} 
	
	@Override
	public final String padData(String data)
	{
		String s;
		// Only cvn5 adds the 80 marker. vis140 data is padded with zeros alone.
		if (this.variant.equals("cvn5"))
			s = padHex(data + "80");
		else
			s = padHex(data );
		return s;
	}
	
	@Override
	public final void validate() throws OtpException
	{
		// This replaces ProtocolBase.validate entirely, so only the variant name is checked before
		// the ATC is incremented.
		requireNonEmpty(this.variant);
		
		if(!this.variant.equals("vis140") && !this.variant.equals("cvn5"))
			throw ErrorMessages.create(37);
	}
	
	@Override
	public final String compute(Hashtable vals)
			throws OtpException
			{			
				return super.compute(vals);
			}
	
	// Derives the key for use in the Retail-Mac function.
	// For cvn5 the key is derived from the PDKs, the ATC and a zero UN;
	// otherwise the PDKs are used directly.
	 @Override
	 public final byte[] buildKeyMaterial()
	 {		 				 					 			
			// In cvn5 the UN is forced to zeros, whatever challenge was given.
			if (this.variant.equals("cvn5"))
			{
				byte[] pdkBuff = Hex.fromHex(this.pdkA + this.pdkB + this.pdkA);		
				return buildKey(pdkBuff, Hex.fromHex(this.atc), Hex.fromHex(unDefault));
			}
			else
				return Hex.fromHex(this.pdkA + this.pdkB);		
	 }
}
