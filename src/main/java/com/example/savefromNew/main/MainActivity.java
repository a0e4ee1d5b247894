/*
 * Main screen host that ties the bottom navigation, a collapsed media-player bar, a copy/move
 * paste bar and storage-permission handling to the fragments and helpers it drives. onCreate
 * starts observers and loaders: the unfinished-download count feeds a badge, remote config is
 * fetched, an interstitial ad is loaded and local notifications are scheduled. onCreate also
 * requests storage permission with request code 2, and the result of that request picks the first
 * tab. Incoming intents carrying shared text, a local-notification state or the "retention" action
 * are routed to a tab. Much state goes through the "shared_prefs_events" preferences and the
 * static player fields on App.
 */
package com.example.savefromNew.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleKt;

import app.Injector;
import app.analytics.AnalyticsManager;
import app.download.data.DownloadEntity;
import app.notification.dao.FileLocalNotification;
import app.notification.dao.FileNotificationRepository;
import app.filebrowser.DirectoryMapCache;
import app.filebrowser.FileManager;
import app.filebrowser.LocalNotificationKt;
import app.filebrowser.NotificationScheduler;
import app.filebrowser.PlayerControls;
import ui.sorting.BrowserCallback;
import app.files.category.CategoriesFragment;
import app.files.adapter.SearchFragment;
import app.filemanager.ui.DirectoryChooserListener;
import app.filemanager.ui.CopyMoveListHost;
import app.filemanager.ui.CopyMovePasteTarget;
import app.filemanager.ui.FileManagerFragment;
import app.filemanager.ui.FileListShownListener;
import app.filemanager.ui.PathListener;
import app.filemanager.ui.FileManagerAdapter;
import app.home.ui.HomeFragment;
import app.main.listeners.BottomNavListener;
import app.main.listeners.DownloadsBadgeListener;
import app.main.CopyMoveListener;
import app.main.DownloadsCountCollector;
import app.main.UnfinishedDownloadsCountFlow;
import app.main.SharedLinkDialog;
import app.main.listeners.MainBackClickListener;
import app.main.listeners.CollapsePlayerReceiver;
import app.main.listeners.PasteFileClickListener;
import app.main.listeners.MainInterstitialLoadCallback;
import app.main.listeners.CloseCopyModeClickListener;
import app.main.listeners.CancelPasteClickListener;
import app.main.listeners.MainStartupRunnable;
import app.main.listeners.MainUpdateNavigator;
import app.main.listeners.RemoteConfigCompleteListener;
import app.main.StoragePermissionDialog;
import app.player.listeners.PlayerState;

import com.example.savefromNew.App;
import com.example.savefromNew.R;
import com.example.savefromNew.common.db.Database;
import com.example.savefromNew.common.model.DirectoryPathElement;
import com.example.savefromNew.common.model.FileManagerItem;
import com.example.savefromNew.common.receiver.LocalNotificationBroadcastReceiver;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import org.koin.android.ext.android.ComponentCallbackExtKt;
import org.koin.java.KoinJavaComponent;

public class MainActivity extends AppCompatActivity implements FileManager.ResultCallback, FileListShownListener, DirectoryChooserListener, PathListener, BrowserCallback, CopyMoveListener, CategoriesFragment.CategoriesPagerFragmentListener {


    /**
     * Last path reported by setCopyMoveSource or onFileListShown; whichever ran most recently
     * wins.
     */
    public String selectedPath;

    public FileManagerAdapter fileListAdapter;

    public BottomNavigationView bottomNavigation;

    /**
     * Set by requestStoragePermission so that the next denial without a rationale opens the system
     * app-settings screen instead of the dialog; every use of it resets it to false.
     */
    public boolean shouldOpenSettings = false;

    /**
     * Holds the "shared_prefs_events" file, assigned in onCreate; the methods that dereference it
     * need onCreate to have run first.
     */
    public SharedPreferences preferences;

    /**
     * Holds the same fragment as copyMoveCallback, stored under its two roles; exitCopyMoveMode
     * casts it back to FileManagerFragment.
     */
    public CopyMoveListHost copyMoveFragment;

    public CopyMovePasteTarget copyMoveCallback;

    public Fragment contentFragment;

    public ConstraintLayout collapsedPlayerLayout;

    public ImageView playPlayerButton;

    public ImageView closePlayerButton;

    public ImageView pausePlayerButton;

    public TextView playerItemNameView;

