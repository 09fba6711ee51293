package com.nordatec.lac.mef.lawbook;

import org.junit.Test;

/**
 * The start example: opens the launcher activity, HomeActivity, with the stand-in server running,
 * and prints the texts that the screen shows. README: mvn -q test -Dtest=HomeStart
 */
public class HomeStart extends AppTestBase {

	@Test
	public void start() {
		HomeActivity home = startHome();
		System.out.println("HomeActivity shows: " + texts(home.getWindow().getDecorView()));
	}
}
