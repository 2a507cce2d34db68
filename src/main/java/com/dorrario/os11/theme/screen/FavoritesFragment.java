/*
 * Lists the contacts marked as favorites and opens the add-favorite screen from its add button.
 * onViewCreated loads every contact through ContactReader, keeps those whose id has a non-zero
 * value in FavoriteDatabase, and hands them to a FavoriteAdapter on a SwipeListView. Swipe removal
 * is handled by FavoritesSwipeListener, which reads and changes this fragment's package-private
 * list, store, adapter and list view, so those fields must stay visible within the package.
 */
package com.dorrario.os11.theme.screen;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorrario.os11.theme.MainActivity;
import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.adapter.FavoriteAdapter;
import com.dorrario.os11.theme.contacts.ContactReader;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.FavoriteDatabase;
import com.dorrario.os11.theme.others.SwipeListView;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    ArrayList<Contact> favoriteContacts = new ArrayList<Contact>();
    View rootView;
    SwipeListView listView;
    FavoriteAdapter adapter;
    FavoriteDatabase favorites;
    FavoritesCallback callback;
    LinearLayout barLayout;
    private ArrayList<Contact> contacts;
    private ImageView addButton;
    private Fragment nextFragment;

    public interface FavoritesCallback {
        void onContactClicked(Contact contact, int position);

        void onPhotoPicked(Uri uri);

        void onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_favorite, viewGroup, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        contacts = new ContactReader(getActivity()).loadContacts();
        bindViews();
        // With no contacts at all, neither favorites nor listeners are set up, so the add button
        // gets no click listener.
        if (contacts.size() > 0) {
            loadFavorites();
            setupAdapter();
        }
    }

    private void setupAdapter() {
        // No adapter is attached when there are no favorites, leaving the list view empty.
        if (favoriteContacts.size() > 0) {
            adapter = new FavoriteAdapter(getActivity(), this.favoriteContacts, listView, new FavoritesSwipeListener(this));
            listView.setAdapter(adapter);
        }
    }

    private void loadFavorites() {
        favoriteContacts = new ArrayList<Contact>();
        favorites = new FavoriteDatabase(getActivity());
        for (Contact contact : contacts) {
            // A value of 0 means not a favorite; ContactDetailFragment stores the id and the swipe
            // listener stores 0.
            if (favorites.getFavorite("" + contact.getId()) != 0) {
                favoriteContacts.add(contact);
            }
        }
        // Long press does not open a swipe row; the click listeners are attached here, after the
        // contact check.
        listView.setSwipeOpenOnLongPress(false);
        addButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void bindViews() {

        addButton = (ImageView) rootView.findViewById(R.id.img_add);
        listView = (SwipeListView) rootView.findViewById(R.id.ltv_fragment_favorites_call);
        barLayout = (LinearLayout) rootView.findViewById(R.id.rl_bar);
    }

    @Override
    public void onClick(View view) {
        // Only the add button registers this listener, so every click opens AddFavoriteFragment,
        // sliding in from the right, the reverse of the back animation.
        nextFragment = new AddFavoriteFragment();
        ((MainActivity) getActivity()).showFragmentWithAnimation(nextFragment,
                R.anim.anim_right_to_center, R.anim.anim_center_to_left, null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