    public TextView playerItemDurationView;

    public TextView playerItemTimeView;

    public LinearLayout copyPasteLayout;

    public LinearLayout copyTitleLayout;

    //Permissions dialog
    public StoragePermissionDialog permissionDialog;

    public final AnalyticsManager analyticsLogger = Injector.analyticsManager(this);

    public long lastBackPressTime = 0L;

    /**
     * Becomes true when the startup path in onRequestPermissionsResult clears a non-zero
     * finished-files badge.
     */
    public boolean badgesReset = false;

    /**
     * Makes the launch intent be handled once, after the first storage grant. It is set back to
     * true when write permission is still missing, so a later grant retries.
     */
    public boolean initialIntentPending = true;

    public BroadcastReceiver collapsePlayerReceiver;

    public final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavListener(MainActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The database DAO flows and lifecycle scope below keep the downloads badge live for as
        // long as the activity exists.
        Database database = Injector.database(this);
        Lifecycle lifecycle = getLifecycle();
        DownloadsBadgeListener downloadsBadgeListener = new DownloadsBadgeListener(this);

        // distinctUntilChanged drops an emission equal to the previous list, so re-emitting the
        // same rows does not recount.
        Flow<List<DownloadEntity>> downloads = FlowKt.distinctUntilChanged(database.getDownloadDao().observeDownloads());
        // flowOn moves the upstream counting onto the IO dispatcher; the collector still runs in
        // the lifecycle scope.
        Flow<Integer> unfinishedCount = FlowKt.flowOn(new UnfinishedDownloadsCountFlow(downloads), Dispatchers.getIO());
        DownloadsCountCollector collector = new DownloadsCountCollector(downloadsBadgeListener, null);
        // launchIn ties the collection to the lifecycle's coroutine scope, which is cancelled when
        // the activity is destroyed, so no manual cancel is needed.
        FlowKt.launchIn(FlowKt.onEach(unfinishedCount, collector), LifecycleKt.getCoroutineScope(lifecycle));

        MainUpdateNavigator updateNavigator = new MainUpdateNavigator(this);

        FirebaseRemoteConfig remoteConfig;

        // Resolves the remote-config instance from the Koin container by its Kotlin class, with no
        // qualifier or parameters.
        remoteConfig = (FirebaseRemoteConfig) ComponentCallbackExtKt.getKoin(this).get(Reflection.getOrCreateKotlinClass(FirebaseRemoteConfig.class), null, null);

        SharedPreferences sharedPrefs = (SharedPreferences) ComponentCallbackExtKt.getKoin(this).get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null);

        // The fetch is asynchronous; the listener receives the config, preferences and update
        // navigator once it completes, after onCreate has already returned.
        remoteConfig.fetch().addOnCompleteListener(new RemoteConfigCompleteListener(remoteConfig, sharedPrefs, updateNavigator));

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(MoPubAdapter.class, new MoPubAdapter.BundleBuilder().build()).build();
        // The load callback receives this activity, so the loaded ad is handed back to it outside
        // onCreate.
        InterstitialAd
                .load(this, this.getString(R.string.admob_interstitial), adRequest,
                        new MainInterstitialLoadCallback(this));

        // Constructed only for its side effects; the instance is not kept.
        new DirectoryMapCache(this);

        bottomNavigation = findViewById(R.id.bottom_navigation_bar);
        copyPasteLayout = findViewById(R.id.ll_copy_paste);
        copyTitleLayout = findViewById(R.id.cl_copy_title);
        collapsedPlayerLayout = findViewById(R.id.constraint_layout_collapsed_player);
        playerItemNameView = findViewById(R.id.text_view_player_item_name);
        playerItemDurationView = findViewById(R.id.text_view_player_item_duration);
        playerItemTimeView = findViewById(R.id.text_view_player_item_time);
        closePlayerButton = findViewById(R.id.image_view_close);
        playPlayerButton = findViewById(R.id.image_view_pause);
        pausePlayerButton = findViewById(R.id.image_view_resume);

        findViewById(R.id.iv_back).setOnClickListener(new MainBackClickListener(this));

        // The same preferences file is opened again by name in onPause.
        preferences = getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
        contentFragment = new SearchFragment();
        permissionDialog = new StoragePermissionDialog();

