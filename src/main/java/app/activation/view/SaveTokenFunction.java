package app.activation.view;

import androidx.fragment.app.Fragment;

/**
 * A null token would throw NullPointerException on the equals call.
 */
public final class SaveTokenFunction implements f.a.a0.d_2 {

    public final ActivationFragment fragment;

    public SaveTokenFunction(ActivationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object d(Object arg) {
        Fragment fragment = this.fragment;
        String token = (String) arg;
        // Only a real push token is stored
        if (!token.equals("NO TOKEN - HUAWEI DEVICE")) {
            c.q.e_2.a_2.g(fragment.getContext(), token);
        }

        return (f.a.e_2) f.a.c_2::a;
    }
}
