/*
 * Checks three helpers away from any screen: the favourites database on a fresh app, the grid
 * spacing decoration measured in a real RecyclerView layout, and the duration text at each unit
 * boundary.
 */
package com.allenia.setgujaraticallertunelatestringtone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.allenia.setgujaraticallertunelatestringtone.model.LIHTVOTN_Ringtone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LIHTVOTN_RulesTest {

    @Test
    public void favouritesAreKeyedByPathAndDeleteRemovesEveryRowOfIt() {
        LIHTVOTN_DatabaseHelper db = new LIHTVOTN_DatabaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.getAll().isEmpty());
        // Inserts keep duplicates: two rows share this path and differ only in the flag.
        db.insert(new LIHTVOTN_Ringtone("a.mp3", "ringtones/a.mp3", "00:02", true));
        db.insert(new LIHTVOTN_Ringtone("a.mp3", "ringtones/a.mp3", "00:02", false));
        db.insert(new LIHTVOTN_Ringtone("b.mp3", "ringtones/b.mp3", "01:02:03", false));
        assertTrue(db.isExists("ringtones/a.mp3"));
        assertFalse(db.isExists("ringtones/c.mp3"));

        // Delete goes by path and returns the number of rows removed, 2 here, after which the path
        // no longer exists.
        assertEquals(2, db.delete("ringtones/a.mp3"));
        assertFalse(db.isExists("ringtones/a.mp3"));
        ArrayList<LIHTVOTN_Ringtone> all = db.getAll();
        assertEquals(1, all.size());
        assertEquals("b.mp3", all.get(0).getName());
        assertEquals("ringtones/b.mp3", all.get(0).getPath());
        assertEquals("01:02:03", all.get(0).getDuration());
        assertFalse(all.get(0).isPlaying());
    }

    /** Three columns 30 apart: each edge and each gap is 30, and only the first row has a top. */
    @Test
    public void gridSpacingSharesEachGapBetweenNeighbouringColumns() {
        final Context context = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(context);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        grid.setLayoutManager(manager);
        grid.addItemDecoration(new LIHTVOTN_RVGridSpacing(3, 30, true));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(context)) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() { return 4; }
        });
        // An exact 900 by 900 px grid lays out all four items, so getChildAt reaches each one.
        int size = View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY);
        grid.measure(size, size);
        grid.layout(0, 0, 900, 900);
        // Each row gives {left, top, right} for items 0 to 3. Neighbouring columns share each gap,
        // as 10 + 20 and 20 + 10, while each outer edge gets the full 30. Item 3 wraps to column 0
        // of the second row, so it repeats column 0's sides with no top.
        int[][] leftTopRight = {{30, 30, 10}, {20, 30, 20}, {10, 30, 30}, {30, 0, 10}};
        for (int i = 0; i < leftTopRight.length; i++) {
            View item = grid.getChildAt(i);
            assertEquals(leftTopRight[i][0], manager.getLeftDecorationWidth(item));
            assertEquals(leftTopRight[i][1], manager.getTopDecorationHeight(item));
            assertEquals(leftTopRight[i][2], manager.getRightDecorationWidth(item));
            // Every item gets a bottom of 30, whether or not it is in the first row.
            assertEquals(30, manager.getBottomDecorationHeight(item));
        }
    }

    @Test
    public void durationsShowOnlyTheUnitsNeeded() {
        // These values sit on both sides of each unit boundary. 999 ms truncates to 00:00, 3599999
        // ms is still below an hour, 3600000 ms adds the hours field, and 86400000 ms is the first
        // value with a day part.
        assertEquals("00:00", LIHTVOTN_TimeUtils.millisToShortDHMS(999));
        assertEquals("00:07", LIHTVOTN_TimeUtils.millisToShortDHMS(7000));
        assertEquals("59:59", LIHTVOTN_TimeUtils.millisToShortDHMS(3599999));
        assertEquals("01:00:00", LIHTVOTN_TimeUtils.millisToShortDHMS(3600000));
        assertEquals("23:59:59", LIHTVOTN_TimeUtils.millisToShortDHMS(86399999));
        assertEquals("1d 00:00:00", LIHTVOTN_TimeUtils.millisToShortDHMS(86400000));
        assertEquals("2d 01:02:03", LIHTVOTN_TimeUtils.millisToShortDHMS(2 * 86400000L + 3723000));
    }
}
