/*
 * Renders up to six pricing buttons into fixed slots, each from a PricingButton keyed by slot
 * position. A click becomes a loadInstrument call on the hosting PricingActivity, carrying the
 * button's name. The map may arrive before or after the view exists: setButtons(Map) caches it and
 * draws it at once only when a view is present, while onCreateView draws any cached map. Drawing
 * hides every slot first, then fills the slots named by the map.
 */
package com.jalbevex.etmanalytics.home.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jalbevex.etmanalytics.R;
import com.jalbevex.etmanalytics.api.DashboardButton;
import com.jalbevex.etmanalytics.api.pricing.PricingButton;
import com.jalbevex.etmanalytics.home.PricingActivity;

import java.util.Map;

public class PricingPageFragment extends Fragment {

    public static final String TAG = "Monovage.ButtonPage";

    private static final int[] buttonResources = new int[] {
            R.id.ibButton1
            ,R.id.ibButton2
            ,R.id.ibButton3
            ,R.id.ibButton4
            ,R.id.ibButton5
            ,R.id.ibButton6
    };

    private IPricingActions actions;

    /**
     * The last map given to setButtons, kept so onCreateView can draw it when the view is created
     * later.
     */
    private Map<Integer, PricingButton> buttons;

    public PricingPageFragment() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fixedpage_sub, container, false);
        ButterKnife.bind(this, v);

        // The cast fails unless the host is a PricingActivity; the click handlers call through
        // this field.
        this.actions = (PricingActivity)getActivity();

        if (this.buttons != null) {
            this.setButtons(this.buttons, v);
        }

        return v;
    }

    public void setButtons(Map<Integer, PricingButton> buttons) {
        // cache for later
        this.buttons = buttons;

        // render to UI
        View v = this.getView();
        if (null == v) return;

        this.setButtons(buttons, v);
    }

    public void setButtons(Map<Integer, PricingButton> buttons, View v) {

        // hide all buttons
        {
            // Hiding all slots first keeps slots absent from the new map from showing stale
            // buttons.
            for (int resId : buttonResources) {
                //noinspection ConstantConditions
                AppCompatButton btn = (AppCompatButton)v.findViewById(resId);
                btn.setVisibility(View.GONE);
            }
        }

        // parse and show button
        for (Map.Entry<Integer, PricingButton> dashboardButton : buttons.entrySet()) {

            // Each PricingButton is handled through its DashboardButton type, so only Name and
            // Icon are read here.
            final DashboardButton button = dashboardButton.getValue();
            int buttonPosition = dashboardButton.getKey();

            // A key outside 0 to 5 throws on the array lookup; the catch prints the error and the
            // loop continues with the next entry.
            try {

                AppCompatButton btn = (AppCompatButton)v.findViewById(buttonResources[buttonPosition]);

                btn.setVisibility(View.VISIBLE);
                btn.setText(button.Name);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The label also serves as the instrument identifier passed to the host.
                        actions.loadInstrument(button.Name);
                    }
                });

                // try to associate icon
                {
                    String iconName = "ic_" + button.Icon;
                    // The icon name is 'ic_' followed by the button's Icon, looked up among mipmap
                    // resources by name.
                    int resId = getResources().getIdentifier(iconName, "mipmap", getActivity().getPackageName());

                    btn.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            ContextCompat.getDrawable(getContext(), resId),
                            null,
                            null
                    );
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
