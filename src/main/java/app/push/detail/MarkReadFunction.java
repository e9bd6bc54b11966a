/*
 * RxJava mapping step that marks the message named by getIdMessaggio as read through the
 * enrollment config, passing the emitted string as the third argument.
 */
package app.push.detail;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.push.section.PushDetailFragment;
import it.rensarex.networklayer.model.StatoNotifica;
import io.reactivex.functions.Function;

public final class MarkReadFunction implements Function {
    public final PushDetailArgs args;

    public MarkReadFunction(PushDetailArgs pushDetailArgs) {
        this.args = pushDetailArgs;
    }

    @Override
    public final Object apply(Object obj) {
        PushDetailArgs pushDetailArgs = this.args;
        // The emitted value must be a String; getIdMessaggio returns null when the args hold no
        // idMessaggio entry.
        String str = (String) obj;
        int i = PushDetailFragment.defaultFlag;
        return MyApplication.getInstance().getEnrollmentConfig().pushNotification(pushDetailArgs.getIdMessaggio(), StatoNotifica.LETTA, str);
    }
}
