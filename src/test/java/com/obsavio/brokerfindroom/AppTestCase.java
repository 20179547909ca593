package com.obsavio.brokerfindroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obsavio.brokerfindroom.net.AppService;
import com.obsavio.brokerfindroom.ui.activity.AccountLoginInUserActivity;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;

import findroom.server.Accounts;
import findroom.server.FindRoomServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.obsavio.brokerfindroom.net.HttpClientManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: the replacement server started once in this JVM on a free port, the app
 * pointed at it through the findroom.server setting, and the steps a user takes between screens.
 */
public abstract class AppTestCase {
    protected static FindRoomServer server;
    private static final List<ActivityController<?>> STARTED = new ArrayList<>();
    private static final Map<String, FindRoomServer.Route> REPLACED = new HashMap<>();
    private static int lastPhone = new Random().nextInt(1000000);

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = FindRoomServer.start(0);
        }
        System.setProperty("findroom.server", server.url());
    }

    /** Destroys the screens a test started, so that none of them answers events in later tests. */
    @After
    public void destroyScreens() throws ReflectiveOperationException {
        // Answers still on their way would reach screens of the next test.
        settle();
        for (ActivityController<?> screen : STARTED) {
            screen.pause().stop().destroy();
        }
        STARTED.clear();
        REPLACED.forEach(server::route);
        REPLACED.clear();
    }

    /**
     * Has the server answer the path (no leading slash) with this until the test ends: FindRoomServer.fail(msg)
     * for a refusal in the body, new FindRoomServer.Refused(status, body) for an HTTP error status, or a
     * FindRoomServer.Raw that is no JSON for an answer the app can't read (its callback's onFailure).
     * Returns the route it replaces.
     */
    protected static FindRoomServer.Route answerWith(String path, Object answer) {
        FindRoomServer.Route replaced = server.route(path, req -> answer);
        REPLACED.putIfAbsent(path, replaced);
        return replaced;
    }

    /** Waits until the app has no call in flight and every answer has been handled. */
    protected static void settle() throws ReflectiveOperationException {
        Field field = HttpClientManager.Client.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Retrofit retrofit = (Retrofit) field.get(HttpClientManager.getInstance(RuntimeEnvironment.getApplication()).getClient());
        Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        waitFor("the app's calls", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            if (calls.runningCallsCount() > 0) {
                return false;
            }
            // Their answers were posted before the calls ended: handle them, they may send more.
            shadowOf(Looper.getMainLooper()).idle();
            return calls.runningCallsCount() == 0;
        });
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Sends the call as the app does (enqueue, answer on the main thread) and waits for the answer. */
    protected static <T> Response<T> await(Call<T> call) {
        Object[] answer = new Object[1];
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                answer[0] = Looper.myLooper() == Looper.getMainLooper() ? response : new AssertionError("answer off the main thread");
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                answer[0] = new AssertionError("call failed", t);
            }
        });
        waitFor("the answer to " + call.request().url(), () -> answer[0] != null);
        if (answer[0] instanceof AssertionError) {
            throw (AssertionError) answer[0];
        }
        @SuppressWarnings("unchecked")
        Response<T> response = (Response<T>) answer[0];
        return response;
    }

    /** The app's own service, for what the tests set up or read back on the server. */
    protected static AppService service() {
        return HttpClientManager.getInstance(RuntimeEnvironment.getApplication()).getClient().createService(AppService.class);
    }

    /** A phone number no broker has yet. */
    protected static String freshPhone() {
        return String.format("135%08d", ++lastPhone);
    }

    /** A new individual broker (password 123456), registered on the server with a fresh phone. */
    protected static String newBroker() {
        String phone = freshPhone();
        assertTrue(await(service().getCode(phone)).body().isSuccess());
        assertTrue(await(service().verifyCode(phone, Accounts.lastCode(phone))).body().isSuccess());
        assertTrue(await(service().setPassword(phone, "123456")).body().isSuccess());
        return phone;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return track(Robolectric.buildActivity(screen)).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return track(Robolectric.buildActivity(screen, intent)).setup().get();
    }

    /** The controller of a screen the test started, to pause and resume it around another. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> controller(T screen) {
        return (ActivityController<T>) STARTED.stream().filter(started -> started.get() == screen).findFirst().get();
    }

    private static <T extends Activity> ActivityController<T> track(ActivityController<T> screen) {
        STARTED.add(screen);
        return screen;
    }

    /** The next screen the activity starts, once it does. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        // Permission requests go to the system's dialog, not to a screen of the app: skipped.
        waitFor("a screen started from " + from.getClass().getSimpleName(), () -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction());
        });
        return next[0];
    }

    /** Follows the activity to the next screen it starts, which must be the expected one. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) throws ClassNotFoundException {
        Intent intent = nextStarted(from);
        assertNotNull("no screen in " + intent, intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Logs in through the password screen, as a returning broker does, and leaves it at MainActivity. */
    protected static MainActivity logIn(String account, String password) throws ClassNotFoundException {
        AccountLoginInUserActivity login = start(AccountLoginInUserActivity.class);
        type(login, R.id.username, account);
        type(login, R.id.password, password);
        click(login, R.id.upload);
        return follow(login, MainActivity.class);
    }

    /** What a pull on the list does: the layout calls its refresh listener. */
    protected static void pullToRefresh(SwipeRefreshLayout refresh) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    /** The server's record of the broker with this phone, or null. */
    protected static Map<String, Object> brokerWithPhone(String phone) {
        return server.store.brokers.values().stream().filter(b -> phone.equals(b.get("phone"))).findFirst().orElse(null);
    }

    /** Scrolls the list to the row, lays it out and taps it. */
    protected static void clickRow(RecyclerView list, int index) {
        list.scrollToPosition(index);
        layOut(list);
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** Scrolls to the list's end, which asks for the next page, and returns its footer once that page has failed. */
    protected static TextView failedPageFooter(RecyclerView list) throws ReflectiveOperationException {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list);
        settle();
        layOut(list);
        TextView footer = (TextView) list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        assertEquals("加载失败，请点我重试", footer.getText().toString());
        return footer;
    }

    /** Measures and lays the view out on a phone's screen, as a frame would. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitForToast(String expected) {
        waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
