/*
 * Exercises Database directly on Robolectric's SQLite: rows go into tbl_lich_su through the static
 * database handle, then one row is deleted by its id and the rest read back. An international
 * flight with a transit is stored and found again through the search query. Finally the file is
 * deleted and checked for on disk. The whole test runs on one open Database, and close must come
 * before deleteDatabase.
 */
package com.evnenor.Database;

import android.content.Context;

import com.evnenor.Model.Model_ThongTinChuyenBayQT;
import com.evnenor.Model.Model_ThongTinTimKiem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cache: history entries, an international flight's transit, and deleting the whole database. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void deletesOneHistoryEntryKeepsTheTransitAndDeletesTheDatabaseFile() {
        Context ctx = RuntimeEnvironment.getApplication();
        Database db = new Database(ctx).open();
        for (String noiDi : new String[]{"HAN", "DAD"}) {
            // Bound parameters insert two rows that differ only in noiDi, HAN first, so HAN gets
            // the first RowID.
            Database.database.execSQL("insert into tbl_lich_su (loai, chieuDi, noiDi, tenNoiDi, noiDen, tenNoiDen, ngayDi, ngayVe, nguoiLon, treEm, treSoSinh)"
                    + " values ('1', '1', ?, '', 'SGN', '', '', '', '1', '0', '0')", new Object[]{noiDi});
        }
        assertTrue(db.delete_lich_su("1"));  // the first entry's RowID
        // Deleting RowID 1 removed HAN, so only the DAD row is left.
        ArrayList<Model_ThongTinTimKiem> left = Database.get_lich_su("1");
        assertEquals(1, left.size());
        assertEquals("DAD", left.get(0).getNoiDi());

        Model_ThongTinChuyenBayQT qt = new Model_ThongTinChuyenBayQT();
        qt.setCd_HangMayBay("TG");
        qt.setGia(5000000);
        qt.setCd_GioDi("08:00");
        qt.setCd_DiemDung(1);
        qt.setCd_QuaCanh("BKK");
        db.InsertChuyenBayQT(qt);
        // The airline code is passed already quoted, as SQL text. The other arguments must let
        // through the row just inserted so its transit can be read back.
        assertEquals("BKK", Database.get_tim_kiem_cbqt("'TG'", 0, 10000000, "1", 0, 24, "").get(0).getCd_QuaCanh());

        db.close();
        // The connection is closed first, then the file is removed by name.
        db.deleteDatabase(ctx);
        assertFalse(ctx.getDatabasePath("TIM_CHUYEN_BAY").exists());
    }
}
