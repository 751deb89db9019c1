/*
 * Fills in the name and image from the ItemData, binds one ExoPlayer to player_view for the
 * stream, and writes the recent row. The player built in onCreate is the one that onDestroy
 * releases.
 */
package lantevik.online.live.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

import lantevik.online.live.DBHelper.DBHelper;
import lantevik.online.live.R;
import lantevik.online.live.item.ItemData;

/** The channel screen: plays the "item" extra's stream and records it as recent. */
public class DetailsActivity extends AppCompatActivity {
    private ExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The extra must be present and must be an ItemData, because every line below reads from
        // it.
        ItemData item = (ItemData) getIntent().getSerializableExtra("item");
        getSupportActionBar().setTitle(item.getName());
        ((TextView) findViewById(R.id.channel_name)).setText(item.getName());
        ImageView image = findViewById(R.id.channel_image);
        Glide.with(image).load(item.getImage()).placeholder(R.drawable.live_icon).into(image);
        player = new ExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.player_view)).setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(item.getUrl()));
        // prepare starts loading the stream, and play-when-ready starts playback as soon as enough
        // has buffered.
        player.prepare();
        player.setPlayWhenReady(true);
        // try-with-resources closes the helper and its database right after the single write.
        try (DBHelper dbHelper = new DBHelper(this)) {
            dbHelper.addToRecent(item);
        }
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }
}
