// Stand-in for the push-notification SDK's configuration check (shortened name in the first commit; the SDK
// isn't served): push needs Firebase set up for the app; without it the request fails with code -5459.
package e.g.a.a.d.b.b;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public final class a_2 {
    private a_2() {
    }

    public static void a(Context context) throws e.g.a.a.d.b.a.d.a_2 {
        if (FirebaseApp.getApps(context).isEmpty() && FirebaseApp.initializeApp(context) == null) {
            throw new e.g.a.a.d.b.a.d.a_2(-5459);
        }
    }
}
