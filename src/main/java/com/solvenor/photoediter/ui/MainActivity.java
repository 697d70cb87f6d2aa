/*
 * Runs the home screen of a photo editor. It builds the navigation drawer, the home buttons and
 * the views that promote premium. Taps on camera, gallery and album first go through an
 * interstitial ad, then open the capture screen, the system photo picker or the album screen.
 * Camera access goes through the generated MainActivityPermissionsDispatcher. Purchase results,
 * billing setup and onResume all update the ad, offer and countdown views. onCreate reads binding
 * straight after super.onCreate, so it relies on createContentView having set it by then.
 */
package com.solvenor.photoediter.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanbenix.adsmodule.AdsConstant;
import com.lanbenix.adsmodule.MyExitNativeView;
import com.lanbenix.adsmodule.InterstitialAdManager;
import com.lanbenix.billing.BillingAnalytics;
import com.lanbenix.billing.BillingManager;
import com.lanbenix.billing.billing.BillingClientHelper;
import com.lanbenix.billing.dialog.ProDiscountDialog;
import com.lanbenix.billing.view.CountdownView;
import com.lanbenix.languagepicker.dialog.LanguagePickerDialog;
import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.utils.PermissionHelper;
import com.google.android.material.navigation.NavigationView;
import com.solvenor.cartoonme.artphotoeditor.R;
import com.solvenor.photoediter.App;
import com.solvenor.photoediter.dialog.ExitDialog;
import com.solvenor.photoediter.ui.camera.CameraFiltersActivity;
import com.solvenor.photoediter.ui.camera.MyAlbumActivity;
import com.solvenor.photoediter.ui.crop.CropActivity;
import com.solvenor.photoediter.ui.filters.FilterSession;
import com.solvenor.photoediter.ui.leftmenu.AboutActivity;
import com.solvenor.photoediter.ui.leftmenu.PrivacyActivity;
import com.solvenor.photoediter.ui.purchase.BaseBillingActivity;
import com.solvenor.photoediter.ui.purchase.PurchaseActivity;
import com.solvenor.photoediter.ui.selectvideo.AlbumVideoActivity;
import com.solvenor.photoediter.utils.AppSettings;
import com.solvenor.photoediter.utils.LaunchThrottle;
import com.solvenor.photoediter.utils.ViewExtensionsKt;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.databinding.ActivityMainBinding;
import es.dmoral.toasty.Toasty;
import gift.GiftBoxSettings;
import kotlin.Unit;
import language.LanguageItem;
import offer.OfferEligibility;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;
import premium.PremiumHelper;

