/*
 * Shows video titles from a list of VideoLibraryPojo in a RecyclerView, one card per item. Tapping
 * a card starts YouTubeActivity and passes that item's source id in the "youTubeSourceId" extra.
 * The list is held by reference, and the item count follows its size.
 */
package com.ralnetor.powerhouse.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnetor.powerhouse.R;
import com.ralnetor.powerhouse.pojoclass.VideoLibraryPojo;
import com.ralnetor.powerhouse.videoLibraray.YouTubeActivity;

import java.util.ArrayList;

public class VideoLibraryAdapter extends RecyclerView.Adapter<VideoLibraryAdapter.ViewHolder> {
    private Context context;
    private ArrayList<VideoLibraryPojo> videoLibraryPojoArrayList;

    public VideoLibraryAdapter(Context context, ArrayList<VideoLibraryPojo> videoLibraryPojoArrayList) {
        this.context = context;
        this.videoLibraryPojoArrayList = videoLibraryPojoArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row's own layout_* attributes get no parent to apply them, so the
        // card uses RecyclerView's default params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_library, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.textViewVideoName.setText(videoLibraryPojoArrayList.get(position).getTittle());
        // A new listener is set on every bind, so a recycled card always opens the video for the
        // position it was last bound to.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, YouTubeActivity.class);
                // The source id is read from the list when the card is clicked, not when it is
                // bound, so it reflects the list's contents at click time.
                String sourceID = videoLibraryPojoArrayList.get(position).getSourceId();

                intent.putExtra("youTubeSourceId", sourceID);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoLibraryPojoArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textViewVideoName;
        private CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewVideoName = (TextView) itemView.findViewById(R.id.textViewVideoName);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
        }
    }
}
