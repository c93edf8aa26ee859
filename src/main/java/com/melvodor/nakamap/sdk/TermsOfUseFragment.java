/*
 * A full-screen fragment that shows the terms of use and records their acceptance. onCreateView
 * builds the layout in code: a heading, a scrolling text area and an agree button. It then starts
 * a terms request whose callback fills the text area on the UI thread. Tapping agree stores the
 * flag, hides the parent container and removes the fragment.
 */
package com.melvodor.nakamap.sdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The terms of use, loaded from the server, over the screen until accepted. Accepting stores
 * "hasAcceptedTermsOfUse" and hides the fragment's container.
 */
public class TermsOfUseFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView before the request starts, so it exists when TermsCallback writes to it.
     */
    private TextView terms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        // A clickable root takes every touch, so views under the overlay cannot be tapped through
        // it.
        root.setClickable(true);
        // 16 dp in pixels: at density 2.0 the padding is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView heading = new TextView(getActivity());
        heading.setTextSize(20);
        heading.setText(ResourceLookup.getResourceId("string", "lobi_terms_of_use"));
        root.addView(heading);
        ScrollView scroll = new ScrollView(getActivity());
        terms = new TextView(getActivity());
        scroll.addView(terms);
        // Height 0 with weight 1 makes the scroll view fill the space left between the heading and
        // the button.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button accept = new Button(getActivity());
        accept.setText(ResourceLookup.getResourceId("string", "lobi_agree"));
        accept.setOnClickListener(this);
        root.addView(accept);
        Map<String, String> params = new HashMap<String, String>();
        // Needs a signed-in user; getCurrentUser returns null otherwise.
        params.put("token", SessionManager.getCurrentUser().token);
        // The request runs on ApiClient's executor, so the view is returned at once with an empty
        // text area.
        ApiClient.getExecutor().execute(new TermsRequest(params, new TermsCallback()));
        return root;
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.setValue("hasAcceptedTermsOfUse", Boolean.TRUE);
        ((View) getView().getParent()).setVisibility(View.GONE);
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    private final class TermsCallback extends ApiClient.ApiCallback<ApiResponses.TermsResponse> {

        /**
         * Built inside onCreateView, while the fragment is attached, so getActivity gives the
         * hosting activity.
         */
        TermsCallback() {
            super(getActivity());
        }

        @Override
        public void onResponse(final ApiResponses.TermsResponse response) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The text view is changed only on the UI thread, through the runnable posted
                    // above.
                    terms.setText(response.terms);
                }
            });
        }
    }
}
