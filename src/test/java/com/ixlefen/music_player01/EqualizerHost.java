/*
 * Replaces Robolectric's Equalizer backend with a five-band model whose whole state is one preset
 * index and one level per band. Both native methods read the param bytes in native order: the
 * first int picks the parameter, and a second int, when present, picks a band or preset. Setting
 * one band drops the preset to -1. Choosing a preset copies its row of levels. The properties
 * parameter does either in one call. Any other parameter goes on to ShadowEqualizer.
 */
package com.ixlefen.music_player01;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The device's equalizer, as the host gives it: Robolectric's equalizer has five bands but no
 * presets, level range, frequencies or properties, which the player and the equalizer screens
 * read. This one answers them like a five-band software equalizer with ten presets.
 */
@Implements(Equalizer.class)
public class EqualizerHost extends ShadowEqualizer {

    private static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk",
            "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    /**
     * Each row holds one level per band in the order of CENTER_FREQS, so row i belongs to
     * PRESETS[i].
     */
    private static final short[][] PRESET_LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -200, 400, 400},
            {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0}, {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0},
            {500, 300, 0, 100, 300}, {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200},
            {500, 300, -100, 300, 500}};
    private static final int PARAM_PROPERTIES = 9;
    private static final int[] CENTER_FREQS = {60000, 230000, 910000, 3600000, 14000000};

    private short preset = 0;
    /**
     * The array is cloned so later band writes never change the preset table.
     */
    private short[] levels = PRESET_LEVELS[0].clone();

    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        ByteBuffer p = buffer(param);
        ByteBuffer v = buffer(value);
        switch (p.getInt(0)) {
            case Equalizer.PARAM_BAND_LEVEL:
                levels[p.getInt(4)] = v.getShort(0);
                // Preset -1 marks custom levels that no longer match any preset.
                preset = -1;
                return 0;
            case Equalizer.PARAM_CURRENT_PRESET:
                preset = v.getShort(0);
                levels = PRESET_LEVELS[preset].clone();
                return 0;
            case PARAM_PROPERTIES:
                // The value holds the preset short, then the band count, then each level from byte
                // 4. A preset of 0 or more ignores the sent levels.
                preset = v.getShort(0);
                for (int i = 0; i < levels.length; i++)
                    levels[i] = preset >= 0 ? PRESET_LEVELS[preset][i] : v.getShort(4 + 2 * i);
                return 0;
            default:
                return super.native_setParameter(psize, param, vsize, value);
        }
    }

    @Override
    protected int native_getParameter(int psize, byte[] param, int vsize, byte[] value) {
        ByteBuffer p = buffer(param);
        ByteBuffer v = buffer(value);
        // Only calls that pass at least 8 param bytes carry a band or preset index; others read 0.
        int arg = psize >= 8 ? p.getInt(4) : 0;
        switch (p.getInt(0)) {
            case Equalizer.PARAM_NUM_BANDS:
                v.putShort((short) levels.length);
                break;
            case Equalizer.PARAM_LEVEL_RANGE:
                // Lower bound first, then upper, as the level-range layout expects.
                v.putShort((short) -1500).putShort((short) 1500);
                break;
            case Equalizer.PARAM_BAND_LEVEL:
                v.putShort(levels[arg]);
                break;
            case Equalizer.PARAM_CENTER_FREQ:
                v.putInt(CENTER_FREQS[arg]);
                break;
            case Equalizer.PARAM_BAND_FREQ_RANGE:
                // Band edges are midpoints between neighbouring centres; band 1 spans 145000 to
                // 570000. Band 0 starts at 0 and the last band ends at 20000000.
                v.putInt(arg == 0 ? 0 : (CENTER_FREQS[arg - 1] + CENTER_FREQS[arg]) / 2)
                        .putInt(arg == CENTER_FREQS.length - 1 ? 20000000 : (CENTER_FREQS[arg] + CENTER_FREQS[arg + 1]) / 2);
                break;
            case Equalizer.PARAM_CURRENT_PRESET:
                v.putShort(preset);
                break;
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                v.putShort((short) PRESETS.length);
                break;
            case Equalizer.PARAM_GET_PRESET_NAME:
                // The name is followed by a zero byte that terminates it.
                v.put(PRESETS[arg].getBytes()).put((byte) 0);
                break;
            case PARAM_PROPERTIES:
                // Writes the preset, the band count and then five levels, so 14 bytes in all.
                v.putShort(preset).putShort((short) levels.length);
                for (short level : levels)
                    v.putShort(level);
                break;
            default:
                return super.native_getParameter(psize, param, vsize, value);
        }
        // The write position is the number of bytes filled in, which is returned as the value
        // size.
        return v.position();
    }

    private static ByteBuffer buffer(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder());
    }
}
