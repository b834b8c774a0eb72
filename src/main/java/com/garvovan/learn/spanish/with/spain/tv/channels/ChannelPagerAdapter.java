/*
 * Supplies one ChannelListFragment per tab position from six channel arrays, in the fixed order
 * national, autonomous, sports, kids, music, other. As a FragmentStatePagerAdapter it may destroy
 * pages and call getItem again, so each call builds a new fragment from the stored array.
 */
package com.garvovan.learn.spanish.with.spain.tv.channels;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garvovan.learn.spanish.with.spain.tv.entity.Channel;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count from the caller; MainActivity passes the tab count, 6, and any value above 6
     * would make getItem throw for positions past 5.
     */
    private int count;
    private Channel[] nationalChannels, autonomousChannels, sportsChannels, kidsChannels,
            musicChannels, otherChannels;


    public ChannelPagerAdapter(final FragmentManager fm, int count, Channel[] nationalChannels, Channel[] autonomousChannels,
                               Channel[] sportsChannels, Channel[] kidsChannels, Channel[] musicChannels,
                               Channel[] otherChannels) {
        super(fm);

        // Guardar datos
        this.count = count;
        this.nationalChannels = nationalChannels;
        this.autonomousChannels = autonomousChannels;
        this.sportsChannels = sportsChannels;
        this.kidsChannels = kidsChannels;
        this.musicChannels = musicChannels;
        this.otherChannels = otherChannels;

    }
    @Override
    public Fragment getItem(int position) {
        // Resultado
        final Fragment fragment;

        switch (position) {
            case 0:
                fragment= ChannelListFragment.newInstance(nationalChannels);
                break;

            case 1:
                fragment= ChannelListFragment.newInstance(autonomousChannels);
                break;

            case 2:
                fragment= ChannelListFragment.newInstance(sportsChannels);
                break;

            case 3:
                fragment= ChannelListFragment.newInstance(kidsChannels);
                break;

            case 4:
                fragment= ChannelListFragment.newInstance(musicChannels);
                break;

            case 5:
                fragment= ChannelListFragment.newInstance(otherChannels);
                break;

            default:
                // Positions outside 0 to 5 throw instead of returning no page.
                throw new RuntimeException("Tab position invalid " + position);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }
}