        // Registered here and unregistered in onDestroy; the pair must stay balanced, or
        // unregisterReceiver throws for a receiver that was never registered.
        collapsePlayerReceiver = new CollapsePlayerReceiver(this);
        IntentFilter intentFilter = new IntentFilter("collapse_player_action");
        registerReceiver(collapsePlayerReceiver, intentFilter);

        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

        // Restores the finished-files badge from its stored count; a stored 0 leaves it hidden,
        // because setNavBadge shows a badge only for numbers above zero.
        setNavBadge(R.id.navigation_storage, preferences.getInt("shared_prefs_finished_files_badges", 0));

        // Request code 2 sends the result to case 2 of onRequestPermissionsResult, which handles
        // the launch intent and chooses the first tab.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);

        NotificationScheduler scheduler = new NotificationScheduler(this);
        // Delays are in milliseconds: key 1 is one day (86,400,000), key 2 is seven days
        // (604,800,000) and key 3 is 28 days.
        scheduler.notificationDelays.put(1, AlarmManager.INTERVAL_DAY);
        scheduler.notificationDelays.put(2, AlarmManager.INTERVAL_DAY * 7);
        scheduler.notificationDelays.put(3, AlarmManager.INTERVAL_DAY * 28);
        scheduler.scheduleNotification(this, false, 0, null, -1L);

