/*
 * The album screens are checked against StubServer, which the class starts once before any test.
 * Each test that builds MeinvPicActivity first initialises SharedPreUtils with the application.
 * loaded blocks until a grid has rows, so the counts that follow see the server's data rather than
 * an empty adapter. The intents each screen starts are read back from its shadow and then used to
 * build the next screen, so extras pass along the same way the app sends them.
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.fragment.MeiNvPicFragment1;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.SharedPreUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** album list > album > pager. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /**
     * Polls for up to 10 seconds until there is at least one row, fails with AssertionError
     * otherwise, and returns the same grid so calls can be chained.
     */
    static GridView loaded(final GridView grid) throws Exception {
        waitFor(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }

    @Test
    public void albumListOpensAnAlbumWhosePictureOpensThePager() throws Exception {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        MeinvPicActivity list = Robolectric.buildActivity(MeinvPicActivity.class).setup().get();
        GridView grid = loaded((GridView) list.findViewById(R.id.gridview));
        assertEquals(3, grid.getAdapter().getCount());
        // Clicking with a null view still runs the grid's OnItemClickListener for position 1 and
        // id 0; the intent it starts is only recorded, and the shadow returns it next.
        grid.performItemClick(null, 1, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MeinvPicDetailActivity.class.getName(), open.getComponent().getClassName());

        // The album screen is built from the very intent the list started, so its toolbar title
        // must equal that intent's title extra.
        MeinvPicDetailActivity album = Robolectric.buildActivity(MeinvPicDetailActivity.class, open).setup().get();
        assertEquals(open.getStringExtra("title"), ((TextView) album.findViewById(R.id.tool_bar_title)).getText().toString());
        GridView pics = loaded((GridView) album.findViewById(R.id.gridview));
        int n = pics.getAdapter().getCount();
        assertTrue(n > 1);
        pics.performItemClick(null, 1, 0);
        Intent pager = shadowOf(album).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // One serialized PictureConfig carries every picture of the album (n entries) and the
        // tapped index 1.
        PictureConfig config = (PictureConfig) pager.getSerializableExtra("config");
        assertEquals(n, config.list.size());
        assertEquals(1, config.position);
    }

    @Test
    public void nextPagesAppendAndAPagePastTheEndKeepsTheList() throws Exception {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
        MeinvPicActivity list = Robolectric.buildActivity(MeinvPicActivity.class).setup().get();
        final GridView grid = loaded((GridView) list.findViewById(R.id.gridview));
        // A BOTTOM refresh asks for the next page; the count going from 3 to 6 shows it was
        // appended, not put in place of the first.
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> grid.getAdapter().getCount() == 6);
        // Setting page to 40 directly makes the next request fall past the server's data; the
        // expected result is the failure toast, with the 6 rows still in place.
        list.page = 40;
        list.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, grid.getAdapter().getCount());
    }

    @Test
    public void albumPageOpensAnAlbum() throws Exception {
        // A bare AppCompatActivity hosts the fragment, and commitNow attaches it before returning,
        // so getView is ready on the next line.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MeiNvPicFragment1 page = new MeiNvPicFragment1();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        GridView grid = loaded((GridView) page.getView().findViewById(R.id.gridview));
        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(MeinvPicDetailActivity.class.getName(), open.getComponent().getClassName());
        // The album_address extra must consist only of digits.
        assertTrue(open.getStringExtra("album_address").matches("\\d+"));
    }
}
