/*
 * Renders channels from a list as cards and reports taps by adapter position to a
 * ChannelClickListener.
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

import java.util.List;

/**
 * Cards for a list of channels; the list, context and click listener come in through the
 * constructor.
 */
public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelCardHolder> {
	private List<Channel> channels;
	/**
	 * Static, so the holders of every instance report to the listener given to the most recent
	 * constructor.
	 */
	private static ChannelClickListener clickListener;
	private Context context;

	public ChannelListAdapter(List<Channel> channels, Context context, ChannelClickListener clickListener) {
		this.channels = channels;
		this.context = context;
		ChannelListAdapter.clickListener = clickListener;
	}

	public interface ChannelClickListener {
		void onItemClick(int position, View v);
		void onItemLongClick(int position, View v);
	}

	@Override
	public ChannelCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.card_channel, parent, false);
		return new ChannelCardHolder(v);
	}

	@Override
	public void onBindViewHolder(ChannelCardHolder holder, int position) {
		Channel channel = channels.get(position);

		// Holders are marked non-recyclable, so a card that scrolls away is not put back in the
		// pool for reuse.
		holder.setIsRecyclable(false);
		Picasso.with(context).load(channel.getChannelImage()).into(holder.logoView);
		holder.nameView.setText(channel.getChannelName());
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}

	public static class ChannelCardHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnLongClickListener {

		ImageView logoView;
		TextView nameView;

		ChannelCardHolder(View itemView) {
			super(itemView);

			// Only the tap is registered; the position reported is getAdapterPosition, an index
			// into the list, or NO_POSITION once the holder has left the adapter.
			itemView.setOnClickListener(this);
			logoView = (ImageView) itemView.findViewById(R.id.imageViewChannel);
			nameView = (TextView) itemView.findViewById(R.id.textViewChannelName);
		}

		@Override
		public void onClick(View view) {
			clickListener.onItemClick(getAdapterPosition(), view);
		}

		@Override
		public boolean onLongClick(View view) {
			clickListener.onItemLongClick(getAdapterPosition(), view);
			return false;
		}
	}
}
