/*
 * Looks up the stored account record for the given user id in OtpRepository. UserIdKeyFunction
 * then saves the encrypted id and passes the record downstream.
 */
package lorvodex;

import app.account.store.OtpRepository;

import io.reactivex.functions.Function;

public final class FetchUserFunction implements Function {

    public final EnrollmentState state;

    public FetchUserFunction(final EnrollmentState state) {
        this.state = state;
    }

    @Override
    public Object apply(final Object o) {
        final String userId = (String) o;
        return OtpRepository.getInstance(state.application).observeInstanceByUser(userId)
                .flatMap(new UserIdKeyFunction(state, userId));
    }

}
