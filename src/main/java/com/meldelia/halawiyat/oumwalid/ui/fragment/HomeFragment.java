/*
 * Shows the post feed in a ListView with pull-to-refresh and loading on scroll. Each load asks the
 * view model for a LiveData, handles the first value it gets and then stops observing, which
 * clears the spinner and the loading flag. A refresh or the first display asks for the first page,
 * and reaching the end of the list asks for the next one.
 */
package com.meldelia.halawiyat.oumwalid.ui.fragment;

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
import com.meldelia.halawiyat.oumwalid.ui.adapter.NewsAdapter;
import com.meldelia.halawiyat.oumwalid.ui.viewmodel.PostsViewModel;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Post;
import com.meldelia.halawiyat.oumwalid.webview.data.remote.PostRemoteDataSource;
import com.meldelia.halawiyat.oumwalid.webview.data.remote.RemoteDataSources;
import com.meldelia.halawiyat.oumwalid.webview.data.repository.PostRepository;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    Context context;

    ListView postList;
    NewsAdapter adapter;
    /**
     * The adapter draws from this list, so it is changed in place and the adapter sees each
     * update.
     */
    List<Post> posts;

    PostsViewModel viewModel;
    PostRemoteDataSource remoteSource;

    SwipeRefreshLayout refreshLayout;
    // True from a load's request until its result, so the end of the list asks for a page once.
    boolean loading;


    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * True fetches the first page; false asks for the page after the stored token.
     */
    public void loadPosts(Boolean refresh) {
        Log.d("sendRequest", refresh.toString());
        loading = true;

        // Kept so the observer is removed from the same LiveData it was added to
        final LiveData<List<Post>> result = viewModel.loadPosts(refresh);
        // A one-shot observer, so a later change to the stored posts does not redraw the list by
        // itself.
        Observer<List<Post>> observer =  new Observer<List<Post>>() {
            @Override
            public void onChanged(List<Post> postList) {
                // An empty result keeps the rows already shown, but the load still ends below.
                if (postList.size() > 0) {
                    showPosts(postList);
                }

                refreshLayout.setRefreshing(false);
                loading = false;
                result.removeObserver(this);
            }
        };

        result.observe(HomeFragment.this, observer);
    }

    public void showPosts(List<Post> _posts) {
        // The view model returns the whole stored list, so the rows are replaced, not appended to.
        posts.clear();
        posts.addAll(_posts);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        context = container.getContext();

        remoteSource = RemoteDataSources.createPostsApi();

        viewModel = ViewModelProviders.of(this).get(PostsViewModel.class);
        // init must run before any loadPosts call, because it supplies the repository, token and
        // DAO.
        viewModel.init(context, new PostRepository(remoteSource));

        postList = view.findViewById(R.id.postlist);
        postList.setDivider(null);
        posts = new ArrayList<Post>();

        // True keeps a row on screen when its post is unsaved here.
        adapter = new NewsAdapter(context, posts, true);
        postList.setAdapter(adapter);

        postList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The count check stops an empty list from starting a next-page load before the
                // first page arrives.
                if (view.getAdapter().getCount() > 0 && !loading) {
                    // The next page loads once the last row is fully on screen. onScroll fires
                    // often, so nothing more is asked for while a load is in flight.
                    if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1 &&
                            view.getChildAt(view.getChildCount() - 1).getBottom() <= view.getHeight()) {
                        loadPosts(false);
                    }
                }
            }
        });

        refreshLayout = view.findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPosts(true);
            }
        });

        // Posting waits until the layout is attached, so the spinner can show for the first load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadPosts(true);
            }
        });

        return view;
    }


}
