/*
 * Lists categories in item_channel cells using HomeAdapter's ViewHolder, and passes each tap to a
 * ClickListener with the ItemCat and its position. Positions cover arrayList first, then one
 * progress row at index arrayList.size() while isHeaderShown holds. Null entries become native ad
 * cells. Each ad is created and its load started when its holder is created, and it stays in
 * nativeAds until destroyNativeAds.
 */
package lantevik.online.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.util.ArrayList;

import lantevik.online.live.R;
import lantevik.online.live.interfaces.ClickListener;
import lantevik.online.live.item.ItemCat;

/**
 * Category cells, a loading row at the end until hideHeader(), and a native ad in place of each
 * null item. Each ad slot has its own view type, 1000 plus its position, so it keeps its ad.
 */
public class AdapterCat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Ad cells use 1000 plus their position, so their types never clash with these two.
     */
    private static final int VIEW_ITEM = 0, VIEW_PROG = -1;
    private final Context context;
    private final ArrayList<ItemCat> arrayList;
    private final ClickListener<ItemCat> listener;
    private final ArrayList<NativeAd> nativeAds = new ArrayList<>();
    private boolean isHeaderShown = true;

    public AdapterCat(Context context, ArrayList<ItemCat> arrayList, ClickListener<ItemCat> listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            return new HomeAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_channel, parent, false));
        }
        FrameLayout frame = new FrameLayout(context);
        // Builds a progress cell, or else a native ad: the ad is stored, its load is started, and
        // its rendered view is placed in the frame.
        if (viewType == VIEW_PROG) {
            frame.addView(new ProgressBar(context));
        } else {
            NativeAd nativeAd = new NativeAd(context, "YOUR_NATIVE_PLACEMENT_ID");
            nativeAds.add(nativeAd);
            nativeAd.loadAd();
            frame.addView(NativeAdView.render(context, nativeAd));
        }
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only category cells are bound; progress and ad cells keep what creation gave them.
        if (getItemViewType(position) == VIEW_ITEM) {
            ItemCat item = arrayList.get(position);
            ((HomeAdapter.ViewHolder) holder).bind(item.getCat_name(), item.getImage());
            holder.itemView.setOnClickListener(v -> listener.onClick(item, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        // For example, five entries with a null at index 4 give six rows of types 0, 0, 0, 0, 1004
        // and -1, and after hideHeader the count is five.
        return arrayList.size() + (isHeaderShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return VIEW_PROG;
        }
        return arrayList.get(position) == null ? 1000 + position : VIEW_ITEM;
    }

    /**
     * True for the slot after the last entry, whether or not the progress row is currently
     * counted.
     */
    public boolean isHeader(int position) {
        return position == arrayList.size();
    }

    public void hideHeader() {
        isHeaderShown = false;
        // A full refresh, because the trailing row leaves the count.
        notifyDataSetChanged();
    }

    /**
     * Destroys every ad created so far and empties the list, so a later call finds nothing to
     * destroy.
     */
    public void destroyNativeAds() {
        for (NativeAd nativeAd : nativeAds) {
            nativeAd.destroy();
        }
        nativeAds.clear();
    }
}
