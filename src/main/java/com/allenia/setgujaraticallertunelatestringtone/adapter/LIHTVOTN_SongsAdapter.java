/*
 * Adapter for a list of audio clips bundled as assets. Each row has a play/pause control, a
 * favourite toggle backed by LIHTVOTN_DatabaseHelper and a set button that reports to the click
 * listener. One MediaPlayer is shared by all rows. Which row plays is kept in each item's
 * isPlaying flag. Tapping a new row moves that flag, pauses the player and rebinds the list, and
 * the rebind of the flagged row starts the song through playSong. The host should call pause or
 * destroy so audio stops with the screen.
 */
package com.allenia.setgujaraticallertunelatestringtone.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenia.setgujaraticallertunelatestringtone.R;
import com.allenia.setgujaraticallertunelatestringtone.model.LIHTVOTN_Ringtone;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_DatabaseHelper;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_RVClickListener;
import com.allenia.setgujaraticallertunelatestringtone.utils.LIHTVOTN_Ui;

import java.util.ArrayList;

public class LIHTVOTN_SongsAdapter extends RecyclerView.Adapter<LIHTVOTN_SongsAdapter.CategoryHolder> {

    Context mContext;
    ArrayList<LIHTVOTN_Ringtone> songList = new ArrayList<>();
    LIHTVOTN_DatabaseHelper dbHelper;
    public LIHTVOTN_RVClickListener clickListener;
    MediaPlayer mp;
    // position of the item whose song was last started, -1 if none
    int previousPosition = -1;
    /**
     * Row backgrounds are picked by position modulo the array length, so position 7 gets 7 % 6 =
     * 1, the second drawable.
     */
    int[] bg = {R.drawable.first, R.drawable.second, R.drawable.third
    ,R.drawable.fourth, R.drawable.fifth, R.drawable.sixth};


