/*
 * Touch handler for a seek button. A short tap skips to the previous or next track, and holding
 * pauses and then seeks repeatedly with a growing step. onTouch starts and cancels the countdown
 * timer, and the timer's ticks share seekStep, direction and playback with it. Releasing after a
 * hold resumes playback.
 */
package com.ixlefen.music_player01.media.player;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class SeekTouchListener implements View.OnTouchListener {
    PlaybackController playback;
    SeekDirection direction;
    /**
     * Times of the last press and release; their difference separates a tap from a hold.
     */
    long downTime = 0;
    long upTime = 0;

    int seekStep;
    CountDownTimer holdTimer;

    public SeekTouchListener(PlaybackController playback, SeekDirection direction) {
        this.playback = playback;
        this.direction = direction;

        // Runs for at most 50 s, ticking every 200 ms while the button is held.
        holdTimer = new CountDownTimer(50000, 200) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // start seeking only after the button was held for more than 500 ms
                if (50000 - millisUntilFinished > 500) {
                    switch (SeekTouchListener.this.direction) {
                        case ERewind:
                            SeekTouchListener.this.playback.rewind(seekStep);
                            break;
                        case EForward:
                            SeekTouchListener.this.playback.fastForward(seekStep);
                            break;
                        default:
                            Log.e("Timer", "This shouldn't happen");
                    }

                    if (seekStep < 5000) {
                        seekStep += 100;
                    }
                }
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            downTime = System.currentTimeMillis();
            holdTimer.start();
            // Playback pauses while the button is held, and seekStep starts again at 500 for each
            // press.
            playback.pause();
            seekStep = 500;


        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            holdTimer.cancel();
            playback.pause();

            upTime = System.currentTimeMillis();

            // A release under 500 ms counts as a tap and skips the track with force set. A longer
            // hold resumes playback from the position the seeking reached.
            if (upTime - downTime < 500) {
                switch (direction) {
                    case ERewind:
                        playback.skipPrevious(true);
                        break;
                    case EForward:
                        playback.skipNext(true);
                        break;
                    default:
                        Log.e("Timer", "This shouldn't happen");
                }
            } else {

                playback.play();

            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

            // A gesture taken over by a parent view ends the hold without a skip.
            holdTimer.cancel();
            playback.play();
        }
        // Returning false leaves the event to the view's own handling.
        return false;
    }
}
