/*
 * Lists the lifecycle states an AdUnit moves through; each constant carries a string equal to its
 * own name, which getInsterstitialState returns.
 */
package com.garvovan.learn.spanish.with.spain.tv.entity;

public enum AdUnitState {
    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

    private final String insterstitialState;

    AdUnitState(String insterstitialState) {
        this.insterstitialState = insterstitialState;
    }

    public String getInsterstitialState() {
        return insterstitialState;
    }
}
