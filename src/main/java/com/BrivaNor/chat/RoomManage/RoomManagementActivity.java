/*
 * Room management screen: a ViewPager2 holds six pages, and a radio-button tab bar switches
 * between them. Choosing a tab sets the page and its title. Swiping a page checks the matching
 * tab. The activity publishes itself in the static instance and registers a ChatCommandHandler
 * listener that shows a toast when an edit concerns the current user. onDestroy clears both, but
 * only if they still belong to this activity.
 */
package com.BrivaNor.chat.RoomManage;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.chat.AppGlobals;
import app.chat.HexUtils;
import app.chat.command.ChatCommandHandler;
import app.chat.logs.BannedUsersFragment;
import app.chat.logs.LogsPagerAdapter;
import app.chat.logs.RoomInfoFragment;
import app.chat.logs.RoomLogsFragment;
import app.chat.logs.RoomManageFragment;
import app.chat.logs.RoomReportsFragment;
import app.chat.logs.RoomSettingsFragment;

import app.strings.StringDecryptor;

import com.BrivaNor.chat.R;

import java.util.ArrayList;
import java.util.Locale;

public class RoomManagementActivity extends AppCompatActivity {
	
	public TextView pageTitle;
	public static RoomManagementActivity instance;
	
	public LinearLayout toolbar;
	public View bottomBorder;
	public View firstLine;
	public View secondLine;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Unlike the edit screen, the locale is applied after super.onCreate but still before
		// setContentView.
		super.onCreate(savedInstanceState);
		String myLanguage = AppGlobals.language;
		Locale locale = new Locale(myLanguage);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		
		setContentView(R.layout.activity_room_management);
		
		// A static handle for other code to reach this screen; onDestroy clears it.
		instance = this;
		RadioGroup radioGroup = findViewById(R.id.room_manage);
		pageTitle = (TextView) findViewById(R.id.page_title);
		toolbar = (LinearLayout) findViewById(R.id.toolbar);
		bottomBorder = findViewById(R.id.bottom_border);
		ImageView back = (ImageView) findViewById(R.id.back);
		firstLine = findViewById(R.id.line);
		secondLine = findViewById(R.id.line1);
		
		back.setImageBitmap(
				HexUtils.decodeAssetBitmap(this, StringDecryptor.decrypt(-2438492275371391499L))
		);
		((RadioButton)findViewById(R.id.room_info)).setBackground(
				HexUtils.loadAssetDrawable(this, StringDecryptor.decrypt(-2438492314026097163L))
		);
		((RadioButton)findViewById(R.id.account_manage)).setBackground(
				HexUtils.loadAssetDrawable(this, StringDecryptor.decrypt(-2438492374155639307L))
		);
		((RadioButton)findViewById(R.id.room_settings)).setBackground(
				HexUtils.loadAssetDrawable(this, StringDecryptor.decrypt(-2438492455760017931L))
		);
		((RadioButton)findViewById(R.id.banned_users)).setBackground(
				HexUtils.loadAssetDrawable(this, StringDecryptor.decrypt(-2438492533069429259L))
		);
		((RadioButton)findViewById(R.id.log)).setBackground(
				HexUtils.loadAssetDrawable(this, StringDecryptor.decrypt(-2438492580314069515L))
		);
		((RadioButton)findViewById(R.id.reports)).setBackground(
				HexUtils.loadAssetDrawable(this, StringDecryptor.decrypt(-2438492614673807883L))
		);
		// This must run after the toolbar, border and line fields above are assigned, because it
		// colors them.
		applyThemeColors();
		ViewPager2 viewPager = findViewById(R.id.fragment_container);
		ArrayList<Fragment> list = new ArrayList<>();

		// Each fragment's list position is the page number used by both listeners below, from 0 to
		// 5, so reordering this list means changing both.
		list.add(new RoomInfoFragment());
		list.add(new RoomManageFragment());
		list.add(new RoomSettingsFragment());
		list.add(new BannedUsersFragment());
		list.add(new RoomLogsFragment());
		list.add(new RoomReportsFragment());
		
