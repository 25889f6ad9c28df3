/*
 * Checks StarSqliteDb's video cache rows. An insert for a path already stored updates its state,
 * the lookups answer "-1" for an unknown or empty path, and a delete removes the row.
 */
package com.ZenraVo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StarSqliteDbTest {

    @Test
    public void videoCacheRowsAreKeyedByPathAndUpdatedInPlace() {
        StarSqliteDb db = new StarSqliteDb(RuntimeEnvironment.getApplication());
        db.insertVideoCacheData("100001", "/cache/a.mp4", "0", "t1");
        assertEquals("0", db.queryStarCacheState("/cache/a.mp4"));

        db.insertVideoCacheData("100001", "/cache/a.mp4", "1", "t2");
        assertEquals("1", db.queryStarCacheState("/cache/a.mp4"));
        // openDb is called before queryStarCacheExist, while the state queries above run without
        // it.
        db.openDb();
        assertEquals("1", db.queryStarCacheExist("/cache/a.mp4"));
        assertEquals("-1", db.queryStarCacheExist(""));

        db.deleteVideoCacheInfo("/cache/a.mp4");
        assertEquals("-1", db.queryStarCacheState("/cache/a.mp4"));
    }
}