    public LIHTVOTN_SongsAdapter(Context mContext, ArrayList<LIHTVOTN_Ringtone> songList, LIHTVOTN_RVClickListener clickListener) {
        this.mContext = mContext;
        this.songList = songList;
        this.clickListener = clickListener;
        // One helper is created per adapter, and every favourite check and toggle goes through it.
        dbHelper = new LIHTVOTN_DatabaseHelper(mContext);
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lihtvotn_rv_songs, parent, false);
        final CategoryHolder holder = new CategoryHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryHolder holder, final int position) {

        final String path = songList.get(position).getPath();
        String name = songList.get(position).getName();
        String duration = songList.get(position).getDuration();
        boolean isPlaying = songList.get(position).isPlaying();

        // Cycles the six backgrounds, so rows 0 and 6 look the same.
        holder.ivBg.setImageResource(bg[position % bg.length]);

        // The thumb is not selected while its row plays and selected when idle. Comparing with
        // previousPosition keeps a rebind of the already playing row, for example after
        // notifyDataSetChanged or scrolling, from restarting its song.
        if (isPlaying){
            if (previousPosition != position){
                playSong(path, holder.ivThumb);
            }
            previousPosition = position;
            holder.ivThumb.setSelected(false);
        }else {
            holder.ivThumb.setSelected(true);
        }

        // The favourite icon is recomputed from the database on every bind, keyed by the clip
        // path.
        if (dbHelper.isExists(path)){
            holder.ivFav.setSelected(true);
        }else {
            holder.ivFav.setSelected(false);
        }
        holder.tvLyrics.setText(name);
        holder.tvDuration.setText(duration);

        holder.relativePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap on the current row only pauses or resumes the shared player, keeping its
                // playback position.
                if (previousPosition == position){
                    if (mp != null){
                        if (mp.isPlaying()){
                            holder.ivThumb.setSelected(true);
                            mp.pause();
                        }else {
                            holder.ivThumb.setSelected(false);
                            mp.start();
                        }
                    }

                }else {
                    try {
                        // When previousPosition is -1 no row has played yet, so there is no flag
                        // to clear.
                        if (previousPosition >= 0){
                            songList.get(previousPosition).setPlaying(false);
                        }
                    }catch (Exception e){}

                    songList.get(position).setPlaying(true);
                    // The old song is paused before the rebind. notifyDataSetChanged then rebinds
                    // every visible row, and the newly flagged row reaches playSong in
                    // onBindViewHolder.
                    pause();
                    notifyDataSetChanged();
                }

            }
        });

        holder.ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database is asked again on each tap rather than trusting the icon, so the
                // toggle follows the stored state.
                if (dbHelper.isExists(path)){
                    holder.ivFav.setSelected(false);
                    dbHelper.delete(path);
                }else {
                    dbHelper.insert(songList.get(position));
                    holder.ivFav.setSelected(true);
                }
            }
        });
        holder.ivSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is paused before the listener runs, and the thumb is flipped to idle to
                // match.
                if (mp != null){
                    if (mp.isPlaying()){
                        holder.ivThumb.setSelected(true);
                        mp.pause();
                    }
                }
                clickListener.onItemClick(position, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Caches the row's views. It sizes them once, when the holder is created, instead of on every
     * bind.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearMain;
        private RelativeLayout relativePlay;
        private ImageView ivBg;
        private ImageView ivThumb;
        private TextView tvLyrics;
        private TextView tvDuration;
        private ImageView ivFav;
        private ImageView ivSet;

        public CategoryHolder(View itemView) {
            super(itemView);
            linearMain = itemView.findViewById(R.id.linear_main);
            relativePlay = itemView.findViewById(R.id.relative_play);
            ivBg = itemView.findViewById(R.id.iv_bg);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            tvLyrics = itemView.findViewById(R.id.tv_lyrics);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            ivFav = itemView.findViewById(R.id.iv_fav);
            ivSet = itemView.findViewById(R.id.iv_set);

            // The numbers are passed as they stand to LIHTVOTN_Ui.setHeightWidth and setPadding,
            // which turn them into real sizes for this context.
            LIHTVOTN_Ui.setHeightWidth(mContext, linearMain, 1066, 265);

            LIHTVOTN_Ui.setPadding(mContext, linearMain, 17, 15, 22, 22);

            LIHTVOTN_Ui.setHeightWidth(mContext, relativePlay, 228, 228);

            LIHTVOTN_Ui.setHeightWidth(mContext, ivBg, 128, 128);
            LIHTVOTN_Ui.setHeightWidth(mContext, ivThumb, 100, 100);

            LIHTVOTN_Ui.setHeightWidth(mContext, ivFav, 100, 228);
            LIHTVOTN_Ui.setHeightWidth(mContext, ivSet, 100, 228);
        }
    }


    /**
     * Plays an asset-relative path through a newly created player, releasing the previous one.
     * Offset and length are passed because the asset lives inside the package file. prepare()
     * blocks the calling thread. On any failure it only logs, and the icon is left unchanged.
     */
    public void playSong(String path, ImageView ivPlayPause) {
        if (mp != null) {
            mp.release();
        }
        // A fresh player is made for each song, so mp always refers to the most recently started
        // clip.
        mp = new MediaPlayer();

        try {
            if (mp.isPlaying()) {
                mp.stop();
                mp.reset();
            } else {
                mp.reset();
            }
            AssetFileDescriptor descriptor = mContext.getAssets().openFd(path);
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mp.prepare();
            mp.start();

            // When the clip ends, the icon given at start returns to the idle, selected state.
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ivPlayPause.setSelected(true);
                }
            });

        } catch (Exception e) {
            Log.d("MPPPPPP", "playSong: "+e.toString());
        }

    }

    /**
     * Stops and releases the shared player so that no audio keeps running once the list is
     * discarded.
     */
    public void destroy() {
        if (mp != null) {
            mp.stop();
            mp.release();
        }
    }

    /**
     * Does nothing when no song has started or the player is already paused. A later tap on the
     * same row resumes from where it stopped.
     */
    public void pause() {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.pause();
            }
        }
    }
}
