/*
 * Exercises the H5 address DAO against the app's database. All database work runs inside offMain:
 * it clears the table, inserts two rows, checks lookups by address, deletes one row and returns
 * what is left. The final assertions run on the test thread.
 */
package com.fenmezo.mocktools.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The mock tools' H5 address list, stored through DBManager and H5IpDao (Room refuses the main thread). */
@RunWith(RobolectricTestRunner.class)
public class H5IpDaoTest {

    /**
     * Runs work on a new single-thread executor and blocks for its result. An assertion that fails
     * inside surfaces as an ExecutionException.
     */
    private static <T> T offMain(Callable<T> work) throws Exception {
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    @Test
    public void storesQueriesAndDeletesAddresses() throws Exception {
        H5IpDao dao = DBManager.INSTANCE.getDBManager(RuntimeEnvironment.getApplication()).h5IpDao();
        List<H5IpEntity> rest = offMain(() -> {
            // Rows left by other tests would break the count of 2 checked below.
            dao.getAll().forEach(dao::delete); // the database is the app's single instance
            dao.insertAll(new H5IpEntity(1, "http://127.0.0.1:8080"), new H5IpEntity(2, "http://127.0.0.1:9090"));
            assertEquals(2, dao.getAll().size());
            assertEquals(2, dao.queryByIp("http://127.0.0.1:9090").getUid());
            // Looking up an address that is not stored yields null rather than an exception.
            assertNull(dao.queryByIp("http://localhost:7070"));
            dao.deleteByIp("http://127.0.0.1:8080");
            return dao.getAll();
        });
        // Only the 9090 row may remain after deleteByIp removes the 8080 address.
        assertEquals(1, rest.size());
        assertEquals("http://127.0.0.1:9090", rest.get(0).getIp());
    }
}
