/*
 * Robolectric tests of the main screen's third page, the CloudFragment, which lists the bound
 * whale account's houses as second-hand and rental tabs. Each test logs in, switches the pager
 * with cloudTab, and reads the list through waitForRows, which polls the adapter data. Rows are
 * named by titles, so a house is matched on its community, room and hall counts rather than on its
 * views. The tests cover search, tab switching, pull-to-refresh, opening a detail screen, the bind
 * prompt for an unbound account, and recovery from failed pages answered by the local
 * FindRoomServer.
 */
package com.obsavio.brokerfindroom.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.obsavio.brokerfindroom.AppTestCase;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.bean.MyRentHouseBean;
import com.obsavio.brokerfindroom.bean.MySecondHouseBean;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;
import com.obsavio.brokerfindroom.ui.activity.RentingDetailActivity;
import com.obsavio.brokerfindroom.ui.activity.SecondHandHouseDetailActivity;
import com.obsavio.brokerfindroom.ui.fragment.CloudFragment;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import findroom.server.FindRoomServer;
import findroom.server.Store;

/** The Cloud tab, the bound whale account's second-hand and rental houses. */
@RunWith(RobolectricTestRunner.class)
public class CloudTabTest extends AppTestCase {

    /**
     * A broker whose whale account is already bound gets the list straight away, with no bind
     * prompt.
     */
    @Test
    public void boundBrokerSeesWhaleHousesSearchesAndOpensThem() throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        View cloud = cloudTab(main);
        assertEquals(View.GONE, cloud.findViewById(R.id.bind_your_whale).getVisibility());
        RecyclerView list = cloud.findViewById(R.id.homepage_rv);
        // Waits for exactly three second-hand houses, the full first tab.
        List<String> second = waitForRows(list, 3);
        assertTrue(second.toString(), second.contains("御景湾3室2厅"));

        // Search by community name: only the matching house.
        TextView search = cloud.findViewById(R.id.cloud_search);
        // Typing filters the list, so the wait drops from three rows to the single matching house.
        search.setText("和平");
        assertEquals("[和平里2室2厅]", waitForRows(list, 1).toString());
        search.setText("");
        // Clearing the search brings back all three rows. The index comes from titles, which
        // follows the adapter data, so it is the house's place in that data.
        clickRow(list, waitForRows(list, 3).indexOf("御景湾3室2厅"));
        Intent detail = nextStarted(main);
        assertEquals(SecondHandHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is told the house came from the cloud list.
        assertTrue(detail.getBooleanExtra("isCloud", false));

        // The rental tab; a pull-to-refresh reloads it; a row opens the cloud rental's detail.
        ((TabLayout) cloud.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Tab 1 fills the same RecyclerView with rental beans, so titles now takes its
        // MyRentHouseBean branch.
        assertTrue(waitForRows(list, 3).contains("龙湖锦艺城2室1厅"));
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).setNewData(new ArrayList<>());
        pullToRefresh(cloud.findViewById(R.id.homepage_swf));
        clickRow(list, waitForRows(list, 3).indexOf("龙湖锦艺城2室1厅"));
        RentingDetailActivity rentDetail = follow(main, RentingDetailActivity.class);
        assertTrue(rentDetail.getIntent().getBooleanExtra("isCloud", false));
        // The detail fills in after its own request, so the address is polled rather than read
        // once.
        waitFor("the cloud rental's detail", () -> text(rentDetail, R.id.renting_detail_tv_address).startsWith("龙湖锦艺城2室1厅"));
    }

