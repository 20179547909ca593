/*
 * These tests publish second-hand and rental listings through their forms and check what the
 * server stored. openForm logs in, builds a main screen, picks the list tab, follows the float
 * button to the chooser and then to the form. It sets mainScreen, home and choose, which
 * backToMyListings needs later, so openForm must run first. The form is filled with fillRooms plus
 * form-specific pickers, and publish expects the success toast and the form finishing. Afterwards
 * the first row's bean gives the id whose detail is compared field by field, and the photos are
 * downloaded back and compared byte for byte with the files chosen.
 */
package com.obsavio.brokerfindroom.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.bean.MyRentHouseBean;
import com.obsavio.brokerfindroom.bean.MySecondHouseBean;
import com.obsavio.brokerfindroom.bean.RentingDetailBean;
import com.obsavio.brokerfindroom.bean.SecondHouseBean;
import com.obsavio.brokerfindroom.ui.activity.HomeChooseHouseType;
import com.obsavio.brokerfindroom.ui.activity.HomeReleaseSecondHouseActivity;
import com.obsavio.brokerfindroom.ui.activity.HomeReleaseTenementActivity;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;

import findroom.server.FindRoomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Publishing a second-hand and a rental listing from the Home tab, and what the forms check. */
@RunWith(RobolectricTestRunner.class)
public class PublishListingTest extends HomeTestCase {

    /**
     * This field is set by openForm and is resumed by backToMyListings to show the list again.
     */
    private ActivityController<MainActivity> mainScreen;
    private HomeChooseHouseType choose;
    private View home;

    @Test
    public void secondHandListingWithPhotosShowsInMyListings() throws Exception {
        // Tab 0 is the second-hand list, and second_room_click picks that kind in the chooser.
        HomeReleaseSecondHouseActivity form = openForm(0, R.id.second_room_click, HomeReleaseSecondHouseActivity.class);
        assertEquals("郑州市金水区", text(form, R.id.cityName));
        // chooseCommunity types the two parts and picks a place, returning the name that was
        // taken.
        assertEquals("金水花园", chooseCommunity(form, "花", "园"));
        fillRooms(form);
        pickIn(form, R.id.house_taxation, 0);
        pickIn(form, R.id.house_order_type, 1);
        pickIn(form, R.id.house_structure, 2);
        type(form, R.id.house_message, "南北通透，近地铁");
        // The counter counts characters: 南北通透，近地铁 is 8 characters out of 1000.
        assertEquals("8/1000", text(form, R.id.text_num));
        List<File> photos = choosePhotos(form, 2);
        publish(form);

        MySecondHouseBean row = (MySecondHouseBean) backToMyListings("金水花园");
        SecondHouseBean d = await(service().getSHHDetailMsg(row.getId())).body().data;
        // The values follow the choices in fillRooms and the pickers above. Area comes back as the
        // string "96" here but as the number 96 in the rental detail.
        assertEquals(Arrays.asList(3, 1, 1, 5, 18, "南北", "96", 150, "精装", "有", "70", "住宅", "满五年", "随时", "高层", "南北通透，近地铁", "张先生", "34.7872", "113.6747"),
                Arrays.asList(d.getRoom(), d.getHall(), d.getBathroom(), d.getFloor(), d.getTotalFloor(), d.getOrientations(), d.getArea(),
                        d.getPrice(), d.getRenovation(), d.getElevator(), d.getProperty(), d.getPurpose(), d.getTaxation(), d.getBookingMethod(),
                        d.getStructure(), d.getIntroduction(), d.getOwnerName(), d.getLatitude(), d.getLongitude()));
        assertServed(d.getList(), photos);
    }

    @Test
    public void rentalListingWithAppliancesShowsInMyListings() throws Exception {
        HomeReleaseTenementActivity form = openForm(1, R.id.tenement_click, HomeReleaseTenementActivity.class);
        assertEquals("紫荆花园", chooseCommunity(form, "紫", "荆"));
        fillRooms(form);
        // Washing machine and bed are ticked. They are the 1st and 6th appliances, which come back
        // as "0" below.
        form.findViewById(R.id.ck_washing).performClick();
        form.findViewById(R.id.ck_bed).performClick();
        List<File> photos = choosePhotos(form, 3);
        publish(form);

        // Back on the rental tab of My listings.
        MyRentHouseBean row = (MyRentHouseBean) backToMyListings("紫荆花园");
        RentingDetailBean d = await(service().getRentingDetailMsg(row.getId())).body().data;
        assertEquals(Arrays.asList(3, 1, 1, 5, 18, "南北", 96, 150, "精装", "有", "随时", "合租", "张先生", "34.753", "113.68"),
                Arrays.asList(d.getRoom(), d.getHall(), d.getBathroom(), d.getFloor(), d.getTotalFloor(), d.getOrientations(), d.getArea(),
                        d.getRent(), d.getRenovation(), d.getElevator(), d.getLookType(), d.getRentType(), d.getOwnerName(), d.getLatitude(), d.getLongitude()));
        // A ticked appliance goes as "0", as EditTenementActivity reads it back; the others as "1".
        assertEquals(Arrays.asList("0", "1", "1", "1", "1", "0", "1", "1", "1", "1"), Arrays.asList(d.getHaveWashing(), d.getHaveRefrigerator(),
                d.getHaveTelevision(), d.getHaveAir(), d.getHaveShower(), d.getHaveBed(), d.getHaveLamp(), d.getHavaWardrobe(), d.getHaveTeapoy(), d.getHaveOven()));
        assertServed(d.getList(), photos);
    }

