/*
 * Drives the health counters and the recharge block of KStatistics against a Robolectric
 * application's database and reads them back as JSON strings. The health row must exist before any
 * counter is raised, so Healthe is called first; Healthe is also the call that refreshes the row
 * and returns it.
 */
package com.mireto.quickey.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mireto.quickey.db.PersonDao;
import com.mireto.quickey.platform.bean.KRechargeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The statistics blocks and the health counters kept in Quickey.db. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application.class)
public class KStatisticsTest {

	@Test
	public void countersGoToTheirOwnColumnsAndWaitingCountsAreRowCounts() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		KStatistics.Healthe(ctx); // seeds the one health row
		KStatistics.upNfail(ctx);
		PersonDao persons = new PersonDao(ctx);
		// Three stored orders; await is asserted below to equal this row count, 3.
		persons.addPersion(new Object[] { "order1", "1" });
		persons.addPersion(new Object[] { "order2", "2" });
		persons.addPersion(new Object[] { "order3", "6" });
		KStatistics.upAsend(ctx);
		// One network failure record, which shows up as nwait 1 once Healthe has run again.
		KStatistics.addNetwork(ctx, "api.host", "timeout");
		KStatistics.Healthe(ctx); // copies the network waiting/lost counts in
		// The row is read on a further call, after the previous call has copied the network counts
		// in; nsend stays 0 because only nfail and asend were raised.
		JSONObject health = KStatistics.Healthe(ctx);

		assertEquals("1", health.getString("nfail"));
		assertEquals("0", health.getString("nsend"));
		assertEquals("1", health.getString("asend"));
		assertEquals("3", health.getString("await"));
		assertEquals("2", health.getString("alost"));
		assertEquals("1", health.getString("nwait"));
		assertEquals("0", health.getString("nlost"));
	}

	@Test
	public void rechargeBlockCarriesPlatformAndGameStatusApart() throws Exception {
		// The fourth and sixth arguments land in pstatus and gstatus, so the two statuses stay
		// apart in the block.
		JSONObject recharge = KStatistics.getrecharge(new KRechargeInfo("c1", "p1", "6", "paid", "100", "delivered", "101"));
		assertEquals("paid", recharge.getString("pstatus"));
		assertEquals("delivered", recharge.getString("gstatus"));
	}
}
