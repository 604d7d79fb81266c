/*
 * Lists the favorited posts from SavedViewModel's LiveData and copies each emission into the list
 * its adapter shares. The adapter gets false, so clearing a star drops the row at once, before the
 * favorites query emits the shorter list.
 */
package com.meldelia.halawiyat.oumwalid.post.fragment;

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
import com.meldelia.halawiyat.oumwalid.halawiyat.data.model.Post;
import com.meldelia.halawiyat.oumwalid.post.adapter.PostAdapter;
import com.meldelia.halawiyat.oumwalid.post.viewmodel.SavedViewModel;

import java.util.ArrayList;
import java.util.List;

public class SavedFragment extends Fragment {

    /**
     * The arguments bundle is empty; nothing here reads it.
     */
    public static SavedFragment newInstance() {
        SavedFragment fragment = new SavedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    List<Post> posts;

    SavedViewModel viewModel;
    Context context;

    PostAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_saved, container, false);
        // container must be non-null here, as its context builds the adapter and the view model.
        context = container.getContext();

        ListView postList = view.findViewById(R.id.savedPostslist);
        postList.setDivider(null);
        this.posts = new ArrayList<>();
        adapter = new PostAdapter(container.getContext(), posts, false);
        postList.setAdapter(adapter);

        viewModel = ViewModelProviders.of(this).get(SavedViewModel.class);
        // init must run before getFavorites, which uses the DAO that init sets.
        viewModel.init(context);
        // This observer stays attached while the view lives, so every change to the favorites table
        // refreshes the list.
        viewModel.getFavorites().observe(getViewLifecycleOwner(), new Observer<List<Post>>() {
            @Override
            public void onChanged(List<Post> post) {
                // Each emission replaces the list contents rather than adding to them.
                posts.clear();
                posts.addAll(post);
                adapter.notifyDataSetChanged();
            }
        });

        return view;
    }
}
