/*
 * Shows an info page in a WebView. The title comes from an integer resource argument and the page
 * from a URL string argument, and both are required. onCreateView checks that the appbar, the
 * error layout and the WebView exist, then builds the WebViewBinding. onViewCreated installs a
 * WebViewClient and either loads the URL behind a progress dialog or, with no network, shows the
 * error container straight away. The client closes the dialog when a page finishes or the main
 * frame fails, and opens URLs containing mailto with a SENDTO intent.
 */
package it.rensarex.identitel.menu.section;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scrignosa.R;

import app.quickaccess.listeners.InfoDetailArgs;
import app.auth.pin.AppUtils;
import app.ui.BaseScannerFragment;
import app.binding.WebViewBinding;

import java.util.HashMap;

public class InfoDetailFragment extends BaseScannerFragment {

    public WebViewBinding binding;
    public static final int NO_REQUEST_CODE = 0;

    public InfoDetailFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_detail,null,false);
        // missingId follows the current lookup; each failed check sets it to the view that was not
        // found.
        int missingId = R.id.appbar;
        AppBarLayout appbar = (AppBarLayout)view.findViewById(R.id.appbar);
        if (appbar != null) {
            ConstraintLayout constraintLayoutParent = (ConstraintLayout)view;
            LinearLayout linearLayoutError = (LinearLayout)view.findViewById(R.id.linear_error);
            if (linearLayoutError != null) {
                WebView webView = (WebView)view.findViewById(R.id.webView);
                if (webView != null) {
                    binding = new WebViewBinding((ConstraintLayout)view, appbar, constraintLayoutParent, linearLayoutError, webView);
                    // constraintLayoutParent is the inflated root itself, so the returned view is
                    // the one the binding wraps.
                    return constraintLayoutParent;
                }
                missingId = R.id.webView;
            } else {
                missingId = R.id.linear_error;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void initViews() {
        //NON NECESSARIO
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        super.setupSettingsButton(3);
        super.setupActionButton(1);

        Bundle localBundle = this.getArguments();
        // With no arguments bundle, no client is installed and nothing is loaded.
        if (localBundle != null) {
            HashMap localHashMap = new HashMap();
            localBundle.setClassLoader(InfoDetailArgs.class.getClassLoader());


            if (!localBundle.containsKey("TitleResource")) {
                throw new IllegalArgumentException("Required argument \"TitleResource\" is missing and does not have an android:defaultValue");
            } else {
                localHashMap.put("TitleResource", localBundle.getInt("TitleResource"));
                if (!localBundle.containsKey("ContentResource")) {
                    throw new IllegalArgumentException("Required argument \"ContentResource\" is missing and does not have an android:defaultValue");
                } else {
                    // Unlike the help screen's ContentResource, this one is a String holding the
                    // URL, and it must not be null.
                    String contentResourceArgument = localBundle.getString("ContentResource");
                    if (contentResourceArgument == null) {
                        throw new IllegalArgumentException("Argument \"ContentResource\" is marked as non-null but was passed a null value.");
                    } else {
                        localHashMap.put("ContentResource", contentResourceArgument);
                        setToolbarTitle((Integer)localHashMap.get("TitleResource"));

                        this.binding.webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                dismissProgressDialog();
                            }

                            @Override
                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                super.onReceivedError(view,request,error);
                                // Errors on subresources are ignored, so a failed image or script
                                // does not hide a page that loaded.
                                if (!request.isForMainFrame()) {
                                    return;
                                }
                                // The progress dialog opened before loading is closed on a main
                                // page error too, and the WebView is replaced by progressContainer.
                                dismissProgressDialog();
                                binding.webView.setVisibility(View.GONE);
                                binding.progressContainer.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Any URL containing the substring mailto matches, not only the
                                // mailto scheme.
                                if (url.contains("mailto")) {
                                    try {
                                        startActivity(new Intent("android.intent.action.SENDTO",
                                                Uri.parse(url)));
                                    } catch (ActivityNotFoundException e) {
                                        // No app handles mail links; the tap is ignored.
                                    }
                                }
                                // Returning true for every URL keeps the WebView on the first
                                // page; tapping a link that is not mailto loads nothing.
                                return true;
                            }
                        }
                        );
                        String contentResource = (String) localHashMap.get("ContentResource");
                        // Offline, the same views are switched as in the error path, but no
                        // progress dialog is shown.
                        if (AppUtils.isNetworkAvailable()) {
                            showProgressDialog();
                            binding.webView.loadUrl(contentResource);
                        } else {
                            binding.webView.setVisibility(View.GONE);
                            binding.progressContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

}
