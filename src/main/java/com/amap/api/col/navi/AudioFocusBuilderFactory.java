/*
 * Creates an AudioFocusRequest builder for a focus-gain value; TtsPlayer.requestFocus uses it on
 * Android O and later.
 */
package com.amap.api.col.navi;

import android.media.AudioFocusRequest;

public abstract class AudioFocusBuilderFactory {
    public static AudioFocusRequest.Builder createFocusRequestBuilder(int duration) {
        return new AudioFocusRequest.Builder(duration);
    }
}
