/*
 * Shows a three-column grid of wallpaper categories built from JSON text held in the class itself
 * rather than fetched at run time. On the first view creation, onCreateView inflates the layout,
 * then iniUI wires the toolbar, the search view and the grid adapter, and intdata parses one of
 * four embedded JSON strings into the shared mdata list. The string is chosen by
 * SplashActivity.istime (15 or 14 categories) and by whether the device language is English. A tap
 * on a cell uses its position to pick two numbers from parallel int arrays, chosen by the same
 * flag, and passes them as string extras to the detail activity.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.tpdd.R;
import com.app.tpdd.activity.MeizuHomeDetailActivity;
import com.app.tpdd.activity.SearchMeizuActivity;
import com.app.tpdd.activity.SplashActivity;
import com.app.tpdd.adapter.MeizuFlAdapter;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.modle.MzFenLeiModle;
import com.app.tpdd.modle.SplashModle;
import com.mygeneral.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps its inflated view in a field, so the grid is built and filled once per fragment instance
 * even if the host asks for the view again.
 */
public class HomeFragment extends Fragment {

    private SplashModle modle;
    private View view;
    ViewGroup bannerContainer;

    /**
     * Created in iniUI and read in intdata and the item click listener, so iniUI has to run first
     * or intdata would call notifyDataSetChanged on null.
     */
    private MeizuFlAdapter myAdapter;
    LayoutInflater inflater;
    /**
     * Holds a full JSON response: status, msg and a result object whose aa array has 14 category
     * entries with non-English names, each with id, two image links, an empty description, a name
     * and a relative path ending in that id. intdata picks it when istime is false and the
     * language is not English.
     */
    String url = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"id\":9000,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/346342eeff6b410987dea1ad123e8428.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fec0d090c8534b358b3f3699eb40270e.png\",\"description\":\"\",\"name\":\"风景风光\",\"url\":\"/wallpapers/public/v4.0/index/category/9000\"},{\"id\":9005,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/e19f910d03d347ea8232870c69b5a8fd.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad48a09ec8a84463a195b33e3f20fee8.png\",\"description\":\"\",\"name\":\"创意设计\",\"url\":\"/wallpapers/public/v4.0/index/category/9005\"},{\"id\":9013,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/2933cbf885df41bd9abe2da17acd002c.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/d0a28a13c619429d8953de0fbfb57375.png\",\"description\":\"\",\"name\":\"影视明星\",\"url\":\"/wallpapers/public/v4.0/index/category/9013\"},{\"id\":9007,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/9ea001bc9d1a44aba84092c3a7c33108.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/f0a228e522734f0085b50b28badf5920.png\",\"description\":\"\",\"name\":\"动感名车\",\"url\":\"/wallpapers/public/v4.0/index/category/9007\"},{\"id\":9014,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/9539454372b04b42a736aaa1d2d90bf9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9119ec1a6d26408395b08f229ca93ced.png\",\"description\":\"\",\"name\":\"动漫游戏\",\"url\":\"/wallpapers/public/v4.0/index/category/9014\"},{\"id\":9001,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/4eb0363d90824a4cb7f4f4324b603e4a.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/aeb328a7358b4f19b2ca1345d46ce889.png\",\"description\":\"\",\"name\":\"炫彩美图\",\"url\":\"/wallpapers/public/v4.0/index/category/9001\"},{\"id\":9015,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/f2e6ab8099db42ea95f78618119ba9e3.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9a5447851b5247ae955c74f478c44ec9.png\",\"description\":\"\",\"name\":\"美丽文字\",\"url\":\"/wallpapers/public/v4.0/index/category/9015\"},{\"id\":9017,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/2b5b6e995c964c89ad48c92f4cbbc65d.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/5b01ce4116204192af55dcecba33682b.png\",\"description\":\"\",\"name\":\"体育运动\",\"url\":\"/wallpapers/public/v4.0/index/category/9017\"},{\"id\":9016,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/bbc57915d53c48a59cce60bcfefea8a9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/0d0a1177da9840f29dbc640c51f14e17.png\",\"description\":\"\",\"name\":\"军事战争\",\"url\":\"/wallpapers/public/v4.0/index/category/9016\"},{\"id\":9009,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/651e0cb194b04774937b23b84a4bd41c.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/297d370fa0cd49c9975ad10248ebbb0d.png\",\"description\":\"\",\"name\":\"萌娃萌宠\",\"url\":\"/wallpapers/public/v4.0/index/category/9009\"},{\"id\":9003,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/a44ad8958bb04be78224ea18c6cc8d68.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fbfeb7de5ebf4d72933c001ccfece9da.png\",\"description\":\"\",\"name\":\"花卉植物\",\"url\":\"/wallpapers/public/v4.0/index/category/9003\"},{\"id\":9011,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/1ddbf22681ef4e2a82821b6d7e77ae41.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/b8b68eadfafb4e21bdd9ca0fda500099.png\",\"description\":\"\",\"name\":\"美食天下\",\"url\":\"/wallpapers/public/v4.0/index/category/9011\"},{\"id\":9008,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/aa52a804361b4a0dae22c785a68b64e4.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/c4bfefec95e647dfac25b690efedcd34.png\",\"description\":\"\",\"name\":\"节庆假日\",\"url\":\"/wallpapers/public/v4.0/index/category/9008\"},{\"id\":9040,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/d1031582ab754ee984da159c3b8f68bc.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9c474447867e4b3884a92e0307049d46.png\",\"description\":\"\",\"name\":\"社区美图\",\"url\":\"/wallpapers/public/v4.0/index/category/9040\"}],\"flag\":1}}";
    /**
     * The same 14 entries in the same order as url, with English names; it is picked when istime
     * is false and the language code is "en".
     */
    String urlen = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"id\":9000,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/346342eeff6b410987dea1ad123e8428.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fec0d090c8534b358b3f3699eb40270e.png\",\"description\":\"\",\"name\":\"Scenery\",\"url\":\"/wallpapers/public/v4.0/index/category/9000\"},{\"id\":9005,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/e19f910d03d347ea8232870c69b5a8fd.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad48a09ec8a84463a195b33e3f20fee8.png\",\"description\":\"\",\"name\":\"Creative design\",\"url\":\"/wallpapers/public/v4.0/index/category/9005\"},{\"id\":9013,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/2933cbf885df41bd9abe2da17acd002c.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/d0a28a13c619429d8953de0fbfb57375.png\",\"description\":\"\",\"name\":\"Stars\",\"url\":\"/wallpapers/public/v4.0/index/category/9013\"},{\"id\":9007,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/9ea001bc9d1a44aba84092c3a7c33108.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/f0a228e522734f0085b50b28badf5920.png\",\"description\":\"\",\"name\":\"Cars\",\"url\":\"/wallpapers/public/v4.0/index/category/9007\"},{\"id\":9014,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/9539454372b04b42a736aaa1d2d90bf9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9119ec1a6d26408395b08f229ca93ced.png\",\"description\":\"\",\"name\":\"Games\",\"url\":\"/wallpapers/public/v4.0/index/category/9014\"},{\"id\":9001,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/4eb0363d90824a4cb7f4f4324b603e4a.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/aeb328a7358b4f19b2ca1345d46ce889.png\",\"description\":\"\",\"name\":\"Colorful beauty\",\"url\":\"/wallpapers/public/v4.0/index/category/9001\"},{\"id\":9015,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/f2e6ab8099db42ea95f78618119ba9e3.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9a5447851b5247ae955c74f478c44ec9.png\",\"description\":\"\",\"name\":\"Beautiful words\",\"url\":\"/wallpapers/public/v4.0/index/category/9015\"},{\"id\":9017,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/2b5b6e995c964c89ad48c92f4cbbc65d.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/5b01ce4116204192af55dcecba33682b.png\",\"description\":\"\",\"name\":\"Sports\",\"url\":\"/wallpapers/public/v4.0/index/category/9017\"},{\"id\":9016,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/bbc57915d53c48a59cce60bcfefea8a9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/0d0a1177da9840f29dbc640c51f14e17.png\",\"description\":\"\",\"name\":\"Military war\",\"url\":\"/wallpapers/public/v4.0/index/category/9016\"},{\"id\":9009,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/651e0cb194b04774937b23b84a4bd41c.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/297d370fa0cd49c9975ad10248ebbb0d.png\",\"description\":\"\",\"name\":\"Baby sprout\",\"url\":\"/wallpapers/public/v4.0/index/category/9009\"},{\"id\":9003,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/a44ad8958bb04be78224ea18c6cc8d68.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fbfeb7de5ebf4d72933c001ccfece9da.png\",\"description\":\"\",\"name\":\"flower plants\",\"url\":\"/wallpapers/public/v4.0/index/category/9003\"},{\"id\":9011,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/1ddbf22681ef4e2a82821b6d7e77ae41.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/b8b68eadfafb4e21bdd9ca0fda500099.png\",\"description\":\"\",\"name\":\"Gourmet\",\"url\":\"/wallpapers/public/v4.0/index/category/9011\"},{\"id\":9008,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/aa52a804361b4a0dae22c785a68b64e4.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/c4bfefec95e647dfac25b690efedcd34.png\",\"description\":\"\",\"name\":\"Festivals and holidays\",\"url\":\"/wallpapers/public/v4.0/index/category/9008\"},{\"id\":9040,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/d1031582ab754ee984da159c3b8f68bc.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9c474447867e4b3884a92e0307049d46.png\",\"description\":\"\",\"name\":\"Community beauty\",\"url\":\"/wallpapers/public/v4.0/index/category/9040\"}],\"flag\":1}}";
    /**
     * Like url but with 15 entries: an extra entry with id 9012 sits at index 2, between 9005 and
     * 9013. It is picked when istime is true and the language is not English.
     */
    String url1 = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"id\":9000,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/346342eeff6b410987dea1ad123e8428.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fec0d090c8534b358b3f3699eb40270e.png\",\"description\":\"\",\"name\":\"风景风光\",\"url\":\"/wallpapers/public/v4.0/index/category/9000\"},{\"id\":9005,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/e19f910d03d347ea8232870c69b5a8fd.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad48a09ec8a84463a195b33e3f20fee8.png\",\"description\":\"\",\"name\":\"创意设计\",\"url\":\"/wallpapers/public/v4.0/index/category/9005\"},{\"id\":9012,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/c81e2bb99b4e40448f7c634622fa8991.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad96f000091e4b96b26d6b5c6725b5b7.png\",\"description\":\"\",\"name\":\"魅力女性\",\"url\":\"/wallpapers/public/v4.0/index/category/9012\"},{\"id\":9013,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/2933cbf885df41bd9abe2da17acd002c.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/d0a28a13c619429d8953de0fbfb57375.png\",\"description\":\"\",\"name\":\"影视明星\",\"url\":\"/wallpapers/public/v4.0/index/category/9013\"},{\"id\":9007,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/9ea001bc9d1a44aba84092c3a7c33108.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/f0a228e522734f0085b50b28badf5920.png\",\"description\":\"\",\"name\":\"动感名车\",\"url\":\"/wallpapers/public/v4.0/index/category/9007\"},{\"id\":9014,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/9539454372b04b42a736aaa1d2d90bf9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9119ec1a6d26408395b08f229ca93ced.png\",\"description\":\"\",\"name\":\"动漫游戏\",\"url\":\"/wallpapers/public/v4.0/index/category/9014\"},{\"id\":9001,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/4eb0363d90824a4cb7f4f4324b603e4a.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/aeb328a7358b4f19b2ca1345d46ce889.png\",\"description\":\"\",\"name\":\"炫彩美图\",\"url\":\"/wallpapers/public/v4.0/index/category/9001\"},{\"id\":9015,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/f2e6ab8099db42ea95f78618119ba9e3.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9a5447851b5247ae955c74f478c44ec9.png\",\"description\":\"\",\"name\":\"美丽文字\",\"url\":\"/wallpapers/public/v4.0/index/category/9015\"},{\"id\":9017,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/2b5b6e995c964c89ad48c92f4cbbc65d.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/5b01ce4116204192af55dcecba33682b.png\",\"description\":\"\",\"name\":\"体育运动\",\"url\":\"/wallpapers/public/v4.0/index/category/9017\"},{\"id\":9016,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/bbc57915d53c48a59cce60bcfefea8a9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/0d0a1177da9840f29dbc640c51f14e17.png\",\"description\":\"\",\"name\":\"军事战争\",\"url\":\"/wallpapers/public/v4.0/index/category/9016\"},{\"id\":9009,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/651e0cb194b04774937b23b84a4bd41c.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/297d370fa0cd49c9975ad10248ebbb0d.png\",\"description\":\"\",\"name\":\"萌娃萌宠\",\"url\":\"/wallpapers/public/v4.0/index/category/9009\"},{\"id\":9003,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/a44ad8958bb04be78224ea18c6cc8d68.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fbfeb7de5ebf4d72933c001ccfece9da.png\",\"description\":\"\",\"name\":\"花卉植物\",\"url\":\"/wallpapers/public/v4.0/index/category/9003\"},{\"id\":9011,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/1ddbf22681ef4e2a82821b6d7e77ae41.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/b8b68eadfafb4e21bdd9ca0fda500099.png\",\"description\":\"\",\"name\":\"美食天下\",\"url\":\"/wallpapers/public/v4.0/index/category/9011\"},{\"id\":9008,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/aa52a804361b4a0dae22c785a68b64e4.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/c4bfefec95e647dfac25b690efedcd34.png\",\"description\":\"\",\"name\":\"节庆假日\",\"url\":\"/wallpapers/public/v4.0/index/category/9008\"},{\"id\":9040,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/d1031582ab754ee984da159c3b8f68bc.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9c474447867e4b3884a92e0307049d46.png\",\"description\":\"\",\"name\":\"社区美图\",\"url\":\"/wallpapers/public/v4.0/index/category/9040\"}],\"flag\":1}}";
    /**
     * The English counterpart of url1, with the same 15 entries in the same order; it is picked
     * when istime is true and the language code is "en".
     */
    String urlen_1 = "{\"status\":1,\"msg\":\"ok\",\"result\":{\"aa\":[{\"id\":9000,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/346342eeff6b410987dea1ad123e8428.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fec0d090c8534b358b3f3699eb40270e.png\",\"description\":\"\",\"name\":\"Scenery\",\"url\":\"/wallpapers/public/v4.0/index/category/9000\"},{\"id\":9005,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/e19f910d03d347ea8232870c69b5a8fd.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad48a09ec8a84463a195b33e3f20fee8.png\",\"description\":\"\",\"name\":\"Creative design\",\"url\":\"/wallpapers/public/v4.0/index/category/9005\"},{\"id\":9012,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/c81e2bb99b4e40448f7c634622fa8991.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/ad96f000091e4b96b26d6b5c6725b5b7.png\",\"description\":\"\",\"name\":\"Glamorous women\",\"url\":\"/wallpapers/public/v4.0/index/category/9012\"},{\"id\":9013,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/2933cbf885df41bd9abe2da17acd002c.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/d0a28a13c619429d8953de0fbfb57375.png\",\"description\":\"\",\"name\":\"Stars\",\"url\":\"/wallpapers/public/v4.0/index/category/9013\"},{\"id\":9007,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/9ea001bc9d1a44aba84092c3a7c33108.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/f0a228e522734f0085b50b28badf5920.png\",\"description\":\"\",\"name\":\"Cars\",\"url\":\"/wallpapers/public/v4.0/index/category/9007\"},{\"id\":9014,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/9539454372b04b42a736aaa1d2d90bf9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9119ec1a6d26408395b08f229ca93ced.png\",\"description\":\"\",\"name\":\"Games\",\"url\":\"/wallpapers/public/v4.0/index/category/9014\"},{\"id\":9001,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/4eb0363d90824a4cb7f4f4324b603e4a.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/aeb328a7358b4f19b2ca1345d46ce889.png\",\"description\":\"\",\"name\":\"Colorful beauty\",\"url\":\"/wallpapers/public/v4.0/index/category/9001\"},{\"id\":9015,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/f2e6ab8099db42ea95f78618119ba9e3.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9a5447851b5247ae955c74f478c44ec9.png\",\"description\":\"\",\"name\":\"Beautiful words\",\"url\":\"/wallpapers/public/v4.0/index/category/9015\"},{\"id\":9017,\"iconn\":\"http://c5.res.meizu.com/fileserver/operation/category/img/1/2b5b6e995c964c89ad48c92f4cbbc65d.png\",\"icon\":\"http://c5.res.meizu.com/fileserver/operation/category/icon/1/5b01ce4116204192af55dcecba33682b.png\",\"description\":\"\",\"name\":\"Sports\",\"url\":\"/wallpapers/public/v4.0/index/category/9017\"},{\"id\":9016,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/bbc57915d53c48a59cce60bcfefea8a9.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/0d0a1177da9840f29dbc640c51f14e17.png\",\"description\":\"\",\"name\":\"Military war\",\"url\":\"/wallpapers/public/v4.0/index/category/9016\"},{\"id\":9009,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/651e0cb194b04774937b23b84a4bd41c.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/297d370fa0cd49c9975ad10248ebbb0d.png\",\"description\":\"\",\"name\":\"Baby sprout\",\"url\":\"/wallpapers/public/v4.0/index/category/9009\"},{\"id\":9003,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/a44ad8958bb04be78224ea18c6cc8d68.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/fbfeb7de5ebf4d72933c001ccfece9da.png\",\"description\":\"\",\"name\":\"flower plants\",\"url\":\"/wallpapers/public/v4.0/index/category/9003\"},{\"id\":9011,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/1ddbf22681ef4e2a82821b6d7e77ae41.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/b8b68eadfafb4e21bdd9ca0fda500099.png\",\"description\":\"\",\"name\":\"Gourmet\",\"url\":\"/wallpapers/public/v4.0/index/category/9011\"},{\"id\":9008,\"iconn\":\"http://c6.res.meizu.com/fileserver/operation/category/img/1/aa52a804361b4a0dae22c785a68b64e4.png\",\"icon\":\"http://c6.res.meizu.com/fileserver/operation/category/icon/1/c4bfefec95e647dfac25b690efedcd34.png\",\"description\":\"\",\"name\":\"Festivals and holidays\",\"url\":\"/wallpapers/public/v4.0/index/category/9008\"},{\"id\":9040,\"iconn\":\"http://c3.res.meizu.com/fileserver/operation/category/img/1/d1031582ab754ee984da159c3b8f68bc.png\",\"icon\":\"http://c3.res.meizu.com/fileserver/operation/category/icon/1/9c474447867e4b3884a92e0307049d46.png\",\"description\":\"\",\"name\":\"Community beauty\",\"url\":\"/wallpapers/public/v4.0/index/category/9040\"}],\"flag\":1}}";
    /**
     * The model Gson fills from the chosen JSON string; only its result.aa list is used
     * afterwards.
     */
    private MzFenLeiModle mzPicModle;
    /**
     * Backing list shared with the adapter. intdata only appends to it, so the adapter sees the
     * new items only after notifyDataSetChanged. The one-time guard in onCreateView keeps the
     * items from being added twice.
     */
    List<MzFenLeiModle.ResultBean.AaBean> mdata = new ArrayList<>();
    /**
     * Read by grid position when istime is true, so index i must match entry i of url1 or urlen_1;
     * both have 15 entries. Position 2, the extra 9012 entry, maps to 305.
     */
    public int[] id1 = {33,
            46,
            305,
            306,
            49,
            309,
            37,
            310,
            313,
            302,
            54,
            42,
            56,
            51,
            3145};

