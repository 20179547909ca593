/*
 * Drives the launch flow under Robolectric. SplashActivity sends a first-time user to the guide,
 * sends a user with no stored broker to the login chooser, and sends a logged-in broker to
 * MainActivity. The tests read and seed the same default MMKV store the app uses, with keys such
 * as is_first_use, userId and login_State, before the splash starts. The last test swaps in a
 * canned myDetail reply from the fake server and checks which profile fields the launch writes
 * back.
 */
package com.obsavio.brokerfindroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obsavio.brokerfindroom.AppTestCase;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.activity.LoginInChooseActivity;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;
import com.obsavio.brokerfindroom.ui.activity.SplashActivity;
import com.obsavio.brokerfindroom.ui.activity.SplashWelcomeActivity;
import com.obsavio.brokerfindroom.ui.fragment.BaseFragment;
import com.obsavio.brokerfindroom.ui.fragment.CloudFragment;
import com.obsavio.brokerfindroom.ui.fragment.DiscoveryFragment;
import com.obsavio.brokerfindroom.ui.fragment.HomeFragment;
import com.obsavio.brokerfindroom.ui.fragment.MessageFragment;
import com.obsavio.brokerfindroom.ui.fragment.MineFragment;
import com.tencent.mmkv.MMKV;

import findroom.server.FindRoomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The launcher's routing, the guide, and the main screen's five tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestCase {

    @Test
    public void firstUseShowsTheGuide() throws Exception {
        // No MMKV key is seeded here, so the splash has to treat the missing is_first_use flag as
        // a first use.
        follow(start(SplashActivity.class), SplashWelcomeActivity.class);
    }

    @Test
    public void guideLastPageLeadsToLoginChooser() throws Exception {
        SplashWelcomeActivity guide = start(SplashWelcomeActivity.class);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // The guide has four pages, so index 3 is the last one.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        // The tag is the Integer 1 (autoboxed), not a string, so it matches only a view tagged
        // with that int value.
        pager.findViewWithTag(1).performClick();
        follow(guide, LoginInChooseActivity.class);
        // The default passed is true, so a false result proves the guide stored the flag and the
        // key is not simply missing.
        assertFalse(MMKV.defaultMMKV().decodeBool("is_first_use", true));
        // Without a logged-in broker the launcher now goes to the login chooser.
        follow(start(SplashActivity.class), LoginInChooseActivity.class);
    }

    @Test
    public void loggedInBrokerReachesMainWithFiveTabs() throws Exception {
        // Marking the first use done makes the splash skip the guide.
        MMKV.defaultMMKV().encode("is_first_use", false);
        // finish() closes what logIn returned, so the next activity seen comes from the splash's
        // own routing.
        logIn("13800000001", "123456").finish();
        MainActivity main = follow(start(SplashActivity.class), MainActivity.class);
        ViewPager pager = main.findViewById(R.id.home_viewpager);
        Class<?>[] tabs = {HomeFragment.class, DiscoveryFragment.class, CloudFragment.class, MessageFragment.class, MineFragment.class};
        assertEquals(tabs.length, pager.getAdapter().getCount());
        for (int i = 0; i < tabs.length; i++) {
            pager.setCurrentItem(i, false);
            waitFor("tab " + i, () -> true);
            // The first resumed BaseFragment is taken as the tab on screen; the class check below
            // ties it to page i.
            Fragment shown = main.getSupportFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment instanceof BaseFragment && fragment.isResumed()).findFirst().orElse(null);
            assertNotNull(shown);
            assertEquals(tabs[i], shown.getClass());
            assertTrue(shown.getView().isShown());
        }
    }

    @Test
    public void launchRefreshesTheProfileButKeepsNoPassword() throws Exception {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("is_first_use", false);
        mmkv.encode("userId", 3);
        mmkv.encode("login_State", true);
        // a profile without head image or real-name flag, that carries the password
        Map<String, Object> broker = new HashMap<>(server.store.brokers.get(3));
        broker.put("head", null);
        broker.put("isRealName", null);
        broker.put("password", "123456");
        // Only the profile request gets this reply; the nulls check that missing head and
        // isRealName fields do not stop the launch.
        answerWith("app/broker/myDetail", FindRoomServer.ok(broker));
        follow(start(SplashActivity.class), MainActivity.class);
        // Lets the profile request finish before MMKV is read.
        settle();
        assertEquals("小刘", mmkv.decodeString("nickName"));
        // The reply carried a password, but the launch must not persist it.
        assertNull(mmkv.decodeString("password"));
    }
}