		viewPager.setAdapter(new LogsPagerAdapter(this, list));
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			
				// Every tab is dimmed to 30% and then the checked tab is restored to full opacity,
				// so exactly one tab looks active.
				findViewById(R.id.room_info).setAlpha(.3f);
				findViewById(R.id.account_manage).setAlpha(.3f);
				findViewById(R.id.room_settings).setAlpha(.3f);
				findViewById(R.id.banned_users).setAlpha(.3f);
				findViewById(R.id.log).setAlpha(.3f);
				findViewById(R.id.reports).setAlpha(.3f);
				findViewById(checkedId).setAlpha(1);
				if (checkedId == R.id.room_info) {
					pageTitle.setText(getResources().getString(R.string.room_info));
					viewPager.setCurrentItem(0);
				} else if (checkedId == R.id.account_manage) {
					pageTitle.setText(getResources().getString(R.string.user_accounts));
					viewPager.setCurrentItem(1);
				} else if (checkedId == R.id.room_settings) {
					pageTitle.setText(getResources().getString(R.string.room_settings));
					viewPager.setCurrentItem(2);
				} else if (checkedId == R.id.banned_users) {
					pageTitle.setText(getResources().getString(R.string.banned_users));
					viewPager.setCurrentItem(3);
				} else if (checkedId == R.id.log) {
					pageTitle.setText(getResources().getString(R.string.log_history));
					viewPager.setCurrentItem(4);
				} else if (checkedId == R.id.reports) {
					pageTitle.setText(getResources().getString(R.string.administration_reports));
					viewPager.setCurrentItem(5);
				}
			}
		});
		((RadioButton)findViewById(R.id.room_info)).setChecked(true);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getOnBackPressedDispatcher().onBackPressed();
			}
		});
		
		// Keeps the checked tab in sync when the pager is swiped
		ViewPager2.OnPageChangeCallback listener = new ViewPager2.OnPageChangeCallback() {
			@Override
			public void onPageSelected(int position) {
				// Checking a tab here calls the radio group listener, which sets the title and
				// calls setCurrentItem with the page already shown.
				if (position == 0) {
					((RadioButton)findViewById(R.id.room_info)).setChecked(true);
				} else if (position == 1) {
					((RadioButton)findViewById(R.id.account_manage)).setChecked(true);
				} else if (position == 2) {
					((RadioButton)findViewById(R.id.room_settings)).setChecked(true);
				} else if (position == 3) {
					((RadioButton)findViewById(R.id.banned_users)).setChecked(true);
				} else if (position == 4) {
					((RadioButton)findViewById(R.id.log)).setChecked(true);
				} else if (position == 5) {
					((RadioButton)findViewById(R.id.reports)).setChecked(true);
				}
			}
		};
		viewPager.registerOnPageChangeCallback(listener);
		
		// Only one such listener is held at a time, and a later room management screen replaces
		// it.
		ChatCommandHandler.roomManagementListener = new ChatCommandHandler.MessageUpdateListener() {
			@Override public void onMessageUpdate(String userName, String user, int level, String msg) {
				// Updates about other users are ignored; only an edit whose userName matches the
				// current user shows the toast.
				if (!AppGlobals.currentUser.name.equals(userName)) return;
				
				// The toast is posted to the UI thread, so the callback can arrive from any
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
						Toast.makeText(RoomManagementActivity.this,R.string.account_has_been_edited,Toast.LENGTH_SHORT).show();
					}
				});
			}
		};
	}
	
	/**
	 * Reads the colors from AppGlobals.config.theme each time it is called; Color.parseColor needs
	 * valid color strings there.
	 */
	public void applyThemeColors() {
		toolbar.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.toolbarColor));
		bottomBorder.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
		firstLine.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
		secondLine.setBackgroundColor(Color.parseColor(AppGlobals.config.theme.primaryColor));
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// A newer screen has replaced both the instance and the listener; otherwise both are dropped.
		if (instance == this) {
			instance = null;
			ChatCommandHandler.roomManagementListener = null;
		}
	}
	
}
