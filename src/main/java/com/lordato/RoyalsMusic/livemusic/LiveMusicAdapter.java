/*
 * Binds a table of songs to a RecyclerView, one live_music_single_item row per table row, with the
 * name in column 0 and the image URL in column 2. Each row shows its thumbnail and name, and a tap
 * starts PlayerActivity from the given context with the whole table and the tapped index.
 */
package com.lordato.RoyalsMusic.livemusic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordato.RoyalsMusic.R;
import com.bumptech.glide.Glide;

public class LiveMusicAdapter extends RecyclerView.Adapter<LiveMusicAdapter.ViewHolder> {

    String[][] music;
    /**
     * Used both for Glide loads and for starting the player. It can be any context, not only an
     * activity.
     */
    Context context;

    public LiveMusicAdapter(Context context, String[][] music) {
        this.context = context;
        this.music = music;
    }

    @Override
    public int getItemCount() {
        // A null table makes this throw NullPointerException, while an empty table gives an empty
        // list.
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
        Glide.with(context).load(music[position][2]).into(holder.ivMusicThumb);
        holder.tvMusicName.setText(music[position][0]);

        holder.rlMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launch = new Intent(context, PlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Music", music);
                launch.putExtras(bundle);
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
                // context that is not an activity. The flag lets this adapter launch the player
                // even when it was built with an application context.
                launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launch.putExtra("Position", position);
                context.startActivity(launch);
            }
        });


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_music_single_item, parent, false);
        return new ViewHolder(view);
    }
}
