/*
 * Saves three SqLiteMultiFixLogModel rows through the log helper and then queries them through a
 * separate, empty model instance. This shows that the fetch, list and count methods read the
 * database rather than the instance they are called on. Rows in the failed and pending states form
 * the upload queue, and state 3 falls outside it. Each assertion depends on the saves, update and
 * delete before it, so their order matters.
 */
package com.zendeto.androidlelibrary.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The MultiFix log queue (the first commit's SqLiteMultiFixLogModel) stored through SQLiteModel:
 * rows saved, picked by a where-clause with its order and limit, updated and deleted. A plain
 * Application hosts it while the app's own class is not in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SQLiteModelTest {

    /**
     * Saves a row with the given state and returns the model, whose id save() fills in.
     */
    private static SqLiteMultiFixLogModel log(Context context, String ticketId, int uploadState) {
        SqLiteMultiFixLogModel model = new SqLiteMultiFixLogModel();
        model.setTicketId(ticketId);
        model.setUploadState(uploadState);
        model.setJsonLog("{}");
        model.save(context);
        return model;
    }

    @Test
    public void uploadQueueIsSavedListedByStateAndDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        SqLiteMultiFixLogModel failed = log(context, "T-failed", SqLiteMultiFixLogModel.UPLOAD_STATE_FAILED);
        SqLiteMultiFixLogModel pending = log(context, "T-pending", SqLiteMultiFixLogModel.UPLOAD_STATE_PENDING);
        // State 3 is neither of the queue states, so this row is counted by count() but not by the
        // queue lists.
        log(context, "T-done", 3);
        assertTrue(failed.getId() > 0 && pending.getId() > failed.getId());

        SqLiteMultiFixLogModel queue = new SqLiteMultiFixLogModel();
        // The pending row comes first even though the failed one was saved earlier, so the queue
        // is not read in insertion order.
        assertEquals("T-pending", queue.fetchNextByUploadState(context).getTicketId());
        assertEquals(2, queue.listByUploadState(context).size());
        assertEquals(3, queue.count(context));

        // save() on a stored row updates it instead of adding one.
        pending.setUploadState(3);
        pending.save(context);
        assertEquals(3, queue.count(context));
        // With the pending row moved to state 3, the failed row is the only one left in the queue.
        assertEquals("T-failed", queue.fetchNextByUploadState(context).getTicketId());

        // delete answers the number of rows it removed.
        assertEquals(1, failed.delete(context));
        // Once the queue is empty, fetchNextByUploadState answers null rather than throwing.
        assertNull(queue.fetchNextByUploadState(context));
        assertNull(queue.fetchById(context, failed.getId()));
        // The where-clause and its argument narrow the count to the two state-3 rows: the one
        // saved that way and the updated pending one.
        assertEquals(2, queue.count(context, "UploadState = ?", new String[]{"3"}));
    }
}
