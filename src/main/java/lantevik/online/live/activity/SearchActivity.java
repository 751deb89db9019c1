/*
 * Builds its layout in code as a single FrameLayout with the content_frame id and places one
 * FragmentChannels in it. The cid extra decides between a "search" request with the text and a
 * "cat_channels" request for that category.
 */
package lantevik.online.live.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import lantevik.online.live.R;
import lantevik.online.live.fragment.FragmentChannels;

/** The channels whose name holds the "text" extra, or, given "cid" and "name", that category's channels. */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.content_frame);
        setContentView(frame);
        String cid = getIntent().getStringExtra("cid");
        String text = getIntent().getStringExtra("text");
        getSupportActionBar().setTitle(cid == null ? text : getIntent().getStringExtra("name"));
        // Skipped on recreation, where the fragment manager restores the existing fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    FragmentChannels.newInstance(cid == null ? "search" : "cat_channels", cid, text)).commit();
        }
    }
}
