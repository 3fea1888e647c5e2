/*
 * Builds a screen of six song lists, each filled from a JSON array fetched from one of the query
 * URLs in url. onCreate binds the views and starts Loaddata, whose background thread runs
 * jsonResp. jsonResp fetches the six URLs one after another, copies at most five entries of each
 * into a four-column string table, and posts that table to the UI thread, where a new adapter is
 * attached to the matching RecyclerView. The six inner adapters share one row layout and one
 * behaviour: each row shows a thumbnail and a song name, and a tap opens PlayerActivity with the
 * whole table and the tapped index. The progress bar is hidden once fetching ends, whether all
 * sections loaded or fetching stopped at an error.
 */
package com.lordato.RoyalsMusic.livemusic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordato.RoyalsMusic.Ads;
import com.lordato.RoyalsMusic.R;
import com.lordato.RoyalsMusic.ThemeSetter;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveMusicActivity extends AppCompatActivity {

    /**
     * One list per section, filled in url order: index 0 feeds rvLatestSong, 1 rvTopInternational,
     * 2 rvTopBollywood, 3 rvTopPunjabi, 4 rvTopSouth and 5 rvWorkout. All are assigned in onCreate
     * before Loaddata starts, because the tasks jsonResp posts to the UI thread read these fields.
     */
    RecyclerView rvLatestSong, rvTopInternational, rvTopBollywood, rvTopPunjabi, rvTopSouth, rvWorkout;
    /**
     * Visible while loading; jsonResp hides it as its last step, after both the success path and
     * the failure path.
     */
    ProgressBar pb;
    ImageView ivBack;
    ImageView ivSearch;
    /**
     * Read by jsonResp at fixed indexes, so the array must keep six entries in section order. Each
     * response is parsed as a JSON array of song objects with song, language, image and media_url
     * keys.
     */
    String[] url = {"https://songs.example/result/?query=latest%20indian%20songs&lyrics=false", "https://songs.example/result/?query=top%20hollywood%20songs%202024&lyrics=false", "https://songs.example/result/?query=top%20bollywood%202024&lyrics=false", "https://songs.example/result/?query=punjabi%20songs%202024&lyrics=false", "https://songs.example/result/?query=top-south-indian&lyrics=false", "https://songs.example/result/?query=gym%20workout&lyrics=false"};

    /**
     * Drains the reader into one string. read() returns one UTF-16 char per call as an int, or -1
     * at the end of the stream, so the cast keeps each char unchanged. An empty stream gives an
     * empty string, which the JSONArray constructor then rejects.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    /**
     * A blocking network call: opens the URL, decodes the whole body as UTF-8 and parses it as one
     * JSON array. A body whose top level is not an array throws JSONException, and connection or
     * read failures throw IOException. Android rejects network access on the main thread, so this
     * must run on a background thread, as it does under Loaddata.
     */
    public static JSONArray readJsonFromUrl(String url) throws IOException, JSONException {
        InputStream is = new URL(url).openStream();
        try {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            return new JSONArray(readAll(rd));
        } finally {
            // Runs whether parsing returned or threw, so the connection's stream is closed on
            // every path.
            is.close();
        }
    }

    /**
     * Runs on Loaddata's background thread. The sections are fetched strictly in turn, so each
     * list appears as soon as its own response is parsed while the next request is still pending.
     * The six blocks differ only in the URL index, the table and the adapter they use.
     */
    public void jsonResp(String[] url) {
        // Each row holds song, language, image and media_url
        // A table has a row for each song of its response, at most five.
        String[][] LatestResp;
        String[][] TopInternationalResp;
        String[][] TopBollywoodResp;
        String[][] TopPunjabiResp;
        String[][] TopSouthResp;
        String[][] WorkoutResp;
        // Each array is assigned once, so the lambdas can capture them.

        try {
            JSONArray jsonArray_Latest = readJsonFromUrl(url[0]);
            // Caps the table at five rows. An array of 8 entries gives 5 rows, 3 entries give 3
            // rows, and an empty array gives a zero-row table, which the adapter shows as an empty
            // list.
            LatestResp = new String[Math.min(jsonArray_Latest.length(), 5)][4];

            // Entries are copied in response order, entry i into row i, until the table is full.
            for (int i = 0; i < LatestResp.length; i++) {
                // getJSONObject and getString throw JSONException when an entry is not an object
                // or one of the four keys is absent. Such an exception skips this section's
                // adapter and every later section, through the catch at the end of the try block.
                JSONObject json = jsonArray_Latest.getJSONObject(i);
                LatestResp[i][0] = json.getString("song");
                LatestResp[i][1] = json.getString("language");
                LatestResp[i][2] = json.getString("image");
                LatestResp[i][3] = json.getString("media_url");
            }

            // A RecyclerView and its adapter may only be touched on the UI thread, so the finished
            // table is handed over through runOnUiThread. The table is not written again after it
            // is posted, so the adapter sees complete rows.
            runOnUiThread(() -> {
                LatestSongAdapter songAdapter = new LatestSongAdapter(LatestResp);
                rvLatestSong.setLayoutManager(new LinearLayoutManager(LiveMusicActivity.this, LinearLayoutManager.VERTICAL, false));
                rvLatestSong.setAdapter(songAdapter);
                songAdapter.notifyDataSetChanged();

            });

            // Same steps as the first section, reading url[1] into rvTopInternational.
            JSONArray jsonArray_TopInternational = readJsonFromUrl(url[1]);
            TopInternationalResp = new String[Math.min(jsonArray_TopInternational.length(), 5)][4];

            for (int i = 0; i < TopInternationalResp.length; i++) {
                JSONObject json = jsonArray_TopInternational.getJSONObject(i);
                TopInternationalResp[i][0] = json.getString("song");
                TopInternationalResp[i][1] = json.getString("language");
                TopInternationalResp[i][2] = json.getString("image");
                TopInternationalResp[i][3] = json.getString("media_url");
            }

            runOnUiThread(() -> {
                TopInternationalAdapter songAdapter = new TopInternationalAdapter(TopInternationalResp);
                rvTopInternational.setLayoutManager(new LinearLayoutManager(LiveMusicActivity.this, LinearLayoutManager.VERTICAL, false));
                rvTopInternational.setAdapter(songAdapter);
                songAdapter.notifyDataSetChanged();

            });


            // Same steps again, reading url[2] into rvTopBollywood.
            JSONArray jsonArray_TopBollywood = readJsonFromUrl(url[2]);
            TopBollywoodResp = new String[Math.min(jsonArray_TopBollywood.length(), 5)][4];

            for (int i = 0; i < TopBollywoodResp.length; i++) {
                JSONObject json = jsonArray_TopBollywood.getJSONObject(i);
                TopBollywoodResp[i][0] = json.getString("song");
                TopBollywoodResp[i][1] = json.getString("language");
                TopBollywoodResp[i][2] = json.getString("image");
                TopBollywoodResp[i][3] = json.getString("media_url");
            }

            runOnUiThread(() -> {
                TopBollywoodAdapter songAdapter = new TopBollywoodAdapter(TopBollywoodResp);
                rvTopBollywood.setLayoutManager(new LinearLayoutManager(LiveMusicActivity.this, LinearLayoutManager.VERTICAL, false));
                rvTopBollywood.setAdapter(songAdapter);
                songAdapter.notifyDataSetChanged();

            });

            // Same steps again, reading url[3] into rvTopPunjabi.
            JSONArray jsonArray_TopPunjabi = readJsonFromUrl(url[3]);
            TopPunjabiResp = new String[Math.min(jsonArray_TopPunjabi.length(), 5)][4];

            for (int i = 0; i < TopPunjabiResp.length; i++) {
                JSONObject json = jsonArray_TopPunjabi.getJSONObject(i);
                TopPunjabiResp[i][0] = json.getString("song");
                TopPunjabiResp[i][1] = json.getString("language");
                TopPunjabiResp[i][2] = json.getString("image");
                TopPunjabiResp[i][3] = json.getString("media_url");
            }

            runOnUiThread(() -> {
                TopPunjabiAdapter songAdapter = new TopPunjabiAdapter(TopPunjabiResp);
                rvTopPunjabi.setLayoutManager(new LinearLayoutManager(LiveMusicActivity.this, LinearLayoutManager.VERTICAL, false));
                rvTopPunjabi.setAdapter(songAdapter);
                songAdapter.notifyDataSetChanged();

            });

            // Same steps again, reading url[4] into rvTopSouth.
            JSONArray jsonArray_TopSouth = readJsonFromUrl(url[4]);
            TopSouthResp = new String[Math.min(jsonArray_TopSouth.length(), 5)][4];

            for (int i = 0; i < TopSouthResp.length; i++) {
                JSONObject json = jsonArray_TopSouth.getJSONObject(i);
                TopSouthResp[i][0] = json.getString("song");
                TopSouthResp[i][1] = json.getString("language");
                TopSouthResp[i][2] = json.getString("image");
                TopSouthResp[i][3] = json.getString("media_url");
            }

            runOnUiThread(() -> {
                TopSouthAdapter songAdapter = new TopSouthAdapter(TopSouthResp);
                rvTopSouth.setLayoutManager(new LinearLayoutManager(LiveMusicActivity.this, LinearLayoutManager.VERTICAL, false));
                rvTopSouth.setAdapter(songAdapter);
                songAdapter.notifyDataSetChanged();

            });


            // Same steps again, reading url[5] into rvWorkout.
            JSONArray jsonArray_Workout = readJsonFromUrl(url[5]);
            WorkoutResp = new String[Math.min(jsonArray_Workout.length(), 5)][4];

            for (int i = 0; i < WorkoutResp.length; i++) {
                JSONObject json = jsonArray_Workout.getJSONObject(i);
                WorkoutResp[i][0] = json.getString("song");
                WorkoutResp[i][1] = json.getString("language");
                WorkoutResp[i][2] = json.getString("image");
                WorkoutResp[i][3] = json.getString("media_url");
            }

            runOnUiThread(() -> {
                WorkoutAdapter songAdapter = new WorkoutAdapter(WorkoutResp);
                rvWorkout.setLayoutManager(new LinearLayoutManager(LiveMusicActivity.this, LinearLayoutManager.VERTICAL, false));
                rvWorkout.setAdapter(songAdapter);
                songAdapter.notifyDataSetChanged();

            });

        } catch (Exception ignored) {
        }


        // This lies outside the try block, so it runs both after all six sections are posted and
        // after the first exception. Sections posted before a failure stay visible, and later
        // sections never get an adapter.
        runOnUiThread(() -> pb.setVisibility(View.GONE));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_live_music);

        rvLatestSong = findViewById(R.id.rvLatestSong);
        rvTopInternational = findViewById(R.id.rvTopInternational);
        rvTopBollywood = findViewById(R.id.rvTopBollywood);
        rvTopPunjabi = findViewById(R.id.rvTopPunjabi);
        rvTopSouth = findViewById(R.id.rvTopSouth);
        rvWorkout = findViewById(R.id.rvWorkout);
        pb = findViewById(R.id.pb);
        ivBack = findViewById(R.id.ivBack);
        ivSearch = findViewById(R.id.ivSearch);

        new Ads().interAds(LiveMusicActivity.this);

        // Starts the background fetch. Until jsonResp posts its results, the lists stay empty and
        // the progress bar stays visible.
        new Loaddata().execute();

        // The back icon finishes this activity and returns to the previous screen in the task.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveMusicActivity.this.finish();
            }
        });

        // The search icon opens SearchActivity on top of this screen, which stays in the back
        // stack with any lists it has already loaded.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LiveMusicActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        // The cast requires rlBody in activity_live_music to be a RelativeLayout; the theme is
        // applied after the listeners are set.
        new ThemeSetter().setMyTheme(this, (RelativeLayout) findViewById(R.id.rlBody));

    }

    /**
     * A raw AsyncTask whose only job is to move jsonResp off the UI thread. It returns null and
     * defines no onPostExecute, because jsonResp posts its own UI updates and hides the progress
     * bar itself. As an inner class, it holds a reference to this activity while it runs.
     */
    public class Loaddata extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            jsonResp(url);
            return null;
        }
    }

    /**
     * Binds the latest-songs table to rvLatestSong. Columns are read as 0 for the song name and 2
     * for the image URL, and a tap hands the whole table to the player.
     */
    public class LatestSongAdapter extends RecyclerView.Adapter<LatestSongAdapter.ViewHolder> {

        /**
         * Table of at most five rows of four strings. It is not modified after construction, so
         * bound positions stay valid for the life of the adapter.
         */
        String[][] music;

        public LatestSongAdapter(String[][] music) {
            this.music = music;
        }

        @Override
        public int getItemCount() {
            // One item per table row; zero when the response array was empty.
            return music.length;
        }

        /**
         * Caches the three views of live_music_single_item so each bind skips the lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivMusicThumb;
            TextView tvMusicName;
            RelativeLayout rlMusic;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivMusicThumb = itemView.findViewById(R.id.ivMusicThumb);
                tvMusicName = itemView.findViewById(R.id.tvMusicName);
                rlMusic = itemView.findViewById(R.id.rlMusic);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Glide is bound to the application context, so the image request is not tied to this
            // activity's lifecycle.
            Glide.with(getApplicationContext()).load(music[position][2]).into(holder.ivMusicThumb);
            holder.tvMusicName.setText(music[position][0]);

            // A new listener is set on every bind and replaces the one left on a recycled row, so
            // a tap always uses the position bound last.
            holder.rlMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent launch = new Intent(getApplicationContext(), PlayerActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole table travels under the Music key, with the tapped row index under
                    // Position, so the player receives every row of the section. A String[][] is
                    // Serializable, which lets it go into the Bundle.
                    bundle.putSerializable("Music", music);
                    launch.putExtras(bundle);
                    launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launch.putExtra("Position", position);
                    startActivity(launch);
                }
            });


        }

        @NonNull
        @Override
        public LatestSongAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against the parent so the row gets the parent's layout params, but with
            // attachToRoot false, because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_music_single_item, parent, false);
            return new LatestSongAdapter.ViewHolder(view);
        }
    }


    /**
     * Same as LatestSongAdapter, but bound to the url[1] table shown in rvTopInternational.
     */
    public class TopInternationalAdapter extends RecyclerView.Adapter<TopInternationalAdapter.ViewHolder> {

        String[][] music;

        public TopInternationalAdapter(String[][] music) {
            this.music = music;
        }

        @Override
        public int getItemCount() {
            return music.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivMusicThumb;
            TextView tvMusicName;
            RelativeLayout rlMusic;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivMusicThumb = itemView.findViewById(R.id.ivMusicThumb);
                tvMusicName = itemView.findViewById(R.id.tvMusicName);
                rlMusic = itemView.findViewById(R.id.rlMusic);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            Glide.with(getApplicationContext()).load(music[position][2]).into(holder.ivMusicThumb);
            holder.tvMusicName.setText(music[position][0]);

            holder.rlMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent launch = new Intent(getApplicationContext(), PlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Music", music);
                    launch.putExtras(bundle);
                    launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Position is the bind-time index into this adapter's own table, not into any
                    // other section's table.
                    launch.putExtra("Position", position);
                    startActivity(launch);
                }
            });


        }

        @NonNull
        @Override
        public TopInternationalAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_music_single_item, parent, false);
            return new TopInternationalAdapter.ViewHolder(view);
        }
    }

    /**
     * Same as LatestSongAdapter, but bound to the url[2] table shown in rvTopBollywood.
     */
    public class TopBollywoodAdapter extends RecyclerView.Adapter<TopBollywoodAdapter.ViewHolder> {

        String[][] music;

        public TopBollywoodAdapter(String[][] music) {
            this.music = music;
        }

        @Override
        public int getItemCount() {
            return music.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivMusicThumb;
            TextView tvMusicName;
            RelativeLayout rlMusic;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivMusicThumb = itemView.findViewById(R.id.ivMusicThumb);
                tvMusicName = itemView.findViewById(R.id.tvMusicName);
                rlMusic = itemView.findViewById(R.id.rlMusic);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            Glide.with(getApplicationContext()).load(music[position][2]).into(holder.ivMusicThumb);
            holder.tvMusicName.setText(music[position][0]);

            holder.rlMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent launch = new Intent(getApplicationContext(), PlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Music", music);
                    launch.putExtras(bundle);
                    launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launch.putExtra("Position", position);
                    startActivity(launch);
                }
            });


        }

        @NonNull
        @Override
        public TopBollywoodAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_music_single_item, parent, false);
            return new TopBollywoodAdapter.ViewHolder(view);
        }
    }

    /**
     * Same as LatestSongAdapter, but bound to the url[3] table shown in rvTopPunjabi.
     */
    public class TopPunjabiAdapter extends RecyclerView.Adapter<TopPunjabiAdapter.ViewHolder> {

        String[][] music;

        public TopPunjabiAdapter(String[][] music) {
            this.music = music;
        }

        @Override
        public int getItemCount() {
            return music.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivMusicThumb;
            TextView tvMusicName;
            RelativeLayout rlMusic;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivMusicThumb = itemView.findViewById(R.id.ivMusicThumb);
                tvMusicName = itemView.findViewById(R.id.tvMusicName);
                rlMusic = itemView.findViewById(R.id.rlMusic);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            Glide.with(getApplicationContext()).load(music[position][2]).into(holder.ivMusicThumb);
            holder.tvMusicName.setText(music[position][0]);

            holder.rlMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent launch = new Intent(getApplicationContext(), PlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Music", music);
                    launch.putExtras(bundle);
                    launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launch.putExtra("Position", position);
                    startActivity(launch);
                }
            });


        }

        @NonNull
        @Override
        public TopPunjabiAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_music_single_item, parent, false);
            return new TopPunjabiAdapter.ViewHolder(view);
        }
    }

    /**
     * Same as LatestSongAdapter, but bound to the url[4] table shown in rvTopSouth.
     */
    public class TopSouthAdapter extends RecyclerView.Adapter<TopSouthAdapter.ViewHolder> {

        String[][] music;

        public TopSouthAdapter(String[][] music) {
            this.music = music;
        }

        @Override
        public int getItemCount() {
            return music.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivMusicThumb;
            TextView tvMusicName;
            RelativeLayout rlMusic;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivMusicThumb = itemView.findViewById(R.id.ivMusicThumb);
                tvMusicName = itemView.findViewById(R.id.tvMusicName);
                rlMusic = itemView.findViewById(R.id.rlMusic);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            Glide.with(getApplicationContext()).load(music[position][2]).into(holder.ivMusicThumb);
            holder.tvMusicName.setText(music[position][0]);

            holder.rlMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent launch = new Intent(getApplicationContext(), PlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Music", music);
                    launch.putExtras(bundle);
                    launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launch.putExtra("Position", position);
                    startActivity(launch);
                }
            });


        }

        @NonNull
        @Override
        public TopSouthAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_music_single_item, parent, false);
            return new TopSouthAdapter.ViewHolder(view);
        }
    }

    /**
     * Same as LatestSongAdapter, but bound to the url[5] table shown in rvWorkout.
     */
    public class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.ViewHolder> {

        String[][] music;

        public WorkoutAdapter(String[][] music) {
            this.music = music;
        }

        @Override
        public int getItemCount() {
            return music.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivMusicThumb;
            TextView tvMusicName;
            RelativeLayout rlMusic;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivMusicThumb = itemView.findViewById(R.id.ivMusicThumb);
                tvMusicName = itemView.findViewById(R.id.tvMusicName);
                rlMusic = itemView.findViewById(R.id.rlMusic);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Reads the same columns as the other adapters: 2 for the image URL and 0 for the
            // displayed name.
            Glide.with(getApplicationContext()).load(music[position][2]).into(holder.ivMusicThumb);
            holder.tvMusicName.setText(music[position][0]);

            holder.rlMusic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent launch = new Intent(getApplicationContext(), PlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Music", music);
                    launch.putExtras(bundle);
                    launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launch.putExtra("Position", position);
                    startActivity(launch);
                }
            });


        }

        @NonNull
        @Override
        public WorkoutAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_music_single_item, parent, false);
            return new WorkoutAdapter.ViewHolder(view);
        }
    }
}
