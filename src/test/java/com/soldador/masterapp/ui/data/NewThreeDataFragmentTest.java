/*
 * Hosts NewThreeDataFragment in a bare AppCompatActivity after a principal login. It checks that
 * the figures, page tabs and weekly pass counts come from the local backend. The week picker is
 * driven by finding its visible NumberPicker in the dialog's decor view, setting index 10 and
 * confirming. The test then waits for that week's counts to reach zero. text and numberPicker are
 * the view-tree lookups that these steps share.
 */
package com.soldador.masterapp.ui.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.utils.LocalTimeUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Three-stage class data. Nothing in the app hosts NewThreeDataFragment, so the test hosts it in a plain activity,
 * with the principal logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class NewThreeDataFragmentTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        server.stop();
    }

    @Test
    public void threeStageDataShowsTheServersFiguresAndThePickedWeek() {
        AppDriver.loginPrincipal();
        // setup() takes the activity through create, start and resume, so the fragment can be
        // added and shown at once.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NewThreeDataFragment three = NewThreeDataFragment.Companion.newInstance();
        // commitNow attaches the fragment and builds its view before returning, so requireView on
        // the next line does not throw.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, three).commitNow();
        View view = three.requireView();
        // Only these two figures are awaited; the other index figures are read straight after, as
        // they arrive in the same response.
        assertTrue(AppDriver.awaitTrue(() -> "128".equals(text(view, R.id.tv_book_num)) && "86".equals(text(view, R.id.tv_score))));
        assertEquals("18", text(view, R.id.tv_class_num));
        assertEquals("356", text(view, R.id.tv_student_num));
        assertEquals("优秀", text(view, R.id.tv_level));
        assertEquals("23", text(view, R.id.tv_rank));
        assertEquals("打败了78.5%的机构", text(view, R.id.tv_home_percent));
        ViewPager pages = view.findViewById(R.id.vp_container);
        // Four pages; only the last title, at index 3, is checked.
        assertEquals(4, pages.getAdapter().getCount());
        assertEquals("错题本", pages.getAdapter().getPageTitle(3).toString());

        // This week's special classes against last week's, where one of the seed classes always failed.
        assertTrue(AppDriver.awaitTrue(() -> text(view, R.id.tv_unPass) != null && text(view, R.id.tv_unPass).startsWith("上期未达标 ")));
        // The text is the prefix plus a count, so any suffix other than 0 shows that last week had
        // classes that did not pass.
        assertNotEquals("上期未达标 0", text(view, R.id.tv_unPass));
        // A week ten weeks back has no classes, nor has the week before it.
        view.findViewById(R.id.tv_time).performClick();
        // The tap on tv_time shows the picker as the newest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Index 10 selects the eleventh entry of the week list, the same entry
        // LocalTimeUtils.getDays().get(10) gives for the label check below.
        numberPicker(picker.getWindow().getDecorView()).setValue(10);
        picker.findViewById(R.id.tv_commit).performClick();
        // The label, " - " followed by the picked entry, is set as soon as tv_commit is tapped, so
        // it is read without waiting.
        assertEquals(" - " + LocalTimeUtils.getDays().get(10), text(view, R.id.tv_time));
        // The counts reload from the server, so the zero is awaited; the two number views are then
        // read directly.
        assertTrue(AppDriver.awaitTrue(() -> "上期未达标 0".equals(text(view, R.id.tv_unPass))));
        assertEquals("0", text(view, R.id.tv_unPass_num));
        // The pass figure is shown as a decimal, "0.0", while the unpassed count is the whole
        // number "0".
        assertEquals("0.0", text(view, R.id.tv_Pass_num));
    }

    /**
     * Returns null when the id is absent, so await conditions can keep polling instead of
     * throwing.
     */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static NumberPicker numberPicker(View view) {
        // Depth-first; a hidden NumberPicker is not returned, and the search goes on into its
        // children and later siblings.
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) return (NumberPicker) view;
        // The instanceof test sits in the loop condition, so a view that is not a group gives no
        // iterations and the method returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            NumberPicker found = numberPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
