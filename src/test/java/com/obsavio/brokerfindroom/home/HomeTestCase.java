package com.obsavio.brokerfindroom.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.obsavio.brokerfindroom.AppTestCase;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;
import com.obsavio.brokerfindroom.ui.fragment.HomeFragment;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Steps shared by the Home tab's tests: a fresh company broker, listings made on the server, the home list, pickers, gallery. */
public abstract class HomeTestCase extends AppTestCase {
    /** A new broker (password 123456) registered on the server, then given the seed broker's company and area. */
    protected static String freshCompanyBroker() {
        String phone = newBroker();
        Map<String, Object> broker = server.store.brokers.get(brokerId(phone));
        for (String key : new String[]{"type", "companyId", "companyName", "provinceCode", "provinceName", "cityCode",
                "cityName", "areaCode", "areaName"}) {
            broker.put(key, server.store.brokers.get(1).get(key));
        }
        return phone;
    }

    protected static MainActivity logInFresh() throws ClassNotFoundException {
        return logIn(freshCompanyBroker(), "123456");
    }

    protected static int brokerId(String phone) {
        return (Integer) brokerWithPhone(phone).get("brokerId");
    }

    /** POSTs to the server (path and query) and returns the answer. */
    protected static String post(String path) throws IOException {
        Request request = new Request.Builder().url(server.url() + path).post(RequestBody.create(null, new byte[0])).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Adds a published listing on the server as the publish screens do; kind "second" or "rent". Returns its id. */
    protected static int addListing(String kind, int broker, String community) throws IOException {
        String answer = post(("second".equals(kind) ? "/app/userSecondHouse/addSecondtHouse?price=100" : "/app/rentHouse/addRentHouse?rent=2000")
                + "&area=60&room=2&hall=1&bathroom=1&createUser=" + broker + "&communityName=" + community);
        return Integer.parseInt(answer.replaceAll(".*\"data\":\"(\\d+)\".*", "$1"));
    }

    protected static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
    }

    /** The community names (topics: titles) of the rows the list holds. */
    @SuppressWarnings("unchecked")
    protected static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData()) {
            try {
                boolean topic = item.getClass().getSimpleName().equals("RecordsBean");
                names.add((String) item.getClass().getMethod(topic ? "getTitle" : "getCommunityName").invoke(item));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return names;
    }

    /** Clicks the view; on the home list the header is scrolled back on screen first, as the user does. */
    protected static void click(View root, int id) {
        (root.findViewById(R.id.homepage_rv) != null ? header(root, id) : root.findViewById(id)).performClick();
        waitFor("click", () -> true);
    }

    /** A view of the home list's header, scrolled back on screen. */
    protected static <T extends View> T header(View home, int id) {
        ((RecyclerView) home.findViewById(R.id.homepage_rv)).scrollToPosition(0);
        waitFor("the header on screen", () -> home.findViewById(id) != null);
        return home.findViewById(id);
    }

    /** Turns the wheels of the picker now shown to these rows (as a fling does) and confirms with 确定. */
    protected static void pick(int... rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        try {
            Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            turn.setAccessible(true);
            for (int i = 0; i < rows.length; i++) {
                turn.invoke(found.get(i + 1), rows[i], true);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        found.get(0).performClick();
        waitFor("pick", () -> true);
    }

    /** Types the value into the dialog now shown (house_dialog) and confirms. */
    protected static void enter(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.content)).setText(value);
        dialog.findViewById(R.id.done).performClick();
        waitFor("dialog", () -> true);
    }

    /** The confirming button (确定, above), then the wheels. */
    private static void collect(View view, List<View> found) {
        if (view instanceof NumberPicker) {
            found.add(view);
        } else if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Types the start of a community name, then the rest, and takes the first place suggested. */
    protected static String chooseCommunity(Activity form, String first, String rest) {
        EditText name = form.findViewById(R.id.village_name);
        name.setText(first);
        name.append(rest);
        RecyclerView places = form.findViewById(R.id.poi_recycler);
        waitFor("places", () -> places.getChildCount() > 0);
        TextView place = places.getChildAt(0).findViewById(R.id.text);
        String title = place.getText().toString();
        place.performClick();
        assertEquals(View.GONE, places.getVisibility());
        return title;
    }

    /** Taps the add tile of the photo grid and comes back from the gallery with that many new image files. */
    protected static List<File> choosePhotos(Activity form, int count) throws IOException, ReflectiveOperationException {
        RecyclerView grid = form.findViewById(R.id.recyclerView);
        waitFor("photo grid", () -> grid.getChildCount() > 0);
        // PictureSelector drops a tap within 800 ms of its last one, and the last test's tap may be
        // that recent: it is forgotten, as a new start of the app would.
        Field lastTap = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.fiv).performClick();
        Intent gallery = nextStarted(form);
        List<File> files = new ArrayList<>();
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(form.getFilesDir(), "photo" + System.nanoTime() + ".png");
            BufferedImage image = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, 0x3366CC + i);
            ImageIO.write(image, "png", file);
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            media.setCompressPath(file.getPath());
            media.setCompressed(true);
            media.setMimeType("image/png");
            picked.add(media);
            files.add(file);
        }
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        waitFor("photos shown", () -> grid.getAdapter().getItemCount() == count + 1);
        return files;
    }
}
