package com.BrivaNor.chat.socket;

/**
 * Stand-in for the type of SocketService.audioEngine. The first commit shows nothing of the real
 * engine (the room's voice engine) but the one call ShowConnectionIndicatorTask makes: restart()
 * when the connection indicator is shown. It holds no audio; the call does nothing.
 */
public class AudioEngine {

    public void restart() {
    }
}
