/*
 * Shows a list of ChannelItem entries in a RecyclerView, with one item_channel row for each,
 * filled with its title and thumbnail. Taps are reported to a ChannelClickListener with the tapped
 * view and the row's current position. The list and the listener are kept as given, so changes to
 * the list appear only after the owner notifies the adapter.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calsanix.alifaisaloffical.Expressnewslive.R;

import java.util.List;

import channel.ChannelClickListener;
import channel.ChannelItem;

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    private final List<ChannelItem> channels;
    private final ChannelClickListener listener;

    public ChannelAdapter(List<ChannelItem> channels, ChannelClickListener listener) {
        this.channels = channels;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ChannelItem channel = channels.get(position);
        holder.name.setText(channel.getTitle());
        // Glide shows app_icon until the thumbnail loads and ties the request to the image view,
        // so a recycled row replaces its earlier load.
        Glide.with(holder.image).load(channel.getThumbnail()).placeholder(R.drawable.app_icon).into(holder.image);
        // The position is read when the row is tapped, not when it is bound, so it follows moves
        // made since binding.
        holder.itemView.setOnClickListener(v -> listener.onChannelClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /**
     * Finds its two views once, when the row is created, so binding only sets them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.channel_image);
            name = itemView.findViewById(R.id.channel_name);
        }
    }
}
