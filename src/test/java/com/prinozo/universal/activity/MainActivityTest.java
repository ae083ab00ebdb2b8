package com.prinozo.universal.activity;

import static org.junit.Assert.assertTrue;

import com.prinozo.universal.AppTest;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void startShowsTheTabsAndTheFirstPage() {
		startApp();
		System.out.println(texts(activity.getWindow().getDecorView()));
		assertTrue(texts(activity.getWindow().getDecorView()).contains("首页"));
	}
}
