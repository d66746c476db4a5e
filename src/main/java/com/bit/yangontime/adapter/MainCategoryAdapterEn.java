/*
 * Supplies one row per category entity to a list view, showing each name in the Util.mm typeface
 * and marking the row whose position equals the index given at construction. Rows reuse recycled
 * views through a Holder stored as the view tag, so the TextView lookup runs only on first
 * inflation. Tapping a row starts MainActivity_ with CLEAR_TOP and NEW_TASK, passing the position
 * as "index" and that entity's vocabulary_id as "type".
 */
package com.bit.yangontime.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bit.yangontime.R;
import com.bit.yangontime.objects.CategoryENEntity;
import com.bit.yangontime.ui.MainActivity_;
import com.bit.yangontime.util.Util;

import java.util.ArrayList;

public class MainCategoryAdapterEn extends BaseAdapter{

	private Context context;
	private ArrayList<CategoryENEntity> objectList;
	/**
	 * Position of the row to highlight; a value outside 0 to getCount()-1 leaves every row
	 * unhighlighted.
	 */
	private int index;
	public MainCategoryAdapterEn(Context mContext,ArrayList<CategoryENEntity> objects, int index) {
		context=mContext;
		objectList=objects;
		this.index=index;

	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("position", position+"");
		LayoutInflater inflate=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Holder holder=null;
		// With no recycled view a fresh row is inflated and its Holder saved as the tag; otherwise
		// the tag from the earlier inflation is reused.
		if(convertView==null){
			convertView=inflate.inflate(R.layout.listitem_menuitem, null);
			holder=new Holder();
			holder.title=(TextView) convertView.findViewById(R.id.menu_name);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		
		CategoryENEntity mc=objectList.get(position);
		holder.title.setTypeface(Util.mm(context));
		holder.title.setText(mc.name);
		
		// Only the index row has the highlight colour; a recycled view loses it on other rows.
		if(position==index){
			convertView.setBackgroundColor(Color.parseColor("#33B5E5"));
		}else
			convertView.setBackgroundResource(0);
		
		// A new listener is set on every bind, so a recycled row always opens the position it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent it=new Intent(context,MainActivity_.class);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// NEW_TASK lets startActivity succeed even when the stored context is not an
				// Activity.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("index", position);
				it.putExtra("type", objectList.get(position).vocabulary_id);
				context.startActivity(it);
			}
		});
		
		return convertView;
	}
	
	@Override
	public int getCount() {
		Log.e("object", objectList.size()+"");
		return objectList.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	
	class Holder{
		TextView title;
	}

	
}
