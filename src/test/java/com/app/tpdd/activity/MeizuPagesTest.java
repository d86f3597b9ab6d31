package com.app.tpdd.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.app.tpdd.R;
import com.app.tpdd.fragment.MeizuMLNXFragment;
import com.app.tpdd.fragment.SecondFragment;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;

import stubserver.Catalogue;
import stubserver.StubServer;

import static com.app.tpdd.TestSupport.waitFor;
import static com.app.tpdd.activity.MeizuTest.count;
import static com.app.tpdd.activity.MeizuTest.pager;
import static com.app.tpdd.activity.MeizuTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeizuPagesTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void prefs() {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
    }

    static AppCompatActivity host(Fragment f) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** J4: the second page of SecondFragment searches "美女" and opens the pager at the tapped picture. */
    @Test
    public void secondPageShowsTheMeizuBeautySearch() throws Exception {
        SecondFragment second = new SecondFragment();
        AppCompatActivity a = host(second);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MeizuMLNXFragment mlnx = null;
        for (Fragment f : second.getChildFragmentManager().getFragments()) {
            if (f instanceof MeizuMLNXFragment) mlnx = (MeizuMLNXFragment) f;
        }
        RecyclerView grid = (RecyclerView) mlnx.getView().findViewById(R.id.gride);
        List<Catalogue.Item> all = Catalogue.search("美女");
        waitFor(count(grid, all.size()));
        tap(grid, 3);
        PictureConfig config = pager(shadowOf(a).getNextStartedActivity());
        assertEquals(3, config.position);
        HashSet<String> urls = new HashSet<>();
        for (Catalogue.Item it : all) urls.add(it.imageUrl("http://c5.res.meizu.com"));
        assertEquals(urls, new HashSet<>(config.list));
    }
}
