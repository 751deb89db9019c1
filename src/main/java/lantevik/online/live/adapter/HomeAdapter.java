/*
 * Shows ItemData channels in item_channel cells with their name and image, and passes a tapped
 * item with its position to a ClickListener. Its ViewHolder.bind also fills the cells of
 * AdapterCat and HomePagerAdapter.
 */
package lantevik.online.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import lantevik.online.live.R;
import lantevik.online.live.interfaces.ClickListener;
import lantevik.online.live.item.ItemData;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    private final ArrayList<ItemData> arrayList;
    private final ClickListener<ItemData> listener;

    public HomeAdapter(ArrayList<ItemData> arrayList, ClickListener<ItemData> listener) {
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ItemData item = arrayList.get(position);
        holder.bind(item.getName(), item.getImage());
        // The item is fixed at bind time, but the position is read at tap time, and a row that is
        // no longer in the adapter reports NO_POSITION, -1.
        holder.itemView.setOnClickListener(v -> listener.onClick(item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds no view fields, so bind looks up both views again on every call.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        void bind(String name, String image) {
            ImageView imageView = itemView.findViewById(R.id.channel_image);
            ((TextView) itemView.findViewById(R.id.channel_name)).setText(name);
            // live_icon shows until the image arrives, and Glide ties the load to the view, so
            // rebinding a recycled cell replaces its earlier request.
            Glide.with(imageView).load(image).placeholder(R.drawable.live_icon).into(imageView);
        }
    }
}
