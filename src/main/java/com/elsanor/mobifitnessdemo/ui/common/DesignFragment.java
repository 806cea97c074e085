package com.elsanor.mobifitnessdemo.ui.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elsanor.mobifitnessdemo.R;
import com.elsanor.mobifitnessdemo.api.models.ComponentInfo;
import com.elsanor.mobifitnessdemo.api.models.FranchiseDesign;
import com.elsanor.mobifitnessdemo.api.models.ScreenInfo;
import com.elsanor.mobifitnessdemo.domain.model.entity.ColorPalette;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AccountPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;
import com.elsanor.mobifitnessdemo.domain.model.utils.ColorStyler;
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper;

import javax.inject.Inject;

import dagger.android.support.AndroidSupportInjection;

/**
 * A component of a design screen: its layout is the canvas or the cards one, as the franchise's palette
 * name says; {@link #onScreenReady()} runs once its view is set up.
 */
public abstract class DesignFragment extends Fragment implements ColorStyler.PaletteProvider {

    /**
     * The key under which getArgBundle stores the screen name and getScreenInfo reads it.
     */
    public static final String ARG_SCREEN_NAME = "arg_screen_name";

    @Inject
    FranchisePrefs franchisePrefs;
    @Inject
    SpellingResHelper spellingResHelper;
    @Inject
    AccountPrefs accountPrefs;
    @Inject
    AppPrefs appPrefs;

    public static Bundle getArgBundle(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SCREEN_NAME, screenName);
        return bundle;
    }

    public abstract int getCanvasLayoutId(String variant);

    public int getCardsLayoutId(String variant) {
        // By default both palettes inflate the same layout; override this only where the cards
        // palette needs its own.
        return getCanvasLayoutId(variant);
    }

    public abstract String getComponentName();

    /**
     * The component's title where the screen shows one, such as a tab; null for none.
     */
    @Nullable
    public String getTitle(Context context, SpellingResHelper spellingHelper) {
        return null;
    }

    public String getPaletteName() {
        return franchisePrefs.getPaletteName();
    }

    @NonNull
    @Override
    public ColorPalette getPalette() {
        // requireContext makes this valid only while attached. The primary colour fills two of the
        // palette's slots.
        int primary = ContextCompat.getColor(requireContext(), R.color.primary);
        return new ColorPalette(primary, ContextCompat.getColor(requireContext(), R.color.separator), primary,
                ContextCompat.getColor(requireContext(), R.color.warning),
                ContextCompat.getColor(requireContext(), R.color.light_text_primary), ContextCompat.getColor(requireContext(), R.color.positive));
    }

    public FranchisePrefs getFranchisePrefs() {
        return franchisePrefs;
    }

    public SpellingResHelper getSpellingResHelper() {
        return spellingResHelper;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection comes before super.onAttach so that the injected prefs are set before any
        // later lifecycle step reads them, such as onCreateView calling getPaletteName.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String palette = getPaletteName();
        // A missing variant becomes "", so layout lookups always get a non-null key.
        String variant = getComponentInfo().getVariant() == null ? "" : getComponentInfo().getVariant();
        // Only the palette name "cards" selects the cards layout. Any other name, null included,
        // gets the canvas one, and the equals call is null-safe.
        int layoutId = "cards".equals(palette) ? getCardsLayoutId(variant) : getCanvasLayoutId(variant);
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onViewStateRestored follows onViewCreated and state restore, so onScreenReady sees
        // restored views. It runs again each time the view is recreated, for example on return
        // from the back stack.
        onScreenReady();
    }

    /**
     * Called once the view is created and set up.
     */
    public void onScreenReady() {
    }

    @Inject
    CustomerProperties customerProperties;

    public CustomerProperties getCustomerProperties() {
        return customerProperties;
    }

    /**
     * The design's screen that shows this component; an empty one where the design has none.
     */
    public ScreenInfo getScreenInfo() {
        FranchiseDesign design = appPrefs.getDesign();
        // With no arguments the name is null, and no screen matches it.
        String screenName = getArguments() == null ? null : getArguments().getString(ARG_SCREEN_NAME);
        if (design != null && design.getScreens() != null) {
            for (ScreenInfo screen : design.getScreens()) {
                // On a duplicated name, the first screen in the list wins.
                if (screen.getName() != null && screen.getName().equals(screenName)) {
                    return screen;
                }
            }
        }
        // A new empty ScreenInfo is returned on each miss; nothing is cached.
        return new ScreenInfo();
    }

    public AccountPrefs getAccountPrefs() {
        return accountPrefs;
    }

    /** The component's options in the franchise design, by its component name. */
    @NonNull
    public ComponentInfo getComponentInfo() {
        FranchiseDesign design = appPrefs.getDesign();
        // A missing design, component map or entry all give a default ComponentInfo, so callers
        // never get null.
        ComponentInfo info = design == null || design.getComponents() == null ? null : design.getComponents().get(getComponentName());
        return info == null ? new ComponentInfo() : info;
    }

    public void handleError(Throwable throwable) {
        // Only fragments that are also an MvpView show the error; for others this does nothing.
        if (this instanceof com.elsanor.mobifitnessdemo.mvp.MvpView) {
            ((com.elsanor.mobifitnessdemo.mvp.MvpView) this).onError(throwable);
        }
    }

    /** The view in the design's colours, which its layout takes from the app's theme: the view as it is. */
    public View withPalette(View view) {
        return view;
    }

    /** Whether the component needs the screen to scroll. */
    public boolean isScrollRequired() {
        return false;
    }
}
