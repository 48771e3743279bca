/*
 * Shows three inflated pages in a ViewPager. Its adapter hands out the same View objects each
 * time, so each page is also its own key in isViewFromObject. The button on the third page starts
 * MainActivity and finishes the guide, so Back does not return to it.
 */
package com.evtatec.project.app584;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * The first-run guide: three pages, the last one's button opens MainActivity.
 */
public class GuideActivity extends Activity {
	/**
	 * Inflated once in onCreate; the pager adds and removes these same instances as pages come and
	 * go.
	 */
	private View[] pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		pages = new View[] { View.inflate(this, R.layout.guide_two, null),
				View.inflate(this, R.layout.guide_three, null),
				View.inflate(this, R.layout.guide_four, null) };
		pages[2].findViewById(R.id.iv_start_weibo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(GuideActivity.this,
								MainActivity.class));
						finish();
					}
				});
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A page is added each time it is instantiated. destroyItem removes it again, so a
				// view never gets a second parent when it is paged back in.
				container.addView(pages[position]);
				return pages[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}
		});
	}
}
