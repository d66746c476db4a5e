/*
 * Opens an object context for the given Android context and creates one ObjectSet per entity
 * class: two category tables and two news tables, exposed as public fields that callers such as
 * DetailPage query with search. All four sets are built in the constructor after super, so any
 * instance that constructs without an AdaFrameworkException has every set ready.
 */
package com.bit.yangontime.applicationdatacontext;

import android.content.Context;

import com.bit.yangontime.objects.CategoryENEntity;
import com.bit.yangontime.objects.CategoryMMEntity;
import com.bit.yangontime.objects.NewsENEntity;
import com.bit.yangontime.objects.NewsMMEntity;
import com.desandroid.framework.ada.ObjectContext;
import com.desandroid.framework.ada.ObjectSet;
import com.desandroid.framework.ada.exceptions.AdaFrameworkException;

public class ApplicationDataContext extends ObjectContext{

	public ObjectSet<CategoryMMEntity> categoryMMEntitySet;
	public ObjectSet<CategoryENEntity> categoryENEntitySet;

	public ObjectSet<NewsMMEntity> newsMMEntitySet;
	public ObjectSet<NewsENEntity> newsENEntitySet;

	public ApplicationDataContext(Context pContext) throws AdaFrameworkException {
		super(pContext);

		categoryMMEntitySet = new ObjectSet<CategoryMMEntity>(CategoryMMEntity.class, this);
		categoryENEntitySet = new ObjectSet<CategoryENEntity>(CategoryENEntity.class, this);
		
		newsMMEntitySet = new ObjectSet<NewsMMEntity>(NewsMMEntity.class, this);
		newsENEntitySet = new ObjectSet<NewsENEntity>(NewsENEntity.class, this);

	}

}
