/*
 * Builds the radio home screen from three horizontal lists: recently played stations read from
 * shared preferences, a fixed set of countries, and the stations of the India raw file as the
 * mostly played list. onCreate parses that file into jsonArray and turns the "Recently" preference
 * into recentlyPlayed through sharedData before attaching adapters, since the recent and mostly
 * played adapters read these fields. Tapping a country opens CountryActivity with its name and
 * index; tapping a station opens PlayerActivity with a raw resource id and a station index.
 * onRestart relaunches the activity so the lists are rebuilt when the user comes back.
 */
package com.lordato.RoyalsMusic.radioplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    ImageView ivSearch,back_btn;
    RelativeLayout rlSetting;
    RecyclerView rvCountry,rvMostlyPlayed,rvRecentlyPlayed;
    TextView tvResponse,tvRecentlyPlayed,tvNoRecentlyPlayed;
    JSONArray jsonArray;
    SharedPreferences sharedPreferences;
    /**
     * One row per recent play, {raw resource id, station index}, newest first; built by
     * sharedData.
     */
    int[][] recentlyPlayed;
    /**
     * Display names, index-aligned with countryflag and with CountryActivity's raw file array; the
     * index sent as "Position" must point at the same country in all three.
     */
    String[] country={"India","United States of America","United Kingdom","Pakistan","Italy","Nepal","Bangladesh","Sri Lanka","Canada","China"};
    int[] countryflag={R.mipmap.india,R.mipmap.usa,R.mipmap.uk,R.mipmap.pakistan,R.mipmap.italy,R.mipmap.nepal,R.mipmap.bangladesh,R.mipmap.srilanka,R.mipmap.canada,R.mipmap.china};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_radio);
        ivSearch=findViewById(R.id.ivSearch);
        rlSetting=findViewById(R.id.rlSetting);
        rvCountry=findViewById(R.id.rvCountry);
        rvMostlyPlayed=findViewById(R.id.rvMostlyPlayed);
        tvResponse=findViewById(R.id.tvResponse);
        tvRecentlyPlayed=findViewById(R.id.tvRecentlyPlayed);
        rvRecentlyPlayed=findViewById(R.id.rvRecentlyPlayed);
        tvNoRecentlyPlayed=findViewById(R.id.tvNoRecentlyPlayed);
        back_btn=findViewById(R.id.back_btn);
        AdView adView = findViewById(R.id.adView);
        new Ads().bannerAds(MainActivity.this, adView);
        new Ads().interAds(MainActivity.this);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Private preferences file whose "Recently" string sharedData parses.
        sharedPreferences=getSharedPreferences("RecentlyPlayed",MODE_PRIVATE);
        // Called outside the try below, so a malformed preference string throws straight out of
        // onCreate.
        recentlyPlayed=sharedData();
        try {
            // The mostly played list always comes from the India file; on failure the exception
            // text goes to tvResponse and jsonArray stays unset, which MostlyPlayedAdapter's item
            // count depends on.
            InputStream is = getResources().openRawResource(R.raw.indiaradio);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String str="";
            String line;
            while ((line = reader.readLine()) != null)
                str += line;
            reader.close();
            JSONObject json = new JSONObject(str);
            jsonArray=json.getJSONArray("station");
        }catch (Exception e){
            tvResponse.setText(e.toString());
        }
        RecentlyPlayedAdapter recentlyPlayedAdapter=new RecentlyPlayedAdapter();
        rvRecentlyPlayed.setLayoutManager(new LinearLayoutManager(MainActivity.this,RecyclerView.HORIZONTAL,false));
        recentlyPlayedAdapter.notifyDataSetChanged();
        CountryAdapter countryAdapter=new CountryAdapter();
        rvCountry.setLayoutManager(new LinearLayoutManager(MainActivity.this,RecyclerView.HORIZONTAL,false));

        MostlyPlayedAdapter mostlyPlayedAdapter=new MostlyPlayedAdapter();
        rvMostlyPlayed.setLayoutManager(new LinearLayoutManager(MainActivity.this,RecyclerView.HORIZONTAL,false));
        rvMostlyPlayed.setAdapter(mostlyPlayedAdapter);
        mostlyPlayedAdapter.notifyDataSetChanged();

        rvRecentlyPlayed.setAdapter(recentlyPlayedAdapter);
        recentlyPlayedAdapter.notifyDataSetChanged();

        rvCountry.setAdapter(countryAdapter);
        countryAdapter.notifyDataSetChanged();
        // An empty or missing preference yields a zero-length array, so the placeholder text
        // replaces the recent list.
        if(recentlyPlayed.length==0){
            tvNoRecentlyPlayed.setVisibility(View.VISIBLE);
            rvRecentlyPlayed.setVisibility(View.GONE);
        }
        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this,SearchActivity.class));
            }
        });
        new ThemeSetter().setMyTheme(MainActivity.this,(RelativeLayout) findViewById(R.id.rlBody));
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarting with the same intent reruns onCreate, so recentlyPlayed is re-read and the
        // lists reflect the current preference value.
        Intent in = getIntent();
        finish();
        startActivity(in);
    }

    // parses "rawId position," entries into {rawId, position} pairs, newest first
    public int[][] sharedData() {
        String str = sharedPreferences.getString("Recently", "").trim();
        ArrayList<String> words= new ArrayList<>();
        int k=0;
        // Only text ending in a comma becomes an entry: "12 3,45 0," splits into "12 3" and "45
        // 0", and a trailing piece without a comma is dropped.
        for(int i=0; i<str.length(); i++) {

            if (str.charAt(i) == ',') {
                words.add(str.substring(k,i));
                k=i+1;
            }

        }
        int[][] arr=new int[words.size()][2];
        // Filling from the last row backwards reverses order: for "12 3,45 0," arr[1] is {12,3}
        // and arr[0] is {45,0}, so the last-written entry comes first.
        k=words.size()-1;
        for(String st:words){
            // Each entry needs a space between two integers; no space makes substring throw, and
            // non-numeric text makes parseInt throw, with no catch in this method.
            int idx= st.indexOf(" ");
            arr[k][0]=Integer.parseInt(st.substring(0,idx));
            arr[k][1]=Integer.parseInt(st.substring(idx+1));
            k--;
        }

        return arr;
    }
    public class RecentlyPlayedAdapter extends RecyclerView.Adapter<RecentlyPlayedAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_channel,parent,false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder,@SuppressLint("RecyclerView") int position) {
            // Recent cards hide the country label, which the mostly played list fills in.
            holder.tvCountryName.setVisibility(View.GONE);
            try{
                // Each bind reopens and parses the raw file named by the row's stored id, since
                // recent rows can come from different countries.
                InputStream is = getResources().openRawResource(recentlyPlayed[position][0]);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
                String str = "";
                String line;
                while ((line = reader.readLine()) != null)
                    str += line;
                reader.close();
                JSONObject json = new JSONObject(str);
                JSONArray stations=json.getJSONArray("station");
                // A stored index past the end of the station array throws JSONException, caught
                // below and shown in tvResponse.
                holder.tvChannelName.setText(stations.getJSONObject(recentlyPlayed[position][1]).getString("name"));
                String url=stations.getJSONObject(recentlyPlayed[position][1]).getString("imageURL").trim();
                // Blank image URLs fall back to the bundled radio drawable instead of asking Glide
                // to load an empty string.
                if(url.length()==0){
                    Glide.with(getApplicationContext())
                            .load(R.drawable.radio_blk).into(holder.ivRadioThumb);
                }
                else{
                    Glide.with(getApplicationContext())
                            .load(url).into(holder.ivRadioThumb);
                }
                holder.rlRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent in=new Intent(MainActivity.this,PlayerActivity.class);
                        // PlayerActivity gets the tapped row's raw id and index, a flag, and the
                        // whole recent array, which goes as an int[][] because arrays are
                        // Serializable.
                        in.putExtra("Country",recentlyPlayed[position][0]);
                        in.putExtra("Pos",recentlyPlayed[position][1]);
                        in.putExtra("RecentlyPlayed",true);
                        in.putExtra("Array",recentlyPlayed);
                        startActivity(in);
                    }
                });
            }catch (Exception e){
                tvResponse.setText(e.toString());
            }
        }

        @Override
        public int getItemCount() {
            return recentlyPlayed.length;
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView ivRadioThumb;
            RelativeLayout rlRadio;
            TextView tvChannelName,tvCountryName;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivRadioThumb = itemView.findViewById(R.id.ivRadioThumb);
                rlRadio = itemView.findViewById(R.id.rlRadio);
                tvChannelName = itemView.findViewById(R.id.tvChannelName);
                tvCountryName = itemView.findViewById(R.id.tvCountryName);
            }
        }
    }
    public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.single_country,parent,false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder,@SuppressLint("RecyclerView") int position) {
            // country and countryflag are read at the same position, so both arrays must keep the
            // same length and order.
            holder.tvCountry.setText(country[position]);
            Glide.with(getApplicationContext())
                    .load(countryflag[position]).into(holder.ivCountry);
            holder.rlCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in=new Intent(MainActivity.this,CountryActivity.class);
                    // Unlike the PlayerActivity extras, "Country" here is the display name for the
                    // header, and "Position" picks CountryActivity's raw file.
                    in.putExtra("Country",country[position]);
                    in.putExtra("Position",position);
                    startActivity(in);
                }
            });

        }

        @Override
        public int getItemCount() {
            return country.length;
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView tvCountry;
            RelativeLayout rlCountry;
            ImageView ivCountry;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvCountry=itemView.findViewById(R.id.tvCountry);
                rlCountry=itemView.findViewById(R.id.rlCountry);
                ivCountry=itemView.findViewById(R.id.ivCountry);
            }
        }
    }
    public class MostlyPlayedAdapter extends RecyclerView.Adapter<MostlyPlayedAdapter.ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_channel, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            try{
                String name = jsonArray.getJSONObject(position).getString("name");
                holder.tvChannelName.setText(name);
                // The label is fixed because every row comes from the India file parsed in
                // onCreate.
                holder.tvCountryName.setText("India");
                Glide.with(getApplicationContext()).load(jsonArray.getJSONObject(position).getString("imageURL")).into(holder.ivRadioThumb);
                holder.rlRadio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // only opens the player if the station has a stream URL
                            jsonArray.getJSONObject(position).getString("streamURL");
                            Intent in = new Intent(MainActivity.this, PlayerActivity.class);
                            // The raw id and position line up because this list is the India
                            // file's station array in file order.
                            in.putExtra("Country",R.raw.indiaradio);
                            in.putExtra("Pos",position);
                            startActivity(in);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Depends on onCreate's parse having set jsonArray; each row is one station of the
            // India file.
            return jsonArray.length();
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            ImageView ivRadioThumb;
            RelativeLayout rlRadio;
            TextView tvChannelName,tvCountryName;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivRadioThumb = itemView.findViewById(R.id.ivRadioThumb);
                rlRadio = itemView.findViewById(R.id.rlRadio);
                tvChannelName = itemView.findViewById(R.id.tvChannelName);
                tvCountryName = itemView.findViewById(R.id.tvCountryName);
            }
        }
    }
}