@RuntimePermissions
public class MainActivity extends BaseBillingActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    /**
     * Request code for PurchaseActivity. onActivityResult compares against it to run the
     * post-purchase steps.
     */
    private static final int REQUEST_PURCHASE = 1001;
    private static final String CONTENT_URI_PREFIX = "content://";
    private ActivityMainBinding binding;
    /**
     * Exists only when the offer is eligible and layoutGifBox is found. Premium activation or a
     * disabled gift box sets it back to null, so every use checks for null first.
     */
    private CountdownView countdownView;
    /**
     * Holds the most recent discount dialog so that activatePremium and onDestroy can dismiss it
     * if it is still showing.
     */
    private ProDiscountDialog proDialog;
    /**
     * Used for the notification permission. The result is deliberately ignored, because the screen
     * does not change either way.
     */
    private ActivityResultLauncher<String> noopPermissionLauncher;
    private ActivityResultLauncher<String> storagePermissionLauncher;
    /**
     * Registered in a field initializer, so it is in place before the activity reaches STARTED, as
     * the Activity Result API requires. A cancelled pick passes a null Uri, which startCrop
     * ignores.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.PickVisualMedia(),
            this::startCrop
    );
    /**
     * Time of the last accepted tap, on the SystemClock.elapsedRealtime clock and starting at
     * zero. onClick passes it to LaunchThrottle to drop repeated taps.
     */
    private long lastGalleryClickMillis = 0L;
    private long lastAlbumClickMillis = 0L;
    private boolean isStarted = false;

    private void openAbout() {
        Intent iAbout = new Intent(this, AboutActivity.class);
        startActivity(iAbout);
    }

    /**
     * A width of zero or less is ignored, since the drawer reports zero before it has been
     * measured. Layout params are set only when the width actually changes; setLayoutParams
     * requests a new layout, which would fire the layout listener from setupDrawer again.
     */
    private void setDrawerWidth(@NonNull NavigationView nav, int widthPx) {
        if (widthPx <= 0) return;
        DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) nav.getLayoutParams();
        if (lp.width != widthPx) {
            lp.width = widthPx;
            nav.setLayoutParams(lp);
        }
    }

    /**
     * The picker calls applyLanguage with the chosen item. The tag lets the fragment manager find
     * the dialog again.
     */
    private void showLanguagePicker() {
        LanguagePickerDialog.Companion.newInstance(R.style.LanguagePickerDialog, this::applyLanguage)
                .show(getSupportFragmentManager(), "LanguagePickerDialog");
    }

    private void refreshPremiumState() {
        updatePremiumViews();
    }

    /**
     * Does nothing unless OfferEligibility allows the offer. The confirm callback buys the yearly
     * product, and the dismiss lambda only returns Unit.INSTANCE because it implements a Kotlin
     * function type.
     */
    private void showProDiscountDialog() {
        if (OfferEligibility.isEligible(this)) {
            proDialog = new ProDiscountDialog(
                    this,
                    "pro_yearly_discount_3",
                    this::purchaseYearlyProduct,
                    () -> Unit.INSTANCE
            );
            proDialog.show();
        }
    }

    /**
     * A null uri, from a cancelled picker or a failed save, is ignored. The read grant flag passes
     * access to the content URI on to CropActivity. If the URI cannot be granted or opened, a
     * SecurityException leads to a short "sorry" toast instead of a crash.
     */
    private void startCrop(Uri uri) {
        if (uri != null) {
            try {
                Intent i = new Intent(this, CropActivity.class);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setData(uri);
                startActivity(i);
            } catch (SecurityException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.sorry, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The base context's resources and the drawer menu are refreshed, then the screen is built
     * again, so the views already inflated show the new language too.
     */
    private Unit applyLanguage(LanguageItem languageItem) {
        // Locale.setDefault changes formatting for the whole process, not only for this screen's
        // resources.
        Locale locale = new Locale(languageItem.getLanguageCode().toString());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        // Rebuild drawer menu so resource-resolved items refresh
        NavigationView navView = findViewById(R.id.nav_view);
        // The old items are cleared first; inflating again without clearing would add a second
        // copy of every item.
        navView.getMenu().clear();
        navView.inflateMenu(R.menu.activity_main_drawer);
        navView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        navView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        // recreate rebuilds the activity with the same intent, so onCreate runs again under the
        // new configuration.
        recreate();
        return Unit.INSTANCE;
    }

    /**
     * Product details may not be loaded yet. In that case getProductDetails can return null, and
     * purchaseProduct then returns without starting a purchase.
     */
    private Unit purchaseYearlyProduct() {
        ProductDetails yearly = BillingManager.getInstance().getProductDetails("pro_yearly_discount_3");
        purchaseProduct(yearly);
        return Unit.INSTANCE;
    }

    /**
     * Analytics gets the map before the null or empty check, so even an empty load is reported. If
     * the weekly product is missing, the trial text stays unchanged. For example, 3 trial days
     * gives the claim text formatted with 3, while 0 gives the unlimited-access text.
     */
    private void updateTrialText(Map<String, ProductDetails> productDetailsMap) {
        BillingAnalytics.INSTANCE.onProductDetailsLoaded(productDetailsMap);
        if (productDetailsMap == null || productDetailsMap.isEmpty()) {
            return;
        }
        ProductDetails weeklyTrial = productDetailsMap.get("premium_weekly_14");
        if (weeklyTrial != null) {
            int freeTrialDays = getFreeTrialDays(weeklyTrial);
            if (freeTrialDays > 0) {
                binding.contentMain.homeContent.tvTrialInfo.setText(getString(R.string.tap_to_claim_d_day_free_trial, freeTrialDays));
            } else {
                binding.contentMain.homeContent.tvTrialInfo.setText(getString(R.string.access_to_unlimited_everything));
            }
        }
    }

    /**
     * Inflates the binding and hands its root to the base activity as the content view. This also
     * sets the binding field that onCreate and later methods read.
     */
    @Override
    protected View createContentView() {
        binding = ActivityMainBinding.inflate(LayoutInflater.from(this));
        return binding.getRoot();
    }

    /**
     * The premium branch also hides the drawer's get-pro item and the offer view; the free branch
     * only shows the ad area and the pro button again. The premium flag is stored through
     * PremiumHelper before the product details map is observed for the trial text.
     */
    @Override
    public void onBillingSetupFinished() {
        if (hasPremiumAccess()) {
            findViewById(R.id.lnAds).setVisibility(View.GONE);
            findViewById(R.id.btnPro).setVisibility(View.GONE);
            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.getMenu().findItem(R.id.nav_get_pro).setVisible(false);
            binding.contentMain.homeContent.proOfferView.setVisibility(View.GONE);
        } else {
            findViewById(R.id.lnAds).setVisibility(View.VISIBLE);
            findViewById(R.id.btnPro).setVisibility(View.VISIBLE);
        }
        PremiumHelper.setPremium(this, hasPremiumAccess());
        observeProductDetailsMap().observe(this, this::updateTrialText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvAppName = binding.contentMain.appNameText;
        ViewExtensionsKt.setAppNameHighlighted(tvAppName);

        // Posted so the native ad view is inflated after lnAds is attached and laid out, not
        // during onCreate.
        binding.contentMain.homeContent.lnAds.post(this::addNativeAdView);
        // Both permission launchers are registered here, in onCreate, before the activity is
        // started, as registerForActivityResult requires.
        noopPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                granted -> {
                }
        );
        storagePermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onStoragePermissionResult
        );
        // After billing setup begins, views are hidden early from whatever premium state is
        // already known; onBillingSetupFinished refines them later.
        setupBilling();
        if (hasPremiumAccess()) {
            findViewById(R.id.btnPro).setVisibility(View.GONE);
            binding.contentMain.homeContent.proOfferView.setVisibility(View.GONE);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        View content = findViewById(R.id.contentMain);
        // Clears any horizontal offset left on the content, so the home content starts unshifted
        // when the drawer is closed.
        if (content != null) content.setTranslationX(0f);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);


        drawer.addDrawerListener(toggle);

        // syncState sets the toggle's own indicator, so the custom menu icon must be set after it,
        // or it would be replaced.
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.ic_menu);


        // A transparent scrim leaves the content behind the open drawer undimmed.
        drawer.setScrimColor(Color.TRANSPARENT);
        NavigationView navigationView = findViewById(R.id.nav_view);
        setupDrawer(drawer, navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the menu icons in their own colours instead of tinting them with
        // the theme colour.
        navigationView.setItemIconTintList(null);
        View headerView = navigationView.getHeaderView(0);
        if (headerView != null) {
            ImageView imageView = headerView.findViewById(R.id.imageView);
            if (imageView != null) {
                Glide.with(this).load(R.mipmap.ic_launcher).into(imageView);

            }
            AppCompatImageView appCompatImageView = headerView.findViewById(R.id.btnClose);
            // The header's close button shuts the drawer only if it is open at the start edge.
            appCompatImageView.setOnClickListener(view -> closeDrawer(drawer, view));
        }
        bindClickListeners();
        AppCompatTextView tvStart = findViewById(R.id.tvStart);
        // The gradient runs across the measured width of the start string. CLAMP repeats the end
        // colour past that width, so longer text keeps the second colour at its end.
        LinearGradient linearGradient = new LinearGradient(0f, 0f, tvStart.getPaint().measureText(getString(R.string.start)), 0f, Color.parseColor("#DB5BFF"), Color.parseColor("#F257FF"), Shader.TileMode.CLAMP);
        tvStart.getPaint().setShader(linearGradient);
        // Removing the splash extra means later reads of this same intent, including after
        // recreate, no longer see it.
        getIntent().removeExtra("from_splash_key");
        ConstraintLayout layoutGifBox = findViewById(R.id.layoutGifBox);

        // The countdown is added only for eligible users. When it runs out, onCountdownExpired
        // opens the discount dialog.
        if (OfferEligibility.isEligible(this)) {
            if (layoutGifBox != null) {
                countdownView = new CountdownView(this, layoutGifBox, 200, this::onCountdownExpired);
                countdownView.setShowCountdown(true);
                layoutGifBox.addView(countdownView);
            }
        }
        MyExitNativeView.preload(this);

        // Back closes an open drawer first. Only with the drawer closed does it show the exit
        // dialog, whose exit action finishes the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);

                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawers();
                } else {
                    ExitDialog.create(MainActivity.this).setOnExitClickListener(v -> finishActivity(v)).show();
                }
            }

            private void finishActivity(View view) {
                finish();
            }
        });
    }

    /**
     * Goes through the generated dispatcher, so openCamera runs only once the camera permission is
     * granted.
     */
    private void openCameraWithPermission() {
        MainActivityPermissionsDispatcher.openCameraWithPermissionCheck(this);
    }

    /**
     * Runs as a posted runnable, which can fire after the activity has started finishing, so it
     * checks first.
     */
    private void addNativeAdView() {
        if (isDestroyed() || isFinishing()) return;
        View nativeView = getLayoutInflater()
                .inflate(R.layout.layout_native_ad_home, binding.contentMain.homeContent.lnAds, false);
        binding.contentMain.homeContent.lnAds.addView(nativeView);
    }

    /**
     * Also called after an interstitial, when the activity may already be closing. The cartoon
     * type and filter session are reset before the picker opens, so the new photo starts fresh.
     */
    private void openGallery() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AppSettings.setCartoonType(0);
        FilterSession.reset();
        LaunchThrottle.launchPickerThrottled(pickImageLauncher);
    }

    /**
     * Resets the filter session before opening the album so that no earlier edit state carries
     * over.
     */
    private void openAlbum() {
        FilterSession.reset();
        Intent i = new Intent(this, MyAlbumActivity.class);
        startActivity(i);
    }


    /**
     * A grant calls openCamera again, which now passes its storage check. A denial shows the
     * rationale dialog when the system allows asking again; otherwise it shows the dialog pointing
     * to app settings.
     */
    private void onStoragePermissionResult(boolean isGranted) {
        if (isGranted) {
            openCamera();
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionHelper.showPermissionDialog(
                        this,
                        getString(R.string.permission_photo_rationale),
                        () -> {
                            return Unit.INSTANCE;
                        }
                );
            } else {
                PermissionHelper.showSettingsDialog(
                        this,
                        getPackageName(),
                        getString(R.string.message_need_permission_photo));
            }
        }
    }

    private Unit onCountdownExpired() {
        showProDiscountDialog();
        return Unit.INSTANCE;
    }

    /**
     * The drawer starts at the full screen width. The layout listener then keeps it matched to the
     * drawer layout's actual width. The change is posted because changing layout params during a
     * layout pass would be missed or cause another pass.
     */
    private void setupDrawer(@NonNull DrawerLayout drawer,
                             @NonNull NavigationView nav) {
        int screenWidthPx = getResources().getDisplayMetrics().widthPixels;
        setDrawerWidth(nav, screenWidthPx);
        // Keep the navigation view as wide as the drawer layout
        drawer.addOnLayoutChangeListener((v, left, top, right, bottom,
                                          oldLeft, oldTop, oldRight, oldBottom) -> {
            int drawerWidth = right - left;
            if (drawerWidth > 0 && nav.getLayoutParams().width != drawerWidth) {
                drawer.post(() -> applyDrawerWidth(nav, drawerWidth));
            }
        });
    }

    private void applyDrawerWidth(NavigationView nav, int w) {
        setDrawerWidth(nav, w);
    }

    private static void closeDrawer(DrawerLayout drawer, View v) {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * layoutGetPro gets its own handler. The four buttons share onClick, which tells them apart by
     * view id.
     */
    private void bindClickListeners() {
        findViewById(R.id.btnCamera).setOnClickListener(this);
        findViewById(R.id.btnGallery).setOnClickListener(this);
        findViewById(R.id.btnAlbum).setOnClickListener(this);
        findViewById(R.id.btnPro).setOnClickListener(this);
        findViewById(R.id.layoutGetPro).setOnClickListener(this::onGetProClick);
    }

    private void onGetProClick(View view) {
        openPurchase();
    }

    /**
     * Passes results on to the dispatcher so the annotated grant, rationale, denied and
     * never-ask-again methods run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * On API 28 and below, saving a capture also needs WRITE_EXTERNAL_STORAGE. Without it, this
     * asks for it and returns, and the answer comes back through onStoragePermissionResult.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCamera() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }
        FilterSession.reset();
        Intent i = new Intent(this, CameraFiltersActivity.class);
        startActivity(i);
    }

    /**
     * The system permission request goes ahead only when the user confirms the rationale dialog.
     * Dismissing it leaves the request pending.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(PermissionRequest request) {
        PermissionHelper.showPermissionDialog(
                this,
                getString(R.string.permission_camera_rationale),
                () -> {
                    request.proceed();
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * Runs on a plain denial; the user can still be asked again later.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        Toast.makeText(this, R.string.message_need_permission_camera, Toast.LENGTH_SHORT).show();
    }

    /**
     * After "never ask again", only app settings can grant the permission, so the settings dialog
     * is shown.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraPermissionNeverAskAgain() {
        PermissionHelper.showSettingsDialog(
                this,
                getPackageName(),
                getString(R.string.message_need_permission_camera));
    }

    /**
     * Reached through the dispatcher only after READ_EXTERNAL_STORAGE is granted. It opens the
     * same album screen as openAlbum.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    public void openListImages() {
        FilterSession.reset();
        Intent iListImage = new Intent(this, MyAlbumActivity.class);
        startActivity(iListImage);
    }

    /**
     * Sets the window's layout direction from the view's resource configuration. An RTL direction
     * flips the view horizontally with scaleX -1. Any other direction sets it back to 1, so
     * returning to LTR undoes an earlier flip.
     */
    public void mirrorIfRtl(View view) {
        if (view == null) return;
        int dir = view.getResources()
                .getConfiguration()
                .getLayoutDirection();
        getWindow().getDecorView().setLayoutDirection(dir);
        view.setScaleX(dir == View.LAYOUT_DIRECTION_RTL ? -1f : 1f);
    }

    /**
     * Reached through the dispatcher only after READ_EXTERNAL_STORAGE is granted. It resets
     * filters before opening the video album.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE})
    void openAlbumVideos() {
        FilterSession.reset();
        Intent iAlbumVideo = new Intent(this, AlbumVideoActivity.class);
        startActivity(iAlbumVideo);
    }

    /**
     * Request 3000 reads a Bitmap from the "data" extra and saves it to the media store. Its URI
     * is then sent to cropping, and the bitmap is recycled, since CropActivity gets only the URI.
     * The purchase branch runs even without data. It asks for the notification permission and
     * either activates premium or shows the discount dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 3000: {
                    Bundle extras = data.getExtras();
                    if (extras == null) return;
                    Bitmap bitmap = (Bitmap) extras.get("data");
                    Uri uri = saveBitmapToUri(this, bitmap);

                    startCrop(uri);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                break;

            }
        }
        if (requestCode == REQUEST_PURCHASE) {
            requestNotificationPermission();
            if (resultCode == RESULT_OK && hasPremiumAccess()) {
                activatePremium();
            } else {
                showProDiscountDialog();
            }
        }

    }

    /**
     * Sets both the in-memory and stored premium flags. It then dismisses a showing discount
     * dialog, but only while the window is still valid. Finally it drops the countdown and hides
     * the ad area, so nothing promotes the purchase any more.
     */
    private void activatePremium() {
        AdsConstant.isTestMode = true;
        App.getInstance().isPremium = true;
        PremiumHelper.setPremium(this, true);
        if (proDialog != null && proDialog.isShowing() && !isFinishing() && !isDestroyed()) {
            proDialog.dismiss();
        }
        if (countdownView != null) {
            countdownView.removeAllViews();
            countdownView = null;
        }
        if (findViewById(R.id.lnAds) != null) {
            findViewById(R.id.lnAds).setVisibility(View.GONE);
        }
        Toast.makeText(this, R.string.you_are_premium_now, Toast.LENGTH_SHORT).show();
    }

    // Null without a bitmap or when the media store does not take it; startCrop then does nothing.
    public Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new item's URI as a string, or null when the insert fails; null
        // is passed on as is.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Every branch, and any unknown id, falls through to closing the drawer. The method returns
     * true, so the tapped item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_get_pro:
                openPurchase();
                break;
            case R.id.nav_language: {
                showLanguagePicker();
                break;
            }
            case R.id.nav_share:
                shareApp();
                break;
            case R.id.nav_privacy:
                openPrivacy();
                break;
            case R.id.nav_rate:
                // The thank-you toast appears as soon as the store is opened, whether or not a
                // rating is left.
                openPlayStore(this, "com.solvenor.cartoonme.artphotoeditor");
                Toasty.success(this, getString(R.string.thank_support), Toast.LENGTH_LONG).show();
                break;
            case R.id.nav_more: {
                openMoreApps();
                break;
            }
            case R.id.nav_about:
                openAbout();
                break;

        }
        binding.drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Tries the Play Store app with the market scheme first. When no activity can handle that, it
     * opens the same developer page as a web URL.
     */
    private void openMoreApps() {
        Uri uri = Uri.parse("market://dev?id=" + getResources().getString(R.string.developer_id));
        Intent gotoPlayIntent = new Intent(Intent.ACTION_VIEW, uri);
        gotoPlayIntent.setPackage("com.android.vending");
        gotoPlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        App.recordOpenTime();
        try {
            startActivity(gotoPlayIntent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=" +
                            getResources().getString(R.string.developer_id))));
        }
    }

    /**
     * Shares the store link as plain text. Nothing happens when no app can handle ACTION_SEND,
     * which avoids an ActivityNotFoundException.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.solvenor.cartoonme.artphotoeditor");
        sendIntent.setType("text/plain");
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            App.recordOpenTime();
            startActivity(Intent.createChooser(sendIntent, "Share"));
        }
    }


    private void showExitDialog() {
        new MaterialDialog.Builder(this)
                .content(R.string.exit_confirm)
                .negativeText(R.string.no)
                .onNegative(MainActivity::dismissDialog)
                .positiveText(R.string.yes)
                .onPositive(this::finishOnConfirm)
                .show();
    }

    private static void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    private void finishOnConfirm(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    private void openPrivacy() {

        Intent iPrivacy = new Intent(this, PrivacyActivity.class);
        startActivity(iPrivacy);
    }

    /**
     * Started for a result so that onActivityResult can react to REQUEST_PURCHASE once the
     * purchase screen closes.
     */
    private void openPurchase() {
        Intent iPurchase = new Intent(this, PurchaseActivity.class);
        startActivityForResult(iPurchase, REQUEST_PURCHASE);
    }

    /**
     * A null product is ignored. The purchase callback does not check the billing result; it calls
     * hasPremiumAccess and activates premium only if that returns true.
     */
    private void purchaseProduct(ProductDetails product) {
        if (product == null) return;
        launchPurchaseFlow(product, new BillingClientHelper.PurchaseCallback() {
            @Override
            public void onDisconnected() {

            }

            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<? extends Purchase> purchases) {
                if (hasPremiumAccess()) {
                    activatePremiumFromCallback();
                }
            }
        });
    }

    private void activatePremiumFromCallback() {
        activatePremium();
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 on, so older versions skip it.
     * The request goes out only when the permission is not yet granted.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            noopPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
        }
    }

    /**
     * Shows or hides the pro button, ad area, drawer item and promo view by premium state. It
     * removes the countdown when the user is premium or the gift box is turned off.
     */
    private void updatePremiumViews() {
        boolean premium = hasPremiumAccess();
        binding.contentMain.proButton.setVisibility(premium ? View.GONE : View.VISIBLE);
        binding.contentMain.homeContent.lnAds.setVisibility(premium ? View.GONE : View.VISIBLE);
        binding.navView.getMenu().findItem(R.id.nav_get_pro).setVisible(!premium);
        binding.contentMain.homeContent.premiumPromoView.setVisibility(premium ? View.GONE : View.VISIBLE);
        if (premium || !GiftBoxSettings.INSTANCE.isEnabled(this)) {
            if (countdownView != null) {
                countdownView.removeAllViews();
                countdownView = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshPremiumState();
        mirrorIfRtl(binding.contentMain.homeContent.imgArrowStart);
        mirrorIfRtl(binding.contentMain.proButton);
        mirrorIfRtl(binding.contentMain.homeContent.imgArrowEnd);

        if (PermissionHelper.getSettingsVisited()) {
            MainActivityPermissionsDispatcher.openCameraWithPermissionCheck(this);
            PermissionHelper.setSettingsVisited(false);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
    }



    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isDestroyed() is already true here, so only isShowing() is checked.
        if (proDialog != null && proDialog.isShowing()) {
            proDialog.dismiss();
        }
    }

    /**
     * Camera taps are not throttled. Gallery and album taps record their time before the ad is
     * shown, and a tap within the throttle window returns at once, so a double tap cannot stack
     * two ads or two launches.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCamera: {
                InterstitialAdManager.getInstance()
                        .showInterstitialAdBeforeFeature(this, this::openCameraWithPermission);
                break;
            }
            case R.id.btnGallery: {
                if (LaunchThrottle.isWithinThrottle(lastGalleryClickMillis)) return;
                lastGalleryClickMillis = SystemClock.elapsedRealtime();
                InterstitialAdManager.getInstance()
                        .showInterstitialAdBeforeFeature(this, this::openGallery);
                break;
            }
            case R.id.btnPro:
                openPurchase();
                break;
            case R.id.btnAlbum: {
                if (LaunchThrottle.isWithinThrottle(lastAlbumClickMillis)) return;
                lastAlbumClickMillis = SystemClock.elapsedRealtime();

                InterstitialAdManager.getInstance()
                        .showInterstitialAdBeforeFeature(this, this::openAlbum);
                break;
            }
        }
    }

    /**
     * Opens the app's store page through the Play Store app. If that app is missing, it falls back
     * to the web page for the same id.
     */
    public void openPlayStore(Context context, String appId) {
        Uri uri = Uri.parse("market://details?id=" + appId);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setPackage("com.android.vending");
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        App.recordOpenTime();
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + appId)
            ));
        }
    }
}
