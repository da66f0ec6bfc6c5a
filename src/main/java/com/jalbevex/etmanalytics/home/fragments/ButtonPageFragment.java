/*
 * Renders up to six dashboard buttons, each from a DashboardButton keyed by slot position, and
 * routes their clicks to the inherited processAction. The button map may arrive before or after
 * the view exists. setButtons(Map) caches it and draws it only when a view is present, and
 * onCreateView draws any cached map once the layout is inflated. Drawing hides every slot, then
 * shows, labels, fades and adds icons to each mapped slot.
 */
package com.jalbevex.etmanalytics.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.api.DashboardButton;
import com.jalbevex.etmanalytics.home.DashboardActivity;

import java.util.Map;

public class ButtonPageFragment extends SharedPageFragment {

    public static final String TAG = "Monovage.ButtonPage";

    /**
     * Map key N selects entry N here; a key outside 0 to 5 raises an index exception that the
     * drawing loop catches.
     */
    private static final int[] buttonResources = new int[] {
            R.id.ibButton1
            ,R.id.ibButton2
            ,R.id.ibButton3
            ,R.id.ibButton4
            ,R.id.ibButton5
            ,R.id.ibButton6
    };

    private Map<Integer, DashboardButton> buttons;

    public ButtonPageFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fixedpage_sub, container, false);
        ButterKnife.bind(this, v);

        // The host must be a DashboardActivity or this cast throws; processAction calls through
        // this field.
        this.actions = (DashboardActivity)getActivity();

        if (this.buttons != null) {
            this.setButtons(this.buttons, v);
        }

        return v;
    }

    public void setButtons(Map<Integer, DashboardButton> buttons) {
        // cache for later
        this.buttons = buttons;

        // render to UI
        View v = this.getView();
        // Before onCreateView there is no view; the cached map is then drawn by onCreateView.
        if (null == v) return;

        this.setButtons(buttons, v);
    }

    public void setButtons(Map<Integer, DashboardButton> buttons, View v) {

        // hide all buttons
        {
            // Resetting every slot first means slots missing from a new map do not keep an earlier
            // button.
            for (int resId : buttonResources) {
                //noinspection ConstantConditions
                AppCompatButton btn = (AppCompatButton)v.findViewById(resId);
                btn.setVisibility(View.GONE);
            }
        }

        // parse and show button
        for (Map.Entry<Integer, DashboardButton> dashboardButton : buttons.entrySet()) {

            final DashboardButton button = dashboardButton.getValue();
            int buttonPosition = dashboardButton.getKey();

            // A failure on one entry, such as a key outside the slot range, is printed, and the
            // loop goes on with the next entry.
            try {

                AppCompatButton btn = (AppCompatButton)v.findViewById(buttonResources[buttonPosition]);

                btn.setVisibility(View.VISIBLE);
                btn.setText(button.Name);

                // apply alpha transparency for disabled status types
                {
                    // Only status type 1 counts as enabled; any other value, for example 2, is
                    // drawn with alpha_disabled, yet the button stays clickable.
                    boolean isEnabled = (button.StatusTypeID == 1);
                    int alphaResId = isEnabled ? R.dimen.alpha_normal : R.dimen.alpha_disabled;
                    float alpha = this.getFloatResource(alphaResId);
                    btn.setAlpha(alpha);
                }

                // The listener is set whatever the status; the role checks in processAction decide
                // what happens.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        processAction(button);
                    }
                });

                // try to associate icon
                {
                    // An Icon of 'news' looks up the mipmap 'ic_news' by name; getIdentifier
                    // returns 0 when no such resource exists, and the button is then hidden after
                    // having been shown above.
                    String iconName = "ic_" + button.Icon;
                    int resId = getResources().getIdentifier(iconName, "mipmap", getActivity().getPackageName());

                    if (0 == resId) {
                        Log.i(TAG, String.format("resource for button '%s' not found: %s", button.Name, iconName));
                        btn.setVisibility(View.GONE);
                    } else {
                        // Places the icon above the label at its intrinsic size.
                        btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                null,
                                ContextCompat.getDrawable(getContext(), resId),
                                null,
                                null
                        );
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
