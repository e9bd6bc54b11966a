/*
 * Stateless mapper, shared through INSTANCE, that PushAuthorizeFlow uses to mask the string
 * emitted by the signing chain before it goes into an AuthResult.
 */
package app.push.auth;

import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class MaskCardNumber implements Function {

    public static final MaskCardNumber INSTANCE = new MaskCardNumber();

    // Replaces every character except the last two with '*'
    @Override
    public final Object apply(Object cardNumber) {
        String number = (String) cardNumber;
        int length = number.length();
        StringBuilder maskedCard = new StringBuilder();
        // For "123456" this loop adds four stars and the checks below append "56", giving
        // "****56". For lengths 0 and 1 the loop never runs, so a one-character input comes back
        // unchanged and an empty input stays empty.
        for (int i = 0; i < length - 2; i++) {
            maskedCard.append("*");
        }
        if (length >= 2) {
            maskedCard.append(number.charAt(length - 2));
        }
        if (length >= 1) {
            maskedCard.append(number.charAt(length - 1));
        }
        return Single.just(maskedCard.toString());
    }

}
