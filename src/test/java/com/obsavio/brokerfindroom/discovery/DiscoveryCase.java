package com.obsavio.brokerfindroom.discovery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obsavio.brokerfindroom.AppTestCase;
import com.obsavio.brokerfindroom.R;
import com.obsavio.brokerfindroom.ui.activity.MainActivity;
import com.obsavio.brokerfindroom.ui.fragment.DiscoveryFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;



/** Steps shared by the Discovery tests: the tab, rows of its lists, taps as a finger gives them. */
abstract class DiscoveryCase extends AppTestCase {
    static final String COMPANY = "13800000001";
    static final String INDIVIDUAL = "13800000003";

    /** Logs in and shows the Discovery tab; its list once the first page came. */
    static DiscoveryFragment discoveryTab(String phone) throws ClassNotFoundException {
        MainActivity main = logIn(phone, "123456");
        ((ViewPager) main.findViewById(R.id.home_viewpager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        DiscoveryFragment tab = (DiscoveryFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof DiscoveryFragment).findFirst().orElse(null);
        assertNotNull(tab);
        return tab;
    }

    /** Keeps the controller, so the screen can be paused and resumed around the next one. */
    static <T extends Activity> ActivityController<T> open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen started from here since the last look, if any (permission requests skipped). */
    static Intent startedScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The row showing the text, scrolled into view, once it arrives. */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor("a row with " + text, () -> {
            for (int i = 0; i < list.getAdapter().getItemCount() && found[0] == null; i++) {
                list.scrollToPosition(i);
                layOut(list);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && holder.getItemViewType() == 0 && shows(holder.itemView, text)) {
                    found[0] = holder.itemView;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Number of item rows in the list (header and footer left out). */
    static int rows(RecyclerView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            n += list.getAdapter().getItemViewType(i) == 0 ? 1 : 0;
        }
        return n;
    }

    /** Scrolls to the last row, as a user does for the next page. */
    static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The list's header (the screen's own part above the rows), laid out. */
    static View header(RecyclerView list) {
        list.scrollToPosition(0);
        layOut(list);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The comment dialog the screen shows over itself. */
    static Dialog commentDialog(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) screen.getFragmentManager().findFragmentByTag("CommentDialogFragment")).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** A finger's tap: a view that is not clickable ignores it. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
