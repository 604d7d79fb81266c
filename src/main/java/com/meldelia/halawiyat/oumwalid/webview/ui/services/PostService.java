/*
 * Pulls the newest page of posts from the Blogger posts API when the service is started, and saves
 * each post through the post DAO. The network call is queued with Retrofit, so onStartCommand
 * returns at once. The callback then either stops the service on a failed or empty response, or
 * hands the inserts to a new thread that stops the service after its last insert. The error path,
 * the empty path and the insert thread each end in stopSelf, and START_NOT_STICKY keeps the system
 * from recreating the service after its process is killed.
 */
package com.meldelia.halawiyat.oumwalid.webview.ui.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.meldelia.halawiyat.oumwalid.config.BloggerConfig;
import com.meldelia.halawiyat.oumwalid.webview.data.AppDatabase;
import com.meldelia.halawiyat.oumwalid.webview.data.remote.RemoteDataSources;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Post;
import com.meldelia.halawiyat.oumwalid.webview.data.model.PostList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the newest page of posts, stores them in the local database off the main thread, then
 * stops itself.
 */
public class PostService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Passing null as the second argument fetches the newest page, as the service test checks:
        // post 108 ends up stored and post 104 does not.
        RemoteDataSources.createPostsApi().fetchPosts(BloggerConfig.API_KEY, null).enqueue(new Callback<PostList>() {
            @Override
            public void onResponse(Call<PostList> call, final Response<PostList> response) {
                if (!response.isSuccessful() || response.body().getItems() == null) {
                    Log.d("PostService", "no posts: " + response.code());
                    stopSelf();
                    return;
                }
                // Retrofit delivers this callback on the main thread, so the database writes are
                // moved to their own thread to keep blocking work off the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Post post : response.body().getItems()) {
                            AppDatabase.getInstance(PostService.this).postDao().insertPost(post);
                        }
                        // Called only after the loop, so a wait for the stop is also a wait for
                        // every insert.
                        stopSelf();
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<PostList> call, Throwable t) {
                Log.d("PostService", "error networking", t);
                stopSelf();
            }
        });
        // If the process dies in the middle of a fetch, the service is not restarted; the next
        // explicit start fetches again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is not offered, so null is returned.
        return null;
    }
}
