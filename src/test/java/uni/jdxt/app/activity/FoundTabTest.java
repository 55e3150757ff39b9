/*
 * Exercises the discover tab of a signed-in session. It covers the entry list and the campaign
 * list, whose rows open the data-package shop and the bean page. It also covers the app store,
 * whose category tabs appear once loaded and whose first tab's app list starts a download service
 * that ends by asking to view the saved apk. The last test checks that a search after loading a
 * second page shows the first page again. Robolectric starts neither tab content nor services, so
 * both are built by hand from the intents it records.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uni.jdxt.app.activity.SignedInTabs.row;
import static uni.jdxt.app.activity.SignedInTabs.waitFor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;
import uni.jdxt.app.service.DownloadAppService;

/** The discover tab: its entries, the campaigns, the app store's categories and apps, and an app's download. */
@RunWith(RobolectricTestRunner.class)
public class FoundTabTest {

	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	/**
	 * Signs in and switches MainActivity to the discover tab, returning its FoundActivity.
	 */
	private static FoundActivity discover() throws Exception {
		return SignedInTabs.tab(SignedInTabs.signIn(), R.id.main_found, FoundActivity.class);
	}

	/**
	 * Reads the text of the TextView with the given id inside a row.
	 */
	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void discoverListsItsEntries() throws Exception {
		ListView list = discover().findViewById(R.id.found_listview);
		assertEquals("沃视频", text(row(list, 0), R.id.found_item_title));
		// Row 3 is the app store entry and row 2 the campaigns entry; the later tests open both.
		assertEquals("应用推荐", text(row(list, 3), R.id.found_item_title));
		assertEquals(4, list.getAdapter().getCount());
	}

	@Test
	public void campaignsListAndOpenTheirScreens() throws Exception {
		FoundActivity discover = discover();
		row(discover.findViewById(R.id.found_listview), 2).performClick();
		ExerciseActivity campaigns = SignedInTabs.next(discover, ExerciseActivity.class);
		ListView list = campaigns.findViewById(R.id.exe_list);
		assertEquals("签到领金豆", text(row(list, 0), R.id.exercise_title));
		// Row 1 opens the data-package shop and row 0 the bean page. getNextStartedActivity takes
		// intents off Robolectric's queue in order, so each one is read right after its tap.
		row(list, 1).performClick();
		Intent flowOffer = shadowOf(campaigns).getNextStartedActivity();
		assertEquals(FlowOrderNewActivity.class.getName(), flowOffer.getComponent().getClassName());
		row(list, 0).performClick();
		Intent beans = shadowOf(campaigns).getNextStartedActivity();
		assertEquals(MoneryIndexActivity.class.getName(), beans.getComponent().getClassName());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void appStoreListsCategoriesAndAppsAndDownloadsAnApp() throws Exception {
		FoundActivity discover = discover();
		row(discover.findViewById(R.id.found_listview), 3).performClick();
		ApplyIndexActivity store = SignedInTabs.next(discover, ApplyIndexActivity.class);
		ShadowTabHost tabs = shadowOf(store.getTabHost());
		// Category tabs are added after the backend answers, so the tab tagged "2" appearing marks
		// the categories as loaded.
		waitFor(() -> tabs.getSpecByTag("2") != null);
		assertEquals("游戏", text(shadowOf(tabs.getSpecByTag("1")).getIndicatorAsView(), R.id.text));
		Intent firstTab = shadowOf(tabs.getCurrentTabSpec()).getContentAsIntent();
		HotAppActivity2 apps = Robolectric.buildActivity(HotAppActivity2.class, firstTab).setup().get();
		// Building the app list starts DownloadAppService. Robolectric only records that intent,
		// so the test creates the service itself so that it exists when the download button is
		// tapped.
		Intent service = shadowOf(apps).getNextStartedService();
		Robolectric.buildService(DownloadAppService.class, service).create();
		ListView list = apps.getListView();
		android.view.View app = row(list, 0);
		assertEquals("沃商店", text(app, R.id.app_title));
		assertEquals(2, list.getAdapter().getCount());

		app.findViewById(R.id.btn_start).performClick();
		// The download count on the row updates straight after the tap, before the file arrives.
		assertEquals("下载：11", text(app, R.id.down_num));
		Intent[] install = new Intent[1];
		// The install request is started from the application context rather than the activity, so
		// the application's queue is polled until the download has finished.
		waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		File apk = new File(install[0].getData().getPath());
		assertEquals("沃商店_51.apk", apk.getName());
		// The saved file holds the body the backend served for this app, which is checked through
		// its first line.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8).startsWith("app51.apk\n"));
	}

	@Test
	public void searchAfterLoadingMoreListsTheFirstPageAgain() throws Exception {
		SignedInTabs.signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotAppActivity.class).putExtra("appType", "1");
		HotAppActivity apps = Robolectric.buildActivity(HotAppActivity.class, intent).setup().get();
		ListView list = apps.getListView();
		assertEquals("沃商店", text(row(list, 0), R.id.app_title));
		// Pulling the footer loads a second page. Keeping the current adapter lets the wait below
		// notice when the search replaces it.
		apps.onFooterRefresh(apps.findViewById(R.id.hot_pull_refresh_view));
		android.widget.ListAdapter shown = list.getAdapter();
		apps.findViewById(R.id.exercise_search_but).performClick();
		waitFor(() -> list.getAdapter() != shown);
		// After the search the list holds the first page's two apps again, not the longer list.
		assertEquals(2, list.getAdapter().getCount());
	}
}
