/*
 * Shows the post feed in a list that loads the first page when opened or pulled to refresh, and
 * the next page when its last row is fully in view. Each request asks PostViewModel for a fresh
 * LiveData, and a one-shot observer copies the result into the posts list the adapter shares, then
 * stops the spinner and clears loading. onCreateView must set the view model, adapter and refresh
 * layout before any request runs, and posting the first request ensures this.
 */
package com.meldelia.halawiyat.oumwalid.post.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.meldelia.halawiyat.oumwalid.R;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Post;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.remote.ApiClient;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.remote.PostApi;
import com.meldelia.halawiyat.oumwalid.halawiyat.data.source.PostDataSource;
import com.meldelia.halawiyat.oumwalid.post.adapter.PostAdapter;
import com.meldelia.halawiyat.oumwalid.post.viewmodel.PostViewModel;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * The adapter shows this same list, so it is only cleared and refilled, never replaced.
     */
    List<Post> posts;
    ListView postList;
    Context context;
    PostApi postApi;
    PostAdapter adapter;
    PostViewModel viewModel;
    SwipeRefreshLayout refreshLayout;
    // True from a request until its result, so the end of the list asks for a page once.
    boolean loading;

    public void sendRequest(Boolean refresh) {
        Log.d("sendRequest", refresh.toString());
        loading = true;

        // The observer detaches from this request's LiveData after the first result
        final LiveData<List<Post>> postsData = viewModel.fetchPosts(refresh);
        Observer<List<Post>> observer = new Observer<List<Post>>() {
            @Override
            public void onChanged(List<Post> post) {
                // An empty result, such as when no next page exists or a request fails, leaves the
                // list as it is but still ends the wait.
                if(post.size()>0) {
                    showPosts(post);
                }
                refreshLayout.setRefreshing(false);
                loading = false;
                postsData.removeObserver(this);
            }
        };
        // The fragment is the lifecycle owner, so a result is held back until the fragment is
        // started.
        postsData.observe(this, observer);
    }

    public void showPosts(List<Post> result) {
        // The whole result replaces the list rather than being appended to it.
        posts.clear();
        posts.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // container must be non-null here; its context is also the one the adapter uses to start
        // the detail screen.
        context = container.getContext();

        postApi = ApiClient.createPostApi();
        viewModel = ViewModelProviders.of(this).get(PostViewModel.class);
        // init runs again for every new view, reloading the stored page token and replacing the
        // data source.
        viewModel.init(context, new PostDataSource(postApi));

        postList = view.findViewById(R.id.postlist);
        postList.setDivider(null);

        this.posts = new ArrayList<>();

        // True keeps a row in this feed when its star is cleared.
        adapter = new PostAdapter(context, posts, true);
        postList.setAdapter(adapter);


        postList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Asks for the next page once the last row is fully visible. The callback can fire
                // repeatedly while scrolling, so nothing more is asked for while a request is out.
                if (view.getAdapter().getCount() > 0 && !loading
                    && view.getLastVisiblePosition() == view.getAdapter().getCount() - 1
                    && view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight()) {
                    // With 20 rows this fires when position 19 is the last visible one and its
                    // bottom is at or above the list's height.
                    sendRequest(false);
                }
            }
        });

        refreshLayout = view.findViewById(R.id.swiperefresh);

        refreshLayout.setOnRefreshListener(
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh requests the first page and ignores the stored token.
                    sendRequest(true);
                }
            }
        );

        // Posting defers the first load to the view's message queue, after onCreateView has
        // returned, so the spinner shows while the first page loads.
        refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    sendRequest(true);
                }
            }
        );

        return view;
    }
}
