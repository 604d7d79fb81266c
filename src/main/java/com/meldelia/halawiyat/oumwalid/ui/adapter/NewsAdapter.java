/*
 * Binds posts to news rows. Each row shows the title, the first image found in the post's HTML,
 * and a star that toggles the post's favorite record in the database. Tapping the card opens
 * PostDetail with the post as JSON. With keepOnUnsave false, unsaving a post also removes it from
 * the adapter's list.
 */
package com.meldelia.halawiyat.oumwalid.ui.adapter;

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
import com.meldelia.halawiyat.oumwalid.webview.data.AppDatabase;
import com.meldelia.halawiyat.oumwalid.webview.data.dao.FavoriteDao;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Favorite;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Post;
import com.meldelia.halawiyat.oumwalid.webview.ui.activities.PostDetail;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsAdapter extends ArrayAdapter<Post> {
    private LayoutInflater inflater;
    private Context context;
    private FavoriteDao favoriteDao;
    /**
     * False removes the row as soon as its post is unsaved; true leaves the row with the empty
     * star.
     */
    private  Boolean keepOnUnsave;

    public NewsAdapter(Context context, List<Post> objects, Boolean keepOnUnsave) {
        super(context, R.layout.row_news, objects);
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.keepOnUnsave = keepOnUnsave;
        // This DAO is queried synchronously from getView and from the click handlers, on the UI
        // thread.
        this.favoriteDao = AppDatabase.getInstance(context).favoriteDao();
    }

    public String extractImageUrl(String html) {
        Pattern imagePattern = Pattern.compile("<img[^>]*src=[\\\\\\\"']([^\\\\\\\"^']*)");

        Matcher imageMatcher = imagePattern.matcher(html);
        String firstImg = null;
        while (imageMatcher.find()) {
            String imgElem = imageMatcher.group(); //Get matched img element
            // Adding 5 skips the four characters of src= and the opening quote.
            int srcPosition = imgElem.indexOf("src=")+5; //Get index to start of link
            // Later matches are still scanned but ignored.
            if (firstImg == null) //Keep only the first link
                firstImg = imgElem.substring(srcPosition, imgElem.length());
        }
        return firstImg;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Post post = getItem(position);

        View item = inflater.inflate(R.layout.row_news, parent, false);

        // create a new "Holder" with subviews
        final ViewHolder holder = new ViewHolder();
        holder.title = item.findViewById(R.id.NoticiaTitle);
        holder.title.setText(post.getTitle());
        holder.postImage = item.findViewById(R.id.postimage);
        holder.card = item.findViewById(R.id.card_view);
        holder.favoriteIcon = item.findViewById(R.id.favorite);

        final String first_image = extractImageUrl(post.getContent());
        // A post with no image loses both its image and its star in this row.
        if (first_image != null) {
            Picasso.get().load(first_image).fit().into(holder.postImage);
        }
        else {
            holder.postImage.setVisibility(View.GONE);
            holder.favoriteIcon.setVisibility(View.GONE);
        }

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context.getApplicationContext(), PostDetail.class);
                // Allows an Activity to start from a context that may not itself be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The whole post is sent as a Gson JSON string under the extra key post.
                intent.putExtra("post", new com.google.gson.Gson().toJson(post));
                context.startActivity(intent);
            }
        };
        holder.card.setOnClickListener(onClickListener);

        View.OnClickListener favOnclickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read again on each click, so the toggle follows the stored state: a
                // saved post is deleted and shows star2, and an unsaved one is inserted and shows
                // star.
                if(favoriteDao.countFavorite(post.getId()) > 0){
                    holder.favoriteIcon.setImageResource(R.drawable.star2);
                    Favorite favorite = new Favorite();
                    favorite.setId(post.getId());
                    favoriteDao.deleteFavorite(favorite);
                    if (!keepOnUnsave) {
                        // ArrayAdapter.remove changes the list given to the constructor, which is
                        // the fragment's own list.
                        remove(post);
                        notifyDataSetChanged();
                    }
                }
                else {
                    holder.favoriteIcon.setImageResource(R.drawable.star);
                    Favorite favorite = new Favorite();
                    favorite.setId(post.getId());
                    favoriteDao.insertFavorite(favorite);
                }
            }
        };

        // Starting icon: star for a saved post, star2 for an unsaved one.
        if(favoriteDao.countFavorite(post.getId()) > 0){
            holder.favoriteIcon.setImageResource(R.drawable.star);
        }else {
            holder.favoriteIcon.setImageResource(R.drawable.star2);
        }

        holder.favoriteIcon.setOnClickListener(favOnclickListener);

        // Return the completed view to render on screen
        return item;
    }

    /**
     * Groups one row's views; every row gets a new holder.
     */
    public static class ViewHolder {
        ImageView postImage;
        CardView card;
        TextView title;
        ImageView favoriteIcon;
    }
}