    /**
     * Second value sent for the same position when istime is true. It runs parallel to id1 with 15
     * entries, so position 2 sends 304 next to id1's 305.
     */
    public int[] zid1 = {34,
            44,
            304,
            307,
            50,
            308,
            35,
            311,
            312,
            303,
            53,
            39,
            55,
            52,
            3146};

    /**
     * Used when istime is false. It is id1 without 305, so its 14 entries line up with the 14
     * entries of url or urlen. Position 2 here gives 306, which matches the 9013 entry now at
     * index 2.
     */
    public int[] id = {33,
            46,
            306,
            49,
            309,
            37,
            310,
            313,
            302,
            54,
            42,
            56,
            51,
            3145};

    /**
     * Partner of id for the 14-entry lists. It is zid1 without 304, so position 2 gives 307.
     */
    public int[] zid = {34,
            44,
            307,
            50,
            308,
            35,
            311,
            312,
            303,
            53,
            39,
            55,
            52,
            3146};


    /**
     * Builds the view only when the cached one is null; later calls return the same View object,
     * so the JSON is not parsed again and mdata is not appended to again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        if (null == view) {

            modle = SplashModle.getSplashModle();
            // attachToRoot is false because the fragment manager adds the returned view to
            // container itself.
            view = inflater.inflate(R.layout.fragment_home, container, false);
            // Must come before intdata, since it creates myAdapter, which intdata notifies.
            iniUI();
            intdata();
        }
        return view;
    }

    /**
     * Chooses one of the four embedded JSON strings, parses it and appends its category list to
     * mdata. The istime test here must agree with the one in the click listener, or positions
     * would index arrays of the wrong length.
     */
    private void intdata() {
        // true picks the 15-entry strings, and false picks the 14-entry strings.
        if (SplashActivity.istime) {
            // getLanguage returns only the language code, so en_US and en_GB both match "en" and
            // get English names. Every other language gets the non-English names.
            if (Locale.getDefault().getLanguage().equals("en")) {

                // English names with 15 categories.
                mzPicModle = GsonUtil.buildGson().fromJson(urlen_1, MzFenLeiModle.class);
            } else {
                // Non-English names with 15 categories.
                mzPicModle = GsonUtil.buildGson().fromJson(url1, MzFenLeiModle.class);
            }
        } else {
            if (Locale.getDefault().getLanguage().equals("en")) {

                // English names with 14 categories.
                mzPicModle = GsonUtil.buildGson().fromJson(urlen, MzFenLeiModle.class);
            } else {
                // Non-English names with 14 categories.
                mzPicModle = GsonUtil.buildGson().fromJson(url, MzFenLeiModle.class);
            }
        }
        // Assumes the parsed JSON has a result object with an aa array; all four embedded strings
        // do, so getResult() and getAa() return values here.
        List<MzFenLeiModle.ResultBean.AaBean> aa = mzPicModle.getResult().getAa();
        mdata.addAll(aa);
        // The adapter already holds a reference to mdata, so this call is all that is needed to
        // redraw the grid with the appended items.
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Finds the views in the inflated layout and attaches listeners, then creates the adapter over
     * the still-empty mdata list. Every findViewById here runs on the cached view, so it needs
     * onCreateView to have set that field first.
     */
    private void iniUI() {
        bannerContainer = (ViewGroup) view.findViewById(R.id.bannerContainer);
        // Tapping the toolbar opens the category activity; no extras are passed.
        View viewById = view.findViewById(R.id.tool_bar);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AndroidFenleiActivity.class));
            }
        });
        // Tapping the search view opens the search activity, again with no extras.
        view.findViewById(R.id.search_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchMeizuActivity.class));
            }
        });
        RecyclerView gride = (RecyclerView) view.findViewById(R.id.gride);
        // Three columns that scroll vertically, so 15 items fill five columns' worth of three
        // each, and 14 leave the last row with two.
        gride.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The adapter shares mdata rather than taking a copy of it, which is why intdata can fill
        // the list later and only needs to notify.
        gride.setAdapter(myAdapter = new MeizuFlAdapter(getActivity(), mdata));
        // Maps a tapped position to two ids from the arrays chosen by the same istime flag used
        // when the list was filled.
        myAdapter.setOnItemClickLitener(new MeizuFlAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail activity receives two string extras; the ints are turned into text by
                // concatenating them with "".
                Intent intent = new Intent(getActivity(), MeizuHomeDetailActivity.class);
                // Example: with istime true, tapping position 0 sends mzzxid "33" and mzzrid "34".
                // With istime false, tapping position 2 sends "306" and "307".
                if (SplashActivity.istime) {
                    // id1 and zid1 have 15 entries, matching the 15-item list built when istime is
                    // true.
                    intent.putExtra("mzzxid", id1[position] + "");
                    intent.putExtra("mzzrid", zid1[position] + "");
                } else {
                    // id and zid have 14 entries, matching the 14-item list built when istime is
                    // false.
                    intent.putExtra("mzzxid", id[position] + "");
                    intent.putExtra("mzzrid", zid[position] + "");
                }

                startActivity(intent);
            }
        });
    }


    /**
     * Adds nothing to the base behaviour, so the cached view, mdata and the adapter stay with this
     * fragment instance until it is collected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
