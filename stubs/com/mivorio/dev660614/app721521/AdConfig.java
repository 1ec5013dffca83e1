// Stand-in for the ad service's configuration: only the placement that the screens name.
package com.mivorio.dev660614.app721521;

public final class AdConfig {

    public enum Placement {
        CONTENT
    }
}
