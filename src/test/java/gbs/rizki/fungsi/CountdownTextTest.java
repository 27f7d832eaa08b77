package gbs.rizki.fungsi;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * FungsiCountDown as the guest menu runs it (a seconds-only countdown, type 0, ticking every
 * second): the text it hands to the screen on each tick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CountdownTextTest {

    /** A 90-second seconds-only countdown shows 90 at the start and 60 half a minute later. */
    @Test
    public void aSecondsOnlyCountdownOverAMinuteShowsAllItsSeconds() {
        final List<String> shown = new ArrayList<>();
        new FungsiCountDown(90 * 1000, 1000, new InterfaceUmum.onTimeOut() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onUpdate(String strTimerCount) {
                shown.add(strTimerCount);
            }
        }, RuntimeEnvironment.getApplication(), "(%2d)", 0).start();
        ShadowLooper.idleMainLooper();
        assertEquals("(90)", shown.get(shown.size() - 1));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("(60)", shown.get(shown.size() - 1));
    }

    /** A 90-minute minutes-and-seconds countdown (type 1, as the offline guest menu's timer) shows 90 minutes, not 30. */
    @Test
    public void aMinutesAndSecondsCountdownOverAnHourShowsAllItsMinutes() {
        final List<String> shown = new ArrayList<>();
        new FungsiCountDown(90 * 60 * 1000, 1000, new InterfaceUmum.onTimeOut() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onUpdate(String strTimerCount) {
                shown.add(strTimerCount);
            }
        }, RuntimeEnvironment.getApplication(), "%02d min, %02d sec", 1).start();
        ShadowLooper.idleMainLooper();
        assertEquals("90 min, 00 sec", shown.get(shown.size() - 1));
    }
}
