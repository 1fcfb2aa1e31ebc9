/*
 * Full-screen image pager. It reads the URL list, the start index and the counter flag from the
 * launching intent, builds one ImageView per page when the pager asks for it, and keeps the
 * "n/total" counter in step with the selected page. The adapter and the counter both read imglist,
 * so the field is set before the adapter is attached.
 */
package com.quareren.minshi.greatteacher.Photos;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quareren.minshi.BeeFramework.activity.BaseActivity;
import com.quareren.minshi.greatteacher.EcmobileApp;
import com.quareren.minshi.greatteacher.R;

import java.util.ArrayList;

/**
 * 图片浏览器：全屏显示 imglist 中的图片，从下标 pos 开始，左右滑动翻页；isShow 为 1 时显示页码。
 */
public class ImageDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager image_details_pager;
	private TextView image_details_page_tv;
	/**
	 * Starts empty, so a missing "imglist" extra gives an empty pager rather than a null list.
	 */
	private ArrayList<String> imglist = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_details);
		int pos = getIntent().getIntExtra("pos", 0);
		int isShow = getIntent().getIntExtra("isShow", 0);
		ArrayList<String> list = getIntent().getStringArrayListExtra("imglist");
		if (list != null) {
			imglist = list;
		}
		image_details_page_tv = (TextView) findViewById(R.id.image_details_page_tv);
		// Any value other than 1, including the default 0 for a missing extra, hides the counter;
		// the counter text is still updated.
		image_details_page_tv.setVisibility(isShow == 1 ? View.VISIBLE : View.GONE);
		image_details_pager = (ViewPager) findViewById(R.id.image_details_pager);
		image_details_pager.setAdapter(new ImagePagerAdapter());
		image_details_pager.setOnPageChangeListener(this);
		image_details_pager.setCurrentItem(pos);
		// Called directly so that the counter is filled for the starting page even if no page
		// change is reported. For example, pos 0 with 4 images shows "1/4".
		onPageSelected(pos);
	}

	@Override
	public void onPageSelected(int position) {
		// Positions start at 0, hence the +1: position 2 of 5 images reads "3/5".
		image_details_page_tv.setText((position + 1) + "/" + imglist.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imglist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so an identity
			// comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImageDetailsActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Every new page starts its own load with options_low; page views are not reused.
			ImageLoader.getInstance().displayImage(imglist.get(position), imageView, EcmobileApp.options_low);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages the pager drops are taken out of the container, so only the pages the pager
			// keeps stay attached.
			container.removeView((View) object);
		}
	}
}
