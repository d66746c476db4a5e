/*
 * Base activity for screens with a left sliding category menu. onCreate builds the data context
 * and a custom action bar whose slide icon toggles the menu. Subclasses then call init_menu to
 * style the menu and fill its list. The list comes from the CategoryMMEntity set when lan is
 * "myan", and from the CategoryENEntity set otherwise. Each set has its own adapter, and both
 * receive index unchanged.
 */
package com.bit.yangontime;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bit.yangontime.adapter.MainCategoryAdapter;
import com.bit.yangontime.adapter.MainCategoryAdapterEn;
import com.bit.yangontime.applicationdatacontext.ApplicationDataContext;
import com.bit.yangontime.objects.CategoryENEntity;
import com.bit.yangontime.objects.CategoryMMEntity;
import com.bit.yangontime.objects.ObjectMenu;
import com.desandroid.framework.ada.exceptions.AdaFrameworkException;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;

public class BaseslidingActivity extends SlidingFragmentActivity {
	protected ApplicationDataContext dataContext;
	protected ArrayList<CategoryMMEntity> objectList;
	private ArrayList<CategoryENEntity> objectListEn;
	
	
	protected ArrayList<ObjectMenu> objects_category = new ArrayList<ObjectMenu>();
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On failure the exception is only printed, and dataContext stays null.
		try {
			dataContext = new ApplicationDataContext(this);
		} catch (AdaFrameworkException e) {
			e.printStackTrace();
		}

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_action_bar);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// The custom action bar layout must contain imgSlide. Tapping it opens or closes the
		// sliding menu through toggle().
		final ImageView slide = (ImageView) getSupportActionBar()
				.getCustomView().findViewById(R.id.imgSlide);		
		slide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toggle();
			}
		});

	}

	/**
	 * Call this after the content view is set, because it looks up R.id.list_menu in the current
	 * layout.
	 */
	protected void init_menu(int index, String lan) {
		getSlidingMenu().setAnimationCacheEnabled(true);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu()
				.setBehindOffsetRes(R.dimen.actionbar_home_width);
		getSlidingMenu().setBehindScrollScale(0.25f);
		getSlidingMenu().setMode(SlidingMenu.LEFT);
		getSlidingMenu().setAnimationCacheEnabled(true);
		
		
		// Any lan other than "myan" uses the English set, and a null lan throws.
		if(lan.equals("myan")){
		try {
			objectList = (ArrayList<CategoryMMEntity>) dataContext.categoryMMEntitySet.search(false, null, null,
					null, null, null, null, null);
		} catch (AdaFrameworkException e) {
			e.printStackTrace();
		}

		// If the search fails, objectList keeps its earlier value. While that value is null, the
		// menu list gets no adapter.
		if (objectList != null) {
			ListView lv = (ListView) findViewById(R.id.list_menu);

			lv.setAdapter(new MainCategoryAdapter(
					BaseslidingActivity.this.getApplicationContext(), objectList,
					index));
	
		
		}}else{
			try {
				objectListEn = (ArrayList<CategoryENEntity>) dataContext.categoryENEntitySet.search(false, null, null,
						null, null, null, null, null);
			} catch (AdaFrameworkException e) {
				e.printStackTrace();
			}

			// objectListEn is a field, so after a failed search it keeps any list loaded by an
			// earlier call.
			if (objectListEn != null) {
				ListView lv = (ListView) findViewById(R.id.list_menu);

				lv.setAdapter(new MainCategoryAdapterEn(
						BaseslidingActivity.this.getApplicationContext(), objectListEn,
						index));
			}
			
		}

	}
	
	
	
	

}
