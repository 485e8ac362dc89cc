package com.draletro.videogallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draletro.videogallery.pixbay.Fabric;
import com.draletro.videogallery.pixbay.ItemEntity;
import com.draletro.videogallery.pixbay.SearchEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchStandInTest {

    @Test
    public void searchForAWordReturnsOnlyItsHitsPaged() throws Exception {
        TestSupport.await(() -> true);
        SearchEntity first = Fabric.getSearchApi().getSearchResult("sunset", "", "", 1, 20, false, "popular").execute().body();
        SearchEntity second = Fabric.getSearchApi().getSearchResult("sunset", "", "", 2, 20, false, "popular").execute().body();
        assertEquals(25L, (long) first.getTotal());
        assertEquals(20, first.getItems().size());
        assertEquals(5, second.getItems().size());
        Set<Long> ids = new HashSet<>();
        for (List<ItemEntity> page : List.of(first.getItems(), second.getItems())) {
            for (ItemEntity hit : page) {
                assertTrue(hit.getTags(), List.of(hit.getTags().split(",\\s*")).contains("sunset"));
                assertTrue(ids.add(hit.getId()));
            }
        }
    }
}
