package com.allenia.setgujaraticallertunelatestringtone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        db.insert(new LIHTVOTN_Ringtone("a.mp3", "ringtones/a.mp3", "00:02", true));
        db.insert(new LIHTVOTN_Ringtone("a.mp3", "ringtones/a.mp3", "00:02", false));
        db.insert(new LIHTVOTN_Ringtone("b.mp3", "ringtones/b.mp3", "01:02:03", false));
        assertTrue(db.isExists("ringtones/a.mp3"));
        assertFalse(db.isExists("ringtones/c.mp3"));

        assertEquals(2, db.delete("ringtones/a.mp3"));
        assertFalse(db.isExists("ringtones/a.mp3"));
        ArrayList<LIHTVOTN_Ringtone> all = db.getAll();
        assertEquals(1, all.size());
        assertEquals("b.mp3", all.get(0).getName());
        assertEquals("ringtones/b.mp3", all.get(0).getPath());
        assertEquals("01:02:03", all.get(0).getDuration());
        assertFalse(all.get(0).isPlaying());
    }

    @Test
    public void durationsShowOnlyTheUnitsNeeded() {
        assertEquals("00:00", LIHTVOTN_TimeUtils.millisToShortDHMS(999));
        assertEquals("00:07", LIHTVOTN_TimeUtils.millisToShortDHMS(7000));
        assertEquals("59:59", LIHTVOTN_TimeUtils.millisToShortDHMS(3599999));
        assertEquals("01:00:00", LIHTVOTN_TimeUtils.millisToShortDHMS(3600000));
        assertEquals("23:59:59", LIHTVOTN_TimeUtils.millisToShortDHMS(86399999));
        assertEquals("1d 00:00:00", LIHTVOTN_TimeUtils.millisToShortDHMS(86400000));
        assertEquals("2d 01:02:03", LIHTVOTN_TimeUtils.millisToShortDHMS(2 * 86400000L + 3723000));
    }
}
