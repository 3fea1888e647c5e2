/*
 * Loads radio stations from a fixed set of raw JSON resources into a master list, then shows a
 * searchable list whose rows come from a second, displayed list. onCreate fills the master list,
 * copies it into the displayed list, wires the search box to the Filter and the clear button to a
 * reset, and attaches the inner adapter, which binds rows from the displayed list. Tapping a row
 * starts PlayerActivity with the station's index and the raw resource it came from. Only the
 * filter and the clear handler replace the displayed list, and both call into searchAdapter, so
 * the adapter must exist before either runs.
 */
package com.lordato.RoyalsMusic.radioplayer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordato.RoyalsMusic.R;
import com.lordato.RoyalsMusic.ThemeSetter;
import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    RecyclerView rvSearch;
    EditText etSearch;
    ImageView ivClear,back_btn;
    /**
     * Rows the adapter shows; its contents are replaced in place by the filter and the clear
     * button, never reassigned.
     */
    public ArrayList<ChannelModel> channelListInflated = new ArrayList<>();
    /**
     * Every station from every resource in country order, rebuilt by fillList and used as the
     * source for each search.
     */
    public ArrayList<ChannelModel> channelList = new ArrayList<>();
    /**
     * Raw JSON resources read in this order; each id is also stored on its stations and later sent
     * as the "Country" extra.
     */
    public int[] country = {R.raw.indiaradio, R.raw.usa,R.raw.uk,R.raw.pakistan,R.raw.italy,R.raw.nepal,R.raw.bangladesh,R.raw.srilanka,R.raw.canada,R.raw.china};
    SearchAdapter searchAdapter;

    /**
     * Reads each resource whole into one string, then turns every entry of its "station" array
     * into a ChannelModel from name, longDesc and imageURL, plus the resource id and the entry's
     * index in that array. For example, the third station in the uk file gets position 2. The list
     * is cleared first so repeated calls do not duplicate stations.
     */
    public void fillList(){
        channelList.clear();
        try {
            for (int rawId : country) {
                InputStream inputStream = getResources().openRawResource(rawId);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                String line, myjson = "";
                while ((line = bufferedReader.readLine()) != null) {
                    myjson = myjson + line;
                }
                bufferedReader.close();

                JSONObject jsonObject = new JSONObject(myjson);
                JSONArray jsonArray = jsonObject.getJSONArray("station");
                for (int position = 0; position < jsonArray.length(); position++) {
                    String name = jsonArray.getJSONObject(position).getString("name");
                    String desc = jsonArray.getJSONObject(position).getString("longDesc");
                    String imageURL = jsonArray.getJSONObject(position).getString("imageURL");
                    ChannelModel channel = new ChannelModel(name, desc, rawId, position,imageURL);
                    channelList.add(channel);
                }
            }
        }catch (Exception e){
            // One catch covers the whole loop: the first bad file or missing key stops loading,
            // stations already added stay, and the exception text is shown.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Filter runs performFiltering off the main thread and publishResults on it, so the displayed
     * list and the adapter are only touched on the UI thread.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            ArrayList<ChannelModel> filteredList = new ArrayList<>();
            // An empty or null query gives back every station.
            if(charSequence == null || charSequence.length() == 0){
                filteredList.addAll(channelList);
            }
            else{
                // Match on channel name or description, case-insensitively
                String filterPattern = charSequence.toString().toLowerCase(Locale.ROOT).trim();
                for(ChannelModel item : channelList){
                    // Only the query is trimmed and lowercased: "  Rock " becomes "rock" and
                    // matches a station named "Classic Rock".
                    if (item.channel.toLowerCase(Locale.ROOT).contains(filterPattern) || item.description.toLowerCase(Locale.ROOT).contains(filterPattern)){
                        filteredList.add(item);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Clearing and refilling keeps the same list object the adapter reads from.
            channelListInflated.clear();
            channelListInflated.addAll((ArrayList<ChannelModel>)filterResults.values);
            searchAdapter.notifyDataSetChanged();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_radio);
        etSearch = findViewById(R.id.etSearch);
        rvSearch = findViewById(R.id.rvSearch);
        ivClear = findViewById(R.id.ivClear);
        back_btn = findViewById(R.id.back_btn);
        fillList();
        // The screen starts with all stations shown before any query.
        channelListInflated.addAll(channelList);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires afterTextChanged and queues an empty-query filter;
                // the lines below show the full list at once without waiting for it.
                etSearch.setText("");
                channelListInflated.clear();
                channelListInflated.addAll(channelList);
                searchAdapter.notifyDataSetChanged();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter.filter(editable.toString());
            }
        });

        searchAdapter = new SearchAdapter();
        rvSearch.setAdapter(searchAdapter);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter.notifyDataSetChanged();

        new ThemeSetter().setMyTheme(SearchActivity.this,(RelativeLayout)findViewById(R.id.rlBody));
    }


    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder>{
        public class ViewHolder extends RecyclerView.ViewHolder{
            TextView tvChannelName,tvChannelDesc;
            ImageView ivRadioIcon;
            RelativeLayout rlChannel;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvChannelName = itemView.findViewById(R.id.tvChannelName);
                tvChannelDesc = itemView.findViewById(R.id.tvChannelDesc);
                ivRadioIcon = itemView.findViewById(R.id.ivRadioIcon);
                rlChannel = itemView.findViewById(R.id.rlChannel);
            }
        }

        @NonNull
        @Override
        public SearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_search_channel, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.tvChannelName.setText(channelListInflated.get(position).channel);
            holder.tvChannelDesc.setText(channelListInflated.get(position).description);
            // An empty URL falls back to the bundled radio drawable instead of a network load.
            if (channelListInflated.get(position).imageURL.length()>0)
                Glide.with(getApplicationContext()).load(channelListInflated.get(position).imageURL).into(holder.ivRadioIcon);
            else
                Glide.with(getApplicationContext()).load(R.drawable.radio_blk).into(holder.ivRadioIcon);

            // The click reads the displayed list at the bound position when tapped, so it follows
            // whatever list is current at that moment.
            holder.rlChannel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SearchActivity.this,PlayerActivity.class);
                    // Pos is the index within the station's source file, not the row index; with
                    // the resource id in Country the pair locates the entry in that file.
                    intent.putExtra("Pos",channelListInflated.get(position).position);
                    intent.putExtra("Country",channelListInflated.get(position).country);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return channelListInflated.size();
        }
    }
}
