/*
 * Binds an array of channels to grid cards, showing each name and loading each logo with Picasso.
 * A tap goes to the OnChannelSelectedListener that ChannelListFragment passes in, which in this
 * app is MainActivity.
 */
package com.garvovan.learn.spanish.with.spain.tv.channels;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvovan.learn.spanish.with.spain.tv.R;
import com.garvovan.learn.spanish.with.spain.tv.entity.Channel;
import com.squareup.picasso.Picasso;

public class ChannelAdapter
        extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder>
{
    /**
     * Held by reference; the item count and each position come straight from this array.
     */
    private final Channel[] channels;
    private final ChannelListFragment.OnChannelSelectedListener listener;
    private Context context;
    private static ChannelListAdapter.ChannelClickListener clickListener;

    // ctor
    public ChannelAdapter(Channel[] channels, ChannelListFragment.OnChannelSelectedListener listener, Context context) {
        this.channels = channels;
        this.listener = listener;
        this.context = context;
    }
    @Override
    public ChannelViewHolder onCreateViewHolder(
            final ViewGroup parent, final int viewType)
    {
        // Cargar la visata
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_channel, parent, false);

        return new ChannelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ChannelViewHolder holder, int position) {
        // Obtener channel
        final Channel channel = channels[position];

        // Acoplar la vista
        holder.channel = channel;
        holder.nameView.setText(channel.getChannelName());
        // Picasso loads the logo asynchronously into the card's image view.
        Picasso.with(context)
                .load(channel.getChannelImage())
                .into(holder.logoView);

        // Observar el evento click del view
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The listener reads holder.channel at click time, so a recycled holder reports the
            // channel it was last bound to. A null listener makes taps do nothing.
            @Override
            public void onClick(View v) {
                if (listener != null) {
						listener.onChannelSelected(holder.channel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty array gives an empty grid.
        return channels.length;
    }

    /**
     * Keeps the card views found once in the constructor, so binding does not search the layout
     * again.
     */
    public class ChannelViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener, View.OnLongClickListener{
        public final View itemView;
        public final TextView nameView;
        public final ImageView logoView;
        public Channel channel;

        public ChannelViewHolder(View itemView) {
            super(itemView);

            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.textViewChannelName);
            logoView = (ImageView) itemView.findViewById(R.id.imageViewChannel);
        }

        @Override
        public void onClick(View v) {
            clickListener.onItemClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            clickListener.onItemLongClick(getAdapterPosition(), v);
            return false;
        }
    }

}
