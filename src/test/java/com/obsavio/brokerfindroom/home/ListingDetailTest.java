/*
 * Opens second-hand and rental detail screens, either from the broker's home list or by an intent
 * with an id extra. It checks their text, the dial, chat, share and photo-preview intents, pushing
 * cloud listings into the broker's own listings, and how the screens behave when the server's
 * answer is thin, refused or broken. Server answers are changed per test with `answerWith`, often
 * by fetching the real detail through `api`, editing its JSON and serving it back. `mine` and
 * `assertAppliances` read back the outcome of a push and the appliance grid.
 */
package com.obsavio.brokerfindroom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.HomeRentHouseAdapter;
import com.obsavio.brokerfindroom.adapter.HomeSecondHouseAdapter;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;
import com.obsavio.brokerfindroom.ui.activity.MessageWeChatActivity;
import com.obsavio.brokerfindroom.ui.activity.MyBGAPhotoPickerPreviewActivity;
import com.obsavio.brokerfindroom.ui.activity.RentingDetailActivity;
import com.obsavio.brokerfindroom.ui.activity.SecondHandHouseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import findroom.server.FindRoomServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

/** The second-hand and rental details, their calls, chat, share, push and photo preview. */
@RunWith(RobolectricTestRunner.class)
public class ListingDetailTest extends ListingTestCase {

