package com.nordatec.lac.mef.lawbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class HomeActivityTest extends AppTestBase {

	@Test
	public void tapDownloadsTheBookAndOpensTheReader() throws Exception {
		HomeActivity home = startHome();
		assertEquals(View.VISIBLE, home.findViewById(R.id.home_data_info).getVisibility());
		home.findViewById(R.id.home_layout).performClick();
		waitFor(() -> Apps.isDownloaded() && home.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
