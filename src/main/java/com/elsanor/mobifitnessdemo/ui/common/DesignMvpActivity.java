/*
 * Binds an injected presenter to the activity as its view for the activity's life. The presenter
 * is attached right after the base onCreate, and it is detached and destroyed before the base
 * onDestroy. createContentView builds the shared view manager over the designBottomComponents
 * container, so getSharedViewManager returns null until that has run. Every resume calls the
 * loadDataOnResume hook that subclasses override. The MvpView error and message callbacks each
 * show a long Snackbar over the window's content view.
 */
package com.elsanor.mobifitnessdemo.ui.common;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.elsanor.mobifitnessdemo.R;
import com.elsanor.mobifitnessdemo.api.models.AccountSettings;
import com.elsanor.mobifitnessdemo.mvp.MvpView;
import com.elsanor.mobifitnessdemo.mvp.Presenter;
import com.elsanor.mobifitnessdemo.ui.utils.SharedViewManager;
import com.google.android.material.snackbar.Snackbar;

import javax.inject.Inject;

/**
 * A design screen with a presenter: the activity is the presenter's view while it exists. Views that the
 * screen's components share (such as one Save button) go below the components, through the shared view manager.
 */
public abstract class DesignMvpActivity<V extends MvpView, P extends Presenter<V>> extends DesignActivity implements MvpView {

    /**
     * Must be set by injection before onCreate reaches the attach call, or that call throws a
     * NullPointerException.
     */
    @Inject
    P presenter;

    /**
     * Null until createContentView runs.
     */
    private SharedViewManager sharedViewManager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is not checked at runtime here, so it holds only if the concrete activity
        // really implements V.
        presenter.attach((V) this);
        // The up arrow appears only on modal screens, and only when the theme supplies an action
        // bar.
        if (getSupportActionBar() != null && isModal()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void createContentView() {
        // The base content has to exist first, because findViewById looks for the bottom
        // components container inside it.
        super.createContentView();
        sharedViewManager = new SharedViewManager((ViewGroup) findViewById(R.id.designBottomComponents));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, and the presenter has been attached since onCreate, so
        // subclass reloads can already reach it.
        loadDataOnResume();
    }

    @Override
    protected void onDestroy() {
        // Detach comes before destroy, and both come before super.onDestroy, so the presenter
        // stops reaching the view while the activity is still whole.
        presenter.detach();
        presenter.destroy();
        super.onDestroy();
    }

    /** Called on every resume. */
    public void loadDataOnResume() {
    }

    /** A modal screen is left by its up button. */
    public boolean isModal() {
        return false;
    }

    public P getPresenter() {
        return presenter;
    }

    public SharedViewManager getSharedViewManager() {
        return sharedViewManager;
    }

    /** Tints the view with the design's primary colour. */
    public <T extends View> T withPalette(T view) {
        // The colour is resolved from this context on each call, and the same view is returned so
        // the call can be chained.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary)));
        return view;
    }

    public void handleError(Throwable throwable) {
        onError(throwable);
    }

    @Override
    public void onError(Throwable e) {
        // getMessage() may be null, and in that case the template's argument is formatted as the
        // text "null".
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.error_template, e.getMessage()), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showSnackbar(int titleRes, String text) {
        Snackbar.make(findViewById(android.R.id.content), getString(titleRes) + "\n" + text, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showSnackbarOnPointsAdded(@Nullable AccountSettings accountSettings, int pointsAdded, boolean reachedNewStatus) {
        // pointsAdded both picks the plural form and fills in the number, so 1 and 5 can select
        // different quantity strings.
        Snackbar.make(findViewById(android.R.id.content),
                getResources().getQuantityString(R.plurals.points_added, pointsAdded, pointsAdded), Snackbar.LENGTH_LONG).show();
    }
}
