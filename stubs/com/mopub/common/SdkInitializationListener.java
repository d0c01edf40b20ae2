// Stand-in for the outside ad SDK's initialisation callback; there is no ad server here.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
