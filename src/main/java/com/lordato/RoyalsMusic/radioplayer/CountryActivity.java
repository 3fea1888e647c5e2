/*
 * Shows the stations of one country and lets the user search them by name. onCreate picks a raw
 * JSON file by the "Position" extra, reads its "station" array and copies every name into two
 * lists: channel, the full list, and channelInflated, the list the adapter shows. Typing in the
 * search box runs the filter, which rebuilds channelInflated from channel and refreshes the
 * adapter. Tapping a row finds that name's index in the full list and opens PlayerActivity with
 * that index and the raw resource id.
 */
package com.lordato.RoyalsMusic.radioplayer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordato.RoyalsMusic.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryActivity extends AppCompatActivity {
    TextView tvHeader;
    RecyclerView rvChannel;
    EditText etSearch;
    JSONArray jsonArray;
    RelativeLayout rlHome;
    Intent in;
    CountryAdapter countryAdapter;
    int pos=0;
    /**
     * Raw station files indexed by the "Position" extra; the order must match MainActivity's
     * country name and flag arrays, since that activity sends the index.
     */
    int[] country={R.raw.indiaradio,R.raw.usa,R.raw.uk,R.raw.pakistan,R.raw.italy,R.raw.nepal,R.raw.bangladesh,R.raw.srilanka,R.raw.canada,R.raw.china};
    /**
     * Every station name in file order; filtering and click lookups read this list, not the shown
     * one.
     */
    ArrayList<String> channel=new ArrayList<>();
    /**
     * Names currently shown; starts as a copy of channel and is replaced on each filter result.
     */
    ArrayList<String> channelInflated=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        rlHome=findViewById(R.id.rlHome);
        tvHeader=findViewById(R.id.tvHeader);
        rvChannel=findViewById(R.id.rvChannel);
        etSearch=findViewById(R.id.etSearch);
        rlHome.setBackground(null);
        in=getIntent();
        String st = in.getStringExtra("Country");
        // Defaults to 0, the first raw file, when the extra is missing.
        pos = in.getIntExtra("Position",0);
        tvHeader.setText(st);
        try {
            // An out-of-range pos or bad JSON lands in the empty catch below, leaving both lists
            // empty, or partly filled if the failure comes mid-loop, so the screen shows fewer or
            // no rows instead of failing.
            InputStream is = getResources().openRawResource(country[pos]);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String str = "";
            String line;
            // Lines are joined without newlines, which JSON parsing does not need.
            while ((line = reader.readLine()) != null)
                str += line;
            reader.close();
            JSONObject json = new JSONObject(str);
            jsonArray=json.getJSONArray("station");
            for(int i=0;i<jsonArray.length();i++) {
                channel.add(jsonArray.getJSONObject(i).getString("name"));
                channelInflated.add(jsonArray.getJSONObject(i).getString("name"));
            }
        }catch (Exception e){

        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit filters again with the whole box text, not just the changed part.
                filter.filter(editable.toString());
            }
        });
        rlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this screen and starts a new MainActivity.
                finish();
                startActivity(new Intent(CountryActivity.this,MainActivity.class));
            }
        });
        countryAdapter=new CountryAdapter();
        rvChannel.setLayoutManager(new LinearLayoutManager(CountryActivity.this));
        countryAdapter.notifyDataSetChanged();
        rvChannel.setAdapter(countryAdapter);
        countryAdapter.notifyDataSetChanged();

    }
    /**
     * Field initialisers run when the activity is constructed, so the filter exists before
     * onCreate attaches the text watcher.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            List<String> filteredList = new ArrayList<>();
            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(channel);
            } else {
                String filterPattern = charSequence.toString().toLowerCase(Locale.ROOT).trim();
                for (String item : channel) {
                    if (item.toLowerCase(Locale.ROOT).contains(filterPattern)) {
                        filteredList.add(item);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            channelInflated.clear();
            channelInflated.addAll((List) filterResults.values);
            countryAdapter.notifyDataSetChanged();
        }
    };

    public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> {


        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_channel_rect,parent,false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try{
                // position indexes the filtered list; if binding throws, the error is swallowed
                // and the recycled view keeps its previous text and click listener.
                String name = channelInflated.get(position);
                holder.tvChannelName.setText(name);
                holder.rlChannel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // map the filtered entry back to its index in the full station list
                        int index = 0;
                        // With duplicate names the first match wins; if no name matches, index
                        // stays 0.
                        for(int i=0;i<channel.size();i++){
                            if(name.equals(channel.get(i))){
                                index = i;
                                break;
                            }
                        }
                        Intent in = new Intent(CountryActivity.this,PlayerActivity.class);
                        in.putExtra("Pos",index);
                        // "Country" here carries the raw resource id, not the display name
                        // received in onCreate.
                        in.putExtra("Country",country[pos]);
                        startActivity(in);
                    }
                });
            }catch (Exception e){
            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the filtered list, so it shrinks and grows with the search
            // text.
            return channelInflated.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            RelativeLayout rlChannel;
            TextView tvChannelName;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvChannelName=itemView.findViewById(R.id.tvChannelName);
                rlChannel=itemView.findViewById(R.id.rlChannel);
            }
        }
    }
}
