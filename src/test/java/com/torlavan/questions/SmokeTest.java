package com.torlavan.questions;

import static org.junit.Assert.assertNotNull;

import com.torlavan.questions.activity.SplashActivityVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashStarts() {
        assertNotNull(Robolectric.buildActivity(SplashActivityVideo.class).setup().get());
    }
}
