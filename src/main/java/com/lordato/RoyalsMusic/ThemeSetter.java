package com.lordato.RoyalsMusic;

import android.app.Activity;
import android.graphics.Color;
import android.widget.RelativeLayout;

import io.paperdb.Paper;

public class ThemeSetter {
    // Gives the body the theme colour stored under "ThemeColor"; with none stored the screen stays
    // as it is.
    public void setMyTheme(Activity activity, RelativeLayout body) {
        Paper.init(activity);
        String theme_color = String.valueOf((Object) Paper.book().read("ThemeColor"));
        if (!theme_color.equals("null")) {
            body.setBackgroundColor(Color.parseColor(theme_color));
        }
    }
}