    @Test
    public void secondHandDetailFromMyListings() throws Exception {
        // The new house has two photos, which gives the 1/2 page number and the second photo
        // previewed below.
        int id = newSecondHouse(1, "详情苑", "3", "210", "128.5", "精装", 2);
        // One review is added, so the detail shows it and reads 1条点评.
        review(3, id, "采光很好，值得一看");
        MainActivity main = logIn(BROKER, PASSWORD);
        RecyclerView list = main.findViewById(R.id.homepage_rv);
        // The wait requires both the second-hand adapter and this house's id, so the list is not
        // read while it still shows other data.
        waitFor("my listings", () -> list.getAdapter() instanceof HomeSecondHouseAdapter
                && ((HomeSecondHouseAdapter) list.getAdapter()).getData().stream().anyMatch(h -> h.getId() == id));
        // Position 0 of the home list is its header, so row 1 is the first listing.
        row(list, 1).itemView.performClick();
        SecondHandHouseDetailActivity detail = follow(main, SecondHandHouseDetailActivity.class);
        waitFor("the detail", () -> text(detail, R.id.shh_detail_tv_content).length() > 0);
        assertEquals("详情苑3室2厅1卫", text(detail, R.id.shh_detail_tv_address));
        assertEquals("210万", text(detail, R.id.shh_detail_tv_price));
        assertEquals("8楼/18层", text(detail, R.id.shh_detail_tv_floor));
        // 210万 over 128.5 gives 2,100,000 / 128.5 ≈ 16342.4, shown as 16342元/平.
        assertEquals("16342元/平", text(detail, R.id.shh_detail_tv_averageprice));
        assertEquals("1/2", text(detail, R.id.shh_detail_tv_pagenumber));
        assertEquals("采光很好，值得一看", text(detail, R.id.shh_detail_tv_content));
        assertEquals("1条点评", text(detail, R.id.shhdetail_tv_dianping));
        RecyclerView recommended = detail.findViewById(R.id.shh_detai_rv);
        // The recommendations are only checked to hold at least two houses.
        waitFor("recommendations", () -> recommended.getAdapter().getItemCount() >= 2);

        click(detail, R.id.shh_detail_tv_phone);
        Intent dial = nextStarted(detail);
        // The call button uses ACTION_DIAL, which opens the dialer with the number instead of
        // placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000033", dial.getDataString());

        click(detail, R.id.shh_detail_iv_message);
        Intent chat = nextStarted(detail);
        // Chat starts an intent whose data carries the target id, and resolving it proves the
        // manifest sends it to MessageWeChatActivity.
        assertEquals("3", chat.getData().getQueryParameter("targetId"));
        assertEquals(MessageWeChatActivity.class.getName(),
                detail.getPackageManager().resolveActivity(chat, 0).activityInfo.name);

        click(detail, R.id.shh_detail_tv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat2).performClick();
        // Robolectric has no WeChat installed, so sharing to it shows this toast.
        waitForToast("您还没有安装微信");

        // the second photo, tapped, opens the preview there
        ViewPager pager = detail.findViewById(R.id.shh_detail_viewpager);
        // The pager is laid out first so its photo pages exist as children.
        layOut(pager);
        pager.getChildAt(1).findViewById(R.id.item_iv_viewpager).performClick();
        MyBGAPhotoPickerPreviewActivity preview = follow(detail, MyBGAPhotoPickerPreviewActivity.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        // The preview opens on the tapped photo (index 1) and its counter reads 2/2.
        assertEquals(1, ((ViewPager) root.getChildAt(0)).getCurrentItem());
        assertEquals("2/2", ((android.widget.TextView) root.getChildAt(1)).getText().toString());
    }

    @Test
    public void rentalDetailFromMyListingsShowsItsAppliances() throws Exception {
        int id = newRentHouse(1, "租住苑", 1);
        MainActivity main = logIn(BROKER, PASSWORD);
        ((TabLayout) main.findViewById(R.id.home_tablayout)).getTabAt(1).select();
        RecyclerView list = main.findViewById(R.id.homepage_rv);
        waitFor("my rentals", () -> list.getAdapter() instanceof HomeRentHouseAdapter
                && ((HomeRentHouseAdapter) list.getAdapter()).getData().stream().anyMatch(h -> h.getId() == id));
        row(list, 1).itemView.performClick();
        RentingDetailActivity detail = follow(main, RentingDetailActivity.class);
        waitFor("the detail", () -> text(detail, R.id.renting_detail_tv_rentprice).length() > 0);
        assertEquals("租住苑2室1厅1卫", text(detail, R.id.renting_detail_tv_address));
        assertEquals("2500元/月", text(detail, R.id.renting_detail_tv_rentprice));
        assertEquals("6楼/18层", text(detail, R.id.renting_detail_tv_floor));
        assertEquals("整租", text(detail, R.id.renting_detail_tv_renttype));
        // Only the washing machine and the wardrobe are expected to be drawn present.
        assertAppliances(detail, true, false, false, false, false, false, false, true, false, false);

        click(detail, R.id.renting_detail_tv_phone);
        assertEquals("tel:13900000055", nextStarted(detail).getDataString());
    }

    @Test
    public void cloudListingsArePushedToMyListings() throws Exception {
        // A broker is logged in, then the main screen is closed, so the detail screens start
        // alone.
        logIn(BROKER, PASSWORD).finish();
        // The second argument is 1 for the second-hand house here and 0 for the rental below.
        int second = whaleHouse("9002", "1", "桂园新村");
        SecondHandHouseDetailActivity secondDetail = start(new Intent(RuntimeEnvironment.getApplication(),
                SecondHandHouseDetailActivity.class).putExtra("second_house_id", second).putExtra("isCloud", true));
        waitFor("the cloud detail", () -> text(secondDetail, R.id.shh_detail_tv_price).length() > 0);
        assertEquals("桂园新村2室1厅1卫", text(secondDetail, R.id.shh_detail_tv_address));
        // A cloud listing hides sharing and turns the call button into a push button.
        assertEquals(View.GONE, secondDetail.findViewById(R.id.shh_detail_tv_share).getVisibility());
        assertEquals("推送外网", text(secondDetail, R.id.shh_detail_tv_phone));
        click(secondDetail, R.id.shh_detail_tv_phone);
        waitForToast("推送成功");
        // A successful push closes the screen, and the house then appears among the broker's own
        // listings.
        assertTrue(secondDetail.isFinishing());
        assertTrue(mine("userSecondHouse/mySecondHouse", "桂园新村"));

        int rent = whaleHouse("9002", "0", "天明花园");
        RentingDetailActivity rentDetail = start(new Intent(RuntimeEnvironment.getApplication(),
                RentingDetailActivity.class).putExtra("rent_house_id", rent).putExtra("isPush", false).putExtra("isCloud", true));
        waitFor("the cloud rental", () -> text(rentDetail, R.id.renting_detail_tv_rentprice).length() > 0);
        assertEquals("1100元/月", text(rentDetail, R.id.renting_detail_tv_rentprice));
        click(rentDetail, R.id.renting_detail_tv_phone);
        // The rental push is confirmed by the screen finishing rather than by a toast.
        waitFor("the push", rentDetail::isFinishing);
        assertTrue(mine("rentHouse/myRentHouse", "天明花园"));

        // A refused push says so and leaves the screen open.
        answerWith("app/yjHouse/pushExtranet", FindRoomServer.fail("该房源不能推送"));
        SecondHandHouseDetailActivity refused = start(new Intent(RuntimeEnvironment.getApplication(),
                SecondHandHouseDetailActivity.class).putExtra("second_house_id", second).putExtra("isCloud", true));
        waitFor("the cloud detail", () -> text(refused, R.id.shh_detail_tv_price).length() > 0);
        click(refused, R.id.shh_detail_tv_phone);
        waitForToast("该房源不能推送");
        // A refused push shows the server's message and keeps the screen open.
        assertFalse(refused.isFinishing());
    }

    @Test
    public void detailsWithoutPicturesOrAnswersStayUsable() throws Exception {
        int second = newSecondHouse(1, "无图苑", "2", "90", "60", "简装", 0);
        int rent = newRentHouse(1, "无图居", 0);
        // The real detail answers are fetched, then edited: the second-hand photos become an empty
        // list, the rental photos null, and the broker's phone empty.
        JsonObject secondHouse = api("userSecondHouse/brokerSecondHouseDetail", "id", "" + second).getAsJsonObject();
        secondHouse.add("list", new JsonArray());
        JsonObject rentHouse = api("rentHouse/rentHouseDetail", "id", "" + rent).getAsJsonObject();
        rentHouse.add("list", JsonNull.INSTANCE);
        rentHouse.addProperty("brokerPhone", "");
        answerWith("app/userSecondHouse/brokerSecondHouseDetail", FindRoomServer.ok(secondHouse));
        answerWith("app/rentHouse/rentHouseDetail", FindRoomServer.ok(rentHouse));
        // Both recommendation calls fail with status 500, and the details must still load.
        answerWith("app/userSecondHouse/secondHouseRecommend", new FindRoomServer.Refused(500, FindRoomServer.fail("忙")));
        answerWith("app/rentHouse/rentHouseRecommend", new FindRoomServer.Refused(500, FindRoomServer.fail("忙")));
        logIn(BROKER, PASSWORD).finish();
        SecondHandHouseDetailActivity secondDetail = start(detail(SecondHandHouseDetailActivity.class, "second_house_id", second));
        waitFor("the detail", () -> text(secondDetail, R.id.shh_detail_tv_price).length() > 0);
        // With no photos the page number reads 0/0.
        assertEquals("0/0", text(secondDetail, R.id.shh_detail_tv_pagenumber));
        RentingDetailActivity rentDetail = start(detail(RentingDetailActivity.class, "rent_house_id", rent));
        waitFor("the rental", () -> text(rentDetail, R.id.renting_detail_tv_rentprice).length() > 0);
        settle();
        // The owner is called even though the broker's own phone is empty.
        click(rentDetail, R.id.renting_detail_tv_phone);
        assertEquals("tel:13900000055", nextStarted(rentDetail).getDataString());

        // A detail answered with an error status, or not at all: a message, and taps wait for a detail.
        answerWith("app/userSecondHouse/brokerSecondHouseDetail", new FindRoomServer.Refused(500, FindRoomServer.fail("忙")));
        // The rental detail is served a body that is not valid JSON.
        answerWith("app/rentHouse/rentHouseDetail", new FindRoomServer.Raw("application/json", "x".getBytes()));
        SecondHandHouseDetailActivity failed = start(detail(SecondHandHouseDetailActivity.class, "second_house_id", second));
        // A detail that fails to load shows a network error.
        waitForToast("网络错误，请稍后重试");
        click(failed, R.id.shh_detail_tv_phone);
        // Tapping before a detail has loaded asks the user to wait instead of acting.
        waitForToast("请稍后");
        // This tap has no check: it only has to pass without failing the test.
        click(failed, R.id.shhdetail_ll_newbrand);
        RentingDetailActivity failedRent = start(detail(RentingDetailActivity.class, "rent_house_id", rent));
        waitForToast("网络错误，请稍后重试");
        click(failedRent, R.id.renting_detail_tv_phone);
        waitForToast("请稍后");
    }

    @Test
    public void rentalShareThumbnailNeedsNoContentLength() throws Exception {
        BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // A local server on a free port serves the thumbnail image.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0); // 0: sent in chunks, with no length
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png.toByteArray());
            }
        });
        images.start();
        try {
            int rent = newRentHouse(1, "分享居", 0);
            JsonObject house = api("rentHouse/rentHouseDetail", "id", "" + rent).getAsJsonObject();
            JsonArray pictures = new JsonArray();
            // The rental's only photo points at that server, so the share thumbnail is read from a
            // response without a length.
            pictures.add("http://127.0.0.1:" + images.getAddress().getPort() + "/cover.png");
            house.add("list", pictures);
            answerWith("app/rentHouse/rentHouseDetail", FindRoomServer.ok(house));
            logIn(BROKER, PASSWORD).finish();
            RentingDetailActivity detail = start(detail(RentingDetailActivity.class, "rent_house_id", rent));
            click(detail, R.id.renting_detail_tv_share);
            View wechat = ShadowDialog.getLatestDialog().findViewById(R.id.wechat);
            // Until the thumbnail is read the share asks to wait; with it, it goes to WeChat.
            waitFor("the thumbnail", () -> {
                // Each try taps WeChat again; before the thumbnail is read the share asks to wait,
                // and after it the WeChat toast appears.
                wechat.performClick();
                return "您还没有安装微信".equals(ShadowToast.getTextOfLatestToast());
            });
        } finally {
            // The image server is stopped even if the test fails, freeing its port.
            images.stop(0);
        }
    }

    /**
     * Starts a detail screen directly with its id extra.
     */
    private static Intent detail(Class<?> screen, String extra, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(extra, id);
    }

    /** Whether the company broker's published houses hold one pushed from the whale's (name and yjId kept). */
    private static boolean mine(String path, String community) throws Exception {
        // Up to 200 of company broker 1's published houses are read in one page.
        for (JsonElement h : api(path, "createUser", "1", "status", "1", "size", "200").getAsJsonObject().getAsJsonArray("records")) {
            // Both the name and a yjId of 9002 must match, so only the pushed copy counts.
            if (community.equals(h.getAsJsonObject().get("communityName").getAsString())
                    && "9002".equals(h.getAsJsonObject().get("yjId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The ten icons, washing machine to oven, drawn present (the _y image) or absent (_x). */
    static void assertAppliances(Activity detail, boolean... present) {
        // The names follow the grid's order, so index i of `present` describes the i-th icon.
        String[] icons = {"washing", "refrigerator", "television", "box", "heater", "bed", "lamp", "wardrobe", "table", "oven"};
        RecyclerView grid = detail.findViewById(R.id.renting_rv);
        for (int i = 0; i < icons.length; i++) {
            ImageView icon = row(grid, i).itemView.findViewById(R.id.rentingiv_iv);
            // Each icon's expected drawable is looked up by name, the icon name followed by _y or
            // _x.
            int drawn = detail.getResources().getIdentifier(icons[i] + (present[i] ? "_y" : "_x"), "drawable", detail.getPackageName());
            // Equal constant states mean the icon shows that same drawable resource, and the icon
            // name labels any failure.
            assertEquals(icons[i], ContextCompat.getDrawable(detail, drawn).getConstantState(), icon.getDrawable().getConstantState());
        }
    }
}
