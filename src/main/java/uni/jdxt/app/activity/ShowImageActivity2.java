/*
 * Builds a full-screen ViewPager in code, with one ImageView per address from image_urls, and
 * opens it at image_index. The adapter creates and removes pages on demand, so only the current
 * and neighbouring images are held.
 */
package uni.jdxt.app.activity;

import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 大图浏览:左右滑动查看传入的图片(image_urls),从第 image_index 张开始
 */
public class ShowImageActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final List<String> urls = getIntent().getStringArrayListExtra("image_urls");
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// A missing list gives zero pages instead of a NullPointerException.
				return urls == null ? 0 : urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ShowImageActivity2.this);
				// 资料图片的地址是服务器上的相对路径
				String url = urls.get(position);
				// Addresses starting with http load as they are; others get the server prefix, so
				// img/a.jpg becomes the prefix plus img/a.jpg.
				Picasso.with(ShowImageActivity2.this).load(url.startsWith("http") ? url : "http://app.example/unicom2/" + url)
						.into(image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// ViewPager clamps an index past the end to the last page.
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
		setContentView(pager);
	}
}
