package com.talmevex.standin;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the stand-in server for Robolectric tests. Usage:
 *
 *   @Rule public StandIn standIn = new StandIn();
 *
 * Before each test it sets the app context holder (com.talmevex.util.AppContextHolder.appContext, which the endpoints
 * read), starts StandInServer once per JVM on the port of the server_url setting, clears its
 * record and restores its default data. Then read what the app sent with
 * StandInServer.last("FunctionName").packet.get("key", template) or StandInServer.calls(), and
 * change the release on offer with StandInServer.data().latestBuild / forcedBelowBuild.
 */
public class StandIn extends ExternalResource {

	@Override
	protected void before() throws Throwable {
		com.talmevex.util.AppContextHolder.appContext = RuntimeEnvironment.getApplication();
		StandInServer.start(RuntimeEnvironment.getApplication());
		StandInServer.clear();
		StandInServer.data().latestBuild = 3;
		StandInServer.data().forcedBelowBuild = 0;
	}
}
