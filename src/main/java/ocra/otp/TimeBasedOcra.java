package ocra.otp;

import app.otp.client.OtpException;
import auth.params.FinalSingleKeyParams;
import java.util.Hashtable;

public final class TimeBasedOcra extends OcraHotp {

	public String timeVar, timeStep;

	public TimeBasedOcra(FinalSingleKeyParams store) {
		super(store);
	
		this.timeVar = (String) store.values.get("TVAR");
		this.timeStep = (String) store.values.get("TSTP");
	}

   /**
   * Increments the stored use counter, if there is one.  The time based
   * counter itself is not advanced.
   */
  @Override
  public final void advanceCounter(){
	  // Only the decimal UCTR usage count is advanced. The time counter is recomputed on every
	  // call and never stored.
	  if((String) this.store.values.get("UCTR") != null){
		  long uctr = Long.parseLong((String) this.store.values.get("UCTR")) + 1;
		  this.store.setValue("UCTR", String.valueOf(uctr));
	  }
  }

  /**
   * Derives the counter from the current (or given) time and generates
   * the OTP.  The seconds left in the current time step are put into
   * the hashtable under TIMELEFT.
   *
   * @param vals A hashtable containing key-value pairs
   * @return The OTP as a string.
   * @throws OtpException If there is an error.
   */
  @Override
  public final String computeOtp(Hashtable vals) throws OtpException {

    long dena = 0;
 	
	String time = (String) vals.get("time");
	
	if(time == null){
		try{
			// DLTA is a millisecond offset, used only when no time is given. If it is missing or
			// does not parse, the offset stays 0.
			dena = Long.parseLong((String) vals.get("DLTA"));
		}
		catch(Exception ignoreme){
		}
	}
	
	long curTime = ((time == null ? System.currentTimeMillis() : Long.parseLong(time)) + dena)/1000;

    // timeVar and timeStep are decimal seconds, and a zero step throws ArithmeticException.
    // Example: curTime 1000, timeVar 0 and step 30 give step number 33.
    long otpval = (curTime - Long.parseLong(this.timeVar)) / Long.parseLong(this.timeStep);

    this.counter = Long.toString(otpval, 16);
    this.counter = DesBase.lastDigits(counter, OcraHotp.padding);

    // set timeleft
    long tleft = otpval+1;

    // The seconds until the next step begins. Continuing the example: 34 * 30 + 0 - 1000 = 20.
    vals.put("TIMELEFT","" + (int)((tleft*Long.parseLong(this.timeStep) + Long.parseLong(this.timeVar) -
	curTime))); 

    // The parent's call to advanceCounter reaches the override here, so CTR_ is not written.
    return super.computeOtp(vals);
  }

}