        new PlayerControls().setupControls(this, closePlayerButton, playPlayerButton, pausePlayerButton, collapsedPlayerLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(collapsePlayerReceiver);

        ((PlayerState) App.playerState).activity = null;
        // Clearing the static flags stops onResume of a later instance from rebinding a player
        // that this instance owned.
        App.playerVisible = false;
        App.playerActive = false;
        ((PlayerState) App.playerState).reset();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes false for the timer flag on every pause; no shown code sets it back to true.
        getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE).edit().putBoolean("timer_is_running", false).apply();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; only RESULT_OK rebinds the collapsed player views to the
        // current playback.
        if (resultCode == Activity.RESULT_OK) {
            PlayerControls playerControls = new PlayerControls();
            playerControls.bindPlaybackView(this, playerItemTimeView, playPlayerButton, pausePlayerButton, playerItemNameView, playerItemDurationView, collapsedPlayerLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // App.playerActive decides between rebinding the bar and hiding it, so the bar stays gone
        // when no playback is active.
        if (App.playerActive) {
            PlayerControls playerControls = new PlayerControls();
            playerControls.bindPlaybackView(this, playerItemTimeView, playPlayerButton, pausePlayerButton, playerItemNameView, playerItemDurationView, collapsedPlayerLayout);
        } else {
            collapsedPlayerLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResult(ArrayList<FileManagerItem> items, boolean shouldGetDocumentFile, String uri, boolean forCopyMove, boolean performMove, String path, String rootPath, ArrayList<DirectoryPathElement> pathElements) {
        // The folder was scanned for the file manager: the storage tab's file browser shows it.
        runOnUiThread(() -> openDirectory(rootPath, path));
    }

    @Override
    public void onFolderSelected(String path, String name) {
        openDirectory(path, name);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the launch-intent handling in
        // onRequestPermissionsResult, see this intent instead of the original launch one.
        setIntent(intent);
        String sharedText = intent.getStringExtra("android.intent.extra.TEXT");
        // The branches are exclusive and checked in order: shared text first, then a non-zero
        // local_notif_state, then the "retention" action.
        if (sharedText != null) {
            SharedLinkDialog.show(getSupportFragmentManager(), sharedText);

            // navigationListener shows the home screen, where the dialog's link opens.
            bottomNavigation.setSelectedItemId(R.id.navigation_browser);

            analyticsLogger.logEvent(R.string.event_app_link_shared, MapsKt.emptyMap());
            // The early return skips the other branches; the remaining branches simply fall
            // through to the end.
            return;
        } else if (intent.getIntExtra("local_notif_state", 0) != 0) {
            LocalNotificationKt.openFromNotification(this);
        } else if (intent.getAction() != null && intent.getAction().equals("retention")) {
            // Cancel all scheduled local notifications and forget them
            FileNotificationRepository notificationDao = KoinJavaComponent.get(Database.class, null, null).getHistoryDao();
            List<FileLocalNotification> notifications = notificationDao.getAll();
            for (int i = 0; i < notifications.size(); i++) {
                // The stored id serves as the PendingIntent request code. A broadcast with the
                // same code and receiver intent matches the scheduled alarm, so cancel removes it.
                int requestCode = notifications.get(i).getMId();
                ((AlarmManager) getSystemService(Context.ALARM_SERVICE))
                        .cancel(PendingIntent.getBroadcast(this, requestCode,
                                new Intent(this, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
            }
            // Rows are deleted only after every alarm has been cancelled, so no id is lost before
            // its alarm is removed.
            notificationDao.clearAll();
            bottomNavigation.setSelectedItemId(R.id.navigation_storage);
        }
    }

    public final void dismissTutorial() {
        //Hide the tutorial layout from the home fragment
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home_tag");
        // Both lookups may find nothing. popBackStack runs only when the tutorial fragment is
        // present, so the home fragment's own back stack is left alone otherwise.
        if (homeFragment != null) {
            if (homeFragment.getChildFragmentManager().findFragmentByTag("TUTORIAL_TAG") != null) {
                homeFragment.getChildFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void selectBrowserTab() {
        bottomNavigation.setSelectedItemId(R.id.navigation_browser);
    }

    @Override
    public void openFileManager(String path, String url) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Removes whatever contentFragment holds; onCreate sets it to a SearchFragment.
        transaction.remove(contentFragment);
        transaction.commit();

        // Storing "fragment_file_manager" here also makes later storage-permission grants (case 2)
        // skip the launch-intent handling.
        preferences.edit().putString("current_fragment", "fragment_file_manager").apply();

        // Path relative to the storage root, without the separating slash
        String rootPath = DirectoryMapCache.rootPath;
        String dirPart;
        // Cuts the root prefix and its following separator. For example, rootPath
        // "/storage/emulated/0" and path "/storage/emulated/0/Download" give "Download". A path no
        // longer than the root gives "". The path is expected to start with the root.
        if (path.length() <= rootPath.length()) {
            dirPart = "";
        } else {
            dirPart = path.substring(rootPath.length() + 1);
        }
        new FileManager(dirPart,
                this, false, true, false, url);
    }

    public void openDirectory(String path, String name) {
        // Puts the path and name in preferences before switching to the storage tab; if
        // preferences is still null the tab switches without them.
        if (preferences != null) {
            preferences.edit().putBoolean("open_directory", true).putString("open_directory_path", path).putString("open_directory_name", name).apply();
        }
        bottomNavigation.setSelectedItemId(R.id.navigation_storage);
    }

    @Override
    public void clearFinishedBadges() {
        setNavBadge(R.id.navigation_storage, 0);
        preferences.edit().putInt("shared_prefs_finished_files_badges", 0).apply();
    }

    public final void setNavBadge(int menuItemId, int number) {
        BadgeDrawable badgeDrawable = bottomNavigation.getOrCreateBadge(menuItemId);
        // Zero or negative hides the badge. With a maximum character count of 2, the Material
        // badge shows counts above 9 as "9+".
        boolean isVisible = number > 0;
        badgeDrawable.setVisible(isVisible);
        badgeDrawable.setBackgroundColor(ContextCompat.getColor(this, R.color.app_red));// badge background color is red
        badgeDrawable.setMaxCharacterCount(2);
        badgeDrawable.setNumber(number);
    }

    @Override
    public void onPathChosen(String currentPath, String selectedPath) {
        openDirectory(currentPath, selectedPath);
    }

    @Override
    public void onPageSwitched() {
        // Copy/move works in the all-files page; another page ends it.
        exitCopyMoveMode();
    }

    @Override
    public void onFileItemAction(boolean selected, FileManagerItem fileManagerItem, FileManagerFragment fileManagerFragment) {
        if (fileManagerItem != null) {
            // A null item is ignored, so copy mode never starts without a file whose name can go
            // into the title.
            enterCopyMoveMode(selected, fileManagerItem, fileManagerFragment);
        }
    }

    @Override
    public void onListEmpty() {
        // An empty list offers to download something: that happens in the browser.
        selectBrowserTab();
    }

    @Override
    public void onFragmentReady(FileManagerFragment fileManagerFragment, String tag) {
        setCopyMoveSource(fileManagerFragment, tag);
    }

    @Override
    public void onDialogDismissed() {
        dismissTutorial();
    }

    @Override
    public void enterCopyMoveMode(boolean isCopy, FileManagerItem fileToCopy, FileManagerFragment fragment) {
        // The same fragment is kept in both fields. exitCopyMoveMode casts copyMoveFragment back to
        // FileManagerFragment, so enterCopyMoveMode or setCopyMoveSource must run before it.
        this.copyMoveFragment = fragment;
        copyMoveCallback = fragment;

        TextView currentModeText = findViewById(R.id.text_view_current_mode);
        // Copy/move mode swaps the bottom navigation for the paste bar and title; exitCopyMoveMode
        // reverses exactly these three visibility changes.
        bottomNavigation.setVisibility(View.GONE);
        copyPasteLayout.setVisibility(View.VISIBLE);
        copyTitleLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.text_view_cancel_paste).setOnClickListener(new CancelPasteClickListener(this));
        TextView pasteView = findViewById(R.id.text_view_paste);

        findViewById(R.id.image_view_close_copy_mode).setOnClickListener(new CloseCopyModeClickListener(this));

        String fileName = fileToCopy.getName();

        // Only the first 10 characters of the name go into the title; for example,
        // "holiday_video.mp4" becomes "holiday_vi".
        String title = getString(isCopy ? R.string.files_copy_to : R.string.files_move_to, StringsKt.take(fileName, 10));
        currentModeText.setText(title);
        // The paste listener keeps the copy-or-move flag and the file, so pressing paste later
        // acts on this item even if other items were tapped in between.
        pasteView.setOnClickListener(new PasteFileClickListener(this, isCopy, fileToCopy));
    }

    @Override
    public void setCopyMoveSource(FileManagerFragment copyMoveParent, String path) {
        this.copyMoveFragment = copyMoveParent;
        this.copyMoveCallback = copyMoveParent;
        selectedPath = path;
    }

    @Override
    public void onDirectoryChosen(String path) {
        if (path != null) {
            // A null path is ignored; otherwise the scan is started with this activity as its
            // result callback, and onResult later receives the listing.
            new FileManager(path,
                    this, true, false, false, null);
        }
    }

    @Override
    public void exitCopyMoveMode() {
        // Runs only while the screen is in copy/move mode (paste bar showing or navigation
        // hidden). Repeat calls, such as page switches outside that mode, are no-ops and never
        // reach the cast.
        if ((copyPasteLayout.getVisibility() != View.GONE || bottomNavigation.getVisibility() != View.VISIBLE)) {
            bottomNavigation.setVisibility(View.VISIBLE);
            copyPasteLayout.setVisibility(View.GONE);
            copyTitleLayout.setVisibility(View.GONE);
            preferences.edit().putBoolean("shared_prefs_current_mode_copy_move", false).apply();

            // Requires copyMoveFragment to hold a FileManagerFragment; the cast fails on any other
            // type.
            FileManagerFragment currentFragment = (FileManagerFragment) copyMoveFragment;
            FileManagerAdapter adapter = currentFragment.adapter;
            // Returns the list to its editable state, and notifyDataSetChanged redraws every row
            // with that state.
            adapter.setReadOnly(false);
            adapter.notifyDataSetChanged();

            currentFragment.hideMenu = false;
        }
    }

    @Override
    public void onFileListShown(String path, FileManagerAdapter adapter) {
        // Keeps the most recent list's path and adapter, overwriting those of the previous list.
        selectedPath = path;
        fileListAdapter = adapter;
    }

    @Override
    public void requestStoragePermission(int callbackId) {
        shouldOpenSettings = true;
        // Asks only for write access, under the caller's request code; the result then goes
        // through onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, callbackId);
    }

    public final void showPermissionDialog(int callbackId) {
        // isAdded guards against showing the same dialog instance twice. The request code travels
        // in its arguments under "permissions_request_code".
        if (!permissionDialog.isAdded()) {
            try {
                Bundle args = new Bundle();
                args.putInt("permissions_request_code", callbackId);
                permissionDialog.setArguments(args);
                permissionDialog.show(getSupportFragmentManager(), null);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The system delivers empty arrays when the permission prompt was interrupted; that case
        // is ignored instead of being treated as a denial.
        if (permissions.length == 0) return;

        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Permission granted
                    analyticsLogger.logEvent(R.string.event_app_access_media_allow, MapsKt.emptyMap());
                } else {
                    analyticsLogger.logEvent(R.string.event_app_access_media_deny, MapsKt.emptyMap());
                    // shouldShowRequestPermissionRationale returns true when the prompt can still
                    // be shown, so the app's own dialog explains the request. When it returns
                    // false, either the app settings open (if requestStoragePermission asked) or
                    // the dialog is shown again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        shouldOpenSettings = false;
                        showPermissionDialog(1);
                    } else {
                        if (shouldOpenSettings) {
                            shouldOpenSettings = false;
                            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(settingsIntent);
                        } else {
                            showPermissionDialog(1);
                        }
                    }
                }
                break;
            // Code 2 is the request from onCreate. The first grant handles the launch intent, and
            // grants after that run the startup work instead, unless the file manager was the last
            // fragment stored.
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Permission granted
                    analyticsLogger.logEvent(R.string.event_app_access_media_allow, MapsKt.emptyMap());

                    // If "fragment_file_manager" is stored, nothing else in the grant branch runs.
                    String lastFragment = preferences.getString("current_fragment", "");

                    if (!lastFragment.equals("fragment_file_manager")) {
                        if (initialIntentPending) {
                            initialIntentPending = false;
                            Intent launchIntent = getIntent();
                            String sharedText = launchIntent.getStringExtra("android.intent.extra.TEXT");
                            if (sharedText != null) {
                                SharedLinkDialog.show(getSupportFragmentManager(), sharedText);

                                // Same as in onNewIntent, so a shared link is handled the same
                                // way from the launch intent or from a later intent.
                                bottomNavigation.setSelectedItemId(R.id.navigation_browser);

                                analyticsLogger.logEvent(R.string.event_app_link_shared, MapsKt.emptyMap());
                            } else if (getIntent().getIntExtra("local_notif_state", 0) != 0) {
                                LocalNotificationKt.openFromNotification(this);
                            } else if (getIntent().getAction() != null && getIntent().getAction().equals("retention")) {
                                // Cancel all scheduled local notifications and forget them
                                FileNotificationRepository notificationDao = KoinJavaComponent.get(Database.class, null, null).getHistoryDao();
                                List<FileLocalNotification> notifications = notificationDao.getAll();
                                for (int i = 0; i < notifications.size(); i++) {
                                    int notificationRequestCode = notifications.get(i).getMId();
                                    ((AlarmManager) getSystemService(Context.ALARM_SERVICE))
                                            .cancel(PendingIntent.getBroadcast(this, notificationRequestCode,
                                                    new Intent(this, LocalNotificationBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
                                }
                                notificationDao.clearAll();
                                // This branch switches tabs only while write permission is held;
                                // otherwise the notification data is cleared and no tab is
                                // selected.
                                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    bottomNavigation.setSelectedItemId(R.id.navigation_storage);
                                }
                            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                // EXTRA_OPEN_DOWNLOADS opens the downloads tab; every other launch
                                // without a special intent lands on the browser tab.
                                if (getIntent().getBooleanExtra("EXTRA_OPEN_DOWNLOADS", false)) {
                                    bottomNavigation.setSelectedItemId(R.id.navigation_downloads);
                                } else {
                                    bottomNavigation.setSelectedItemId(R.id.navigation_browser);
                                }
                            } else {
                                // Write permission is missing even though this request was
                                // granted, so the launch intent is left pending for the next
                                // grant.
                                initialIntentPending = true;
                            }
                        } else {
                            preferences.edit().putString("current_fragment", "fragment_file_manager").apply();
                            // Builds the "DownloadHelper" folder path under the external storage
                            // root and creates it only if it is missing.
                            File downloadHelperDirectory = new File(Environment.getExternalStorageDirectory() + "/DownloadHelper");
                            if (!downloadHelperDirectory.exists()) {
                                downloadHelperDirectory.mkdir();
                            }

                            // A stored non-zero badge count is cleared here, and the flag records
                            // that the reset happened.
                            if (preferences.getInt("shared_prefs_finished_files_badges", 0) != 0) {
                                clearFinishedBadges();
                                badgesReset = true;
                            }

                            // The startup work runs on a plain background thread, not in a
                            // coroutine or the lifecycle scope.
                            new Thread(new MainStartupRunnable(this)).start();
                        }
                    }
                } else {
                    analyticsLogger.logEvent(R.string.event_app_access_media_deny, MapsKt.emptyMap());
                    // The denial flow matches case 1, but dialogs and settings carry code 2, so
                    // their results return to this branch.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        shouldOpenSettings = false;
                        showPermissionDialog(2);
                    } else {
                        if (shouldOpenSettings) {
                            shouldOpenSettings = false;
                            Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(settingsIntent);
                        } else {
                            showPermissionDialog(2);
                        }
                    }
                }
            }
        }
    }
}
