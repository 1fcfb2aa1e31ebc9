/*
 * Checks that the main screen's five-tab bar highlights exactly one tab at a time. At start and
 * after each tap, the chosen tab must show its selected icon and a visible page fragment, and
 * every other tab must show neither. The four arrays are parallel and indexed by tab position. The
 * single test clicks through the tabs, rebuilds the screen, and calls assertSelected to check all
 * five tabs against one expected index.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.quareren.minshi.greatteacher.activity.EcmobileMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTabsTest extends AppTestBase {
	/**
	 * BARS are the clickable rows, ICONS the image views inside them, SELECTED the drawables shown
	 * when a tab is highlighted, and TAGS the fragment tags; all four must keep the same length
	 * and order.
	 */
	private static final int[] BARS = { R.id.toolbar_tabone_rl, R.id.toolbar_tabtwo_rl, R.id.toolbar_tabthree_rl,
			R.id.toolbar_tabfour_rl, R.id.toolbar_tabfive_rl };
	private static final int[] ICONS = { R.id.toolbar_tabone, R.id.toolbar_tabtwo, R.id.toolbar_tabthree,
			R.id.toolbar_tabfour, R.id.toolbar_tabfive };
	private static final int[] SELECTED = { R.drawable.minshi_home_icon_a, R.drawable.minshi_course_icon_a,
			R.drawable.minshi_message_icon_a, R.drawable.minshi_find_icon_a, R.drawable.minshi_mine_icon_a };
	private static final String[] TAGS = { "tab_one", "tab_two", "tab_three", "tab_four", "tab_five" };

	@Test
	public void startShowsHomeAndEachTabShowsItsPage() {
		ActivityController<EcmobileMainActivity> screen = Robolectric.buildActivity(EcmobileMainActivity.class).setup();
		EcmobileMainActivity activity = screen.get();
		// settle() follows every setup, click and recreate so that posted work runs before the
		// state is asserted.
		settle();
		assertSelected(activity, 0);
		// Starts at 1 because tab 0 was already checked as the start state.
		for (int tab = 1; tab < TAGS.length; tab++) {
			activity.findViewById(BARS[tab]).performClick();
			settle();
			assertSelected(activity, tab);
		}
		// the screen built again (as when turned) shows the highlighted tab's page alone
		screen.recreate();
		settle();
		// After recreate() the expected tab is 0 again, not tab 4, which was the last one clicked;
		// screen.get() returns the rebuilt activity, so the old reference must not be reused.
		assertSelected(screen.get(), 0);
		screen.get().findViewById(BARS[2]).performClick();
		settle();
		assertSelected(screen.get(), 2);
	}

	private static void assertSelected(EcmobileMainActivity activity, int tab) {
		for (int i = 0; i < TAGS.length; i++) {
			ImageView icon = (ImageView) activity.findViewById(ICONS[i]);
			// Compares the resource id the drawable was created from, not the drawable object.
			int shown = shadowOf(icon.getDrawable()).getCreatedFromResId();
			Fragment page = activity.getSupportFragmentManager().findFragmentByTag(TAGS[i]);
			if (i == tab) {
				assertEquals(SELECTED[i], shown);
				// A missing fragment counts as not shown, so the selected tab's page must exist
				// and be visible; the tag is the failure message.
				assertTrue(TAGS[i], page != null && page.isVisible());
			} else {
				// Unselected tabs only have to differ from their own selected icon; any other
				// drawable passes.
				assertFalse(SELECTED[i] == shown);
				assertFalse(TAGS[i], page != null && page.isVisible());
			}
		}
	}
}
