/*
 * Lists the posts marked as favorites. The view model provides a LiveData of saved posts, and each
 * value replaces the list the adapter draws from. With keepOnUnsave false, unsaving a post removes
 * its row at once, and the observer's next value then matches the database.
 */
package com.meldelia.halawiyat.oumwalid.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.meldelia.halawiyat.oumwalid.R;
import com.meldelia.halawiyat.oumwalid.ui.adapter.NewsAdapter;
import com.meldelia.halawiyat.oumwalid.ui.viewmodel.SavedViewModel;
import com.meldelia.halawiyat.oumwalid.webview.data.model.Post;

import java.util.ArrayList;
import java.util.List;

public class SavedFragment extends Fragment {

    SavedViewModel viewModel;

    Context context;
    List<Post> posts;
    NewsAdapter adapter;


    public SavedFragment() {
        // Required empty public constructor
    }

    public static SavedFragment newInstance() {
        SavedFragment fragment = new SavedFragment();
        // The bundle is empty, and this fragment reads no arguments.
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_saved, container, false);
        context = container.getContext();

        ListView postList = view.findViewById(R.id.savedPostslist);
        postList.setDivider(null);
        this.posts = new ArrayList<Post>();
        adapter = new NewsAdapter(container.getContext(), posts, false);

        postList.setAdapter(adapter);
        viewModel = ViewModelProviders.of(this).get(SavedViewModel.class);
        // init must come before getSavedPosts, which reads the DAO that init sets.
        viewModel.init(context);

        // The observer stays attached for the view's lifetime, so later changes to the
        // favorites table refresh the list.
        viewModel.getSavedPosts().observe(getViewLifecycleOwner(), new Observer<List<Post>>() {
            @Override
            public void onChanged(List<Post> postList) {
                // Cleared and refilled in place because the adapter holds this same list object.
                posts.clear();
                posts.addAll(postList);
                adapter.notifyDataSetChanged();
            }
        });

        return view;
    }

}
