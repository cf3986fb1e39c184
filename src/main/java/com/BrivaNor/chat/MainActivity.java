/*
 * Sets up the app's main screen. onCreate first applies any saved language. It then runs
 * package-name, data-path and installed-package checks that can end the activity, starts a Play
 * in-app update query, and builds the views in initViews. initViews loads the first settings row
 * into AppGlobals.chatSettings, which later steps in the same method read, and fills `fragments`
 * with the four tab pages behind a TabsAdapter on the ViewPager2. setFragment and onBackPressed
 * replace the home page later, steered by the static backStage string. The install-state listener
 * is registered in onCreate and removed once the install finishes or in onDestroy.
 */
package com.BrivaNor.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.chat.MainResultCallback;
import app.chat.MainNavigationListener;
import app.chat.OpenFirstTabClickListener;
import app.chat.MainMenuCallback;
import app.chat.ChatDatabase;
import app.chat.FavoriteRoomsFragment;
import app.chat.HomeFragment;
import app.chat.HexUtils;
import app.chat.model.ChatSettings;
import app.chat.api.SessionLoader;
import app.chat.adapter.TabsAdapter;
import app.chat.LoginDialog;
import app.chat.AppGlobals;
import app.chat.MoreFragment;
import app.chat.SearchFragment;
import app.chat.BannerMenuClickListener;
import app.chat.LanguageDialog;

