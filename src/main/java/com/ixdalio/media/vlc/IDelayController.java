package com.ixdalio.media.vlc;

/**
 * Interface controlling whether the delaysettings are involved
 */
public interface IDelayController {
    /**
     * Which delay setting is active, if any: none, audio or subtitles.
     */
    enum DelayState {
        OFF, AUDIO, SUBS
    }

    // Show the subtitle or audio delay setting
    public void showSubsDelaySetting();
    public void showAudioDelaySetting();

    // End the delay setting
    public void endDelaySetting();
}