    /**
     * A broker with no whale id sees the bind prompt.
     */
    @Test
    public void unboundBrokerSeesBindPromptUntilAnAccountIsBound() throws Exception {
        // The controller is kept so that the activity can be paused and resumed once the id is
        // stored.
        ActivityController<MainActivity> main = controller(logIn("13800000003", "123456"));
        View cloud = cloudTab(main.get());
        assertEquals(View.VISIBLE, cloud.findViewById(R.id.bind_your_whale).getVisibility());

        // The bind screen stores the whale id; back on the main screen the tab lists its houses.
        MMKV.defaultMMKV().encode("WHALE_ID", "9001");
        // Pausing and resuming is what makes the tab see the newly stored id, hide the prompt and
        // load the houses.
        main.pause().resume();
        assertEquals(View.GONE, cloud.findViewById(R.id.bind_your_whale).getVisibility());
        waitForRows(cloud.findViewById(R.id.homepage_rv), 3);
    }

    /**
     * A refused first page must not leave the refresh spinner running. A failed next page is
     * retried by tapping its footer.
     */
    @Test
    public void refusedFirstPageStopsTheSpinnerAndAFailedPageIsAskedAgainByATapOnItsFooter() throws Exception {
        // A first page of 10 houses, so that scrolling asks for the next one.
        List<MySecondHouseBean> houses = await(service().getWhaleSecondHouse(1, 10, "9001", "", "1")).body().data.getRecords();
        // Cycles through the real houses to reach 10. With 3 houses it takes indexes
        // 0,1,2,0,1,2,0,1,2,0. A full page of 10 makes the list ask for a next page. An empty
        // house list would divide by zero here.
        List<MySecondHouseBean> ten = new ArrayList<>();
        while (ten.size() < 10) {
            ten.add(houses.get(ten.size() % houses.size()));
        }
        // The first load fails, so the tab shows no rows.
        answerWith("app/yjHouse/myHouse", FindRoomServer.fail("服务繁忙"));
        View cloud = cloudTab(logIn("13800000001", "123456"));
        RecyclerView list = cloud.findViewById(R.id.homepage_rv);
        settle();
        // After the failure the spinner must be off.
        assertFalse(((SwipeRefreshLayout) cloud.findViewById(R.id.homepage_swf)).isRefreshing());
        // From now on the first page holds all ten houses, which the pull-to-refresh loads.
        answerWith("app/yjHouse/myHouse", FindRoomServer.ok(Store.page(ten, 1, 10)));
        pullToRefresh(cloud.findViewById(R.id.homepage_swf));
        waitForRows(list, 10);

        // The next page fails, and failedPageFooter returns the footer that failure leaves.
        answerWith("app/yjHouse/myHouse", FindRoomServer.fail("服务繁忙"));
        TextView footer = failedPageFooter(list);
        // Before the retry, the route answers with a single house, so the retry adds one row.
        answerWith("app/yjHouse/myHouse", FindRoomServer.ok(Store.page(houses.subList(0, 1), 1, 10)));
        footer.performClick();
        layOut(list);
        // 10 rows from the first page plus 1 from the retried page.
        waitForRows(list, 11);
    }

    /**
     * Selects pager page 2 and waits until the CloudFragment is resumed, not merely attached, so
     * its view exists and its first load has started. It then returns that fragment's root view.
     */
    private static View cloudTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(2, false);
        waitFor("the cloud tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CloudFragment && f.isResumed()));
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CloudFragment).findFirst().get().getView();
    }

    /** Waits until the list shows that many houses, and returns their titles. */
    private static List<String> waitForRows(RecyclerView list, int count) {
        // The count must match exactly, so a list with more rows keeps the wait going as well.
        waitFor(count + " houses", () -> titles(list).size() == count);
        return titles(list);
    }

    /**
     * Builds a title from each adapter item, in adapter order. Any item that is not a
     * MySecondHouseBean is cast to MyRentHouseBean.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof MySecondHouseBean) {
                MySecondHouseBean house = (MySecondHouseBean) item;
                // For example, community 和平里 with room 2 and hall 2 gives "和平里2室2厅", the string
                // the search test expects.
                titles.add(house.getCommunityName() + house.getRoom() + "室" + house.getHall() + "厅");
            } else {
                MyRentHouseBean house = (MyRentHouseBean) item;
                titles.add(house.getCommunityName() + house.getRoom() + "室" + house.getHall() + "厅");
            }
        }
        return titles;
    }
}
