/*
 * Builds a home screen with two grids inside a swipe-to-refresh layout. The first is a fixed
 * ten-tile category grid filled from an embedded JSON string, and the second is a wallpaper grid
 * filled from a remote paged feed. onCreateView inflates the layout once, then wires the views and
 * adapters in iniUI, parses the category JSON in intdata and requests the first wallpaper batch in
 * MoreData. A bottom pull later calls MoreData1 with an offset built from pager. Both network
 * paths share the progress dialog and append shuffled batches to moredata, which the second
 * adapter reads directly, so each list change is followed by notifyDataSetChanged on myAdapter4_2.
 */
package com.app.tpdd.fragment_xin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tpdd.R;
import com.app.tpdd.activity.MeizuHomeDetailActivity;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.androidbizhi.modle.AndroidBZModel;
import com.app.tpdd.modle.MzFenLeiModle;
import com.app.tpdd.utils.ImageLoader;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.views.GridView_ScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mygeneral.utils.AsyncHttpClientUtil;
import com.mygeneral.utils.GsonUtil;
import com.mygeneral.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself as the refresh listener of srlForum, so both top and bottom pulls arrive in
 * onRefresh and are told apart there by direction.
 */
public class HomeFragment_Xin extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Root view kept across onCreateView calls. While it is non-null, the layout is not inflated
     * again, listeners are not re-wired and no data is reloaded.
     */
    private View view;
    /**
     * Offset of the most recently loaded batch. It starts at 0 and grows by 30 with each bottom
     * pull that returns a batch.
     */
    int pager = 0;
    /**
     * Refresh layout found in iniUI. onRefresh stops its spinner right away and does not wait for
     * the network response.
     */
    private SwipyRefreshLayout srlForum;
    /**
     * Category grid adapter, assigned inside the setAdapter call in iniUI. intdata notifies it, so
     * intdata can only run after iniUI.
     */
    private myAdapter myAdapter_2;
    /**
     * Parsed form of the embedded category JSON, kept after intdata copies its result.aa list into
     * mdata.
     */
    private MzFenLeiModle mzPicModle;
    /**
     * Wallpaper grid adapter, assigned inside the setAdapter call in iniUI. Both network callbacks
     * notify it, so the requests can only be started after iniUI.
     */
    private myAdapter4 myAdapter4_2;
    /**
     * Set on every onCreateView call and used by myAdapter4 to inflate wallpaper cells, so that
     * adapter needs onCreateView to have run first.
     */
    LayoutInflater inflater;
  /**
   * Embedded category JSON that intdata parses without any network call. Its result.aa array
   * supplies, in array order, the name and icon URL shown on each of the first nine category
   * tiles.
   */
  String url="{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"id\":9000,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/346342eeff6b410987dea1ad123e8428.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fec0d090c8534b358b3f3699eb40270e.png\",\"description\":\"\",\"name\":\"风景风光\",\"url\":\"/wallpapers/public/v4.0/index/category/9000\"},{\"id\":9005,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/e19f910d03d347ea8232870c69b5a8fd.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad48a09ec8a84463a195b33e3f20fee8.png\",\"description\":\"\",\"name\":\"创意设计\",\"url\":\"/wallpapers/public/v4.0/index/category/9005\"},{\"id\":9013,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/2933cbf885df41bd9abe2da17acd002c.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/d0a28a13c619429d8953de0fbfb57375.png\",\"description\":\"\",\"name\":\"影视明星\",\"url\":\"/wallpapers/public/v4.0/index/category/9013\"},{\"id\":9007,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/9ea001bc9d1a44aba84092c3a7c33108.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/f0a228e522734f0085b50b28badf5920.png\",\"description\":\"\",\"name\":\"动感名车\",\"url\":\"/wallpapers/public/v4.0/index/category/9007\"},{\"id\":9014,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/9539454372b04b42a736aaa1d2d90bf9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9119ec1a6d26408395b08f229ca93ced.png\",\"description\":\"\",\"name\":\"动漫游戏\",\"url\":\"/wallpapers/public/v4.0/index/category/9014\"},{\"id\":9001,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/4eb0363d90824a4cb7f4f4324b603e4a.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/aeb328a7358b4f19b2ca1345d46ce889.png\",\"description\":\"\",\"name\":\"炫彩美图\",\"url\":\"/wallpapers/public/v4.0/index/category/9001\"},{\"id\":9015,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/f2e6ab8099db42ea95f78618119ba9e3.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9a5447851b5247ae955c74f478c44ec9.png\",\"description\":\"\",\"name\":\"美丽文字\",\"url\":\"/wallpapers/public/v4.0/index/category/9015\"},{\"id\":9017,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/2b5b6e995c964c89ad48c92f4cbbc65d.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/5b01ce4116204192af55dcecba33682b.png\",\"description\":\"\",\"name\":\"体育运动\",\"url\":\"/wallpapers/public/v4.0/index/category/9017\"},{\"id\":9016,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/bbc57915d53c48a59cce60bcfefea8a9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/0d0a1177da9840f29dbc640c51f14e17.png\",\"description\":\"\",\"name\":\"军事战争\",\"url\":\"/wallpapers/public/v4.0/index/category/9016\"},{\"id\":9009,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/651e0cb194b04774937b23b84a4bd41c.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/297d370fa0cd49c9975ad10248ebbb0d.png\",\"description\":\"\",\"name\":\"萌娃萌宠\",\"url\":\"/wallpapers/public/v4.0/index/category/9009\"},{\"id\":9003,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/a44ad8958bb04be78224ea18c6cc8d68.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fbfeb7de5ebf4d72933c001ccfece9da.png\",\"description\":\"\",\"name\":\"花卉植物\",\"url\":\"/wallpapers/public/v4.0/index/category/9003\"},{\"id\":9011,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/1ddbf22681ef4e2a82821b6d7e77ae41.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/b8b68eadfafb4e21bdd9ca0fda500099.png\",\"description\":\"\",\"name\":\"美食天下\",\"url\":\"/wallpapers/public/v4.0/index/category/9011\"},{\"id\":9008,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/aa52a804361b4a0dae22c785a68b64e4.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/c4bfefec95e647dfac25b690efedcd34.png\",\"description\":\"\",\"name\":\"节庆假日\",\"url\":\"/wallpapers/public/v4.0/index/category/9008\"},{\"id\":9040,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/d1031582ab754ee984da159c3b8f68bc.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9c474447867e4b3884a92e0307049d46.png\",\"description\":\"\",\"name\":\"社区美图\",\"url\":\"/wallpapers/public/v4.0/index/category/9040\"}],\"flag\":1}}";
    String urlen="{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"id\":9000,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/346342eeff6b410987dea1ad123e8428.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fec0d090c8534b358b3f3699eb40270e.png\",\"description\":\"\",\"name\":\"Scenery\",\"url\":\"/wallpapers/public/v4.0/index/category/9000\"},{\"id\":9005,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/e19f910d03d347ea8232870c69b5a8fd.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad48a09ec8a84463a195b33e3f20fee8.png\",\"description\":\"\",\"name\":\"Creative design\",\"url\":\"/wallpapers/public/v4.0/index/category/9005\"},{\"id\":9013,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/2933cbf885df41bd9abe2da17acd002c.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/d0a28a13c619429d8953de0fbfb57375.png\",\"description\":\"\",\"name\":\"Stars\",\"url\":\"/wallpapers/public/v4.0/index/category/9013\"},{\"id\":9007,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/9ea001bc9d1a44aba84092c3a7c33108.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/f0a228e522734f0085b50b28badf5920.png\",\"description\":\"\",\"name\":\"Cars\",\"url\":\"/wallpapers/public/v4.0/index/category/9007\"},{\"id\":9014,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/9539454372b04b42a736aaa1d2d90bf9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9119ec1a6d26408395b08f229ca93ced.png\",\"description\":\"\",\"name\":\"Games\",\"url\":\"/wallpapers/public/v4.0/index/category/9014\"},{\"id\":9001,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/4eb0363d90824a4cb7f4f4324b603e4a.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/aeb328a7358b4f19b2ca1345d46ce889.png\",\"description\":\"\",\"name\":\"Colorful beauty\",\"url\":\"/wallpapers/public/v4.0/index/category/9001\"},{\"id\":9015,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/f2e6ab8099db42ea95f78618119ba9e3.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9a5447851b5247ae955c74f478c44ec9.png\",\"description\":\"\",\"name\":\"Beautiful words\",\"url\":\"/wallpapers/public/v4.0/index/category/9015\"},{\"id\":9017,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/2b5b6e995c964c89ad48c92f4cbbc65d.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/5b01ce4116204192af55dcecba33682b.png\",\"description\":\"\",\"name\":\"Sports\",\"url\":\"/wallpapers/public/v4.0/index/category/9017\"},{\"id\":9016,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/bbc57915d53c48a59cce60bcfefea8a9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/0d0a1177da9840f29dbc640c51f14e17.png\",\"description\":\"\",\"name\":\"Military war\",\"url\":\"/wallpapers/public/v4.0/index/category/9016\"},{\"id\":9009,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/651e0cb194b04774937b23b84a4bd41c.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/297d370fa0cd49c9975ad10248ebbb0d.png\",\"description\":\"\",\"name\":\"Baby sprout\",\"url\":\"/wallpapers/public/v4.0/index/category/9009\"},{\"id\":9003,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/a44ad8958bb04be78224ea18c6cc8d68.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fbfeb7de5ebf4d72933c001ccfece9da.png\",\"description\":\"\",\"name\":\"flower plants\",\"url\":\"/wallpapers/public/v4.0/index/category/9003\"},{\"id\":9011,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/1ddbf22681ef4e2a82821b6d7e77ae41.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/b8b68eadfafb4e21bdd9ca0fda500099.png\",\"description\":\"\",\"name\":\"Gourmet\",\"url\":\"/wallpapers/public/v4.0/index/category/9011\"},{\"id\":9008,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/aa52a804361b4a0dae22c785a68b64e4.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/c4bfefec95e647dfac25b690efedcd34.png\",\"description\":\"\",\"name\":\"Festivals and holidays\",\"url\":\"/wallpapers/public/v4.0/index/category/9008\"},{\"id\":9040,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/d1031582ab754ee984da159c3b8f68bc.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9c474447867e4b3884a92e0307049d46.png\",\"description\":\"\",\"name\":\"Community beauty\",\"url\":\"/wallpapers/public/v4.0/index/category/9040\"}],\"flag\":1}}";
    String url1="{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"id\":9000,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/346342eeff6b410987dea1ad123e8428.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fec0d090c8534b358b3f3699eb40270e.png\",\"description\":\"\",\"name\":\"风景风光\",\"url\":\"/wallpapers/public/v4.0/index/category/9000\"},{\"id\":9005,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/e19f910d03d347ea8232870c69b5a8fd.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad48a09ec8a84463a195b33e3f20fee8.png\",\"description\":\"\",\"name\":\"创意设计\",\"url\":\"/wallpapers/public/v4.0/index/category/9005\"},{\"id\":9012,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/c81e2bb99b4e40448f7c634622fa8991.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad96f000091e4b96b26d6b5c6725b5b7.png\",\"description\":\"\",\"name\":\"魅力女性\",\"url\":\"/wallpapers/public/v4.0/index/category/9012\"},{\"id\":9013,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/2933cbf885df41bd9abe2da17acd002c.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/d0a28a13c619429d8953de0fbfb57375.png\",\"description\":\"\",\"name\":\"影视明星\",\"url\":\"/wallpapers/public/v4.0/index/category/9013\"},{\"id\":9007,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/9ea001bc9d1a44aba84092c3a7c33108.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/f0a228e522734f0085b50b28badf5920.png\",\"description\":\"\",\"name\":\"动感名车\",\"url\":\"/wallpapers/public/v4.0/index/category/9007\"},{\"id\":9014,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/9539454372b04b42a736aaa1d2d90bf9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9119ec1a6d26408395b08f229ca93ced.png\",\"description\":\"\",\"name\":\"动漫游戏\",\"url\":\"/wallpapers/public/v4.0/index/category/9014\"},{\"id\":9001,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/4eb0363d90824a4cb7f4f4324b603e4a.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/aeb328a7358b4f19b2ca1345d46ce889.png\",\"description\":\"\",\"name\":\"炫彩美图\",\"url\":\"/wallpapers/public/v4.0/index/category/9001\"},{\"id\":9015,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/f2e6ab8099db42ea95f78618119ba9e3.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9a5447851b5247ae955c74f478c44ec9.png\",\"description\":\"\",\"name\":\"美丽文字\",\"url\":\"/wallpapers/public/v4.0/index/category/9015\"},{\"id\":9017,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/2b5b6e995c964c89ad48c92f4cbbc65d.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/5b01ce4116204192af55dcecba33682b.png\",\"description\":\"\",\"name\":\"体育运动\",\"url\":\"/wallpapers/public/v4.0/index/category/9017\"},{\"id\":9016,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/bbc57915d53c48a59cce60bcfefea8a9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/0d0a1177da9840f29dbc640c51f14e17.png\",\"description\":\"\",\"name\":\"军事战争\",\"url\":\"/wallpapers/public/v4.0/index/category/9016\"},{\"id\":9009,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/651e0cb194b04774937b23b84a4bd41c.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/297d370fa0cd49c9975ad10248ebbb0d.png\",\"description\":\"\",\"name\":\"萌娃萌宠\",\"url\":\"/wallpapers/public/v4.0/index/category/9009\"},{\"id\":9003,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/a44ad8958bb04be78224ea18c6cc8d68.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fbfeb7de5ebf4d72933c001ccfece9da.png\",\"description\":\"\",\"name\":\"花卉植物\",\"url\":\"/wallpapers/public/v4.0/index/category/9003\"},{\"id\":9011,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/1ddbf22681ef4e2a82821b6d7e77ae41.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/b8b68eadfafb4e21bdd9ca0fda500099.png\",\"description\":\"\",\"name\":\"美食天下\",\"url\":\"/wallpapers/public/v4.0/index/category/9011\"},{\"id\":9008,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/aa52a804361b4a0dae22c785a68b64e4.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/c4bfefec95e647dfac25b690efedcd34.png\",\"description\":\"\",\"name\":\"节庆假日\",\"url\":\"/wallpapers/public/v4.0/index/category/9008\"},{\"id\":9040,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/d1031582ab754ee984da159c3b8f68bc.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9c474447867e4b3884a92e0307049d46.png\",\"description\":\"\",\"name\":\"社区美图\",\"url\":\"/wallpapers/public/v4.0/index/category/9040\"}],\"flag\":1}}";
    String urlen_1="{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"id\":9000,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/346342eeff6b410987dea1ad123e8428.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fec0d090c8534b358b3f3699eb40270e.png\",\"description\":\"\",\"name\":\"Scenery\",\"url\":\"/wallpapers/public/v4.0/index/category/9000\"},{\"id\":9005,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/e19f910d03d347ea8232870c69b5a8fd.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad48a09ec8a84463a195b33e3f20fee8.png\",\"description\":\"\",\"name\":\"Creative design\",\"url\":\"/wallpapers/public/v4.0/index/category/9005\"},{\"id\":9012,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/c81e2bb99b4e40448f7c634622fa8991.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad96f000091e4b96b26d6b5c6725b5b7.png\",\"description\":\"\",\"name\":\"Glamorous women\",\"url\":\"/wallpapers/public/v4.0/index/category/9012\"},{\"id\":9013,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/2933cbf885df41bd9abe2da17acd002c.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/d0a28a13c619429d8953de0fbfb57375.png\",\"description\":\"\",\"name\":\"Stars\",\"url\":\"/wallpapers/public/v4.0/index/category/9013\"},{\"id\":9007,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/9ea001bc9d1a44aba84092c3a7c33108.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/f0a228e522734f0085b50b28badf5920.png\",\"description\":\"\",\"name\":\"Cars\",\"url\":\"/wallpapers/public/v4.0/index/category/9007\"},{\"id\":9014,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/9539454372b04b42a736aaa1d2d90bf9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9119ec1a6d26408395b08f229ca93ced.png\",\"description\":\"\",\"name\":\"Games\",\"url\":\"/wallpapers/public/v4.0/index/category/9014\"},{\"id\":9001,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/4eb0363d90824a4cb7f4f4324b603e4a.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/aeb328a7358b4f19b2ca1345d46ce889.png\",\"description\":\"\",\"name\":\"Colorful beauty\",\"url\":\"/wallpapers/public/v4.0/index/category/9001\"},{\"id\":9015,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/f2e6ab8099db42ea95f78618119ba9e3.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9a5447851b5247ae955c74f478c44ec9.png\",\"description\":\"\",\"name\":\"Beautiful words\",\"url\":\"/wallpapers/public/v4.0/index/category/9015\"},{\"id\":9017,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/2b5b6e995c964c89ad48c92f4cbbc65d.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/5b01ce4116204192af55dcecba33682b.png\",\"description\":\"\",\"name\":\"Sports\",\"url\":\"/wallpapers/public/v4.0/index/category/9017\"},{\"id\":9016,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/bbc57915d53c48a59cce60bcfefea8a9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/0d0a1177da9840f29dbc640c51f14e17.png\",\"description\":\"\",\"name\":\"Military war\",\"url\":\"/wallpapers/public/v4.0/index/category/9016\"},{\"id\":9009,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/651e0cb194b04774937b23b84a4bd41c.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/297d370fa0cd49c9975ad10248ebbb0d.png\",\"description\":\"\",\"name\":\"Baby sprout\",\"url\":\"/wallpapers/public/v4.0/index/category/9009\"},{\"id\":9003,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/a44ad8958bb04be78224ea18c6cc8d68.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fbfeb7de5ebf4d72933c001ccfece9da.png\",\"description\":\"\",\"name\":\"flower plants\",\"url\":\"/wallpapers/public/v4.0/index/category/9003\"},{\"id\":9011,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/1ddbf22681ef4e2a82821b6d7e77ae41.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/b8b68eadfafb4e21bdd9ca0fda500099.png\",\"description\":\"\",\"name\":\"Gourmet\",\"url\":\"/wallpapers/public/v4.0/index/category/9011\"},{\"id\":9008,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/aa52a804361b4a0dae22c785a68b64e4.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/c4bfefec95e647dfac25b690efedcd34.png\",\"description\":\"\",\"name\":\"Festivals and holidays\",\"url\":\"/wallpapers/public/v4.0/index/category/9008\"},{\"id\":9040,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/d1031582ab754ee984da159c3b8f68bc.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9c474447867e4b3884a92e0307049d46.png\",\"description\":\"\",\"name\":\"Community beauty\",\"url\":\"/wallpapers/public/v4.0/index/category/9040\"}],\"flag\":1}}";

    /**
     * Category entries copied from the embedded JSON. myAdapter reads positions 0 to 8, so this
     * list must hold at least nine entries before the grid draws; the embedded string gives
     * fourteen.
     */
    List<MzFenLeiModle.ResultBean.AaBean> mdata = new ArrayList<>();
    /**
     * Wallpaper entries from every loaded batch, each batch shuffled on arrival. It is only ever
     * appended to and is never cleared, so every successful load makes it longer.
     */
    List<AndroidBZModel.ResBean.VerticalBean> moredata = new ArrayList<>();
    /**
     * First-batch request asking for 30 items with first=1 and no skip parameter. Only MoreData
     * uses it.
     */
    String url1_ = "http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=1&order=new";
    /**
     * Paged request that ends in "skip=", so MoreData1 completes it by appending its page
     * argument. For example, page 30 gives a URL ending in skip=30.
     */
    String moreurl = "http://service.picasso.adesk.com/v1/vertical/vertical?limit=30&adult=false&first=0&order=new&skip=";
    int p= 30;

    public int[] id1 = {
        33,46,305,306,49,309,37,310,313,302,54,42,56,51,3145
    };
    public int[] zid1 = {
        34,44,304,307,50,308,35,311,312,303,53,39,55,52,3146
    };
    /**
     * Values sent as mzzxid when category tile p (0 to 8) is tapped. Entry p is paired with zid[p]
     * at the same index, and tile 9 never reads this array.
     */
    public int[] id = {
            33,46,306,49,309,37,310,313,302,54,42,56,51,3145
    };
    /**
     * Values sent as mzzrid alongside id at the same index. The two arrays must keep equal length
     * and order so that each tap sends a matching pair.
     */
    public int[] zid = {
            34,44,307,50,308,35,311,312,303,53,39,55,52,3146
    };

    /**
     * Does its setup work only on the first call. Later calls return the cached view as it is.
     * Inside the block the order matters: iniUI creates both adapters before intdata and MoreData
     * notify them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before any setup, since myAdapter4 inflates its cells through this field rather
        // than through the fragment.
        this.inflater=inflater;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_xin, container, false);
            iniUI();
            intdata();
            MoreData(pager);
        }
        return view;
    }

    /**
     * Parses the embedded string synchronously, appends its category list to mdata and redraws the
     * category grid. It runs only when the view is first inflated, so mdata does not receive the
     * same entries twice while the view stays cached.
     */
    private void intdata() {
        mzPicModle = GsonUtil.buildGson().fromJson(url, MzFenLeiModle.class);
        List<MzFenLeiModle.ResultBean.AaBean> aa = mzPicModle.getResult().getAa();
        mdata.addAll(aa);
        myAdapter_2.notifyDataSetChanged();
    }

    /**
     * Looks up the refresh layout, both grids, the search view and the banner, then attaches
     * adapters and click listeners. Each adapter field is set in the same expression that hands it
     * to its grid.
     */
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);
        GridView_ScrollView gridView=(GridView_ScrollView) view.findViewById(R.id.gridView);
        GridView_ScrollView gride=(GridView_ScrollView)view. findViewById(R.id.gride);
        gridView.setAdapter(myAdapter_2 = new myAdapter());
        // The adapters return null items and zero ids, so this listener works from the position
        // alone: tile 9 opens the category list, and tiles 0 to 8 index id and zid.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the last tile opens the full category list
                if (position==9){
                    Intent intent=new Intent(getActivity(), AndroidFenleiActivity.class);
                    startActivity (intent);
                }else {
                    Intent intent = new Intent(getActivity(), MeizuHomeDetailActivity.class);
                    // The qualifier is needed because the callback's long parameter named id
                    // shadows the int array field. Concatenating with an empty string turns the
                    // value into text, so tapping tile 2 sends id[2] = 306 as "306".
                    intent.putExtra("mzzxid", "" + HomeFragment_Xin.this.id[position]);
                    intent.putExtra("mzzrid", "" + zid[position]);
                    startActivity(intent);
                }
            }
        });
        view.findViewById (R.id.search_view1).setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either of the two SplashActivity flags selects the native search screen; with
                // both false, the other search screen opens. The same test decides which image URL
                // the wallpaper grid passes on a tap.
                if (SplashActivity.istime || SplashActivity.isverson ){
                    startActivity(new Intent(getActivity(), SearchAndroidSPBZActivityNative.class));
                } else {
                    startActivity(new Intent(getActivity(), SearchAndroidSPBZActivity.class));
                }
            }
        });
        // The banner leads to the same category list screen as tile 9 of the category grid.
        view.findViewById (R.id.img_banner).setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), AndroidFenleiActivity.class);
                startActivity (intent);
            }
        });

        gride.setAdapter(myAdapter4_2 = new myAdapter4());
        // Cell p was drawn from moredata.get(p), so the position indexes moredata directly. A tap
        // before any batch has arrived cannot happen, since the grid has no cells until then.
        gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With either flag set, the full wp URL is passed to the picture screen. Otherwise
                // the thumb URL is passed, which is the same image the cell itself shows.
                if (SplashActivity.istime || SplashActivity.isverson ){
                    PicActivity.StartActivity(getActivity (),moredata.get (position).getWp ());
                } else {
                    PicActivity.StartActivity(getActivity (),moredata.get (position).getThumb ());
                }

            }
        });
    }
    /**
     * Requests the first wallpaper batch and appends it to moredata without touching pager. If the
     * proxy check returns true, a network-error toast is shown and the method returns before the
     * dialog or request, so the grid stays empty until a bottom pull succeeds.
     */
    private void MoreData(int page) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the request starts and hidden in both the success and failure callbacks, so
        // every request that is started closes its dialog.
        MyProgressDialog.dialogShow(getActivity());
        // The handler's callbacks run after this method has returned. Everything that depends on
        // the response therefore happens inside them.
        AsyncHttpClientUtil.getInstance().get(url1_, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset. The dialog is hidden before
                // the emptiness check, so an empty body closes it and leaves the list unchanged.
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();
                if ( !s.isEmpty()) {
                    AndroidBZModel androidBZModel = GsonUtil.buildGson().fromJson(s, AndroidBZModel.class);
                    AndroidBZModel.ResBean resBeen = androidBZModel.getRes();
                    // A response without res shows a no-data toast and returns, leaving moredata
                    // and the grid as they were.
                    if (resBeen==null){
                        ToastUtil.toastShow (getActivity (),"暂无数据");
                        return;
                    }
                    List<AndroidBZModel.ResBean.VerticalBean> vertical = resBeen.getVertical();
                    // A missing vertical list is handled the same way as a missing res: a toast
                    // and no change. An empty list, by contrast, passes through and appends
                    // nothing.
                    if (vertical==null){
                        ToastUtil.toastShow (getActivity (),"暂无数据");
                        return;
                    }
                    // Shuffles only this batch, in place, before appending. Earlier items keep
                    // their positions, and only the order within the new batch is random.
                    Collections.shuffle(vertical);
                    moredata.addAll(vertical);
                    myAdapter4_2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });
    }
    /**
     * Fetches the batch at offset page from moreurl and appends it like MoreData. It differs by
     * recording page in pager once the batch is in. page is final so the success callback can read
     * it after this method has returned.
     */
    private void MoreData1(final int page) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        // The offset is appended as decimal text, so page 60 requests the URL ending in skip=60.
        AsyncHttpClientUtil.getInstance().get(moreurl + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                MyProgressDialog.dialogHide();
                if ( !s.isEmpty()) {
                    AndroidBZModel androidBZModel = GsonUtil.buildGson().fromJson(s, AndroidBZModel.class);
                    AndroidBZModel.ResBean resBeen = androidBZModel.getRes();
                    if (resBeen==null){
                        ToastUtil.toastShow (getActivity (),"暂无数据");
                        return;
                    }
                    List<AndroidBZModel.ResBean.VerticalBean> vertical = resBeen.getVertical();
                    if (vertical==null){
                        ToastUtil.toastShow (getActivity (),"暂无数据");
                        return;
                    }
                    // Shuffling happens per batch, so items from different pages never mix. Cells
                    // already on screen keep their images when a new page arrives.
                    Collections.shuffle(vertical);
                    moredata.addAll(vertical);
                    // Set after the append and before the redraw, inside one callback, so pager
                    // and moredata change together. An empty body, a missing field, a failure or
                    // the proxy check all leave pager unchanged.
                    pager = page;
                    myAdapter4_2.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
            }
        });
    }
    /**
     * A top pull only shows an up-to-date toast and loads nothing. A bottom pull starts the next
     * page load through MoreData1.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
            // Stops the spinner at once, since nothing is loaded for a top pull.
            srlForum.setRefreshing(false);
        } else {
            // The offset grows by 30 to match limit=30 in the request URLs. The first bottom pull
            // asks for skip=30, the next for skip=60. pager is advanced only when a batch arrives,
            // so a refused or failed request leaves the next pull asking for the same offset.
            int p = pager + 30;
            MoreData1(p);
            // Runs right after the request is queued, not in its callback. While the page loads,
            // the progress dialog takes the spinner's place.
            srlForum.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Draws a fixed ten tiles whatever the size of mdata. Positions 0 to 8 show mdata entries, and
     * position 9 shows a local tile that leads to more categories.
     */
    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count is fixed at 10, so mdata must hold at least nine entries or getView throws
            // on a missing index.
            return 10;
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so click listeners cannot use getItem and instead index id, zid and
            // moredata by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each newly inflated cell stores its views in a tag, so a recycled convertView skips
            // findViewById and only gets new content.
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated with a null parent, so the root layout parameters from the cell's XML
                // are not applied.
                convertView = getLayoutInflater().inflate(R.layout.layout_mzfl, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.text);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Position 9 always shows the bundled icon and a fixed label, however many entries
            // mdata has.
            if (position == 9) {
                holder.img.setImageResource(R.mipmap.fenlei);
                holder.title.setText("更多分类");
            } else {
                // Tile p shows mdata entry p but sends id[p] and zid[p]. Reordering the JSON
                // entries therefore changes which name and icon each tile shows, but not which
                // pair it sends.
                ImageLoader.LoaderNetbd(getActivity(), mdata.get(position).getIcon(), holder.img);
                holder.title.setText(mdata.get(position).getName());
            }
            return convertView;
        }

        class ViewHolder {
            private ImageView img;
            private TextView title;
        }
    }

    /**
     * Shows one image cell per moredata entry. The count follows the list, so each append followed
     * by notifyDataSetChanged adds cells.
     */
    class myAdapter4 extends BaseAdapter {

        @Override
        public int getCount() {
            // Read live from the shared list, so moredata has to change on the UI thread together
            // with the notify call. Both network callbacks do this.
            return moredata.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHodle holder;
            if (convertView == null) {
                holder = new viewHodle();

                // Uses the inflater stored in onCreateView, which is set before either grid gets
                // an adapter.
                convertView = inflater.inflate(R.layout.layout_shouye, null);
                holder.mImageView = (ImageView) convertView.findViewById(R.id.img);

                convertView.setTag(holder);
            } else {
                holder = (viewHodle) convertView.getTag();
            }
            // Loads the image on every bind, because a recycled cell may previously have shown
            // another position. It always loads the thumb URL, even when a tap passes the wp URL.
            ImageLoader.LoaderNetn(getActivity(), moredata.get(position).getThumb(), holder.mImageView);
            return convertView;
        }

        class viewHodle {
            private ImageView mImageView;
        }
    }
}