import com.BrivaNor.chat.view.StrokedTextView;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import app.strings.StringDecryptor;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Created and registered in onCreate. The install listener and onDestroy unregister through
     * it, and both check it for null first.
     */
    public AppUpdateManager appUpdateManager;

    public TextView userCount;
    public TextView roomCount;
    /**
     * Null until initViews takes the branch that builds the tabs, so setFragment does nothing on
     * the first-run language path.
     */
    public TabsAdapter adapter;

    public HomeFragment homeFragment;

    public MoreFragment moreFragment;
    /**
     * Page order is home, favorites, search, more, which matches the positions onPageSelected maps
     * to menu items. initViews clears it before refilling, so a second call, such as after a
     * permission result, does not duplicate pages.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Static, so it keeps its value across activity instances. onBackPressed compares it with one
     * string and sets it to another after reloading the home page.
     */
    public static String backStage = StringDecryptor.decrypt(-2438475198581422603L);

    /**
     * Static and reassigned each time initViews inflates the layout, so it always points at the
     * newest screen's view.
     */
    public static BottomNavigationView bottomNav;

    /**
     * Writes into the adapter's own list, so index must already exist there (0 to 3 after
     * initViews). Setting the adapter on the pager again makes it rebind its pages from the
     * updated list instead of showing the old fragment.
     */
    public void setFragment(int index, Fragment fragment) {
        if (adapter != null) {
            adapter.fragments.set(index, fragment);
            adapter.notifyDataSetChanged();
            fragmentPager.setAdapter(adapter);
        }
    }

    public ViewPager2 fragmentPager;

    public StrokedTextView first;
    public StrokedTextView second;

    public LinearLayout loadingLayout;

    public LoginDialog loginDialog;

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult. The request in
     * initViews passes 1, so its result takes no branch there.
     */
    public static int PERMISSIONS_REQUEST_CODE = 7;

    /**
     * A DOWNLOADED state is ignored. INSTALLED makes the listener remove itself, and every other
     * status is logged together with its value.
     */
    public InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
        @Override
        public void onStateUpdate(InstallState installState) {
            if (installState.installStatus() != InstallStatus.DOWNLOADED) {
                if (installState.installStatus() == InstallStatus.INSTALLED) {
                    if (appUpdateManager != null)
                        appUpdateManager.unregisterListener(MainActivity.this.installStateUpdatedListener);
                } else {
                    HexUtils.logInfo(StringDecryptor.decrypt(-2438473858551626251L) + installState.installStatus());
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the saved language differs from that fixed string, it is applied before
        // setContentView runs in initViews, so the layout inflates with the localized resources.
        String savedLocale = ChatDatabase.getSavedLanguage(this);
        if(!savedLocale.equals(StringDecryptor.decrypt(-2438474017465416203L))) {
            AppGlobals.language = savedLocale;
            setLocale();
        }
        String dataDir = getFilesDir().getPath();

        // True when the running package name differs from the one Main supplies.
        boolean check1 = !getPackageName().equals(Main.vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv());

        // The files path of an app normally takes its dots only from the package name, so a
        // three-part package gives 2. For example, "/data/data/com.a.b/files" counts 2 and passes,
        // while a four-part package counts 3 and sets check2.
        boolean check2 = dataDir.contains(StringDecryptor.decrypt(-2438474687480314379L)) || countDots(dataDir) != 2;
        boolean finished = false;

        // Close the app when the package name or the data path is unexpected
        if(check1 || check2) {
            finished = true;
        }

        // Two package names are looked up in turn. If the first is installed, the activity
        // finishes. If it is not, the activity finishes only when the second one is installed.
        String guardFile1 = Main.vvvvvvvvvvvvvvvvvvvvv1();
        boolean hasGuard1 = false;
        try
        {
            getPackageManager().getPackageInfo(guardFile1, 0);
            hasGuard1 = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            hasGuard1 = false;
        }
        if (!hasGuard1) {
            String guardFile = Main.vvvvvvvvvvvvvvvvvvvvvvvvv1();
            boolean hasGuard = false;
            try
            {
                getPackageManager().getPackageInfo(guardFile, 0);
                hasGuard = true;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                hasGuard = false;
            }
            if (hasGuard)
                finished = true;
        }
        else {
            finished = true;
        }
        // finish() only schedules the close, so onCreate still goes on to create the update
        // manager and the views below.
        if(finished) {
            finish();
        }

        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.registerListener(installStateUpdatedListener);
        // The update info arrives asynchronously. MainResultCallback receives it on the main
        // thread after onCreate has returned.
        Task<AppUpdateInfo> task = appUpdateManager.getAppUpdateInfo();
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new MainResultCallback(this));

        initViews();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum equals 0 only when
            // all three are granted. For example, {0, 0, -1} sums to -1 and goes back.
            if (grantResults.length > 0 && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                initViews();
            } else {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    /**
     * Static, set by every initViews call and returned by getAppResources. It is null before the
     * first initViews.
     */
    public static Resources appResources;
    public final void initViews() {
        setContentView(R.layout.activity_main);

        appResources = getResources();

        // When a chat connection already exists, ChatActivity is started on top with a boolean
        // extra, and this screen still finishes building underneath.
        if(AppGlobals.connected) {
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra(StringDecryptor.decrypt(-2438474021760383499L), true);
            startActivity(intent);
        }

        ChatSettings settings = null;

        // Columns are read by position, 0 to 16, so the query's column order must match the
        // ChatSettings arguments. Each flag is true only when its column text equals its fixed
        // string. If the table has no row, settings stays null.
        ChatDatabase dbHelper = new ChatDatabase(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(StringDecryptor.decrypt(-2438458774626482699L), null);
        if (cursor.moveToFirst()) {
            boolean public_chat = cursor.getString(0).equals(StringDecryptor.decrypt(-2438458856230861323L));
            boolean all_can_pm = cursor.getString(1).equals(StringDecryptor.decrypt(-2438458877705697803L));
            boolean audio_support = cursor.getString(2).equals(StringDecryptor.decrypt(-2438458899180534283L));
            boolean audio_can_send = cursor.getString(3).equals(StringDecryptor.decrypt(-2438458920655370763L));
            boolean emoji_support = cursor.getString(4).equals(StringDecryptor.decrypt(-2438458942130207243L));
            boolean video_support = cursor.getString(5).equals(StringDecryptor.decrypt(-2438458963605043723L));
            boolean video_can_send = cursor.getString(6).equals(StringDecryptor.decrypt(-2438458985079880203L));
            boolean gifts_support = cursor.getString(7).equals(StringDecryptor.decrypt(-2438459006554716683L));
            String language = cursor.getString(8);
            String textColor = cursor.getString(9);
            int fontSize = cursor.getInt(10);
            boolean bold = cursor.getString(11).equals(StringDecryptor.decrypt(-2438459028029553163L));
            boolean italic = cursor.getString(12).equals(StringDecryptor.decrypt(-2438459049504389643L));
            String whiteList = cursor.getString(13);
            String blackList = cursor.getString(14);
            String json_url = cursor.getString(15);
            String main_img_url = cursor.getString(16);
            settings = new ChatSettings(public_chat, all_can_pm, audio_support, audio_can_send, emoji_support, video_support, video_can_send, gifts_support, language, textColor, fontSize, bold, italic, whiteList, blackList, json_url, main_img_url);
        }
        db.close();
        dbHelper.close();
        cursor.close();

        AppGlobals.chatSettings = settings;

        loadingLayout = findViewById(R.id.loading_data);

        bottomNav = findViewById(R.id.bottom_nav);

        userCount = findViewById(R.id.user_count);
        roomCount = findViewById(R.id.room_count);

        fragmentPager = findViewById(R.id.fragment_container);

        first = findViewById(R.id.first);
        second = findViewById(R.id.second);

        ImageView updateList = findViewById(R.id.update_list);

        ImageView bannerMenu = findViewById(R.id.banner_menu);

        // Both icons are decoded from asset files instead of drawable resources.
        updateList.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438474446962145803L)));
        bannerMenu.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438474515681622539L)));
        bannerMenu.setOnClickListener(new BannerMenuClickListener(this, bannerMenu));

        updateList.setOnClickListener(new OpenFirstTabClickListener(this));

        // The loader is not stored. Its result reaches this activity through MainMenuCallback.
        new SessionLoader(this, new MainMenuCallback(this));

        // Right-to-left layout is used only for the one language string compared here. Every other
        // language gets left-to-right.
        if(AppGlobals.chatSettings.language.equals(StringDecryptor.decrypt(-2438474103364762123L))) {
            fragmentPager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            bottomNav.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            fragmentPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            bottomNav.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }

        bottomNav.setOnNavigationItemSelectedListener(new MainNavigationListener(this));

        // This runtime permission is requested only on API 33 and later. Older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, StringDecryptor.decrypt(-2438474116249664011L)) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{StringDecryptor.decrypt(-2438474279458421259L)}, 1);
            }
        }

        // Keeps the bottom navigation in sync with the selected page
        fragmentPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 only checks the home item. The other pages call setSelectedItemId, which
                // also runs MainNavigationListener for the chosen item.
                if(position == 0) {
                    bottomNav.getMenu().findItem(R.id.nav_home).setChecked(true);
                } else if(position == 1) {
                    bottomNav.setSelectedItemId(R.id.nav_fav);
                } else if(position == 2) {
                    bottomNav.setSelectedItemId(R.id.nav_search);
                } else if(position == 3) {
                   bottomNav.setSelectedItemId(R.id.nav_more);
                }
            }
        });

        // The saved language equal to this fixed string marks a first run. Then the terms screen
        // and the language dialog are shown, and no tabs or adapter are created. Otherwise the
        // loading layout is shown and the four tabs are attached.
        String lang = ChatDatabase.getSavedLanguage(getApplicationContext());
        if(lang.equals(StringDecryptor.decrypt(-2438474442667178507L))) {
            Intent intent = new Intent(MainActivity.this, TermsOfUseActivity.class);
            startActivity(intent);
            final LanguageDialog languageDialog = new LanguageSelector(this, getLayoutInflater());
            languageDialog.dialog.show();
        } else {

            loadingLayout.setVisibility(LinearLayout.VISIBLE);
            fragments.clear();
            homeFragment = new HomeFragment();
            moreFragment = new MoreFragment();
            fragments.add(homeFragment);
            fragments.add(new FavoriteRoomsFragment());
            fragments.add(new SearchFragment());
            fragments.add(moreFragment);

            adapter = new TabsAdapter(this, fragments);
            fragmentPager.setAdapter(adapter);
        }
    }

    /**
     * Counts every '.' in the string. An empty string gives 0.
     */
    public static int countDots(String data) {
        int count = 0;
        for(int i = 0; i < data.length(); i++) {
            if(data.charAt(i) == '.') {
                count++;
            }
        }
        return count;
    }
    
    /**
     * Switches the default locale and this activity's resources to the language code in
     * AppGlobals.language.
     */
    public void setLocale() {
        String languageCode =  AppGlobals.language;
        // The Locale is built from the language code alone, with no country, and becomes the
        // process-wide default as well as this activity's resource locale.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        AppGlobals.language = languageCode;
    }

    public static Resources getAppResources() {
        return appResources;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A non-OK result for request 11 goes through onBackPressed, which finishes the activity
        // unless backStage holds its matching value.
        if (requestCode == 11) {
            if (resultCode != Activity.RESULT_OK) {
                onBackPressed();
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // A match swaps a fresh HomeFragment into page 0 and resets backStage, so a second back
        // press finishes. reloadRooms is called before the fragment is attached to the pager.
        if(backStage.equals(StringDecryptor.decrypt(-2438474554336328203L))) {
            homeFragment = new HomeFragment();
            homeFragment.reloadRooms();
            setFragment(0, homeFragment);
            backStage = StringDecryptor.decrypt(-2438474614465870347L);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The shared homeCities list is emptied so the next MainActivity starts without this one's
        // entries.
        AppGlobals.homeCities.clear();
        // The update manager outlives this screen, so its listener is removed here.
        if (appUpdateManager != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The language dialog of the first run. LanguageDialog's dismiss listener casts itself to this
     * class and reaches the activity through its field.
     */
    public static class LanguageSelector extends LanguageDialog {
        public final MainActivity activity;

        public LanguageSelector(MainActivity activity, LayoutInflater inflater) {
            super(activity, inflater);
            this.activity = activity;
        }

        @Override
        public void selectLanguage(String language) {
            // The choice goes into the global and the database. The next launch then reads a saved
            // value and does not take the first-run branch.
            AppGlobals.language = language;
            ChatDatabase.saveLanguage(activity.getApplicationContext(), language);
        }
    }
}
