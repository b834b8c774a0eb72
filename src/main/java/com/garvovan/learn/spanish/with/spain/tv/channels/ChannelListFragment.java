package com.garvovan.learn.spanish.with.spain.tv.channels;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvovan.learn.spanish.with.spain.tv.R;
import com.garvovan.learn.spanish.with.spain.tv.entity.Channel;

import java.util.Arrays;

/**
 * Muestra la lista de canales
 */
public class ChannelListFragment extends Fragment {

    // listener para el canal de este fragmento
    private OnChannelSelectedListener listener;
    private Channel[] channels;

    // Fabrica
    public static ChannelListFragment newInstance(Channel[] channels) {

        // Preparar los parametros
        final ChannelListFragment fragment = new ChannelListFragment();
        final Bundle args = new Bundle();
        // The key must match the one read back in onCreate(); the array travels as Parcelables, so
        // Channel must be Parcelable.
        args.putParcelableArray("KEY_MODEL", channels);

        // Preparar resultado
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment built without newInstance has no arguments and fails here rather than later
        // with a null channel array.
        if (getArguments() != null) {
            // Restored from a parcel the array comes back as Parcelable[], so it is copied into a
            // Channel[].
            Parcelable[] models = getArguments().getParcelableArray("KEY_MODEL");
            channels = Arrays.copyOf(models, models.length, Channel[].class);
        } else {
            throw new RuntimeException("You must to send a channels ");
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // Preparar la vista
        final View view = inflater.inflate(R.layout.recycler_layout, container, false);
        final Context context = view.getContext();

        // Configurar el recyclerview
        final RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setHasFixedSize(true);
        // Portrait shows two columns, any other orientation three; the choice is made on each view
        // creation, so rotating rebuilds the grid.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        }
        else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        }

		// Configurar el adapter
        final ChannelAdapter adapter = new ChannelAdapter(channels, listener, context);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The hosting activity must implement OnChannelSelectedListener; attaching to anything
        // else throws immediately.
        if (!(context instanceof OnChannelSelectedListener)) {
            throw new RuntimeException(
                    context.toString() + " must implement OnListFragmentInteractionListener");
        }

        listener = (OnChannelSelectedListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so adapters never call back into a detached activity; the click handler checks
        // for null.
        listener = null;
    }

    public interface OnChannelSelectedListener {
        void onChannelSelected(Channel channel);
    }
}
