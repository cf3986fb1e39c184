/*
 * Lets the user edit chat settings and saves them when the save button is pressed. onCreate sets
 * the UI locale, then fills every widget from AppGlobals.chatSettings. The font-size bar, the
 * color choices handled by onClick and the bold and italic switches update a preview message while
 * the user edits. The save handler reads all widgets, updates the settings table, copies the same
 * values into chatSettings, then leaves the screen. Until that handler runs, edits live only in
 * the widgets and in currentColor.
 */
package com.BrivaNor.chat;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.ChatDatabase;
import app.chat.ColorPickerClickListener;
import app.chat.SettingsClickListener;
import app.chat.SettingsSaveListener;
import app.chat.SettingsCheckListener;
import app.chat.ColorPickerOpener;
import app.chat.SettingsToggleListener;
import app.chat.HexUtils;
import app.chat.AppGlobals;
import app.strings.StringDecryptor;

import java.util.Locale;

/**
 * Settings screen. It loads its state from AppGlobals.chatSettings and lets the user edit it. On
 * save it writes the state to the database and back into chatSettings. Nothing is stored until the
 * save button is pressed.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Color string shown in the preview. onCreate replaces this initial value with
     * chatSettings.textColor, onClick replaces it on each pick, and the save handler stores it, so
     * it must always be a string Color.parseColor accepts.
     */
    public String currentColor = StringDecryptor.decrypt(-2438497132979403275L);
    public Button saveButton;
    public Button cancelButton;

    public SwitchCompat option1Switch;
    public SwitchCompat option2Switch;
    public SwitchCompat option3Switch;
    public SwitchCompat option4Switch;
    public SwitchCompat option5Switch;
    public SwitchCompat option6Switch;
    public SwitchCompat option7Switch;
    public SwitchCompat option8Switch;

    public Button pickColorButton;
    public ImageView pickColorImage;
    /**
     * onClick dismisses this popup after every pick, so it must be assigned before any color view
     * can be clicked.
     */
    public PopupWindow colorPopup;
    public View popupAnchorView;

    public TextView testMessage;
    public RadioGroup languageGroup;
    public SeekBar fontSizeSeekBar;

    public SwitchCompat boldSwitch;
    public SwitchCompat italicSwitch;

    /**
     * Refers to the most recently created settings screen. onCreate sets it after setContentView,
     * so the widget fields are still null when it is first set.
     */
    public static SettingsActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default locale and resource configuration are changed before setContentView, so
        // strings inflated from the layout resolve in AppGlobals.language; doing this after
        // inflation would leave the current screen in the previous language.
        Locale locale = new Locale(AppGlobals.language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_settings);
        instance = this;

        fontSizeSeekBar = findViewById(R.id.seekBar);
        testMessage = findViewById(R.id.test_message);
        boldSwitch = findViewById(R.id.bold);
        italicSwitch = findViewById(R.id.italic);
        pickColorButton = findViewById(R.id.pick_color);
        pickColorImage = findViewById(R.id.pick_color2);
        saveButton = findViewById(R.id.save);
        cancelButton = findViewById(R.id.cancel);
        languageGroup = findViewById(R.id.radio_group);
        final ImageView backButton = findViewById(R.id.back);

        option1Switch = findViewById(R.id.switch1);
        option2Switch = findViewById(R.id.switch2);
        option3Switch = findViewById(R.id.switch3);
        option4Switch = findViewById(R.id.switch4);
        option5Switch = findViewById(R.id.switch5);
        option6Switch = findViewById(R.id.switch6);
        option7Switch = findViewById(R.id.switch7);
        option8Switch = findViewById(R.id.switch8);

        // Both icons are decoded from asset bitmaps at runtime instead of being set in the layout.
        backButton.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438497167339141643L)));
        pickColorImage.setImageBitmap(HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438497205993847307L)));

        pickColorButton.setVisibility(View.GONE);

        // Set SeekBar max value and listener
        fontSizeSeekBar.setMax(20); // 10 to 30 sp
        // Progress runs from 0 to 20 and maps to a text size by adding 10, so progress 6 gives a
        // 16 sp preview. setProgress fires this listener too, so restoring the stored size below
        // also goes through here.
        fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                testMessage.setTextSize(progress + 10); // Set the font size of the test message TextView
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Set switch listeners
        boldSwitch.setOnCheckedChangeListener(new SettingsCheckListener(this));

        // Both style listeners are attached before the stored bold and italic values are applied,
        // so they also run during restore whenever a stored value differs from the layout's
        // initial state.
        italicSwitch.setOnCheckedChangeListener(new SettingsToggleListener(this));


        // Each option switch is restored from the field of the same number in chatSettings.
        option1Switch.setChecked(AppGlobals.chatSettings.option1);
        option2Switch.setChecked(AppGlobals.chatSettings.option2);
        option3Switch.setChecked(AppGlobals.chatSettings.option3);
        option4Switch.setChecked(AppGlobals.chatSettings.option4);
        option5Switch.setChecked(AppGlobals.chatSettings.option5);
        option6Switch.setChecked(AppGlobals.chatSettings.option6);
        option7Switch.setChecked(AppGlobals.chatSettings.option7);
        option8Switch.setChecked(AppGlobals.chatSettings.option8);

        // Index 0 is the fallback for any stored language that matches neither compared string.
        // The group's child at the chosen index must be a RadioButton, or the cast throws
        // ClassCastException. The save handler decides by button id instead of position, so the
        // layout order must keep those ids at the matching indices.
        int languageIndex = 0;
        if (AppGlobals.chatSettings.language.equals(StringDecryptor.decrypt(-2438497974792993291L))) languageIndex = 1;
        else if (AppGlobals.chatSettings.language.equals(StringDecryptor.decrypt(-2438497987677895179L))) languageIndex = 2;
        ((RadioButton) languageGroup.getChildAt(languageIndex)).setChecked(true);

        // Reverses the size mapping, e.g. a stored 18 gives progress 8. SeekBar clamps progress to
        // 0..20, but the preview below uses the raw stored size. A stored 40 therefore puts the
        // bar at 20 while the preview shows 40, and a later save stores 30.
        fontSizeSeekBar.setProgress(AppGlobals.chatSettings.fontSize - 10);

        testMessage.setTextSize(AppGlobals.chatSettings.fontSize);

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
        // textColor must be valid before this screen opens.
        testMessage.setTextColor(Color.parseColor(AppGlobals.chatSettings.textColor));
        currentColor = AppGlobals.chatSettings.textColor;
        pickColorButton.setBackgroundColor(Color.parseColor(currentColor));

        boldSwitch.setChecked(AppGlobals.chatSettings.bold);
        italicSwitch.setChecked(AppGlobals.chatSettings.italic);

        cancelButton.setOnClickListener(new SettingsClickListener(this));

        backButton.setOnClickListener(new SettingsSaveListener(this));

        pickColorImage.setOnClickListener(new ColorPickerOpener(this));

        pickColorButton.setOnClickListener(new ColorPickerClickListener(this));

        // Saving runs in this order: choose the language, show the saved notice, check whether a
        // restart notice is needed, snapshot the widgets, write the database, update chatSettings,
        // then go back.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Used when neither lang_en nor lang_fr is checked. This includes the third button
                // and a group with nothing checked, where the id is -1.
                String selectedLanguage = StringDecryptor.decrypt(-2438497077144828427L);
                if (languageGroup.getCheckedRadioButtonId() == R.id.lang_en) selectedLanguage = StringDecryptor.decrypt(-2438497090029730315L);
                else if (languageGroup.getCheckedRadioButtonId() == R.id.lang_fr) selectedLanguage = StringDecryptor.decrypt(-2438497102914632203L);

                Toast.makeText(SettingsActivity.this, R.string.settings_saved, Toast.LENGTH_SHORT).show();

                // The result is compared with equals, so it must not be null. Only this stored
                // value decides the restart notice, not chatSettings.language.
                String lastUsedLanguage = ChatDatabase.getSavedLanguage(getApplicationContext());

                // The restart notice is posted 1500 ms later on the looper of the thread that
                // creates the Handler, here the main thread, so it comes after the saved notice.
                // The screen may already have closed by then.
                if (!lastUsedLanguage.equals(selectedLanguage)) {

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(SettingsActivity.this, R.string.restart_to_apply_new_language, Toast.LENGTH_SHORT).show();

                        }


                    }, 1500);
                }



                // Widget state is copied into locals first so the database row is built from one
                // consistent snapshot.
                boolean option1 = option1Switch.isChecked();
                boolean option2 = option2Switch.isChecked();
                boolean option3 = option3Switch.isChecked();
                boolean option4 = option4Switch.isChecked();
                boolean option5 = option5Switch.isChecked();
                boolean option6 = option6Switch.isChecked();
                boolean option7 = option7Switch.isChecked();
                boolean option8 = option8Switch.isChecked();
                String language = selectedLanguage;
                String color = currentColor;
                // Same mapping as the preview: progress 8 is stored as 18.
                int fontSize = fontSizeSeekBar.getProgress() + 10;
                boolean bold = boldSwitch.isChecked();
                boolean italic = italicSwitch.isChecked();
                StringDecryptor.decrypt(-2438497115799534091L);
                StringDecryptor.decrypt(-2438497120094501387L);
                StringDecryptor.decrypt(-2438497124389468683L);
                StringDecryptor.decrypt(-2438497128684435979L);

                // Open the database connection
                ChatDatabase dbHelper = new ChatDatabase(SettingsActivity.this);
                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // Prepare the data to be saved
                ContentValues values = new ContentValues();
                // Each option column receives one of two strings chosen by the switch, not a
                // number. Only the font size is stored as an integer.
                values.put(StringDecryptor.decrypt(-2438459779648829963L), StringDecryptor.decrypt(option1 ? -2438459848368306699L : -2438459869843143179L));
                values.put(StringDecryptor.decrypt(-2438459895612946955L), StringDecryptor.decrypt(option2 ? -2438459985807260171L : -2438460007282096651L));
                values.put(StringDecryptor.decrypt(-2438460033051900427L), StringDecryptor.decrypt(option3 ? -2438460114656279051L : -2438460136131115531L));
                values.put(StringDecryptor.decrypt(-2438460161900919307L), StringDecryptor.decrypt(option4 ? -2438460230620396043L : -2438460252095232523L));
                values.put(StringDecryptor.decrypt(-2438460277865036299L), StringDecryptor.decrypt(option5 ? -2438460359469414923L : -2438460380944251403L));
                values.put(StringDecryptor.decrypt(-2438460406714055179L), StringDecryptor.decrypt(option6 ? -2438460484023466507L : -2438460505498302987L));
                values.put(StringDecryptor.decrypt(-2438460531268106763L), StringDecryptor.decrypt(option7 ? -2438460642937256459L : -2438460664412092939L));
                values.put(StringDecryptor.decrypt(-2438460690181896715L), StringDecryptor.decrypt(option8 ? -2438460763196340747L : -2438460784671177227L));
                values.put(StringDecryptor.decrypt(-2438460810440981003L), language);
                values.put(StringDecryptor.decrypt(-2438460831915817483L), color);
                values.put(StringDecryptor.decrypt(-2438460892045359627L), fontSize);
                values.put(StringDecryptor.decrypt(-2438460969354770955L), StringDecryptor.decrypt(bold ? -2438461025189345803L : -2438461046664182283L));
                values.put(StringDecryptor.decrypt(-2438461072433986059L), StringDecryptor.decrypt(italic ? -2438461136858495499L : -2438461158333331979L));

                // Update the existing row
                String table = StringDecryptor.decrypt(-2438461184103135755L);
                // A null where clause makes SQLiteDatabase.update change every row in the table.
                // An empty table gets no row written, yet chatSettings below is still updated.
                db.update(table, values, null, null);

                // Close the database connection
                db.close();
                dbHelper.close();

                // chatSettings is updated only after the database write, re-reading the switches.
                // The language is kept too, so settings reopened before a restart show it.
                AppGlobals.chatSettings.option1 = option1Switch.isChecked();
                AppGlobals.chatSettings.option2 = option2Switch.isChecked();
                AppGlobals.chatSettings.option3 = option3Switch.isChecked();
                AppGlobals.chatSettings.option4 = option4Switch.isChecked();
                AppGlobals.chatSettings.option5 = option5Switch.isChecked();
                AppGlobals.chatSettings.option6 = option6Switch.isChecked();
                AppGlobals.chatSettings.option7 = option7Switch.isChecked();
                AppGlobals.chatSettings.option8 = option8Switch.isChecked();

                // Uses the same progress-plus-10 mapping as the stored value, so memory and
                // database agree.
                AppGlobals.chatSettings.fontSize = fontSizeSeekBar.getProgress() + 10;
                AppGlobals.chatSettings.bold = boldSwitch.isChecked();
                AppGlobals.chatSettings.italic = italicSwitch.isChecked();

                AppGlobals.chatSettings.textColor = currentColor;
                AppGlobals.chatSettings.language = selectedLanguage;

                // Runs last, once both the database and chatSettings hold the new values.
                getOnBackPressedDispatcher().onBackPressed();

            }
        });

    }

    @Override
    public void onClick(View v)
    {
        // Each of the 21 color views sets its own color string. For an id that matches none of
        // them, currentColor keeps its value, but the preview is re-applied and the popup is still
        // dismissed.
        if (v.getId() == R.id.color1) currentColor = StringDecryptor.decrypt(-2438497253238487563L);

        else if (v.getId() == R.id.color2) currentColor = StringDecryptor.decrypt(-2438497287598225931L);

        else if (v.getId() == R.id.color3) currentColor = StringDecryptor.decrypt(-2438497321957964299L);

        else if (v.getId() == R.id.color4) currentColor = StringDecryptor.decrypt(-2438497356317702667L);

        else if (v.getId() == R.id.color5) currentColor = StringDecryptor.decrypt(-2438497390677441035L);

        else if (v.getId() == R.id.color6) currentColor = StringDecryptor.decrypt(-2438497425037179403L);

        else if (v.getId() == R.id.color7) currentColor = StringDecryptor.decrypt(-2438497459396917771L);

        else if (v.getId() == R.id.color8) currentColor = StringDecryptor.decrypt(-2438497493756656139L);

        else if (v.getId() == R.id.color9) currentColor = StringDecryptor.decrypt(-2438497528116394507L);

        else if (v.getId() == R.id.color10) currentColor = StringDecryptor.decrypt(-2438497562476132875L);

        else if (v.getId() == R.id.color11) currentColor = StringDecryptor.decrypt(-2438497596835871243L);

        else if (v.getId() == R.id.color12) currentColor = StringDecryptor.decrypt(-2438497631195609611L);

        else if (v.getId() == R.id.color13) currentColor = StringDecryptor.decrypt(-2438497665555347979L);

        else if (v.getId() == R.id.color14) currentColor = StringDecryptor.decrypt(-2438497699915086347L);

        else if (v.getId() == R.id.color15) currentColor = StringDecryptor.decrypt(-2438497734274824715L);

        else if (v.getId() == R.id.color16) currentColor = StringDecryptor.decrypt(-2438497768634563083L);

        else if (v.getId() == R.id.color17) currentColor = StringDecryptor.decrypt(-2438497802994301451L);

        else if (v.getId() == R.id.color18) currentColor = StringDecryptor.decrypt(-2438497837354039819L);

        else if (v.getId() == R.id.color19) currentColor = StringDecryptor.decrypt(-2438497871713778187L);

        else if (v.getId() == R.id.color20) currentColor = StringDecryptor.decrypt(-2438497906073516555L);

        else if (v.getId() == R.id.color21) currentColor = StringDecryptor.decrypt(-2438497940433254923L);


        // Only the preview changes here. The choice reaches chatSettings and the database only
        // when the save handler runs.
        testMessage.setTextColor(Color.parseColor(currentColor));

        colorPopup.dismiss();
    }

}
