package com.obsavio.brokerfindroom.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsavio.brokerfindroom.AppTestCase;
import com.obsavio.brokerfindroom.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** What the listing tests share: houses and reviews made on the server, and taps on rows and dialogs. */
abstract class ListingTestCase extends AppTestCase {
    static final String BROKER = "13800000001";
    static final String PASSWORD = "123456";

    /** Calls the server as another client would and returns the answer's data. */
    static JsonElement api(String path, String... pairs) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(server.url() + "/app/" + path).newBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            url.addQueryParameter(pairs[i], pairs[i + 1]);
        }
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url.build()).build()).execute()) {
            JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
            assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
            return answer.get("data");
        }
    }

    /** A published second-hand house of broker in 郑州市 (the rest of its region from the broker) with the given photos. */
    static int newSecondHouse(int broker, String community, String room, String price, String area, String renovation,
                              int photos) throws IOException {
        String[] pairs = {"cityCode", "410100", "communityName", community, "room", room, "hall", "2",
                "bathroom", "1", "floor", "8", "totalFloor", "18", "orientations", "南北", "area", area, "price", price,
                "renovation", renovation, "elevator", "有", "ownerName", "赵女士", "ownerPhone", "13900000033",
                "address", "金水路" + community, "createUser", "" + broker, "longitude", "113.66", "latitude", "34.75",
                "structure", "高层", "introduction", community + "南北通透", "bookingMethod", "钥匙", "property", "70",
                "purpose", "住宅", "taxation", "满五年"};
        return api("userSecondHouse/addSecondtHouse", withPhotos(pairs, photos)).getAsInt();
    }

    /** A published rental house of broker; appliances: washing and wardrobe present, the rest absent. */
    static int newRentHouse(int broker, String community, int photos) throws IOException {
        String[] pairs = {"communityName", community, "haveWashing", "0",
                "haveRefrigerator", "1", "haveTelevision", "1", "haveAir", "1", "haveShower", "1", "haveBed", "1",
                "haveLamp", "1", "havaWardrobe", "0", "haveTeapoy", "1", "haveOven", "1", "room", "2", "hall", "1",
                "bathroom", "1", "floor", "6", "totalFloor", "18", "orientations", "南", "area", "75", "rent", "2500",
                "renovation", "精装", "elevator", "有", "lookType", "随时", "rentType", "整租", "ownerName", "钱先生",
                "ownerPhone", "13900000055", "address", "花园路" + community, "createUser", "" + broker,
                "longitude", "113.68", "latitude", "34.76"};
        return api("rentHouse/addRentHouse", withPhotos(pairs, photos)).getAsInt();
    }

    private static String[] withPhotos(String[] pairs, int photos) {
        String[] all = java.util.Arrays.copyOf(pairs, pairs.length + 2 * photos);
        for (int i = 0; i < photos; i++) {
            all[pairs.length + 2 * i] = "list";
            all[pairs.length + 2 * i + 1] = server.store.seedImage("photo", 0x3366CC + 0x224400 * i);
        }
        return all;
    }

    static void review(int broker, int house, String content) throws IOException {
        api("consultantReview/postReview", "brokerId", "" + broker, "houseId", "" + house, "content", content);
    }

    /** The id of a whale account's house by its name; type "1" second-hand, "0" rental. */
    static int whaleHouse(String yjId, String type, String community) throws IOException {
        return api("yjHouse/myHouse", "yjId", yjId, "type", type, "communityName", community)
                .getAsJsonObject().getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** Lays the list out (as a frame would) and returns the row at the adapter position. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder;
    }

    /** An emptied entry leaves the row empty, so the form names it instead of sending; then the value goes in. */
    static void refuseEmptyThenEnter(Activity form, int rowId, String refusal, String value) {
        enterInDialog(form, rowId, "");
        click(form, R.id.uploadInfo);
        waitForToast(refusal);
        enterInDialog(form, rowId, value);
    }

    /** Taps the form row, types the value into the dialog it opens and confirms. */
    static void enterInDialog(Activity form, int rowId, String value) {
        click(form, rowId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText(value);
        dialog.findViewById(R.id.done).performClick();
    }
}
