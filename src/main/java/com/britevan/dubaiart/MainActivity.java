/*
 * Hosts the app's main screen: a bottom navigation bar over a navigation host whose controller
 * drives every tab and detail screen. onCreate wires the views, then the listeners, then routes an
 * incoming VIEW intent's query parameters (email, type, id, imageSrc) or an openProfile extra to a
 * destination or another activity. A destination-changed listener keeps the bar's checked item,
 * the status bar colour and the root margins in step with the current screen, and puts the profile
 * tab behind registration. Tab visibility comes from the home order map cached in
 * SharedPreferencesUtils, and an update check may offer a store dialog.
 */
package com.britevan.dubaiart;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.britevan.dubaiart.galleries.view.FullImageActivity;
import com.britevan.dubaiart.homepage.model.OrderingAndViewingModel;
import com.britevan.dubaiart.onboarding.model.QRCodeScanningType;
import com.britevan.dubaiart.onboarding.view.activity.EnterEmailActivity;
import com.britevan.dubaiart.onboarding.view.activity.QRScanningActivity;
import com.britevan.dubaiart.onboarding.view.activity.WelcomeActivity;
import com.britevan.dubaiart.onesignal.OneSignalEvent;
import com.britevan.dubaiart.profile.main.model.UserModel;
import com.britevan.dubaiart.profile.main.view.dialog.DialogHelper;
import com.britevan.dubaiart.utils.DimensHelper;
import com.britevan.dubaiart.utils.SharedPreferencesUtils;
import com.britevan.dubaiart.utils.biometric.BioMetricPreferences;
import com.britevan.dubaiart.utils.biometric.BiometricAuth;
import com.google.android.gms.common.util.Base64Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.permissionx.guolindev.PermissionX;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    /**
     * Bottom bar whose item ids match navigation destination ids, so the destination listener can
     * find the item for a screen with destination.getId().
     */
    private BottomNavigationView bn_main;
    private NavHostFragment navHostFragment;
    /**
     * Created in onCreate; checkUpdate creates it again if it is still null.
     */
    private AppUpdateManager appUpdateManager = null;
    private NavController navController;
    /**
     * Root container whose margins are reset on every destination change; its layout params are
     * cast to FrameLayout.LayoutParams, so its parent has to be a FrameLayout or the cast throws.
     */
    View rootView;
    private BiometricAuth biometricAuth;

    /**
     * Starts MainActivity, and finishAffinity closes the caller and the activities below it in its
     * task that share its affinity, so pressing back does not return to them.
     */
    public static void openActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }
    /**
     * Same as openActivity(Activity), but also passes showBioAuthAlert, which onCreate reads to
     * offer the biometric dialog when the device supports it.
     */
    public static void openActivity(Activity activity,boolean showBioAuthAlert) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("showBioAuthAlert",showBioAuthAlert);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Light mode is forced before super.onCreate so the activity is created without a night
        // configuration.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Order matters: findViews finds the nav host, initViews takes its controller, and
        // checkNavVisibility, initListeners and the deep link routing below all rely on bn_main
        // and navController being set.
        findViews();
        initViews();
        checkNavVisibility();
        initListeners();
        // A failed update check is printed and does not stop the activity from starting.
        try {
            checkUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only openActivity(Activity, boolean) sets this extra; every other launch reads the
        // default false.
        if(getIntent().getBooleanExtra("showBioAuthAlert",false)){
            if(new BiometricAuth(this).hasBiometricCapability())
                DialogHelper.showBioMetricAuthDialog(MainActivity.this);

        }

        OneSignalEvent.Companion.setUserEmail();
        OneSignalEvent.Companion.setTags();

        Intent intent = getIntent();
        //for deep links
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            //for setPassword Deep Link
            if (intent.getData().getQueryParameter("email") != null) {
                // Email link: the email and code go to the edit-profile screen, and code is null
                // when the link has no code parameter.
                String email = intent.getData().getQueryParameter("email");
                String codeString = intent.getData().getQueryParameter("code");

                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                bundle.putSerializable("code", codeString);

                navController.navigate(R.id.action_home_to_edit_profile, bundle);
            } else if (intent.getData().getQueryParameter("type") != null) {
                // A type with no matching case below does nothing; a null type is ruled out by the
                // check above, so the string switch cannot throw on it.
                String type = intent.getData().getQueryParameter("type");
                switch (type) {
                    case "program":
                        // Program, gallery and artwork links each pass the id to their details
                        // action under a key for that screen; a missing id gives the screen a null
                        // argument.
                        String idProgramming = intent.getData().getQueryParameter("id");

                        Bundle programmingBundle = new Bundle();
                        programmingBundle.putString("programmingId", idProgramming);

                        navController.navigate(R.id.action_fair_programming_details, programmingBundle);
                        break;
                    case "gallery":
                        String idGallery = intent.getData().getQueryParameter("id");
                        Bundle galleryBundle = new Bundle();
                        galleryBundle.putString("galleryId", idGallery);

                        navController.navigate(R.id.action_gallery_details, galleryBundle);
                        break;
                    case "artwork":
                        String artworkId = intent.getData().getQueryParameter("id");
                        Bundle artworkBundle = new Bundle();
                        artworkBundle.putString("artworkId", artworkId);

                        navController.navigate(R.id.action_artwork_details, artworkBundle);
                        break;
                    case "map":
                        // imageSrc is read as Base64: a missing value becomes empty, input that
                        // fails to decode leaves the switch without opening anything, and the
                        // decoded bytes are read as UTF-8 text that FullImageActivity receives
                        // under "key".
                        String base64ImageStr = intent.getData().getQueryParameter("imageSrc");
                        if (base64ImageStr == null) {
                            base64ImageStr = "";
                        }

                        byte[] bytes;
                        try {
                            bytes = Base64Utils.decode(base64ImageStr);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            break;
                        }
                        // If UTF-8 decoding throws, the raw parameter is passed on instead of the
                        // decoded text.
                        String imageString = base64ImageStr;

                        try {
                            imageString = new String(bytes, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Intent imageIntent = new Intent(this, FullImageActivity.class);
                        imageIntent.putExtra("key", imageString);
                        startActivity(imageIntent);
                        break;
                    case "event":
                        String eventId = intent.getData().getQueryParameter("id");
                        Bundle bundle = new Bundle();
                        bundle.putString("eventId", eventId);
                        // This one event id needs a saved token. Without one the user is sent to
                        // the welcome screen instead of the details page. Every other id opens
                        // directly, and a link without an id is ignored.
                        if ("48804".equals(eventId)) {
                            if (SharedPreferencesUtils.getToken() == null) {
                                WelcomeActivity.openActivity(this);
                            } else {
                                navController.navigate(R.id.action_home_to_event_details, bundle);
                            }
                        } else if (eventId != null) {
                            navController.navigate(R.id.action_home_to_event_details, bundle);
                        }
                        break;
                    // Opens the profile tab; the destination listener may show the register dialog
                    // in its place for a guest.
                    case "myprofile":
                        navController.navigate(R.id.action_my_visit);
                        break;
                }
            }
        } else if (getIntent().getExtras() != null) {
            boolean openProfile = getIntent().getExtras().getBoolean("openProfile", false);
            if (openProfile) {
                navController.navigate(R.id.action_my_visit);
            }
        }

    }

    /**
     * The nav host is found by its container id, and initViews dereferences it, so the layout must
     * contain nav_host_fragment.
     */
    private void findViews() {
        bn_main = findViewById(R.id.bn_main);
        rootView = findViewById(R.id.root_view);
        if (getSupportFragmentManager() != null) {
            navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        }
    }

    private void initViews() {
        // A null tint list keeps each menu icon's own colours instead of the default tint.
        bn_main.setItemIconTintList(null);
        navController = navHostFragment.getNavController();
    }

    /**
     * Hides the whole bar while no home order map is cached and skips per-item visibility in that
     * case, so checkNavVisibilityItem is only reached with a non-null map.
     */
    public void checkNavVisibility() {
        if (bn_main == null) return;
        if (SharedPreferencesUtils.getHomeOrderResponse() == null) {
            bn_main.setVisibility(View.GONE);
        } else {
            bn_main.setVisibility(View.VISIBLE);
            checkNavVisibilityItem();
        }
    }

    /**
     * The around-dubai item is shown only if a model named around_the_uae (in any case) is marked
     * visible, and stays hidden if no model matches. Any exception while scanning, such as a model
     * with a null name, falls back to the visible flag of the entry under key "6".
     */
    private void checkNavVisibilityItem() {
        Menu menu = bn_main.getMenu();

        try {
            HashMap<String, OrderingAndViewingModel> homeOrderResponse = SharedPreferencesUtils.getHomeOrderResponse();
            boolean isVisible = false;
            if (homeOrderResponse != null) {
                for (OrderingAndViewingModel model : homeOrderResponse.values()) {
                    if (model.getName().equalsIgnoreCase("around_the_uae")) {
                        isVisible = model.isVisible();
                        break;
                    }
                }
            }

            menu.findItem(R.id.action_around_dubai).setVisible(isVisible);
        } catch (Exception e) {
            e.printStackTrace();
            menu.findItem(R.id.action_around_dubai).setVisible(Objects.requireNonNull(Objects.requireNonNull(SharedPreferencesUtils.getHomeOrderResponse()).get("6")).isVisible());
        }
        //only when both the event and fair keys exist
        if (SharedPreferencesUtils.getHomeOrderResponse().get("212121") != null && SharedPreferencesUtils.getHomeOrderResponse().get("313131") != null) {
            // Each tab takes the visible flag of its own entry; when either key is missing, both
            // items keep their current visibility.
            menu.findItem(R.id.eventHomeFragment).setVisible(Objects.requireNonNull(Objects.requireNonNull(SharedPreferencesUtils.getHomeOrderResponse()).get("212121")).isVisible());
            menu.findItem(R.id.fairHomeFragment).setVisible(Objects.requireNonNull(Objects.requireNonNull(SharedPreferencesUtils.getHomeOrderResponse()).get("313131")).isVisible());
        }
    }

    private void initListeners() {
        // Each tap navigates to the destination that has the item's id. Returning false means the
        // view does not mark the item as selected itself, so selection comes from the setChecked
        // call here and from the destination listener.
        bn_main.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                item.setChecked(true);
                switch (item.getItemId()) {
                    case R.id.homeFragment:
                        navController.navigate(R.id.homeFragment);
                        break;

                    case R.id.action_around_dubai:
                        navController.navigate(R.id.action_around_dubai);
                        break;

                    case R.id.fairHomeFragment:
                        navController.navigate(R.id.fairHomeFragment);
                        break;

                    case R.id.eventHomeFragment:
                        navController.navigate(R.id.eventHomeFragment);
                        break;

                    case R.id.action_my_visit:
                        navController.navigate(R.id.action_my_visit);
                        break;
                }

                return false;
            }
        });

        // Runs on every navigation, including those started by deep links and back presses, so the
        // checked bar item follows the current screen; destinations that are not bar items find no
        // item and change nothing.
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {

                MenuItem item = bn_main.getMenu().findItem(destination.getId());
                if (item != null) {
                    item.setChecked(true);
                }

                // The profile tab needs a registered user. With no saved user, or a guest, a
                // register dialog offers three choices: enter an email, scan a QR code once camera
                // permission is granted, or go back up. The early return then skips the status bar
                // and margin updates for this destination.
                if (destination.getId() == R.id.action_my_visit) {
                    UserModel userProfileModel = SharedPreferencesUtils.getUser();
                    if (userProfileModel == null || userProfileModel.isGuest()) {
                        DialogHelper.showRegisterDialog(MainActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EnterEmailActivity.openActivity(MainActivity.this);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PermissionX.init(MainActivity.this)
                                        .permissions(Manifest.permission.CAMERA)
                                        .request((allGranted, grantedList, deniedList) -> {
                                            if (allGranted) {
                                                QRScanningActivity.openActivity(MainActivity.this, QRCodeScanningType.FromWelcome);
                                            } else {
                                                DialogHelper.showToast(MainActivity.this, getString(R.string.camera_permission));
                                            }
                                        });

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.navigateUp();
                            }
                        });
                        return;
                    }
                }

                // On API 23 and above the status bar colour is set for each destination; every
                // branch clears the translucent flag and asks the window to draw bar backgrounds,
                // which setStatusBarColor needs in order to take effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    switch (destination.getId()) {
                        case R.id.homeFragment: {
                            Window window = getWindow();

                            // clear FLAG_TRANSLUCENT_STATUS flag:
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                            window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white1));
                        }
                        break;

                        case R.id.eventHomeFragment: {
                            Window window = getWindow();
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                            if (SharedPreferencesUtils.getUser() != null && SharedPreferencesUtils.getUser().isUserVIP()) {
                                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.light_yellow));
                            } else {
                                window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.light_yellow));
                            }
                        }
                        break;

                        case R.id.fairHomeFragment:
                        case R.id.fragment_search:
                        case R.id.fragment_valet_pass: {
                            Window window = getWindow();
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                            window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.light_yellow));
                        }
                        break;
                        case R.id.fragment_inquire:
                        case R.id.fragment_done_inquire: {
                            Window window = getWindow();
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                            window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.grey_background));
                        }
                        break;

                        // Any destination not listed above gets white1, the same colour as home.
                        default: {
                            Window window = getWindow();
                            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                            window.setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.white1));
                        }
                    }
                }

                // The listed destinations get zero margins on the root view; every other
                // destination gets a top margin that DimensHelper computes from 0.
                switch (destination.getId()) {
                    case R.id.fair_programme_fragment:
                    case R.id.eventDetailsFragment:
                    case R.id.fairHomeFragment:
                    case R.id.eventHomeFragment:
                    case R.id.fragment_gallery_details:
                    case R.id.fragment_content:
                    case R.id.newsDetails:
                    case R.id.fragment_valet_pass:
                    case R.id.fragment_travel:
                    case R.id.action_around_dubai:
                    case R.id.fragment_search:
                    case R.id.fragment_inquire:
                    case R.id.fragment_done_inquire:
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        rootView.setLayoutParams(params);
                        break;

                    default:
                        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                        params1.setMargins(0, DimensHelper.pixelToDP(MainActivity.this, 0), 0, 0);
                        rootView.setLayoutParams(params1);
                        break;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The top-level tabs go back to home by popping the back stack down to homeFragment, which
        // stays on the stack because inclusive is false; every other screen uses the default back
        // handling.
        NavDestination currentDestination = navController.getCurrentDestination();
        assert currentDestination != null;
        switch (currentDestination.getId()) {
            case R.id.eventHomeFragment:
            case R.id.fairHomeFragment:
            case R.id.action_around_dubai:
            case R.id.action_my_visit:
                navController.popBackStack(R.id.homeFragment, false);
                break;

            default:
                super.onBackPressed();
                break;
        }
    }

    /**
     * Selecting the home item in code runs the item-selected listener, which navigates to
     * homeFragment and so also updates the status bar and margins.
     */
    public void switchToHome() {
        bn_main.setSelectedItemId(R.id.homeFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result for request code 303 closes this activity.
        if (requestCode == 303) {
            if (resultCode == RESULT_CANCELED) {
                //finish MainActivity
                finish();
            }
        }

        // A successful result for the biometric enrol request shows the enrolment confirmation and
        // stores biometric login as enabled.
        if (requestCode == BiometricAuth.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                DialogHelper.showBioMetricEnrolledSuccessDialog(this);
                BioMetricPreferences.saveEnableTouchId(true);

            }
        }
    }

    /**
     * Asks the update manager for update info asynchronously. The dialog appears only when an
     * update is available and both flexible and immediate updates are allowed. Its button opens
     * the app's store page through a market: URI, and falls back to the web store page when no
     * activity handles that URI.
     */
    public void checkUpdate() {

        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(this);
        }

        // Checks that the platform will allow the specified type of update.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        DialogHelper.showAppUpdate(this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

}
