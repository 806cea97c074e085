/*
 * Injects the activity, sets its content view, toolbar and title, then adds component fragments,
 * each into one of three containers. Component ids come from the intent's EXTRA_COMPONENTS or, if
 * that is absent, from the franchise design's screen that matches getScreenName. Each component is
 * built by DesignComponents.create and tagged with its id, which subclasses use to find it again.
 * While the activity is at least started, pinnable-info events add or update a pinned component.
 * Subclasses hook in through onInjectionFinished, createContentView, getActivityTitle,
 * getScreenName and getParamsForComponent. The menu code handles left-menu navigation by item
 * index, sharing, and forwarding payment results to fragments.
 */
package com.elsanor.mobifitnessdemo.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.elsanor.mobifitnessdemo.R;
import com.elsanor.mobifitnessdemo.android.integration.PaymentManager;
import com.elsanor.mobifitnessdemo.api.models.FranchiseDesign;
import com.elsanor.mobifitnessdemo.api.models.NavigationItem;
import com.elsanor.mobifitnessdemo.api.models.ScreenInfo;
import com.elsanor.mobifitnessdemo.domain.model.preferences.AppPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.ClubPrefs;
import com.elsanor.mobifitnessdemo.domain.model.preferences.CustomerProperties;
import com.elsanor.mobifitnessdemo.domain.model.preferences.FranchisePrefs;
import com.elsanor.mobifitnessdemo.domain.model.utils.SpellingResHelper;
import com.elsanor.mobifitnessdemo.utils.share.ShareContentProvider;
import com.elsanor.mobifitnessdemo.mvp.pinnable.PinnableInfoSender;
import com.elsanor.mobifitnessdemo.utils.StringExtensionsKt;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.android.AndroidInjection;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A screen built from components: those of the intent's EXTRA_COMPONENTS (each with its params under
 * "COMPONENT:id"), else those that the franchise design lists for {@link #getScreenName()}.
 */
public class DesignActivity extends AppCompatActivity {

    /**
     * When present, this list replaces the design's component list entirely.
     */
    public static final String EXTRA_COMPONENTS = "EXTRA_COMPONENTS";
    /**
     * The prefix plus a component id is the extra key of that component's params bundle, for
     * example "COMPONENT:local/clubs_map".
     */
    public static final String EXTRA_COMPONENT_PREFIX = "COMPONENT:";
    public static final String EXTRA_SCREEN_NAME = "EXTRA_SCREEN_NAME";

    @Inject
    AppPrefs appPrefs;
    @Inject
    ClubPrefs clubPrefs;
    @Inject
    FranchisePrefs franchisePrefs;
    @Inject
    CustomerProperties customerProperties;
    @Inject
    SpellingResHelper spellingResHelper;
    @Inject
    PinnableInfoSender pinnableInfoSender;

    /** The pinned component that shows each type of pinnable info. */
    private static final Map<String, String> PINNABLE_COMPONENTS =
            Collections.singletonMap("pinnable_account_info", "local/account_tiny_info");

    /**
     * Set in onCreate and unsubscribed without a null check in onDestroy, which relies on onCreate
     * having run to this point.
     */
    private Subscription pinnableSubscription;

    private Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the prefs are already set for fragments
        // restored during it and for the hooks that follow.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        onInjectionFinished();
        // Must come before the toolbar lookup and before components are added, because both need
        // the layout's views.
        createContentView();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(getActivityTitle());
        // On recreation the fragment manager restores the components itself, so adding them again
        // would duplicate them.
        if (savedInstanceState == null) {
            addComponents();
        }
        // Events are delivered on the main thread because showPinnable runs fragment transactions.
        pinnableSubscription = pinnableInfoSender.observe().observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> showPinnable(info.getFirst(), info.getSecond()));
    }

    @Override
    protected void onDestroy() {
        pinnableSubscription.unsubscribe();
        super.onDestroy();
    }

    public void onInjectionFinished() {
    }

    public boolean isModal() {
        return false;
    }

    /**
     * Shows the pinned component of that info type with the args of the param id, on the screen in view.
     */
    private void showPinnable(String type, String paramId) {
        String id = PINNABLE_COMPONENTS.get(type);
        // Unknown info types are ignored. Events are also ignored while the activity is below
        // STARTED, when committing a transaction after state has been saved would throw.
        if (id == null || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // Because the tag is the component id, there is one pinned fragment per type, and a
        // repeated event only updates its param id.
        Fragment shown = getSupportFragmentManager().findFragmentByTag(id);
        if (shown instanceof DesignMvpFragment) {
            ((DesignMvpFragment<?, ?>) shown).updateParamId(paramId);
            return;
        }
        // The param id goes into a new bundle. An id that DesignComponents does not know yields
        // null, and nothing is added.
        Fragment fragment = DesignComponents.create(id, getScreenName(), StringExtensionsKt.putParamId(new Bundle(), paramId));
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(getContainerId(fragment), fragment, id).commitNow();
        }
    }

    /** The Google Pay sheet answers the activity; the component that takes payments gets it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment that is a PaymentProcessor receives the result, not just the first one.
        if (requestCode == PaymentManager.REQUEST_GOOGLE_PAY) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PaymentManager.PaymentProcessor) {
                    ((PaymentManager.PaymentProcessor) fragment).onPaymentFinished(resultCode, data);
                }
            }
        }
    }

    private void addComponents() {
        String[] ids = getIntent().getStringArrayExtra(EXTRA_COMPONENTS);
        // A present but empty array gives a screen with no components; it does not fall back to
        // the design.
        List<String> components = ids != null ? Arrays.asList(ids) : getDesignComponents();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (String id : components) {
            // Each component gets the same screen name and its own params from
            // getParamsForComponent, which subclasses may override.
            Fragment fragment = DesignComponents.create(id, getScreenName(), getParamsForComponent(id));
            if (fragment != null) {
                transaction.add(getContainerId(fragment), fragment, id);
            }
        }
        // A single commitNow adds all components in list order, so they exist by the time onCreate
        // returns.
        transaction.commitNow();
    }

    /**
     * Pinnable components sit above or below the list of the others.
     */
    private int getContainerId(Fragment fragment) {
        // Only a DesignMvpFragment can be pinned. "top" and "bottom" pick the pinned containers;
        // any other value, including null, picks the main list.
        String pinnableType = fragment instanceof DesignMvpFragment ? ((DesignMvpFragment<?, ?>) fragment).getPinnableType() : null;
        if ("top".equals(pinnableType)) {
            return R.id.designTopComponents;
        }
        return "bottom".equals(pinnableType) ? R.id.designBottomComponents : R.id.designComponents;
    }

    private List<String> getDesignComponents() {
        ScreenInfo screen = findScreen();
        // A missing screen or a missing component list is not treated as an error; the screen
        // simply starts empty.
        return screen == null || screen.getComponents() == null ? Collections.emptyList() : screen.getComponents();
    }

    @Nullable
    private ScreenInfo findScreen() {
        FranchiseDesign design = appPrefs.getDesign();
        if (design == null || design.getScreens() == null) {
            return null;
        }
        // The first screen whose name equals getScreenName wins, compared case-sensitively.
        for (ScreenInfo screen : design.getScreens()) {
            if (getScreenName().equals(screen.getName())) {
                return screen;
            }
        }
        return null;
    }

    /**
     * The screen's title in the franchise design; null where it has none.
     */
    @Nullable
    public String getActivityTitle() {
        ScreenInfo screen = findScreen();
        return screen == null ? null : screen.getTitle();
    }

    public String getScreenName() {
        // Subclasses override this to give a fixed name, as ClubListActivity does with "clubs".
        String screenName = getIntent().getStringExtra(EXTRA_SCREEN_NAME);
        return screenName == null ? "" : screenName;
    }

    public String getNavigationAction() {
        return "";
    }

    public int provideShareType() {
        return 0;
    }

    @Nullable
    public Toolbar getToolbar() {
        return toolbar;
    }

    public AppPrefs getAppPrefs() {
        return appPrefs;
    }

    public ClubPrefs getClubPrefs() {
        return clubPrefs;
    }

    public FranchisePrefs getFranchisePrefs() {
        return franchisePrefs;
    }

    public CustomerProperties getCustomerProperties() {
        return customerProperties;
    }

    public SpellingResHelper getSpellingResHelper() {
        return spellingResHelper;
    }

    /**
     * Opens the franchise's page in the social network of that share code.
     */
    public void startSharing(int shareType) {
        String tag;
        String address;
        // Any share code not handled below returns without opening anything.
        switch (shareType) {
            case 0: tag = franchisePrefs.getVkTag(); address = "https://vk.com/"; break;
            case 1: tag = franchisePrefs.getFacebookTag(); address = "https://www.facebook.com/"; break;
            case 2: tag = franchisePrefs.getTwitterTag(); address = "https://twitter.com/"; break;
            case 3: tag = franchisePrefs.getInstagramTag(); address = "https://www.instagram.com/"; break;
            case 7: tag = franchisePrefs.getOdnoklassnikiTag(); address = "https://ok.ru/"; break;
            case 8: tag = franchisePrefs.getTelegramTag(); address = "https://t.me/"; break;
            default: return;
        }
        // A null or empty tag opens nothing.
        if (!TextUtils.isEmpty(tag)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address + tag)));
        }
    }

    public void callClub() {
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + clubPrefs.getPhone())));
    }

    /**
     * The items of the design's left menu; each opens the design screen that its action names.
     */
    private List<NavigationItem> getNavigationItems() {
        FranchiseDesign design = appPrefs.getDesign();
        if (design == null || design.getScheme() == null || design.getScheme().getLeftMenu() == null
                || design.getScheme().getLeftMenu().getItems() == null) {
            return Collections.emptyList();
        }
        return design.getScheme().getLeftMenu().getItems();
    }

    public void addNavigationItems(Menu menu) {
        List<NavigationItem> items = getNavigationItems();
        for (int i = 0; i < items.size(); i++) {
            // The item id is the item's index in the navigation list, which onOptionsItemSelected
            // uses to look it up again.
            menu.add(R.id.menu_navigation, i, Menu.NONE, items.get(i).getTitle());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share consumes the click only when a component supplied content; otherwise handling
        // falls through.
        if (item.getItemId() == R.id.menu_share && shareContent()) {
            return true;
        }
        if (item.getGroupId() == R.id.menu_navigation) {
            // Looks the item up by index again, so the design's left menu must not change between
            // building the menu and the click.
            String action = getNavigationItems().get(item.getItemId()).getAction();
            if (action != null) {
                NavigationKt.startDesignScreen(this, action);
            }
            // A click in the navigation group is consumed even when its item has no action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void createContentView() {
        setContentView(R.layout.activity_design);
    }

    /** The params of the screen's component of that id: those of the intent. */
    @Nullable
    public Bundle getParamsForComponent(String id) {
        // Returns null when the caller put no bundle for that id.
        return getIntent().getBundleExtra(EXTRA_COMPONENT_PREFIX + id);
    }

    /** Shares the text of the first component that offers a class to share; false where none does. */
    private boolean shareContent() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only ScheduleContent is shared; providers offering any other content are skipped.
            if (fragment instanceof ShareContentProvider
                    && ((ShareContentProvider) fragment).getShareContent() instanceof ShareContentProvider.ScheduleContent) {
                NavigationKt.startSimpleShare(this, ((ShareContentProvider.ScheduleContent) ((ShareContentProvider) fragment).getShareContent()).getText());
                return true;
            }
        }
        return false;
    }
}
