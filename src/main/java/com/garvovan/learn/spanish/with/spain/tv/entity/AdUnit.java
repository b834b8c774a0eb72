/*
 * Holds one ad placement record: a numeric id, a placement id string and a network type, which are
 * read-only from outside, plus a lifecycle state that starts at INIT and is the only field callers
 * can change, through setState.
 */
package com.garvovan.learn.spanish.with.spain.tv.entity;

public class AdUnit {
    private int id;
    private String placementId;
    private String networkType;
    /**
     * With this default, every new unit reports INIT until setState moves it to LOADED, FAILED or
     * another AdUnitState value.
     */
    private AdUnitState state = AdUnitState.INIT;

    public int getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public AdUnitState getState() {
        return state;
    }

    public void setState(AdUnitState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        AdUnit adUnit = (AdUnit)obj;
        return this.id == adUnit.getId();
    }

    @Override
    public String toString() {
        return "-------------------\n id: " + id + "\n placementId: " + placementId + "\n networkType: " + networkType + "\n state: " + state.toString() + "\n";
    }
}
