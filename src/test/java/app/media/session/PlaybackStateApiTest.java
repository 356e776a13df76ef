/*
 * Robolectric tests that build a playback state through the PlaybackStateApi21 and
 * PlaybackStateApi22 helpers, which pass the state around as a plain Object, and read each value
 * back through the same helpers. The first test sets every field, including one custom action with
 * its own extras. The second checks that the API 22 builder also stores an extras Bundle and that
 * the API 21 getters still read its state.
 */
package app.media.session;

import static org.junit.Assert.assertEquals;

import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android framework classes, so PlaybackState and Bundle can be built
 * without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackStateApiTest {

    @Test
    public void stateBuiltByApi21ReadsBack() {
        Bundle actionExtras = new Bundle();
        actionExtras.putString("k", "v");
        Object action = PlaybackStateApi21.CustomAction.createCustomAction("like", "Like", 7, actionExtras);
        List<Object> actions = Collections.singletonList(action);
        Object state = PlaybackStateApi21.createPlaybackState(PlaybackState.STATE_PLAYING, 1500L, 3000L, 1.5f,
                PlaybackState.ACTION_PAUSE, "none", 42L, actions, 9L);

        assertEquals(PlaybackState.STATE_PLAYING, PlaybackStateApi21.getState(state));
        assertEquals(1500L, PlaybackStateApi21.getPosition(state));
        assertEquals(3000L, PlaybackStateApi21.getBufferedPosition(state));
        // Zero delta is enough because 1.5f is exactly representable as a float.
        assertEquals(1.5f, PlaybackStateApi21.getPlaybackSpeed(state), 0f);
        assertEquals(PlaybackState.ACTION_PAUSE, PlaybackStateApi21.getActions(state));
        // Compared through toString, so any CharSequence holding those characters passes.
        assertEquals("none", PlaybackStateApi21.getErrorMessage(state).toString());
        assertEquals(42L, PlaybackStateApi21.getLastPositionUpdateTime(state));
        assertEquals(9L, PlaybackStateApi21.getActiveQueueItemId(state));
        Object readAction = PlaybackStateApi21.getCustomActions(state).get(0);
        assertEquals("like", PlaybackStateApi21.CustomAction.getAction(readAction));
        assertEquals("Like", PlaybackStateApi21.CustomAction.getName(readAction).toString());
        assertEquals(7, PlaybackStateApi21.CustomAction.getIcon(readAction));
        assertEquals("v", PlaybackStateApi21.CustomAction.getExtras(readAction).getString("k"));
    }

    @Test
    public void stateBuiltByApi22CarriesExtras() {
        Bundle extras = new Bundle();
        extras.putInt("n", 3);
        // A null error message and an empty action list are passed, so only the state and the
        // extras are checked.
        Object state = PlaybackStateApi22.createPlaybackState(PlaybackState.STATE_PAUSED, 10L, 20L, 1f, 0L, null,
                5L, Collections.emptyList(), 1L, extras);

        assertEquals(PlaybackState.STATE_PAUSED, PlaybackStateApi21.getState(state));
        assertEquals(3, PlaybackStateApi22.getExtras(state).getInt("n"));
    }
}