    @Test
    public void formsSayWhatIsMissingAndGoWithoutPhotos() throws Exception {
        String phone = freshCompanyBroker();
        // The logged-in main screen is finished, so the forms are started on their own.
        logIn(phone, "123456").finish();
        HomeReleaseSecondHouseActivity second = start(HomeReleaseSecondHouseActivity.class);
        // On an empty form, the first check reported is the community name.
        click(second, R.id.uploadInfo);
        waitForToast("请填写小区名称");
        type(second, R.id.village_name, "无名小区");
        fillRooms(second);
        pickIn(second, R.id.house_taxation, 1);
        pickIn(second, R.id.house_order_type, 0);
        pickIn(second, R.id.house_structure, 0);
        type(second, R.id.house_message, "满两年");
        // refuseEmptyThenEnter expects the toast for an empty price, then types 150.
        ListingTestCase.refuseEmptyThenEnter(second, R.id.house_price, "请填写售价", "150");
        click(second, R.id.uploadInfo);
        // A name typed but not taken from the places has no position.
        waitForToast("未获取到具体位置");
        // Picking a place from the results supplies the position that the typed name lacked.
        chooseCommunity(second, "东", "风");
        publish(second);

        HomeReleaseTenementActivity rent = start(HomeReleaseTenementActivity.class);
        chooseCommunity(rent, "天", "河");
        fillRooms(rent);
        ListingTestCase.refuseEmptyThenEnter(rent, R.id.house_area, "请填写面积", "96");
        // The owner name set by fillRooms is cleared to reach its own check.
        type(rent, R.id.owner_name, "");
        click(rent, R.id.uploadInfo);
        waitForToast("请填写业主姓名");
        type(rent, R.id.owner_name, "李女士");
        publish(rent);

        MySecondHouseBean listed = await(service().getMySecondHouseList(1, 10, brokerId(phone), 1)).body().data.getRecords().get(0);
        MyRentHouseBean rented = await(service().getMyRentHouseList(1, 10, brokerId(phone), 1)).body().data.getRecords().get(0);
        // No photos were chosen on either form, so both listings have a null picture URL.
        assertEquals(Arrays.asList("东风小区", null, "天河小区", null),
                Arrays.asList(listed.getCommunityName(), listed.getPictureUrl(), rented.getCommunityName(), rented.getPictureUrl()));
    }

    @Test
    public void refusedPublishingSaysSoAndKeepsTheForm() throws Exception {
        logIn(freshCompanyBroker(), "123456").finish();
        // Both creating the listing and uploading photos are refused, so the form without photos
        // and the one with a photo each meet a refusal.
        answerWith("app/userSecondHouse/addSecondtHouse", FindRoomServer.fail("房源已存在"));
        answerWith("putObjects", FindRoomServer.fail("图片过大"));
        HomeReleaseSecondHouseActivity second = start(HomeReleaseSecondHouseActivity.class);
        chooseCommunity(second, "东", "风");
        fillRooms(second);
        pickIn(second, R.id.house_taxation, 1);
        pickIn(second, R.id.house_order_type, 0);
        pickIn(second, R.id.house_structure, 0);
        type(second, R.id.house_message, "满两年");
        refused(second);

        HomeReleaseTenementActivity rent = start(HomeReleaseTenementActivity.class);
        chooseCommunity(rent, "天", "河");
        fillRooms(rent);
        choosePhotos(rent, 1);
        refused(rent);
    }

