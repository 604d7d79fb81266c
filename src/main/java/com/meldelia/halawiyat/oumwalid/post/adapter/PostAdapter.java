/*
 * Binds each post to a card row showing its title, the first image found in its HTML content and a
 * favorite star backed by the favorites table. Tapping the card opens the detail screen with the
 * post passed as JSON, and tapping the star adds or deletes the favorite row and swaps the icon.
 * The list given to the constructor is the one the adapter shows and edits, so callers fill it in
 * place and call notifyDataSetChanged. A false flag makes clearing a star drop the row from that
 * list.
 */
package com.meldelia.halawiyat.oumwalid.post.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.meldelia.halawiyat.oumwalid.R;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.AppDatabase;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Favorite;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Post;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.dao.FavoritesDao;
import com.meldelia.halawiyat.oumwalid.halawiyat.ui.activities.HalawiyatPostDetail;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostAdapter extends ArrayAdapter<Post> {

    private Context context;
    private LayoutInflater inflater;
    private FavoritesDao dao;
    /**
     * When false, clearing a post's star also removes it from the shown list; when true the row
     * stays.
     */
    private Boolean removeOnUnfavorite;

    public PostAdapter(Context context, List<Post> post, Boolean removeOnUnfavorite) {
        super(context, R.layout.row_news, post);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.removeOnUnfavorite = removeOnUnfavorite;
        this.dao = AppDatabase.getInstance(context).favoriteDao();
    }

    public String extractImageUrl(String html)
    {
        Pattern patternTag;
        Matcher matcherTag;

        String HTML_TAG_PATTERN = "<img[^>]*src=[\\\\\\\"']([^\\\\\\\"^']*)";
        patternTag = Pattern.compile(HTML_TAG_PATTERN);

        matcherTag = patternTag.matcher(html);
        String href = null;
        while (matcherTag.find()) {
            String URL_PATTERN = matcherTag.group();
            int firstIndexOfQuotes = URL_PATTERN.indexOf("src=") + 5; // +5 skips "src=" and the opening quote
            int lastIndexOfQuotes = URL_PATTERN.length();

            if (href == null) {
                href = URL_PATTERN.substring(firstIndexOfQuotes, lastIndexOfQuotes);
            }
        }
        return href;
    }

    public static class ViewHolder {
        TextView title;
        CardView cardView;
        ImageView favorite;
        ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Post post = getItem(position);
        // A new row is inflated on every call and convertView is not reused, so the holder only
        // groups this row's views.
        View rowView = inflater.inflate(R.layout.row_news, parent, false);
        final ViewHolder holder = new ViewHolder();

        holder.title = rowView.findViewById(R.id.NoticiaTitle);
        holder.title.setText(post.getTitle());

        holder.image = rowView.findViewById(R.id.postimage);
        holder.cardView = rowView.findViewById(R.id.card_view);
        holder.favorite = rowView.findViewById(R.id.favorite);

        String postpickurl = extractImageUrl(post.getContent());

        if (postpickurl!=null) {
            Picasso.get().load(postpickurl).fit().into(holder.image);
        } else {
            // Without an image the star is hidden too, so such posts cannot be favorited from this
            // list.
            holder.image.setVisibility(View.GONE);
            holder.favorite.setVisibility(View.GONE);
        }

        View.OnClickListener openDetailsListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context.getApplicationContext(), HalawiyatPostDetail.class);
                // The flag lets startActivity work when the stored context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Gson gs = new Gson();
                String json = gs.toJson(post);
                // The detail screen reads the post back from the "post" extra as Gson JSON.
                intent.putExtra("post", json);
                context.startActivity(intent);
            }
        };
        holder.cardView.setOnClickListener(openDetailsListener);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored favorite row means the post is favorited; star marks a favorite and
                // star2 a post that is not.
                if (dao.countById(post.getId()) > 0) {
                    holder.favorite.setImageResource(R.drawable.star2);
                    Favorite favorite = new Favorite();
                    favorite.setResourceId(post.getId());
                    dao.delete(favorite);
                    if(!removeOnUnfavorite) {
                        remove(post);
                        notifyDataSetChanged();
                    }
                } else {
                    holder.favorite.setImageResource(R.drawable.star);
                    Favorite favorite = new Favorite();
                    favorite.setResourceId(post.getId());
                    dao.insert(favorite);
                }
            }
        };

        // Each bind reads the favorite state from the table to set the starting icon.
        if (dao.countById(post.getId()) > 0) {
            holder.favorite.setImageResource(R.drawable.star);
        } else {
            holder.favorite.setImageResource(R.drawable.star2);

        }

        holder.favorite.setOnClickListener(onClickListener);

        return rowView;
    }
}
