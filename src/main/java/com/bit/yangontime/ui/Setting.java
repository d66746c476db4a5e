/*
 * Lets the user switch the LAN preference between "myan" and "eng" with two radio buttons,
 * checking the one that matches the stored value once the views are ready. Each choice writes the
 * preference first and then calls init_menu with the value just stored, so the menu is rebuilt
 * from the new setting.
 */
package com.bit.yangontime.ui;

import android.os.Bundle;
import android.widget.RadioButton;

import com.bit.yangontime.BaseslidingActivity;
import com.bit.yangontime.R;
import com.bit.yangontime.util.Pref_;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_setting)
public class Setting extends BaseslidingActivity{

	@Pref
	Pref_ pref;
	@ViewById
	RadioButton rbtnMM,rbtnEN;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The sliding layout needs a behind view set in onCreate, before the base class shows the
		// menu.
		this.setBehindContentView(R.layout.activity_background);
	}
	
	@Click
	void rbtnMM(){
		pref.LAN().put("myan");
		init_menu(0, pref.LAN().get());
	}
	@Click
	void rbtnEN(){
		pref.LAN().put("eng");
		init_menu(0, pref.LAN().get());
	}
	@AfterViews
	void after(){
		// Any stored value other than "myan", in any case, checks the EN button.
		if(pref.LAN().get().equalsIgnoreCase("myan")){
			rbtnMM.setChecked(true);
		}else{
			rbtnEN.setChecked(true);
		}
		init_menu(0, pref.LAN().get());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The screen finishes whenever it is paused, so leaving it never keeps it on the back
		// stack.
		finish();
	}
	
	
}
