/*
 * Lists two seek directions: rewind (ERewind) and forward (EForward).
 */
package com.ixlefen.music_player01.media.player;

public enum SeekDirection {
    ERewind,
    EForward
}