    @Test
    public void publishAndSearchNeedACompanyBrokerWithAnArea() throws Exception {
        String phone = freshCompanyBroker();
        // Clearing the broker's area in the server store brings out the service-area check.
        server.store.brokers.get(brokerId(phone)).put("areaCode", null);
        server.store.brokers.get(brokerId(phone)).put("areaName", null);
        View home = home(logIn(phone, "123456")).getView();
        click(home, R.id.float_button);
        waitForToast("请先选择服务区域");

        // An individual broker (type 0) has no company.
        home = home(logIn("13800000003", "123456")).getView();
        click(home, R.id.float_button);
        waitForToast(home.getContext().getString(R.string.no_company));
        // The toast record is reset so the search check is met only by a new toast, not by the
        // earlier one.
        ShadowToast.reset();
        click(home, R.id.home_search);
        waitForToast(home.getContext().getString(R.string.no_company));
    }

    /** Home tab (this list tab), float button, chooser, then the form; the main screen goes to the background. */
    private <T extends Activity> T openForm(int tab, int kind, Class<T> form) throws Exception {
        logInFresh().finish();
        // A second main screen is built so the test holds its controller to pause and resume it
        // later.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        home = home(mainScreen.get()).getView();
        ((TabLayout) header(home, R.id.home_tablayout)).getTabAt(tab).select();
        click(home, R.id.float_button);
        choose = follow(mainScreen.get(), HomeChooseHouseType.class);
        // The main screen is paused and stopped because the chooser now takes the foreground.
        mainScreen.pause().stop();
        click(choose, kind);
        return follow(choose, form);
    }

    private static void publish(Activity form) {
        click(form, R.id.uploadInfo);
        waitForToast("发布成功");
        // A successful publish closes the form.
        assertTrue(form.isFinishing());
    }

    /** A refused listing or upload says so; the form stays, its loading dialog gone. */
    private static void refused(Activity form) {
        // The reset keeps toasts from earlier steps from being counted.
        ShadowToast.reset();
        click(form, R.id.uploadInfo);
        waitForToast("发布失败");
        assertFalse(ShadowToast.showedToast("发布成功"));
        // The latest dialog is the form's loading dialog, which must be dismissed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
    }

    /** Leaves the chooser for the main screen; the new listing is the first row of the list shown. */
    private Object backToMyListings(String community) {
        choose.finish();
        // restart and resume bring the main screen back, and its list loads again with the new
        // listing.
        mainScreen.restart().resume();
        RecyclerView list = home.findViewById(R.id.homepage_rv);
        waitFor("the new listing on top", () -> !rows(list).isEmpty() && community.equals(rows(list).get(0)));
        // The adapter is read as a BaseQuickAdapter to get the bean behind the first row, which
        // holds the id.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
    }

    /** Room type 3室1厅1卫, 南北, floor 5 of 18, 96 m², price 150, 精装, lift, then list 4 (70年 / 随时) and 5 (住宅 / 合租), owner. */
    private static void fillRooms(Activity form) {
        // Picker indices are zero-based: 2, 1, 1 gives 3室1厅1卫. Further down, 4 and 17 give floor 5
        // of 18.
        pickIn(form, R.id.house_type, 2, 1, 1);
        assertEquals("3室1厅1卫", text(form, R.id.house_type_text));
        // Index 9 of the direction picker is 南北, as the stored detail shows.
        pickIn(form, R.id.house_direction, 9);
        pickIn(form, R.id.house_number, 4, 17);
        assertEquals("5层(共18层)", text(form, R.id.house_number_text));
        click(form, R.id.house_area);
        enter("96");
        click(form, R.id.house_price);
        enter("150");
        pickIn(form, R.id.house_fixtures, 2);
        pickIn(form, R.id.house_lift, 1);
        // The fourth list differs by form: index 1 gives 随时 for rentals and index 3 gives 70 for
        // second-hand listings.
        pickIn(form, R.id.house_property_right, form instanceof HomeReleaseTenementActivity ? 1 : 3);
        pickIn(form, R.id.house_use, 1);
        type(form, R.id.owner_name, "张先生");
        type(form, R.id.owner_phone, "13900001111");
        type(form, R.id.house_address, "花园路68号3号楼");
    }

    /**
     * pickIn opens the row's picker and selects one value per wheel, in order.
     */
    private static void pickIn(Activity form, int row, int... values) {
        click(form, row);
        pick(values);
    }

    /** The listing's pictures are the uploaded files, served back byte for byte. */
    private static void assertServed(List<String> urls, List<File> photos) throws Exception {
        // There must be one served URL per chosen photo, in the same order.
        assertEquals(photos.size(), urls.size());
        for (int i = 0; i < photos.size(); i++) {
            // Each URL is fetched with a plain OkHttp client, and its bytes are compared with the
            // file on disk.
            byte[] served = new OkHttpClient().newCall(new Request.Builder().url(urls.get(i)).build()).execute().body().bytes();
            assertArrayEquals(Files.readAllBytes(photos.get(i).toPath()), served);
        }
    }
}
