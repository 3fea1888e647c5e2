package com.lordato.RoyalsMusic.radioplayer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordato.RoyalsMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    @Test
    public void home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = a.findViewById(R.id.rvCountry);
        assertEquals(10, rv.getAdapter().getItemCount());
        TextView t = rv.getChildAt(0).findViewById(R.id.tvCountry);
        assertEquals("India", t.getText().toString());
    }
}
