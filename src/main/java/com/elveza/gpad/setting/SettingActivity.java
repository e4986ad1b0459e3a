/*
 * Hosts one settings screen picked by the integer "setting_id" extra, which indexes
 * SettingfragmentsName to choose the fragment class. The fragment is instantiated and added to
 * login_container only on a fresh start, because after recreation the fragment manager restores
 * the one it already had. Hosted fragments call back through getTitlebar to set up the shared
 * title bar. For the registration screen a "forgetpass" flag from the intent is passed on as a
 * fragment argument.
 */
package com.elveza.gpad.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RelativeLayout;

import com.elveza.android.analyse.LogEvent;
import com.elveza.android.network.http.ResponseInterface;
import com.elveza.gpad.mocha.R;
import com.elveza.gpad.registration.fragment.FragmentRegistrationManager;
import com.elveza.gpad.setting.fragment.FragmentAlterPwdManager;
import com.elveza.gpad.setting.fragment.FragmentHelpManager;
import com.elveza.gpad.setting.fragment.FragmentLayOffManager;
import com.elveza.gpad.setting.fragment.FragmentOpinionManager;
import com.elveza.gpad.setting.fragment.FragmentPersonalinfoManager;
import com.elveza.gpad.setting.fragment.FragmentPushManager;
import com.elveza.gpad.ui.base.HttpListenerActivity;

public class SettingActivity extends HttpListenerActivity {
	private FragmentManager mFragmentManager;
	/**
	 * Screen ids. Each value is the index of its fragment class in SettingfragmentsName, so
	 * reordering either list breaks the mapping. An id outside 0..6 makes the array lookup in
	 * onCreate throw.
	 */
	public static final int PersonalinfoManager = 0;
	public static final int PushManager = 1;
	public static final int AlterPwdManager = 2;
	public static final int LayOffManager = 3;
	public static final int OpinionManager = 4;
	public static final int HelpManager = 5;
	public static final int RegistrationManager = 6;
	
    private RelativeLayout title_bar;
    /**
     * Lets hosted fragments reach their title-bar widgets. It is null until onCreate has run
     * setContentView and the lookup.
     */
    public RelativeLayout getTitlebar()
    {
    	return title_bar;
    }
    
    // indexed by the setting id constants above
    private String[] SettingfragmentsName = {FragmentPersonalinfoManager.class.getCanonicalName(),
            FragmentPushManager.class.getCanonicalName(),
            FragmentAlterPwdManager.class.getCanonicalName(),
            FragmentLayOffManager.class.getCanonicalName(),
            FragmentOpinionManager.class.getCanonicalName(),
            FragmentHelpManager.class.getCanonicalName(),
            FragmentRegistrationManager.class.getCanonicalName()};

	public static boolean clickedUpdate = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.ui_setting_fragment_layout);
		
		title_bar = (RelativeLayout) findViewById(R.id.setting_title_comp);

		mFragmentManager = getSupportFragmentManager();
		
		Intent intent = getIntent();
		// A missing extra falls back to the personal info screen (0).
		int setting_id = intent.getIntExtra("setting_id", PersonalinfoManager);
		
		Bundle bundle = new Bundle();
		
		// Only the registration screen gets the flag. Otherwise the bundle stays empty but is
		// still set as the fragment's arguments.
		if(setting_id == RegistrationManager)
		{
			boolean clicktupform = intent.getBooleanExtra("forgetpass", false);
			
			if(clicktupform){
				bundle.putBoolean("forgetpass", true);
			} 
		}
		
		// Skipping this on restore avoids adding a second copy on top of the fragment the manager
		// re-creates from saved state.
		if (savedInstanceState == null) {
			FragmentTransaction localFragmentTransaction = mFragmentManager
					.beginTransaction();

			// Logs an analytics event for some screens; PushManager and RegistrationManager have
			// no case here and log nothing.
			switch (setting_id) {
			case SettingActivity.PersonalinfoManager:
				LogEvent.w(this, "shezhi_bianji");
				break;
			case SettingActivity.AlterPwdManager:
				LogEvent.w(this, "shezhi_password");
				break;
			case SettingActivity.LayOffManager:
				LogEvent.w(this, "shezhi_zhuxiao");
				break;
			case SettingActivity.OpinionManager:
				LogEvent.w(this, "shezhi_fankui");
				break;
			case SettingActivity.HelpManager:
				LogEvent.w(this, "shezhi_help");
				break;
			}
			
			// Fragment.instantiate needs a public no-argument constructor on the named class.
			Fragment fragment = Fragment.instantiate(getApplicationContext(),
					SettingActivity.this.SettingfragmentsName[setting_id]);
			
			fragment.setArguments(bundle);
			
			localFragmentTransaction.add(R.id.login_container, fragment);
			localFragmentTransaction.commit();
		}
	}
	
	@Override
	public void httpCompleted(ResponseInterface response) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.e("troy", "activity result");
	}
}
