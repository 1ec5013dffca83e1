/*
 * Holds only the State enum, whose single value is Paused.
 */
package com.mivorio.dev660614.app721521;

public final class AudioPlaybackService {

    public enum State {
        Paused
    }
}
