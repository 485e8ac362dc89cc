/*
 * Opens SeeAllActivity for the collection whose row was tapped in MainActivity's users list,
 * passing the view type and the collection name as intent extras.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.wallpaper.data.model.CollectionUser;

import com.draletro.videogallery.activities.MainActivity;
import com.draletro.videogallery.activities.SeeAllActivity;

public class CollectionClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public CollectionClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //fetch the particular user collection on click collection name
        int adapterPosition = this.activity.usersRecycler.getChildAdapterPosition(v);
        Intent intent = new Intent(this.activity, SeeAllActivity.class);
        Bundle bundle = new Bundle();

        CollectionUser collectionUser = this.activity.usersAdapter.getUser(adapterPosition);

        // With no user at the tapped position, the tap is ignored and nothing is started.
        if (collectionUser == null) {
            return;
        }

        // type_collection is the same string that LoadMoreTask compares against activity.type when
        // it picks its collection query.
        bundle.putString("see_all_type", "type_collection");
        bundle.putString("type_collection_name", collectionUser.name);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
