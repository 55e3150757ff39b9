/*
 * Checks the app's start path. The application is MyApp, the launcher is the splash, and tapping
 * the second welcome page starts the signed-out home. The visible texts of both screens are
 * printed for a reader of the test output. No backend rule is used here.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;

/**
 * The app's start: Robolectric starts the manifest's launcher (the splash) through the manifest's
 * Application; on a first start the splash shows its welcome pages, and tapping the second one
 * moves on to the signed-out home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashShowsWelcomePagesThenMovesOnToTheSignedOutHome() {
		assertEquals(MyApp.class, RuntimeEnvironment.getApplication().getClass());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(LogoActivity.class.getName(), launch.getComponent().getClassName());

		LogoActivity splash = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
		// The main looper runs so that work the splash posted during setup is done before its
		// views are read.
		ShadowLooper.idleMainLooper();
		System.out.println("First screen: " + splash.getClass().getName());
		System.out.println("It shows: " + visibleTexts(splash.getWindow().getDecorView()));

		ViewPager pager = splash.findViewById(R.id.logo_viewpager);
		// The pager is moved to page 1 and the looper runs before child 1 is tapped. That tap is
		// what starts the next screen.
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		pager.getChildAt(1).performClick();

		// The shadow only records the started intent; the home screen is then built from it by
		// hand.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(OutUserIndexActivity.class.getName(), next.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(OutUserIndexActivity.class, next).setup().get();
		System.out.println("Next screen: " + home.getClass().getName());
		System.out.println("It shows: " + visibleTexts(home.getWindow().getDecorView()));
	}

	/**
	 * Collects the non-empty texts of a view tree, depth first: a view's own text comes before its
	 * children's, in child order. A view that is not visible is skipped with its whole subtree, so
	 * texts under a hidden parent never appear.
	 */
	static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
