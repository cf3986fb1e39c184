/*
 * Collects a username, password, lock flag, account type and fifteen permission checkboxes, then
 * builds an Account from them. The types offered depend on the current user's permission flags,
 * and types 4 and 5 also need AppGlobals.config.allowAddMaster or a level of at least 6. Choosing
 * a type enables and checks a leading run of the permission checkboxes and colors the username for
 * that type. Add checks the field lengths and that a type is selected, then encodes the checkboxes
 * as a digit string. Theme colors from AppGlobals.config.theme are applied in onCreate.
 */
package com.BrivaNor.chat.RoomManage;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.AppGlobals;
import app.chat.adapter.UsersListAdapter;
import app.chat.logs.RoomManageFragment;
import app.chat.model.Account;
import app.chat.model.Key;

import com.BrivaNor.chat.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Form for a new account. The result is left in RoomManageFragment.pendingAccount, and back or
 * cancel clear it.
 */
public class AddAccountActivity extends AppCompatActivity {

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static AddAccountActivity instance;
    public TextView usernameView, passwordView;
    public CheckBox lockCheckBox;
    public Spinner userTypeSpinner;
    /**
     * Filled once in onCreate, in id order 1 to 5. It stays empty when the user has none of the
     * management permissions.
     */
    public ArrayList<Key> accountTypes = new ArrayList<>();
    /**
     * The order matters: a position here decides which checkbox types 2 and 3 enable and where its
     * digit lands in the permissions string. The type loops rely on exactly fifteen entries.
     */
    public int[] clickableIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and setContentView so that the layout and
        // string lookups use AppGlobals.language.
        Locale locale = new Locale(AppGlobals.language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        // Keeps the screen on while the form is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        instance = this;
        // Indices 0 to 5, block_device through broadcast_message, are the checkboxes type 2
        // enables. Indices 0 to 7, up to log, are the ones type 3 enables.
        clickableIds = new int[]{R.id.block_device, R.id.mute, R.id.kick, R.id.sort_mic, R.id.clear_text, R.id.broadcast_message, R.id.unban_user, R.id.log, R.id.manage_accounts, R.id.manage_members, R.id.manage_admin, R.id.manage_super_admins, R.id.manage_masters, R.id.room_settings, R.id.admin_reports};
        userTypeSpinner = (Spinner) findViewById(R.id.user_type);
        usernameView = (TextView) findViewById(R.id.username);
        passwordView = (TextView) findViewById(R.id.password);
        TextView title = (TextView) findViewById(R.id.title);
        lockCheckBox = (CheckBox) findViewById(R.id.lock);
        Button add = (Button) findViewById(R.id.add);
        ImageView back = (ImageView) findViewById(R.id.back);
        Button cancel = (Button) findViewById(R.id.cancel);
        View topBorder = findViewById(R.id.top_border);
        View bottomBorder = findViewById(R.id.bottom_border);
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.toolbar);
        RelativeLayout addAccountContainer = (RelativeLayout) findViewById(R.id.add_account_container);
        LinearLayout chatHostActions = (LinearLayout) findViewById(R.id.actions);
        // Each theme value must be a color string Color.parseColor accepts, or onCreate throws.
        chatHostActions.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
        topBorder.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        bottomBorder.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        toolbar.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
        addAccountContainer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.backgroundColor));
        add.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        cancel.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
        title.setText(getResources().getString(R.string.add_account));
        add.setText(getResources().getString(R.string.add));

        // Each flag adds its own type on its own, so a user with only canManageMembers and
        // canManageAdmins is offered ids 1 and 2.
        if (AppGlobals.currentUser.permissions.canManageMembers) {
            accountTypes.add(new Key(1, app.strings.StringDecryptor.decrypt(-2438484364041632267L)));
        }
        if (AppGlobals.currentUser.permissions.canManageAdmins) {
            accountTypes.add(new Key(2, app.strings.StringDecryptor.decrypt(-2438484394106403339L)));
        }
        if (AppGlobals.currentUser.permissions.canManageSuperAdmins) {
            accountTypes.add(new Key(3, app.strings.StringDecryptor.decrypt(-2438484419876207115L)));
        }
        if (AppGlobals.currentUser.permissions.canManageMasters) {
            // canManageMasters alone is not enough. Ids 4 and 5 are both added only when
            // allowAddMaster is set or the user's level is at least 6.
            if (AppGlobals.config.allowAddMaster || AppGlobals.currentUser.level >= 6) {
                accountTypes.add(new Key(4, app.strings.StringDecryptor.decrypt(-2438484471415814667L)));
                accountTypes.add(new Key(5, app.strings.StringDecryptor.decrypt(-2438484501480585739L)));
            }
        }

        // ArrayAdapter labels each row with the Key's toString.
        ArrayAdapter<Key> accountTypesAdapter = new ArrayAdapter<Key>(this, android.R.layout.simple_spinner_item, accountTypes);
        accountTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        userTypeSpinner.setAdapter(accountTypesAdapter);

        // All checkboxes start disabled until a type is selected.
        for (int id : clickableIds) {
            findViewById(id).setEnabled(false);
        }

        userTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Key key = (Key) userTypeSpinner.getSelectedItem();
                // Type 1 enables no permission and unchecks all of them.
                if (key.id == 1) {
                    for (int clickableId : clickableIds) {
                        findViewById(clickableId).setEnabled(false);
                        ((CheckBox) findViewById(clickableId)).setChecked(false);
                    }
                    // The username takes the color UsersListAdapter.getTextColor gives for the
                    // type.
                    usernameView.setTextColor(Color.parseColor(UsersListAdapter.getTextColor(1)));
                } else if (key.id == 2) {
                    // Only the first six permissions are available to this type
                    for (int i = 0; i < 15; i++) {
                        // For example, type 2 leaves indices 0 to 5 checked, which encodes as
                        // "111111000000000" on add.
                        if (i < 6) {
                            findViewById(clickableIds[i]).setEnabled(true);
                            ((CheckBox) findViewById(clickableIds[i])).setChecked(true);
                        } else {
                            ((CheckBox) findViewById(clickableIds[i])).setChecked(false);
                            findViewById(clickableIds[i]).setEnabled(false);
                        }
                    }
                    usernameView.setTextColor(Color.parseColor(UsersListAdapter.getTextColor(2)));
                } else if (key.id == 3) {
                    // Only the first eight permissions are available to this type
                    for (int i = 0; i < 15; i++) {
                        // Type 3 leaves indices 0 to 7 checked, which encodes as
                        // "111111110000000".
                        if (i < 8) {
                            findViewById(clickableIds[i]).setEnabled(true);
                            ((CheckBox) findViewById(clickableIds[i])).setChecked(true);
                        } else {
                            ((CheckBox) findViewById(clickableIds[i])).setChecked(false);
                            findViewById(clickableIds[i]).setEnabled(false);
                        }
                    }
                    usernameView.setTextColor(Color.parseColor(UsersListAdapter.getTextColor(3)));
                } else {
                    // Any other type, here 4 or 5, enables and checks all fifteen boxes, giving
                    // "111111111111111" unless the user unchecks some before adding.
                    for (int i = 0; i < 15; i++) {
                        findViewById(clickableIds[i]).setEnabled(true);
                        ((CheckBox) findViewById(clickableIds[i])).setChecked(true);
                    }

                    if (key.id == 4) {
                        usernameView.setTextColor(Color.parseColor(UsersListAdapter.getTextColor(4)));
                    }

                    if (key.id == 5) {
                        usernameView.setTextColor(Color.parseColor(UsersListAdapter.getTextColor(5)));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The username needs at least 2 characters and the password at least 4. A failure
                // shows a toast and returns before anything is built.
                if (usernameView.getText().length() < 2) {
                    Toast.makeText(AddAccountActivity.this, R.string.username_is_short, Toast.LENGTH_LONG).show();
                    return;
                }
                if (passwordView.getText().length() < 4) {
                    Toast.makeText(AddAccountActivity.this, R.string.password_is_short, Toast.LENGTH_LONG).show();
                    return;
                }
                // The lock flag is one of two decrypted strings; the second is used only when the
                // lock box is checked.
                String locked = app.strings.StringDecryptor.decrypt(-2438484243782547979L);
                if (lockCheckBox.isChecked()) {
                    locked = app.strings.StringDecryptor.decrypt(-2438484252372482571L);
                }
                String username = usernameView.getText().toString();
                String password = passwordView.getText().toString();
                // With no type the chat allows, the spinner is empty and there is nothing to add.
                if (userTypeSpinner.getSelectedItem() == null) {
                    Toast.makeText(AddAccountActivity.this, R.string.you_dont_have_permission, Toast.LENGTH_LONG).show();
                    return;
                }
                // The type is the selected Key's id, from 1 to 5.
                int type = ((Key) userTypeSpinner.getSelectedItem()).id;
                // One digit per permission checkbox: 1 when checked, 0 otherwise
                StringBuilder permissions = new StringBuilder();
                // Digits follow the clickableIds order. Disabled boxes are unchecked by the type
                // handlers, so they encode as 0.
                for (int id : clickableIds) {
                    if (((CheckBox) findViewById(id)).isChecked()) {
                        permissions.append(1);
                    } else {
                        permissions.append(0);
                    }
                }
                // The Account is built with 0 as its first argument and the fields gathered above.
                RoomManageFragment.pendingAccount = new Account(0, username, password, type, locked, permissions.toString());
                Toast.makeText(AddAccountActivity.this, app.strings.StringDecryptor.decrypt(-2438484286732220939L), Toast.LENGTH_SHORT).show();
                // Closes the form through the back dispatcher, just like back and cancel, but
                // leaves pendingAccount set.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoomManageFragment.pendingAccount = null;
                AddAccountActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoomManageFragment.pendingAccount = null;
                AddAccountActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A later form replaces instance itself, so only this form's own reference is dropped.
        if (instance == this) instance = null;
    }
}
