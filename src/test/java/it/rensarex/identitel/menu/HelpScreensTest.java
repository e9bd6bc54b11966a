/*
 * Walks the help and settings screens in Robolectric: the toolbar buttons on WelcomeActivity, the
 * info point's three rows, a help page with styled text, the terms web page and its mail link, the
 * offline error view, and the 3DS more-info page. Static helpers, shared with SettingsScreensTest,
 * find the fragment on top of the nav host, lay out a RecyclerView so its rows exist, read a
 * TextView by id and tap a row. Each helper idles the main looper so that navigation has finished
 * before anything is read.
 */
package it.rensarex.identitel.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scrignosa.R;

import app.auth.pin.CustomTypefaceSpan;
import it.rensarex.identitel.ecommerce3ds.MoreInformationsLorvoDexActivity;
import it.rensarex.identitel.ecommerce3ds.LorvoDexActivity;
import it.rensarex.identitel.menu.section.HelpDetailFragment;
import it.rensarex.identitel.menu.section.HelpMenuFragment;
import it.rensarex.identitel.menu.section.InfoDetailFragment;
import it.rensarex.identitel.menu.section.InfoPointFragment;
import it.rensarex.identitel.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 28-30: the toolbar's settings and help buttons, the info point, help pages, web pages and 3DS more-info. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    /**
     * Idles first because navigation commits fragments asynchronously; the primary navigation
     * fragment of the nav host's child manager is the current destination.
     */
    static Fragment shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static RecyclerView list(Fragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        // A 1080 by 4000 layout is tall enough for every row of these lists to get a view holder,
        // and rows that are not laid out have no holder to find.
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    static void tapRow(Fragment fragment, int position) {
        // The list is laid out again on each tap, so positions stay valid after a screen change.
        list(fragment).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolbarOpensHelpAndSettings() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        welcome.findViewById(R.id.toolbar_action).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call yields the
        // settings intent and not this one again.
        Intent help = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        welcome.findViewById(R.id.toolbar_settings).performClick();
        Intent settings = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());

        // Building the activity from the captured intent keeps any extras the welcome screen put
        // on it.
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertEquals(R.anim.slide_up, shadowOf(helpActivity).getPendingTransitionEnterAnimationResourceId());
        Fragment infoPoint = shown(helpActivity);
        assertTrue(infoPoint instanceof InfoPointFragment);
        assertEquals(3, list(infoPoint).getAdapter().getItemCount());

        SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        Fragment sections = shown(settingsActivity);
        assertEquals(helpActivity.getString(R.string.settings_ico_text), text(sections, R.id.toolbar_title));
        // Six rows, where position 5 is the information row that opens the same InfoPointFragment
        // as the help button.
        assertEquals(6, list(sections).getAdapter().getItemCount());
        tapRow(sections, 5);   // INFORMAZIONI
        assertTrue(shown(settingsActivity) instanceof InfoPointFragment);
        settingsActivity.finish();
        // The exit animation is recorded by finish(), which is why it is read after that call.
        assertEquals(R.anim.slide_down, shadowOf(settingsActivity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void infoPointShowsHelpPagesAndTerms() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        tapRow(shown(help), 0);   // help
        Fragment menu = shown(help);
        assertTrue(menu instanceof HelpMenuFragment);
        // Thirteen entries, where position 1 and not 0 holds the first help page.
        assertEquals(13, list(menu).getAdapter().getItemCount());
        tapRow(menu, 1);   // HELP1
        Fragment detail = shown(help);
        assertTrue(detail instanceof HelpDetailFragment);
        assertEquals(help.getString(R.string.HELP_RIGA1_TITOLO), text(detail, R.id.title));
        TextView content = detail.requireView().findViewById(R.id.content);
        // The resource contains b and em tags. Stripping them gives the plain text that is
        // displayed, while the span check below shows the tags became CustomTypefaceSpan styling
        // and not literal text.
        assertEquals(help.getString(R.string.HELP_RIGA1_DESCRIZIONE).replaceAll("</?(b|em)>", ""), content.getText().toString());
        assertTrue(((Spanned) content.getText()).getSpans(0, content.length(), CustomTypefaceSpan.class).length > 0);

        // Two backs: from the detail to the help menu, then to the info point.
        help.onBackPressed();
        help.onBackPressed();
        tapRow(shown(help), 1);   // terms
        Fragment page = shown(help);
        assertTrue(page instanceof InfoDetailFragment);
        assertEquals(help.getString(R.string.INFO_POINT_TERMINI_E_CONDIZIONI), text(page, R.id.toolbar_title));
        WebView web = page.requireView().findViewById(R.id.webView);
        assertEquals(app.ui.menu.InfoItem.INFO2.url, shadowOf(web).getLastLoadedUrl());
        // A mail link handed to the WebViewClient must start an ACTION_SENDTO activity instead of
        // loading inside the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@bank.example");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(help).getNextStartedActivity().getAction());
    }

    @Test
    public void offlineInfoPageShowsTheErrorView() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline before the activity is built.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        tapRow(shown(help), 2);   // privacy
        Fragment page = shown(help);
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.linear_error).getVisibility());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.webView).getVisibility());
        WebView web = page.requireView().findViewById(R.id.webView);
        // No URL was loaded, so the page does not even try the network while offline.
        assertEquals(null, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void moreInfoLinkOpensThe3dsExplanation() {
        // the home screen opens the enrolment with this extra
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LorvoDexActivity.class).putExtra("goToScanner", false);
        LorvoDexActivity enrol = Robolectric.buildActivity(LorvoDexActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        enrol.findViewById(R.id.text_view_more_info).performClick();
        Intent next = shadowOf(enrol).getNextStartedActivity();
        assertEquals(MoreInformationsLorvoDexActivity.class.getName(), next.getComponent().getClassName());
        MoreInformationsLorvoDexActivity more = Robolectric.buildActivity(MoreInformationsLorvoDexActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(more.getString(R.string.MAGGIORI_INFO), ((TextView) more.findViewById(R.id.toolbar_title)).getText().toString());
        assertNotNull(((TextView) more.findViewById(R.id.text_view_descrizione)).getText());
        // On this page the toolbar's settings slot acts as back, and clicking it finishes the
        // activity.
        more.findViewById(R.id.toolbar_settings).performClick();   // back
        assertTrue(more.isFinishing());
    }
}
