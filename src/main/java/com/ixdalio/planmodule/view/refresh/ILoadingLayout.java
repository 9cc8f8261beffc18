/*
 * Contract for a pull-to-refresh indicator that tracks a State, reacts to pull progress and
 * reports its content size.
 */
package com.ixdalio.planmodule.view.refresh;

public interface ILoadingLayout {
    public enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated
        LOADING, NO_MORE_DATA
    }

    State getState();

    void setState(State stateSetted);

    void onPull(float scale);

    int getContentSize();
}
