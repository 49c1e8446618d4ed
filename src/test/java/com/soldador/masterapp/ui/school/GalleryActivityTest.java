/*
 * Logs in through the School tab only to have a screen to start from. It then opens the gallery
 * with three image URLs through its companion `start`. The test checks that the pager's adapter
 * holds three pages, that moving to the last one sticks after the looper idles, and that a photo
 * view is present among the pager's pages.
 */
package com.soldador.masterapp.ui.school;

import static com.soldador.masterapp.ui.school.SchoolFragmentTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.viewpager.widget.ViewPager;

import com.soldador.masterapp.AppDriver;
import com.soldador.masterapp.R;
import com.soldador.masterapp.ui.MainActivity;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The gallery pages through the images it is given. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.closeScreens();
        SchoolFragmentTest.logout();
        server.stop();
    }

    @Test
    public void galleryPagesThroughItsImages() {
        MainActivity main = SchoolFragmentTest.openSchool();
        GalleryActivity.Companion.start(main, new ArrayList<>(Arrays.asList(
                "https://img.example/g/1.png", "https://img.example/g/2.png", "https://img.example/g/3.png")));
        GalleryActivity gallery = AppDriver.awaitStarted(GalleryActivity.class);
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Index 2 is the third and last image.
        pager.setCurrentItem(2);
        // `idle(300)` runs the main looper so the page change settles before it is read back.
        idle(300);
        assertEquals(2, pager.getCurrentItem());
        // `findViewById` on the pager searches all its attached pages, not only the current one.
        assertNotNull(pager.findViewById(R.id.photo_view));
    }
}
