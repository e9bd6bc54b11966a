package app.push.detail;

import it.rensarex.identitel.MyApplication;
import it.rensarex.identitel.push.section.PushDetailFragment;
import it.rensarex.networklayer.model.StatoNotifica;

public final class MarkReadFunction implements f.a.a0.d_2 {
    public final PushDetailArgs args;

    public MarkReadFunction(PushDetailArgs pushDetailArgs) {
        this.args = pushDetailArgs;
    }

    @Override
    public final Object d(Object obj) {
        PushDetailArgs pushDetailArgs = this.args;
        String str = (String) obj;
        int i = PushDetailFragment.defaultFlag;
        return MyApplication.getInstance().getEnrollmentConfig().setNotificationState(pushDetailArgs.getIdMessaggio(), StatoNotifica.LETTA, str);
    }
}
