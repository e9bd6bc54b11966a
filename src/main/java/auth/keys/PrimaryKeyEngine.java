/*
 * Computes a two-key MAC response over protocol fields and maintains the stored UDKA/UDKB pair.
 * deriveKeys combines the stored keys with the device key through xorWithDigestMask into PDKA/PDKB
 * entries in the same params map. buildRequest and rotateKeys read those entries and then remove
 * them, so the derived keys are not left behind in the map.
 */
package auth.keys;

import app.crypto.Hex;
import app.otp.client.OtpException;
import app.otp.client.ProtocolResponse;
import auth.params.PrimaryParams;
import ocra.otp.DesBase;
import ocra.otp.ProtocolBase;

import java.util.Hashtable;

public class PrimaryKeyEngine extends KeyEngine {

    public PrimaryParams params;

    public PrimaryKeyEngine(PrimaryParams params) {
        this.params = params;
    }

    /**
     * Writes PDKA/PDKB as hex and overwrites any earlier entries; it must run before anything that
     * reads them.
     */
    public final void deriveKeys(byte[] drk) {
        byte[] udka = Hex.fromHex((String) this.params.values.get("UDKA"));
        byte[] udkb = Hex.fromHex((String) this.params.values.get("UDKB"));
        byte[] pdka = ProtocolResponse.xorWithDigestMask(udka, drk);
        byte[] pdkb = ProtocolResponse.xorWithDigestMask(udkb, drk);
        this.params.setValue("PDKA", Hex.toHex(pdka));
        this.params.setValue("PDKB", Hex.toHex(pdkb));
    }

    @Override
    public String buildRequest(byte[] drk, Hashtable runtimeParams) throws OtpException {
        this.deriveKeys(drk);
        try {
            // The derived keys are already in params when ProtocolBase is built from them.
            ProtocolBase proto = new ProtocolBase(this.params);
            proto.validate();
            proto.incrementCounter();
            byte[] pdka = Hex.fromHex(proto.pdkA);
            byte[] pdkb = Hex.fromHex(proto.pdkB);
            // The field order is fixed: changing it changes the MAC input and so every response.
            String toBeSigned = proto.aa + proto.ao + proto.tecc + proto.tvr + proto.trcc + proto.td + proto.tt + proto.un + proto.aip + proto.atc + proto.cvr;
            String padded = ProtocolBase.padHex(toBeSigned);
            // The padded hex is decoded and MAC'd under both derived keys, and encodeDigits turns
            // the MAC into the output digits.
            byte[] response = DesBase.retailMac(pdka, pdkb, Hex.fromHex(padded));
            String result = proto.encodeDigits(response);
            return result;
        } finally {
            this.params.values.remove("PDKA");
            this.params.values.remove("PDKB");
        }
    }

    @Override
    public final void refreshKeys(byte[] newDrk) {
        byte[] udka = Hex.fromHex((String) this.params.values.get("UDKA"));
        byte[] udkb = Hex.fromHex((String) this.params.values.get("UDKB"));
        byte[] xorUdka = ProtocolResponse.xorWithDigestMask(udka, newDrk);
        byte[] xorUdkb = ProtocolResponse.xorWithDigestMask(udkb, newDrk);
        this.params.setValue("UDKA", Hex.toHex(xorUdka));
        this.params.setValue("UDKB", Hex.toHex(xorUdkb));
    }

    @Override
    public final void rotateKeys(byte[] drk, byte[] newDrk) {
        this.deriveKeys(drk);
        byte[] pdka = Hex.fromHex((String) this.params.values.get("PDKA"));
        byte[] pdkb = Hex.fromHex((String) this.params.values.get("PDKB"));
        byte[] newUdka = ProtocolResponse.xorWithDigestMask(pdka, newDrk);
        byte[] newUdkb = ProtocolResponse.xorWithDigestMask(pdkb, newDrk);
        this.params.setValue("UDKA", Hex.toHex(newUdka));
        this.params.setValue("UDKB", Hex.toHex(newUdkb));
        this.params.values.remove("PDKA");
        this.params.values.remove("PDKB");
    }
}
