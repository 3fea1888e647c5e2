/*
 * Lets the user type a query, fetches the matching songs on a background task and hands the rows
 * to LiveMusicAdapter for the list. Each tap on the search icon starts its own task. When a task
 * finishes, its result replaces the list's adapter on the main thread. A failed fetch or parse
 * shows an empty list instead of keeping the earlier results.
 */
package com.lordato.RoyalsMusic.livemusic;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordato.RoyalsMusic.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches the songs API with the typed query and lists the songs through LiveMusicAdapter.
 */
public class SearchActivity extends AppCompatActivity {
    EditText etSearch;
    ImageView ivSearch;
    RecyclerView rvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_music);
        etSearch = findViewById(R.id.etSearch);
        ivSearch = findViewById(R.id.ivSearch);
        rvSearch = findViewById(R.id.rvSearch);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String query = etSearch.getText().toString().trim();
                // Blank or all-space input starts no task, so the list keeps whatever adapter it
                // already had, which is none on a fresh screen.
                if (query.length() > 0) {
                    new Search().execute(query);
                }
            }
        });
    }

    /**
     * Fetches the songs off the main thread; rows are {song, language, image, media_url} as in
     * LiveMusicActivity.jsonResp.
     */
    public class Search extends AsyncTask<String, Void, String[][]> {
        @Override
        protected String[][] doInBackground(String... query) {
            try {
                // The query is URL-encoded, so "Gym Workout" is sent as Gym+Workout. The reply
                // must be a JSON array, or readJsonFromUrl throws and the catch below takes over.
                JSONArray songs = LiveMusicActivity.readJsonFromUrl("https://songs.example/result/?query=" + URLEncoder.encode(query[0], "UTF-8") + "&lyrics=false");
                String[][] music = new String[songs.length()][4];
                for (int i = 0; i < songs.length(); i++) {
                    JSONObject json = songs.getJSONObject(i);
                    music[i][0] = json.getString("song");
                    music[i][1] = json.getString("language");
                    music[i][2] = json.getString("image");
                    music[i][3] = json.getString("media_url");
                }
                return music;
            } catch (Exception e) {
                return new String[0][4];
            }
        }

        @Override
        protected void onPostExecute(String[][] music) {
            rvSearch.setAdapter(new LiveMusicAdapter(SearchActivity.this, music));
        }
    }
}
