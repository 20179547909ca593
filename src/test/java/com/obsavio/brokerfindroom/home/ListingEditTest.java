/*
 * Robolectric tests for editing listings: each test logs the broker in, seeds a listing on the
 * test server, opens its detail from the intent a listing row would send, taps edit and picks up
 * the edit screen with follow. Once the photo grid fills, the form is checked against the seeded
 * values. Fields are then cleared to see the form refuse them, new values go in through the row
 * dialogs, and save waits for this save's own success toast. Reopening the detail with the same
 * intent shows the saved values. Own and cloud listings both take this path, and failed saves are
 * checked to keep the screen open.
 */
package com.obsavio.brokerfindroom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.adapter.GridImageAdapter;
import com.obsavio.brokerfindroom.ui.activity.EditSecondHouseActivity;
import com.obsavio.brokerfindroom.ui.activity.EditTenementActivity;
import com.obsavio.brokerfindroom.ui.activity.RentingDetailActivity;
import com.obsavio.brokerfindroom.ui.activity.SecondHandHouseDetailActivity;

import findroom.server.FindRoomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Editing own and cloud listings from their detail; the change shows in the detail. */
@RunWith(RobolectricTestRunner.class)
public class ListingEditTest extends ListingTestCase {

    @Test
    public void editSecondHandListings() throws Exception {
        // The returned main screen is finished at once; the test goes on through explicit detail
        // intents.
        logIn(BROKER, PASSWORD).finish();
        // Room 2 plus the helper's fixed hall 2, bathroom 1, floor 8 of 18 and price 150 give the
        // prefilled texts checked below, such as 2室2厅1卫, 8层(共18层) and 150万元.
        int ownId = newSecondHouse(1, "改价苑", "2", "150", "90", "简装", 1);
        Intent own = secondHand(ownId, false);
        EditSecondHouseActivity edit = follow(openSecondHand(own), EditSecondHouseActivity.class);
        // The form is checked only after its photo grid has filled, which the test takes as the
        // sign that the listing has been fetched.
        waitForPhotos(edit);
        assertEquals("改价苑", text(edit, R.id.village_name));
        assertEquals("2室2厅1卫", text(edit, R.id.house_type_text));
        assertEquals("8层(共18层)", text(edit, R.id.house_number_text));
        assertEquals("150万元", text(edit, R.id.house_price_text));
        assertEquals("郑州市金水区", text(edit, R.id.cityName));
        // a cleared owner phone is refused
        type(edit, R.id.owner_phone, "");
        click(edit, R.id.uploadInfo);
        waitForToast("请填写业主电话");
        // A refused save leaves the edit screen open.
        assertFalse(edit.isFinishing());
        type(edit, R.id.owner_phone, "13900000044");
        // Clearing the price through its dialog and tapping upload must name the empty price; the
        // dialog then sets 139, which the row shows with the 万元 unit.
        refuseEmptyThenEnter(edit, R.id.house_price, "请填写售价", "139");
        assertEquals("139万元", text(edit, R.id.house_price_text));
        type(edit, R.id.house_message, "业主急售，可谈");
        save(edit);
        assertTrue(edit.isFinishing());
        // Reopening with the same intent fetches the listing anew; the detail writes the price
        // with only 万, unlike the form's 万元, and puts ' : ' before the owner phone.
        SecondHandHouseDetailActivity detail = openSecondHand(own);
        assertEquals("139万", text(detail, R.id.shh_detail_tv_price));
        assertEquals("业主急售，可谈", text(detail, R.id.shh_detail_tv_introduce));
        assertEquals(" : 13900000044", text(detail, R.id.shh_detail_tv_ownerphone));
        // saved without picking photos again, the listing keeps its photo
        assertEquals(1, api("userSecondHouse/brokerSecondHouseDetail", "id", "" + ownId).getAsJsonObject().getAsJsonArray("list").size());

        // The cloud listing is looked up by community among account 9002's second-hand houses
        // (type 1) and opened with isCloud set.
        Intent cloud = secondHand(whaleHouse("9002", "1", "清华园"), true);
        edit = follow(openSecondHand(cloud), EditSecondHouseActivity.class);
        waitForPhotos(edit);
        assertEquals("205万元", text(edit, R.id.house_price_text));
        // Only the price changes here; the other fields keep what the form was filled with.
        enterInDialog(edit, R.id.house_price, "198");
        save(edit);
        assertEquals("198万", text(openSecondHand(cloud), R.id.shh_detail_tv_price));
    }

