/*
 * Stand-in for the equalizer dialog library, which no registry here serves: a slider for each band
 * of the output mix's equalizer (audio session 0) that sets that band's level, in the builder's
 * colours.
 */
package com.bullhead.equalizer;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class DialogEqualizerFragment extends DialogFragment {
    private int themeColor, textColor, accentAlpha, darkColor, accentColor;
    // One equalizer for the app's life, so the levels keep acting after the dialog closes.
    private static Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(themeColor);
        if (equalizer == null) {
            // It starts flat.
            equalizer = new Equalizer(0, 0);
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                equalizer.setBandLevel(band, (short) 0);
            }
            equalizer.setEnabled(true);
        }
        short[] range = equalizer.getBandLevelRange();
        // The accent takes the alpha of accentAlpha; darkColor is the slider's track.
        int accent = (accentColor & 0x00FFFFFF) | (Color.alpha(accentAlpha) << 24);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short b = band;
            TextView label = new TextView(getContext());
            label.setText(equalizer.getCenterFreq(b) / 1000 + " Hz");
            label.setTextColor(textColor);
            SeekBar slider = new SeekBar(getContext());
            slider.setMax(range[1] - range[0]);
            slider.setProgress(equalizer.getBandLevel(b) - range[0]);
            slider.setProgressTintList(ColorStateList.valueOf(accent));
            slider.setThumbTintList(ColorStateList.valueOf(accent));
            slider.setProgressBackgroundTintList(ColorStateList.valueOf(darkColor));
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(b, (short) (progress + range[0]));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(label);
            layout.addView(slider);
        }
        return layout;
    }

    public static class Builder {
        private final DialogEqualizerFragment fragment = new DialogEqualizerFragment();

        public Builder themeColor(int color) {
            fragment.themeColor = color;
            return this;
        }

        public Builder textColor(int color) {
            fragment.textColor = color;
            return this;
        }

        public Builder accentAlpha(int color) {
            fragment.accentAlpha = color;
            return this;
        }

        public Builder darkColor(int color) {
            fragment.darkColor = color;
            return this;
        }

        public Builder setAccentColor(int color) {
            fragment.accentColor = color;
            return this;
        }

        public DialogEqualizerFragment build() {
            return fragment;
        }
    }
}
