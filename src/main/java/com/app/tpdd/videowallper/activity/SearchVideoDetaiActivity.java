/*
 * Search screen for live wallpapers. The back icon finishes it, and the search button reads the
 * typed word and starts the results activity with the word as the title and a category index as
 * the fallback.
 */
package com.app.tpdd.videowallper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.videowallper.fragment.VideoWallPerFragment;
import com.mygeneral.utils.ToastUtil;

import java.util.Arrays;

/**
 * 搜索动态壁纸: takes a word and opens its results.
 */
public class SearchVideoDetaiActivity extends AppCompatActivity {
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchvideo_input);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("搜索动态壁纸");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEditText = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    /**
     * A word naming a category picks that category's asset as the results' fallback, any other
     * word the last ("更多") one.
     */
    private void search() {
        // Trimmed, so a word of only spaces counts as empty and a padded category name still
        // matches.
        String word = mEditText.getText().toString().trim();
        if (word.isEmpty()) {
            ToastUtil.toastShow(this, "请输入关键字");
            return;
        }
        String[] tags = VideoWallPerFragment.tags;
        // Exact match against the category array: "动漫" gives 1, and an unknown word gives -1.
        int p = Arrays.asList(tags).indexOf(word);
        Intent intent = new Intent(this, SearchVideoDetaiFragmentActivity.class);
        intent.putExtra("Title", word);
        // The index travels as a string. With the 17 tags, an unknown word gives "16", the index
        // of "更多".
        intent.putExtra("Position", (p < 0 ? tags.length - 1 : p) + "");
        startActivity(intent);
    }
}