    @Test
    public void editRentalListings() throws Exception {
        logIn(BROKER, PASSWORD).finish();
        // The rental helper stores 2 rooms, 1 hall, 1 bath and a rent of 2500, giving 2室1厅1卫 and
        // 2500元/月; washing and wardrobe are sent as 0 and lamp as 1.
        Intent own = rental(newRentHouse(1, "换租苑", 1), false);
        EditTenementActivity edit = follow(openRental(own), EditTenementActivity.class);
        waitForPhotos(edit);
        assertEquals("换租苑", text(edit, R.id.village_name));
        assertEquals("2室1厅1卫", text(edit, R.id.house_type_text));
        assertEquals("2500元/月", text(edit, R.id.house_price_text));
        // The checkboxes show washing and wardrobe ticked and lamp not, matching the seeded flags.
        assertTrue(((CheckBox) edit.findViewById(R.id.ck_washing)).isChecked());
        assertTrue(((CheckBox) edit.findViewById(R.id.ck_wardrobe)).isChecked());
        assertFalse(((CheckBox) edit.findViewById(R.id.ck_lamp)).isChecked());
        // a cleared owner name is refused
        type(edit, R.id.owner_name, "");
        click(edit, R.id.uploadInfo);
        waitForToast("请填写业主姓名");
        type(edit, R.id.owner_name, "孙先生");
        // Area is cleared to see the refusal, then set back to the stored 75.
        refuseEmptyThenEnter(edit, R.id.house_area, "请填写面积", "75");
        // Each click toggles its box: washing goes off and lamp goes on before the save.
        click(edit, R.id.ck_washing);
        click(edit, R.id.ck_lamp);
        enterInDialog(edit, R.id.house_price, "2650");
        save(edit);
        assertTrue(edit.isFinishing());
        RentingDetailActivity detail = openRental(own);
        assertEquals("2650元/月", text(detail, R.id.renting_detail_tv_rentprice));
        assertEquals(" : 孙先生", text(detail, R.id.renting_detail_tv_ownername));
        ListingDetailTest.assertAppliances(detail, false, false, false, false, false, false, true, true, false, false);

        // Type 0 picks the account's rental houses.
        Intent cloud = rental(whaleHouse("9002", "0", "美景鸿城"), true);
        edit = follow(openRental(cloud), EditTenementActivity.class);
        waitForPhotos(edit);
        assertEquals("3200元/月", text(edit, R.id.house_price_text));
        enterInDialog(edit, R.id.house_price, "3000");
        save(edit);
        assertEquals("3000元/月", text(openRental(cloud), R.id.renting_detail_tv_rentprice));
    }

    @Test
    public void refusedRentalEditSaysSoAndSendsTheStoredFloors() throws Exception {
        logIn(BROKER, PASSWORD).finish();
        EditTenementActivity edit = follow(openRental(rental(newRentHouse(1, "拒改苑", 1), false)), EditTenementActivity.class);
        waitForPhotos(edit);
        // A failed save is expected to show this resource string, not the server's message.
        String retry = edit.getString(R.string.common_network_error_and_retry_after);
        // the edit is refused, and the floors it sends are noted (answerWith undoes the path after the test)
        String update = "app/rentHouse/updateRentHouse";
        // answerWith registers the path so it is restored after the test; the route set next
        // replaces its answer with one that also records the floors.
        answerWith(update, FindRoomServer.fail("房源已下架"));
        List<String> floors = new ArrayList<>();
        server.route(update, req -> {
            // Each update request adds one floor pair, so the list also counts the requests.
            floors.add(req.str("floor") + "/" + req.str("totalFloor"));
            return FindRoomServer.fail("房源已下架");
        });
        click(edit, R.id.uploadInfo);
        waitForToast(retry);
        assertFalse(ShadowToast.showedToast("发布成功"));
        // Exactly one request went out, carrying the seeded floor 6 of 18 although the form's
        // floor was never touched.
        assertEquals(Arrays.asList("6/18"), floors);

        // Toasts are cleared so the next wait sees only the second save's toast.
        ShadowToast.reset();
        // This time the putObjects path fails; the save must still report the retry message.
        answerWith("putObjects", FindRoomServer.fail("图片过大"));
        click(edit, R.id.uploadInfo);
        waitForToast(retry);
        // After the failure the latest dialog is no longer showing and the edit screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
    }

    /** Saves and waits for this save's own toast (an earlier save's is the same text). */
    private static void save(Activity edit) {
        ShadowToast.reset();
        click(edit, R.id.uploadInfo);
        waitForToast("发布成功");
    }

    /** The edit screen shows the listing's photos in its grid once they are fetched. */
    private static void waitForPhotos(Activity edit) {
        // The adapter is reached through the RecyclerView; an empty list means the photos have not
        // been fetched yet.
        waitFor("the listing's photos", () -> !((GridImageAdapter) ((RecyclerView) edit.findViewById(R.id.recyclerView)).getAdapter()).getList().isEmpty());
    }

    /** The intents the My-listings and cloud rows send. */
    private static Intent secondHand(int id, boolean cloud) {
        // second_house_id carries the listing id and isCloud chooses between an own and a cloud
        // listing.
        return new Intent(RuntimeEnvironment.getApplication(), SecondHandHouseDetailActivity.class)
                .putExtra("second_house_id", id).putExtra("isCloud", cloud);
    }

    private static Intent rental(int id, boolean cloud) {
        return new Intent(RuntimeEnvironment.getApplication(), RentingDetailActivity.class)
                .putExtra("rent_house_id", id).putExtra("isPush", false).putExtra("isCloud", cloud);
    }

    /** Opens the detail, waits for it and taps its edit button. */
    private static SecondHandHouseDetailActivity openSecondHand(Intent intent) throws Exception {
        SecondHandHouseDetailActivity detail = start(intent);
        // A non-empty price shows the detail has its data before edit is tapped; the edit screen
        // that starts is picked up by follow in the caller.
        waitFor("the detail", () -> text(detail, R.id.shh_detail_tv_price).length() > 0);
        click(detail, R.id.shh_detail_tv_edit);
        return detail;
    }

    private static RentingDetailActivity openRental(Intent intent) throws Exception {
        RentingDetailActivity detail = start(intent);
        // The same wait, on the rental price, before the rental edit button is tapped.
        waitFor("the detail", () -> text(detail, R.id.renting_detail_tv_rentprice).length() > 0);
        click(detail, R.id.renting_detail_tv_edit);
        return detail;
    }
}
