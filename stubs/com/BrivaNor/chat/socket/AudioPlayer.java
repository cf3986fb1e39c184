package com.BrivaNor.chat.socket;

/**
 * Stand-in for the type of SocketService.audioPlayer. The first commit shows nothing of the real
 * player (voice playback of the room) but the two calls ConnectCallback makes: start() when audio
 * is switched on, stop() when it is switched off. It plays nothing; both calls do nothing.
 * It is a plain class, not a Thread: Thread.stop() throws on Android, and a Thread starts only once.
 */
public class AudioPlayer {

    public void start() {
    }

    public void stop() {
    }
}
