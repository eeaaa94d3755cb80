// Stand-in for ironSource's init listener.
package com.ironsource.mediationsdk;

public interface InitializationListener {
    void onInitializationComplete();
}
