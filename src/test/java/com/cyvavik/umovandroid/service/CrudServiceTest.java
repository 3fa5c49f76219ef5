/*
 * Runs a round trip through the generic CrudService over AgentDAO. It creates two agents that
 * share a third-party token, finds them by example objects, updates one and reads both back by id.
 * An example with only token set matches one agent, and one with only thirdPartyToken set matches
 * both. So fields left unset on the example do not filter.
 */
package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvavik.umovandroid.dao.AgentDAO;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class CrudServiceTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Releases the current agent before each test.
		new AgentService(context).releaseAgent();
	}

	@Test
	public void crudServiceRoundTripThroughDatabase() {
		CrudService<Agent> service = new CrudService<Agent>(new AgentDAO(context));
		Agent first = new Agent();
		first.setToken("a");
		first.setThirdPartyToken("x");
		Agent second = new Agent();
		second.setToken("b");
		second.setThirdPartyToken("x");
		assertTrue(service.create(first).isOk());
		assertTrue(service.create(second).isOk());

		Agent example = new Agent();
		example.setToken("b");
		DataResult<Agent> found = service.retrieve(example);
		assertEquals(1, found.getQueryResult().size());
		// create gives each agent its id, so the match can be checked against second.
		assertEquals(second.getId(), found.getFirstElementFromQueryResult().getId());
		example = new Agent();
		example.setThirdPartyToken("x");
		// Both rows carry "x", so an example that sets only the third-party token matches two
		// rows.
		assertEquals(2, service.retrieve(example).getQueryResult().size());

		Agent stored = found.getFirstElementFromQueryResult();
		stored.setThirdPartyToken("y");
		assertTrue(service.update(stored).isOk());
		assertEquals("y", service.retrieveById(second.getId()).getFirstElementFromQueryResult().getThirdPartyToken());
		// The first row keeps "x", which shows the update changed only the row whose id it
		// carried.
		assertEquals("x", service.retrieveById(first.getId()).getFirstElementFromQueryResult().getThirdPartyToken());
	}
}
