/*
 * Lets a user edit another chat account's type, name, password, lock state and 15 permission
 * checkboxes, then sends the result to the server as one text command. The static accountToEdit
 * must be set before the screen opens, because onCreate reads it to fill the form. The spinner
 * offers only the account levels the current user may manage, and choosing a level resets which
 * checkboxes are enabled and checked. On the first selection, the account's stored flags replace
 * those defaults. Pressing edit checks the inputs, builds the command, sends it over
 * SocketService, returns RESULT_OK and finishes without waiting for a reply.
 */
package com.BrivaNor.chat.RoomManage;

import android.content.Intent;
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
import app.chat.UsersFragment;
import app.chat.adapter.UsersListAdapter;
import app.chat.model.Account;
import app.chat.model.Key;
import app.chat.model.Server;

import app.strings.StringDecryptor;

import com.BrivaNor.chat.R;
import com.BrivaNor.chat.socket.SocketService;

import java.util.ArrayList;
import java.util.Locale;

public class EditAccountActivity extends AppCompatActivity {
	public TextView usernameView;
	public TextView passwordView;
	public ArrayList<Key> accountTypes = new ArrayList<>();
	public CheckBox lockCheckBox;
	public int[] permissionViewIds;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The locale is applied before super.onCreate and setContentView, so the layout's strings
		// load in the app language.
		String myLanguage = AppGlobals.language;
		Locale locale = new Locale(myLanguage);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_account);
		
		// The order matters: the level rules enable the first 6 or 8 entries, the stored flags are
		// read by the same index, and the sent permission string has one digit per entry in this
		// order.
		permissionViewIds = new int[]{
				R.id.block_device,
				R.id.mute,
				R.id.kick,
				R.id.sort_mic,
				R.id.clear_text,
				R.id.broadcast_message,
				R.id.unban_user,
				R.id.log,
				R.id.manage_accounts,
				R.id.manage_members,
				R.id.manage_admin,
				R.id.manage_super_admins,
				R.id.manage_masters,
				R.id.room_settings,
				R.id.admin_reports
		};
		
		Spinner userType = (Spinner) findViewById(R.id.user_type);
		
		usernameView = (TextView) findViewById(R.id.username);
		passwordView = (TextView) findViewById(R.id.password);
		lockCheckBox = (CheckBox) findViewById(R.id.lock);
		Button edit = (Button) findViewById(R.id.edit);
		ImageView back = (ImageView) findViewById(R.id.back);
		Button cancel = (Button) findViewById(R.id.cancel);
		
		
		View topBorder = findViewById(R.id.top_border);
		View bottomBorder = findViewById(R.id.bottom_border);
		
		
		RelativeLayout toolBar = (RelativeLayout) findViewById(R.id.toolbar);
		RelativeLayout pageContainer = (RelativeLayout) findViewById(R.id.add_account_container);
		
		LinearLayout footer = (LinearLayout) findViewById(R.id.actions);
		footer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
		topBorder.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
		bottomBorder.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
		toolBar.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
		pageContainer.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.backgroundColor));
		edit.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
		cancel.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
		
		
		
		// Each entry's id is an account level from 1 to 5, matched against accountToEdit.level
		// below; a user with none of these permissions gets an empty spinner.
		if (AppGlobals.currentUser.permissions.canManageMembers) {
			accountTypes.add(new Key(1, StringDecryptor.decrypt(-2438488019058801163L)));
		}
		if (AppGlobals.currentUser.permissions.canManageAdmins) {
			accountTypes.add(new Key(2, StringDecryptor.decrypt(-2438488049123572235L)));
		}
		if (AppGlobals.currentUser.permissions.canManageSuperAdmins) {
			accountTypes.add(new Key(3, StringDecryptor.decrypt(-2438488074893376011L)));
		}
		if (AppGlobals.currentUser.permissions.canManageMasters) {
			accountTypes.add(new Key(4, StringDecryptor.decrypt(-2438488126432983563L)));
			accountTypes.add(new Key(5, StringDecryptor.decrypt(-2438488156497754635L)));
		
		}
		
		ArrayAdapter<Key> dataAdapter = new ArrayAdapter<Key>(this,
				android.R.layout.simple_spinner_item, accountTypes);
		
		// Layout used for the items of the opened drop-down list
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Set adapter to spinner
		userType.setAdapter(dataAdapter);
		userType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parentView, View selView, int position, long id) {
				// Each loop below assumes permissionViewIds holds exactly 15 entries.
				Key key = (Key) userType.getSelectedItem();
				
				// Level 1 gets no permissions: every box is cleared and disabled.
				if (key.id == 1) {
					
					
					for (int i = 0; i < 15; i++) {
						findViewById(permissionViewIds[i]).setEnabled(false);
						((CheckBox)findViewById(permissionViewIds[i])).setChecked(false);
					}
					usernameView.setTextColor( Color.parseColor(UsersListAdapter.getTextColor(1)));
				} else if (key.id == 2) {
					// Level 2 enables and checks the first six entries, block_device through
					// broadcast_message, and clears and disables the rest.
					for (int i = 0; i < 15; i++) {
						if (i < 6) {
							findViewById(permissionViewIds[i]).setEnabled(true);
							((CheckBox)findViewById(permissionViewIds[i])).setChecked(true);
							
							
						} else {
							((CheckBox)findViewById(permissionViewIds[i])).setChecked(false);
							findViewById(permissionViewIds[i]).setEnabled(false);
						}
					}
					usernameView.setTextColor( Color.parseColor(UsersListAdapter.getTextColor(2)));
				} else if (key.id ==3) {
					// Level 3 adds unban_user and log, for eight entries in total.
					for (int i = 0; i < 15; i++) {
						if (i < 8) {
							findViewById(permissionViewIds[i]).setEnabled(true);
							((CheckBox)findViewById(permissionViewIds[i])).setChecked(true);
						
							
						} else {
							((CheckBox)findViewById(permissionViewIds[i])).setChecked(false);
							findViewById(permissionViewIds[i]).setEnabled(false);
						}
					}
					usernameView.setTextColor( Color.parseColor(UsersListAdapter.getTextColor(3)));
				} else {
					// Levels 4 and 5, and any other id, get every box enabled and checked.
					for (int i = 0; i < 15; i++) {
						findViewById(permissionViewIds[i]).setEnabled(true);
						((CheckBox)findViewById(permissionViewIds[i])).setChecked(true);
					}
					if (key.id == 4) {
						
						usernameView.setTextColor( Color.parseColor(UsersListAdapter.getTextColor(4)));
					}
					if (key.id == 5) {
					
						usernameView.setTextColor( Color.parseColor(UsersListAdapter.getTextColor(5)));
					}
				}
				
				// On the first selection, the account's stored permissions replace the defaults
				if (permissionsLoaded) {
					
					// Only the checked states are replaced; enabled states stay as the level rules
					// set them. If the account is level 2, for example, a stored flag at index 10
					// shows as checked but cannot be changed.
					for (int i = 0; i < 15; i++) {
						
						((CheckBox) findViewById(permissionViewIds[i])).setChecked(accountToEdit.permissions.flags.get(i));
					}
					// Cleared so that later level changes go back to the defaults for that level.
					permissionsLoaded = false;
					
				}
			}
			
			@Override public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		
		usernameView.setText(accountToEdit.name);
		passwordView.setText(accountToEdit.password);
		// initialKey stays null when the account's level is not among the levels this user may
		// manage, and then getPosition finds no matching position.
		Key initialKey = null;
		int typeValue = accountToEdit.level;
		for (Key accType : accountTypes) {
			if (accType.id == typeValue) {
				initialKey = accType;
				break;
			}
		}
		
		
		userType.setSelection(dataAdapter.getPosition(initialKey));
		// The box is checked whenever the stored locked value differs from this fixed string.
		lockCheckBox.setChecked(!accountToEdit.locked.equals(StringDecryptor.decrypt(-2438488216627296779L)));
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Locked because UsersFragment.users is shared with other code. A name matching
				// any listed user of level 6 or higher, ignoring case, is refused with a toast and
				// the screen closes.
				synchronized (UsersFragment.users) {
					for (Server user : UsersFragment.users) {
						if (user.name.toLowerCase().equals(usernameView.getText().toString().toLowerCase()) && user.level >= 6) {
							Toast.makeText(getApplicationContext(), StringDecryptor.decrypt(-2438487430648281611L), Toast.LENGTH_LONG).show();
							getOnBackPressedDispatcher().onBackPressed();
							return;
						}
					}
				}
				// The username needs at least 2 characters and the password at least 4; shorter
				// input shows a toast and keeps the screen open.
				if (usernameView.getText().length() < 2) {
					Toast.makeText(EditAccountActivity.this, R.string.username_is_short, Toast.LENGTH_SHORT).show();
					return;
				}
				if (passwordView.getText().length() < 4) {
					Toast.makeText(EditAccountActivity.this, R.string.password_is_short, Toast.LENGTH_SHORT).show();
					return;
				}
				
				
				// A default value that is replaced when the lock box is checked.
				String locked = StringDecryptor.decrypt(-2438487533727496715L);
				if (lockCheckBox.isChecked()) locked = StringDecryptor.decrypt(-2438487542317431307L);
				
				// Fixed separators are placed between these fields in this order: selected level,
				// username, password, permission digits, locked value, room id, sender name and
				// edited account id.
				StringBuilder cmd = new StringBuilder();
				cmd.append(StringDecryptor.decrypt(-2438487576677169675L));
				cmd.append(StringDecryptor.decrypt(-2438487671166450187L));
				cmd.append(((Key)userType.getSelectedItem()).id);
				cmd.append(StringDecryptor.decrypt(-2438487709821155851L));
				cmd.append(usernameView.getText().toString());
				cmd.append(StringDecryptor.decrypt(-2438487748475861515L));
				cmd.append(passwordView.getText().toString());
				cmd.append(StringDecryptor.decrypt(-2438487787130567179L));
				StringBuilder perm = new StringBuilder();
				
				// One digit per permission checkbox: 1 checked, 0 unchecked
				for (int i : permissionViewIds) {
					// With level 2 defaults, for example, this gives "111111000000000".
					if (((CheckBox) findViewById(i)).isChecked()) perm.append(1);
					else perm.append(0);
				}
				
				cmd.append(perm.toString());
				cmd.append(StringDecryptor.decrypt(-2438487825785272843L));
				cmd.append(locked);
				cmd.append(StringDecryptor.decrypt(-2438487864439978507L));
				cmd.append(AppGlobals.currentRoom.id);
				cmd.append(StringDecryptor.decrypt(-2438487903094684171L));
				cmd.append(AppGlobals.currentUser.name);
				cmd.append(StringDecryptor.decrypt(-2438487941749389835L));
				cmd.append(accountToEdit.id);
				cmd.append(StringDecryptor.decrypt(-2438487980404095499L));
				
				
				
				// The result is RESULT_OK as soon as the command is sent; the server's answer is
				// not awaited here.
				SocketService.SocketClientThread.sendMessage(cmd.toString());
				Intent i = new Intent();
				EditAccountActivity.this.setResult(RESULT_OK, i);
				finish();
				
			}
		});
		// Back and cancel both go through the back dispatcher, so no command is sent.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				getOnBackPressedDispatcher().onBackPressed();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				getOnBackPressedDispatcher().onBackPressed();
			}
		});
		
	}
	
	/**
	 * Static, so the caller sets it before opening this screen. onCreate and the spinner listener
	 * both read it without a null check.
	 */
	public  static Account accountToEdit;
	/**
	 * True until the first spinner selection has applied the stored flags.
	 */
	public boolean permissionsLoaded = true;
	
	
}
